/*
 * Keeps one user avatar as a bitmap in a static field and as head.png in the app's private
 * "head_image" directory, and adds helpers for downloading images, weekly Glide disk-cache
 * clearing and temporary crop files. cacheHeadImage, loadHeadImageFile and cacheBitmap each start
 * a new thread that empties the directory, writes the PNG and sets the static field.
 * getCachedHeadBitmap reads that field first and falls back to decoding the file, while
 * clearHeadCache empties both on the caller's thread. showHeadImage uses the cache only when the
 * requested path equals the logged-in user's stored head image path.
 */
package com.nj.wellsign.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Only static members are used; extending Activity is what makes the MODE_PRIVATE constant used
 * below resolve without qualification.
 */
public class HeadImageUtils extends Activity {

    //将Drawable转为位图并缓存为头像
    public static void cacheHeadImage(final Drawable drawable){
        // The caller gets no completion signal, so a getCachedHeadBitmap call made right after may
        // still return the previous image or null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = drawableToBitmap(drawable);
                    File filesDir = AppContext.getAppContext().getDir("head_image",MODE_PRIVATE);
                    File[] files = filesDir.listFiles();
                    // Emptying the directory first leaves head.png as the only file in it.
                    for (File file : files) {
                        file.delete();
                    }
                    File file = new File(filesDir,"head.png");
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // PNG is lossless, so Android ignores the quality argument of 100 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
                    cachedBitmap = bitmap;
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("cache image failed","cache image failed"+e);
                }
            }
        }).start();
    }

    /**
     * The callback runs on the worker thread, so any UI update inside it has to be posted to the
     * main thread.
     */
    public static void loadHeadImageFile(final File headImage,ResultCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File filesDir = AppContext.getAppContext().getDir("head_image",MODE_PRIVATE);
                    // The old cache file is deleted before the new one is decoded, so a failed
                    // decode leaves no file on disk, while the static field still holds the
                    // earlier bitmap.
                    File[] files = filesDir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                    FileInputStream inputStream = new FileInputStream(headImage);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // decodeStream returns null when the file is not a decodable image; this is
                    // reported as failure with an empty message.
                    if (bitmap == null) {
                        callback.onResult(false,"");
                        return;
                    }
                    File file = new File(filesDir,"head.png");
                    FileOutputStream outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
                    cachedBitmap = bitmap;
                    outputStream.close();
                    callback.onResult(true,"");
                } catch (IOException e) {
                    Log.e("cache image failed","cache image failed"+e);
                    callback.onResult(false,"");
                }
            }
        }).start();
    }

    public static void clearHeadCacheWeekly(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A stored value of 0 means no clearing time has been recorded yet.
                long time = PreferencesUtil.getLong("LastClearHeadCacheTime", 0L);
                // On the first run the time is only recorded and nothing is cleared, so the first
                // clear comes at least a week later.
                if (time == 0){
                    time = new Date().getTime();
                }else if (new Date().getTime() - time < 7 * 24 * 3600 * 1000L){
                    return;
                }else {
                    time = new Date().getTime();
                    // Glide requires clearDiskCache to run off the main thread, which this worker
                    // thread provides.
                    Glide.get(context).clearDiskCache();
                }
                PreferencesUtil.putLong("LastClearHeadCacheTime", time);
            }
        }).start();
    }

    public static void downloadHeadImage(final String url,final BitmapCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    URL mUrl = new URL(url);
                    connection = (HttpURLConnection) mUrl.openConnection();
                    // Only the connect timeout of 5 s is set; reads use the connection's default
                    // timeout.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setRequestMethod("GET");
                    int code = connection.getResponseCode();
                    // Any status other than 200 is reported as failure with a null bitmap.
                    if (code != HttpURLConnection.HTTP_OK){
                        callback.onResult(false,null);
                        return;
                    }
                    inputStream = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // Success is reported as soon as the body was read, so the bitmap is null when
                    // the response is not a decodable image and callers have to check for that.
                    callback.onResult(true,bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false,null);
                }finally {
                    try {
                        if (inputStream != null) inputStream.close();
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //将Drawable转换为Bitmap
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565 at 2 bytes per
        // pixel. createBitmap throws if the intrinsic width or height is not positive.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the intrinsic size makes draw fill exactly the whole bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //缓存的头像位图
    private static Bitmap cachedBitmap;

    //获取缓存的位图;若没有缓存,则返回null
    public static Bitmap getCachedHeadBitmap(){
        // The memory copy is preferred; the file is decoded only on a miss, for example after the
        // process has restarted.
        if (cachedBitmap != null) return cachedBitmap;
        //从内部存储加载缓存的图片
        File filesDir = AppContext.getAppContext().getDir("head_image",MODE_PRIVATE);
        File file = new File(filesDir,"head.png");
        if (!file.exists()) return null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // A corrupt file decodes to null, which is returned, and the next call tries the file
            // again.
            cachedBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            return null;
        }
        return cachedBitmap;
    }

    //为裁剪头像操作创建临时存储文件
    public static File createTempCropFile(){
        // Math.random() gives each call a different file name in practice.
        String randomName = ""+Math.random();
        File cropFile = new File(Environment.getExternalStorageDirectory(),"/wellsign/tempCropImage/");
        // Only the directory is created; the file itself is left for whatever writes the photo
        // into it.
        if(!cropFile.exists())cropFile.mkdirs();//创建照片的存储目录
        return new File(Environment.getExternalStorageDirectory(),"/wellsign/tempCropImage/thewomen"+randomName+".jpg");//给新照的照片文件命名
    }

    //清楚临时裁剪的图片
    public static void clearTempCropImages(){
        File cropFiles = new File(Environment.getExternalStorageDirectory(),"/wellsign/tempCropImage/");
        // Deletes only the direct children of the crop directory.
        for (File cropFile:cropFiles.listFiles()){
            cropFile.delete();
        }
    }

    //清除头像缓存
    public static void clearHeadCache(){
        // Clears memory and disk at once on the caller's thread, unlike the writers, which run on
        // threads of their own.
        cachedBitmap = null;
        File filesDir = AppContext.getAppContext().getDir("head_image",MODE_PRIVATE);
        File[] files = filesDir.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    //缓存图片
    public static void cacheBitmap(final Bitmap bitmap){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File filesDir = AppContext.getAppContext().getDir("head_image",MODE_PRIVATE);
                    File[] files = filesDir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                    File file = new File(filesDir,"head.png");
                    FileOutputStream outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
                    cachedBitmap = bitmap;
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("cache image failed","cache image failed"+e);
                }
            }
        }).start();
    }

    //判断头像的地址对应的缓存是否正确
    public static boolean showHeadImage(Context context,String headImgPath,ImageView headImage){
        UserInfo userInfo = AppContext.userInfo;
        if (userInfo == null) {
            // With no logged-in user a user check is started, and the caller is told that nothing
            // was shown.
            CheckUserUtils.checkUser(0,context);
            return false;
        }
        // A different path means the cached bitmap belongs to another avatar, so the caller has to
        // load the image itself.
        if (!headImgPath.equals(userInfo.getHeadImgOSSPath())) return false;
        Bitmap cachedBitmap = getCachedHeadBitmap();
        if (cachedBitmap != null){
            headImage.setImageBitmap(cachedBitmap);
            return true;
        }
        return false;
    }

    /**
     * Used by downloadHeadImage and invoked on its worker thread; the bitmap is null whenever
     * success is false.
     */
    public interface BitmapCallback{
        void onResult(boolean success,Bitmap bitmap);
    }
}

/*
 * Hands local files to other Android apps, either through a system share intent or through
 * ShareSDK's WeChat and QQ platforms. Intent-based paths expose the file through a FileProvider
 * whose authority is the app package plus ".fileprovider", and grant the receiver read access to
 * that URI. Large files are first split on disk into numbered pieces, and each piece is sent with
 * its own intent. Every method is static and no state is kept between calls.
 */
package com.nj.wellsign.core.utils.ov;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {
    /**
     * Maximum size of each piece written by shareLargeFile; a 2.5 MB file yields pieces of at most
     * 1 MB, for example 1 MB, 1 MB and 0.5 MB.
     */
    private static final int CHUNK_SIZE = 1024 * 1024; // 1MB chunk size


    /**
     * Sends one piece straight to the given app without a chooser; the wildcard type lets any
     * receiver in that package match.
     */
    private static void shareChunkFile(Context context, String path, String failPackageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        intent.setPackage(failPackageName);
        // NEW_TASK lets startActivity work from a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }


    /**
     * Does nothing when the path does not exist; otherwise shareInfo becomes the chooser title.
     */
    public static void shareFile(Context context, String shareInfo, String path, String packageName) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        shareToThird(context, path, shareInfo, packageName);
    }

    /**
     * Reads the file sequentially and writes each buffer read to path + "." + index, with the
     * index starting at 0, then launches a share for that piece right away, so one call may start
     * several activities.
     */
    public static void shareLargeFile(Context context, String path, String packageName) {
        File originalFile = new File(path);
        try (FileInputStream fis = new FileInputStream(originalFile)) {
            byte[] buffer = new byte[CHUNK_SIZE];
            int chunkNumber = 0;
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                String chunkFilePath = path + "." + chunkNumber;
                try (FileOutputStream fos = new FileOutputStream(chunkFilePath)) {
                    fos.write(buffer, 0, bytesRead);
                    fos.flush();
                    fos.close();
                }
                chunkNumber++;
                shareChunkFile(context, chunkFilePath, packageName);
            }
            fis.close();
        } catch (IOException e) {
            // A missing source file arrives here as FileNotFoundException, so nothing is shared
            // and no exception reaches the caller.
            e.printStackTrace();
        }
    }




    /**
     * Shares the file through ShareSDK's WeChat platform; shareToQQ below is identical except for
     * the platform name.
     */
    public static void shareToWechat(String title, String filePath) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setFilePath(filePath);
        // share type 8: file
        shareParams.setShareType(8);
        shareParams.setTitle(title);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.share(shareParams);
    }

    public static void shareToQQ(String title, String filePath) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setFilePath(filePath);
        // share type 8: file
        shareParams.setShareType(8);
        shareParams.setTitle(title);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.share(shareParams);
    }


    /**
     * 调用第三方应用分享文件
     */
    public static void shareToThird(Context context, String filePath, String shareInfo, String packageName) {

        File shareFile = new File(filePath);
        if (shareFile.exists()) {
            // For "/docs/report.docx" this yields "docx"; a name with no extension or an unknown
            // one leaves mimeType null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                // 默认类型
                mimeType = "application/pdf";
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            // Throws IllegalArgumentException if the file lies outside the paths configured for
            // this provider.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", shareFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // With a null package the chooser lists every app that accepts the type; otherwise it
            // is limited to that package.
            if (packageName != null) {
                shareIntent.setPackage(packageName);
            }
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(shareIntent, shareInfo));
        }
    }

}

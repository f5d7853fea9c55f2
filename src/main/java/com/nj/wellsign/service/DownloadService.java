/*
 * Runs as a started service that listens for the app-internal "upload.convert.officefile"
 * broadcast and hands each one's file path, fileId, newName and tag to uploadFile, which starts a
 * new FileTransferUtils task for it. The receiver is registered in onCreate and unregistered in
 * onDestroy, so uploads are only accepted while the service exists. On Oreo and later,
 * onStartCommand promotes the service to the foreground behind a minimal, silent notification.
 */
package com.nj.wellsign.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.utils.FileTransferUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private UploadReceiver receiver;
    /**
     * Public static map shared by every instance and keyed by String; nothing in this class reads
     * or writes it.
     */
    static public Map<String, FileTransferUtils> uploadTasks = new HashMap<>();

    /**
     * Zero-length CharSequence used as the notification channel's name, so the channel shows no
     * visible label.
     */
    private static final CharSequence emptyText = new CharSequence() {
        @Override
        public int length() {
            return 0;
        }

        @Override
        public char charAt(int index) {
            return 0;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return null;
        }

        @Override
        public String toString() {
            return "";
        }
    };

    public DownloadService() {
        FileTransferUtils fileTransferUtils = new FileTransferUtils(AppContext.getInstance());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("upload.convert.officefile");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 移除广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "执行了回收方法");
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification id for startForeground; it must be non-zero.
        int foreground = 1;
        Log.e("onDestroy", "执行了onStartCommand");
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()).setWhen(System.currentTimeMillis());
        Notification notification;
        // Below Oreo no channel is created and startForeground is not called, so the service stays
        // in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //    当系统大于等于Oreo时，创建渠道
            String channelId = "1";
            // Minimum importance, no lights, no badge and secret lock-screen visibility keep the
            // required foreground notification as quiet as possible.
            NotificationChannel channel = new NotificationChannel(channelId, emptyText, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not create a second one, so repeated
            // start commands are harmless.
            manager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
            notification = builder.build();
            Log.e("onDestroy", "执行了startForeground");
            startForeground(foreground, notification);
        }
        // Uses Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传转换后的文件
     *
     * @param context
     * @param fileId
     * @param officeFile
     * @param newName
     * @param tag
     */
    private void uploadFile(Context context, String fileId, String officeFile, String newName, String tag) {
        // TextUtils.isEmpty treats null as empty, so a broadcast missing "file" or "fileId" is
        // dropped here; newName and tag may still be null.
        if (TextUtils.isEmpty(officeFile) || TextUtils.isEmpty(fileId)) {
            System.out.println("转换文件存在空值，不上传");
            return;
        }
        System.out.println("阿里云上传");
        // Each accepted broadcast gets its own FileTransferUtils instance.
        FileTransferUtils fileTransferUtils = new FileTransferUtils(context, officeFile, fileId, newName, tag);
        fileTransferUtils.execute();
    }

    /**
     * Inner (non-static) class so onReceive can call the service's private uploadFile.
     */
    class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Repeats the filter's action check, so any other action is ignored.
            if ("upload.convert.officefile".equals(intent.getAction())) {
                String filePath = intent.getStringExtra("file");
                String fileId = intent.getStringExtra("fileId");
                String newName = intent.getStringExtra("newName");
                String tag = intent.getStringExtra("tag");
                uploadFile(context, fileId, filePath, newName, tag);
            }
        }
    }
}

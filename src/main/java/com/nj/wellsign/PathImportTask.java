/*
 * Background job that imports a shared file by path. MainActivity.saveFileForImport turns the path
 * into a local one, and a FileImport record is built from that result and registered with
 * FileImportManager. On success, the import events are posted on EventBus and WriteActivity is
 * opened; on failure, a toast is posted to the main looper.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppContext;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.event.NoWakeUpUploadBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.core.utils.StringUtils;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

class PathImportTask implements Runnable {
    final ShareIntentHandler handler;
    /**
     * Source path from the share flow; only saveFileForImport reads it.
     */
    final String path;

    PathImportTask(ShareIntentHandler handler, String path) {
        this.handler = handler;
        this.path = path;

    }

    public void run() {
        // Every later field uses the returned localPath, not the original path.
        String localPath = this.handler.listener.mainActivity.saveFileForImport(this.path);
        File localFile = new File(localPath);
        final FileImport fileImport = new FileImport();
        fileImport.setFileName(this.handler.listener.mainActivity.getDisplayFileName(localPath));
        // Length of the local file; 0 if no file exists at the returned path.
        fileImport.setFileSize(localFile.length() + "");
        fileImport.setFileResult(0);
        fileImport.setDate(System.currentTimeMillis() + "");
        fileImport.setComeFrom("手机");
        fileImport.setRemoteUrl("");
        fileImport.setOfficeUrl("");
        fileImport.setIsOpened(1);
        fileImport.setLocalUrl(localPath);
        fileImport.setUUID(UUID.randomUUID().toString());
        fileImport.setOperationType(0);
        fileImport.setLocalSearchId(StringUtils.random(10));
        // A failed registration shows a message and the editor is not opened.
        FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {

            @Override
            public void onFailure() {
                // Posting through a main-looper Handler shows the toast on the main thread,
                // whichever thread reports the failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PathImportTask.this.handler.listener.mainActivity.activity, "文件导入失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            public void onSuccess() {
                ThirdImportBean thirdImportBean = new ThirdImportBean();
                thirdImportBean.setFlag(true);
                thirdImportBean.setFileImpot((new Gson()).toJson(fileImport));
                EventBus.getDefault().post(thirdImportBean);
                // With no activity counted as running, a sticky NoWakeUpUploadBean is also posted
                // so a subscriber that registers later still receives the record.
                if (AppContext.instance.getActivityCount() <= 0) {
                    NoWakeUpUploadBean uploadBean = new NoWakeUpUploadBean();
                    uploadBean.setFlag(true);
                    uploadBean.setFileImpot((new Gson()).toJson(fileImport));
                    EventBus.getDefault().postSticky(uploadBean);
                }
                // The editor is started only once registration has succeeded.
                Intent intent = new Intent(PathImportTask.this.handler.listener.mainActivity.activity, WriteActivity.class);
                // The editor gets the registered record as JSON, with others set to true and
                // fileType 11.
                intent.putExtra("files", (new Gson()).toJson(fileImport));
                intent.putExtra("others", true);
                intent.putExtra("fileType", 11);
                PathImportTask.this.handler.listener.mainActivity.startActivity(intent);
            }
        });
    }
}

/*
 * Background job that merges a list of images into one new PDF and registers it as an imported
 * file. It gets a fresh target path from MainActivity, converts with WellSign.image2PDF and frees
 * the WellSign PDF manager on both outcomes. On success it fills a FileImport, hands it to
 * FileImportManager with a callback that posts import events, and opens WriteActivity with the
 * record as JSON. On failure it only shows a toast on the UI thread.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppContext;
import android.content.Intent;

import com.google.gson.Gson;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.event.NoWakeUpUploadBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

class ImageListToPdfTask implements Runnable {
    final ShareIntentHandler handler;
    /**
     * Raw List of image paths, passed unchanged to WellSign.image2PDF.
     */
    final List imagePaths;

    ImageListToPdfTask(ShareIntentHandler handler, List imagePaths) {
        this.handler = handler;
        this.imagePaths = imagePaths;
    }

    public void run() {
        // The output path comes from a newly generated file name, not from the name of any input
        // image.
        String pdfPath = this.handler.listener.mainActivity.buildImportPdfPath(this.handler.listener.mainActivity.newImageFileName());
        boolean isGenerated = WellSign.image2PDF(pdfPath, imagePaths, false);
        // Called before the result is checked, so the manager is released whether conversion
        // succeeded or not.
        WellSign.destroyPdfManager();
        if (isGenerated) {
            File pdfFile = new File(pdfPath);
            final FileImport fileImport = new FileImport();
            fileImport.setFileName(this.handler.listener.mainActivity.getDisplayFileName(pdfPath));
            // File.length() returns 0 for a missing file, so the size would then be stored as "0".
            fileImport.setFileSize(pdfFile.length() + "");
            fileImport.setFileResult(0);
            // Import time as epoch milliseconds, kept as text like the size.
            fileImport.setDate(System.currentTimeMillis() + "");
            fileImport.setComeFrom("手机");
            fileImport.setRemoteUrl("");
            fileImport.setOfficeUrl("");
            fileImport.setIsOpened(1);
            fileImport.setUUID(UUID.randomUUID().toString());
            fileImport.setLocalUrl(pdfPath);
            fileImport.setOperationType(0);
            fileImport.setLocalSearchId(StringUtils.random(10));
            // Opening the editor below does not depend on which of these callbacks runs.
            FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {


                // A failed registration is not reported; the editor is still started.
                @Override
                public void onFailure() {

                }

                public void onSuccess() {
                    ThirdImportBean thirdImportBean = new ThirdImportBean();
                    thirdImportBean.setFlag(true);
                    thirdImportBean.setFileImpot((new Gson()).toJson(fileImport));
                    EventBus.getDefault().post(thirdImportBean);
                    // With no activity counted as running, a sticky NoWakeUpUploadBean is also
                    // posted, so an EventBus subscriber that registers later still receives this
                    // record.
                    if (AppContext.instance.getActivityCount() <= 0) {
                        NoWakeUpUploadBean uploadBean = new NoWakeUpUploadBean();
                        uploadBean.setFlag(true);
                        uploadBean.setFileImpot((new Gson()).toJson(fileImport));
                        EventBus.getDefault().postSticky(uploadBean);
                    }

                }
            });
            Intent intent = new Intent(this.handler.listener.mainActivity.activity, WriteActivity.class);
            // WriteActivity receives the record as JSON, the others flag and fileType 11.
            intent.putExtra("files", (new Gson()).toJson(fileImport));
            intent.putExtra("others", true);
            intent.putExtra("fileType", 11);
            this.handler.listener.mainActivity.startActivity(intent);
        } else {
            // The toast is posted to the UI thread so it can be shown when run() executes on a
            // worker thread.
            this.handler.listener.mainActivity.activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.show("图片转换失败");
                }
            });
        }

    }
}

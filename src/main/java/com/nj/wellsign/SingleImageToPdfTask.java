/*
 * Background job for the share flow that wraps the single image at the share listener's upload
 * path into a new PDF. After WellSign.image2PDF the PDF manager is freed. On success, a FileImport
 * for the PDF is registered with a callback that posts import events, and WriteActivity opens; on
 * failure, a toast is shown on the UI thread. The upload path is the same field that
 * CopyFileCallback writes after a successful copy.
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SingleImageToPdfTask implements Runnable {
    final ShareIntentHandler handler;

    SingleImageToPdfTask(ShareIntentHandler handler) {
        this.handler = handler;
    }

    public void run() {
        // The output path is built from a newly generated name, not from the image's own name.
        String pdfPath = this.handler.listener.mainActivity.buildImportPdfPath(this.handler.listener.mainActivity.newImageFileName());
        List<String> imagePaths = new ArrayList<>();
        // image2PDF takes a list, so the one path is wrapped in a single-element list.
        imagePaths.add(this.handler.listener.uploadFile.getDocFilePath());
        boolean isGenerated = WellSign.image2PDF(pdfPath, imagePaths, false);
        // Freed on both outcomes of the conversion.
        WellSign.destroyPdfManager();
        if (isGenerated) {
            File pdfFile = new File(pdfPath);
            final FileImport fileImport = new FileImport();
            fileImport.setFileName(this.handler.listener.mainActivity.getDisplayFileName(pdfPath));
            // Size of the produced PDF; File.length() yields 0 if the file is absent.
            fileImport.setFileSize(pdfFile.length() + "");
            fileImport.setFileResult(0);
            fileImport.setDate(System.currentTimeMillis() + "");
            fileImport.setComeFrom("手机");
            fileImport.setRemoteUrl("");
            fileImport.setOfficeUrl("");
            fileImport.setLocalUrl(pdfPath);
            fileImport.setIsOpened(1);
            fileImport.setLocalSearchId(StringUtils.random(10));
            // Starting the editor below does not wait on either callback.
            FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {


                // A registration failure is not reported; the editor still opens.
                @Override
                public void onFailure() {

                }

                public void onSuccess() {
                    ThirdImportBean thirdImportBean = new ThirdImportBean();
                    thirdImportBean.setFlag(true);
                    thirdImportBean.setFileImpot((new Gson()).toJson(fileImport));
                    EventBus.getDefault().post(thirdImportBean);
                    // When no activity is counted as running, the record is also posted sticky so
                    // a subscriber that registers later still receives it.
                    if (AppContext.instance.getActivityCount() <= 0) {
                        NoWakeUpUploadBean uploadBean = new NoWakeUpUploadBean();
                        uploadBean.setFlag(true);
                        uploadBean.setFileImpot((new Gson()).toJson(fileImport));
                        EventBus.getDefault().postSticky(uploadBean);
                    }

                }
            });
            Intent intent = new Intent(this.handler.listener.mainActivity.activity, WriteActivity.class);
            // Extras match the other share-flow tasks: record JSON, others set to true, fileType
            // 11.
            intent.putExtra("files", (new Gson()).toJson(fileImport));
            intent.putExtra("others", true);
            intent.putExtra("fileType", 11);
            this.handler.listener.mainActivity.startActivity(intent);
        } else {
            // runOnUiThread lets the toast appear even though run() may execute off the UI thread.
            this.handler.listener.mainActivity.activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.show("图片转换失败");
                }
            });
        }

    }
}

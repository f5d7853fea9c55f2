/*
 * Background job that turns the one image behind an import confirmation into a new PDF and imports
 * it. ImportFileListener starts it on a new thread once the upload path is recognised as an image.
 * After WellSign.image2PDF the PDF manager is freed; on success a FileImport for the PDF is
 * registered with a callback that posts EventBus events, and WriteActivity is opened with that
 * record. If conversion fails, only a toast is shown, posted to the UI thread.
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
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

class ImageToPdfTask implements Runnable {
    final ImportFileListener listener;

    ImageToPdfTask(ImportFileListener listener) {
        this.listener = listener;
    }


    public void run() {
        // The target name is freshly generated, so the PDF name does not come from the image file.
        String pdfPath = this.listener.remainTimesCallback.mainActivity.buildImportPdfPath(this.listener.remainTimesCallback.mainActivity.newImageFileName());
        List<String> imagePaths = new ArrayList<>();
        // image2PDF takes a list, so the single upload path is wrapped in a one-element list.
        imagePaths.add(this.listener.remainTimesCallback.upload.getDocFilePath());
        boolean isGenerated = WellSign.image2PDF(pdfPath, imagePaths, false);
        // Runs on both outcomes, so a failed conversion still releases the manager.
        WellSign.destroyPdfManager();
        if (isGenerated) {
            File pdfFile = new File(pdfPath);
            final FileImport fileImport = new FileImport();
            fileImport.setFileName(this.listener.remainTimesCallback.mainActivity.getDisplayFileName(pdfPath));
            // Size of the produced PDF; File.length() yields 0 if the file is absent.
            fileImport.setFileSize(pdfFile.length() + "");
            fileImport.setFileResult(0);
            fileImport.setDate(System.currentTimeMillis() + "");
            fileImport.setComeFrom("手机");
            fileImport.setRemoteUrl("");
            fileImport.setOfficeUrl("");
            fileImport.setIsOpened(1);
            fileImport.setLocalUrl(pdfPath);
            fileImport.setUUID(UUID.randomUUID().toString());
            fileImport.setOperationType(0);
            fileImport.setLocalSearchId(StringUtils.random(10));
            // The editor start that follows is not conditioned on onSuccess.
            FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {


                // Registration failure is silent here; WriteActivity still opens.
                @Override
                public void onFailure() {

                }

                public void onSuccess() {
                    ThirdImportBean thirdImportBean = new ThirdImportBean();
                    thirdImportBean.setFlag(true);
                    thirdImportBean.setFileImpot((new Gson()).toJson(fileImport));
                    EventBus.getDefault().post(thirdImportBean);
                    // When no activity is counted, the same record is also posted as a sticky
                    // NoWakeUpUploadBean, which EventBus keeps for subscribers that register
                    // afterwards.
                    if (AppContext.instance.getActivityCount() <= 0) {
                        NoWakeUpUploadBean uploadBean = new NoWakeUpUploadBean();
                        uploadBean.setFlag(true);
                        uploadBean.setFileImpot((new Gson()).toJson(fileImport));
                        EventBus.getDefault().postSticky(uploadBean);
                    }

                }
            });
            Intent intent = new Intent(this.listener.remainTimesCallback.mainActivity.activity, WriteActivity.class);
            // Same extras as the share-flow image tasks: record JSON, others set to true, fileType
            // 11.
            intent.putExtra("files", (new Gson()).toJson(fileImport));
            intent.putExtra("others", true);
            intent.putExtra("fileType", 11);
            this.listener.remainTimesCallback.mainActivity.startActivity(intent);
        } else {
            // The toast goes through runOnUiThread because this run() executes on the thread
            // created by ImportFileListener.
            this.listener.remainTimesCallback.mainActivity.activity.runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.show("转换失败");
                }
            });
        }

    }
}

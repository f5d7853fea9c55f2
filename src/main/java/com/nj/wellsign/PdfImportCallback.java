/*
 * Callback for PdfImportTask's record. On success it posts a ThirdImportBean carrying the record
 * as JSON, plus a sticky NoWakeUpUploadBean when no activity is counted as running.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppContext;
import com.google.gson.Gson;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.event.NoWakeUpUploadBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;

import org.greenrobot.eventbus.EventBus;

class PdfImportCallback implements ImportCallback {
    final FileImport fileImport;

    PdfImportCallback(PdfImportTask task, FileImport fileImport) {
        this.fileImport = fileImport;
    }


    public void onSuccess() {
        ThirdImportBean thirdImportBean = new ThirdImportBean();
        thirdImportBean.setFlag(true);
        thirdImportBean.setFileImpot((new Gson()).toJson(this.fileImport));
        EventBus.getDefault().post(thirdImportBean);
        // A sticky post keeps the event for EventBus subscribers that register after it was sent.
        if (AppContext.instance.getActivityCount() <= 0) {
            NoWakeUpUploadBean uploadBean = new NoWakeUpUploadBean();
            uploadBean.setFlag(true);
            uploadBean.setFileImpot((new Gson()).toJson(this.fileImport));
            EventBus.getDefault().postSticky(uploadBean);
        }

    }

    /**
     * Failure is ignored; PdfImportTask opens the editor regardless.
     */
    public void onFailure() {
    }
}

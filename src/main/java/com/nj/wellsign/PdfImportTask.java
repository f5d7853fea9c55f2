/*
 * Registers an uploaded PDF as an import at its existing path, with no conversion, and opens
 * WriteActivity on it. PdfImportCallback handles the registration result, while the editor is
 * started independently of that outcome.
 */
package com.nj.wellsign;

import android.content.Intent;

import com.google.gson.Gson;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.core.utils.StringUtils;

import java.io.File;
import java.util.UUID;

class PdfImportTask implements Runnable {
    final ImportFileListener listener;

    PdfImportTask(ImportFileListener listener) {
        this.listener = listener;
    }


    /**
     * Runs on the thread that ImportFileListener creates for PDF paths.
     */
    public void run() {
        File file = new File(this.listener.remainTimesCallback.upload.getDocFilePath());

        FileImport fileImport = new FileImport();
        fileImport.setFileName(this.listener.remainTimesCallback.mainActivity.getDisplayFileName(this.listener.remainTimesCallback.upload.getDocFilePath()));
        // The size is 0 when the path names no existing file, because File.length() returns 0 in
        // that case.
        fileImport.setFileSize(file.length() + "");
        fileImport.setFileResult(0);
        fileImport.setDate(System.currentTimeMillis() + "");
        fileImport.setComeFrom("手机");
        fileImport.setRemoteUrl("");
        fileImport.setOfficeUrl("");
        fileImport.setIsOpened(1);
        // localUrl is the original upload path itself.
        fileImport.setLocalUrl(this.listener.remainTimesCallback.upload.getDocFilePath());
        fileImport.setUUID(UUID.randomUUID().toString());
        fileImport.setOperationType(0);
        fileImport.setLocalSearchId(StringUtils.random(10));
        FileImportManager.getInstance().addFileImport(fileImport, new PdfImportCallback(this,fileImport));
        Intent intent = new Intent(this.listener.remainTimesCallback.mainActivity, WriteActivity.class);
        intent.putExtra("files", (new Gson()).toJson(fileImport));
        // Unlike the image tasks, this sets the otherFs extra rather than others; fileType stays
        // 11.
        intent.putExtra("otherFs", true);
        intent.putExtra("fileType", 11);
        this.listener.remainTimesCallback.mainActivity.startActivity(intent);
    }
}

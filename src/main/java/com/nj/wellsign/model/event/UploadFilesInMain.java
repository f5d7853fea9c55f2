/*
 * Carries an Intent and a document file path, plus maxSize. maxSize starts at 30 and no method
 * here changes it, so getMaxSize returns 30.
 */
package com.nj.wellsign.model.event;

import android.content.Intent;

public class UploadFilesInMain {
    private Intent intent;
    private int maxSize = 30;
    private String docFilePath;

    public String getDocFilePath() {
        return docFilePath;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setDocFilePath(String docFilePath) {
        this.docFilePath = docFilePath;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}

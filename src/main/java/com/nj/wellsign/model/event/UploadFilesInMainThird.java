package com.nj.wellsign.model.event;

import android.content.Intent;

/**
 * Carries the intent of a share of several files to the main screen.
 */
public class UploadFilesInMainThird {
    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}

/*
 * Receives the outcome of saving an upload's result locally; success does nothing and failure is
 * only logged.
 */
package com.nj.wellsign.adapter;

import android.util.Log;

import com.nj.wellsign.callback.ImportCallback;

final class UploadResultListener implements ImportCallback {
    UploadResultListener(SubmitResponseCallback submitResponseCallback){}

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {
        Log.e("FileImportServer", "上传失败");
    }
}

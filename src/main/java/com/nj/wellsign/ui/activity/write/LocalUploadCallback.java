/*
 * First step of saving a local file from WriteActivity, carrying the activity and the choice code
 * to run once everything succeeds. A successful upload starts FileImportManager's import of the
 * current file, with a LocalSyncCallback wrapping this object. A failed upload shows a toast, sets
 * AppContext.uploadFailed, hides loading and records result 3. Cancel does nothing.
 */
package com.nj.wellsign.ui.activity.write;

import android.util.Log;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.utils.LoadingUtils;
import com.nj.wellsign.utils.ToastUtils;

class LocalUploadCallback implements UploadCallback {
    final WriteActivity activity;
    final int choice;

    LocalUploadCallback(WriteActivity activity, int choice) {
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onFailure() {
        ToastUtils.show("文件上传失败！");
        Log.e("setHQCallBack", "文件上传失败");
        AppContext.uploadFailed = true;
        LoadingUtils.dismiss();
        FileImportManager.getInstance().updateResult(3, activity.currentFile.getLocalSearchId());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String url) {
        FileImportManager.getInstance().startImport(activity.currentFile.getLocalSearchId(), new LocalSyncCallback(this));
    }
}

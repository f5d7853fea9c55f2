/*
 * Upload step for a remotely received file in WriteActivity. Success asks syncTaskManager to
 * import the file by its remote url and getFromOssPath value, chaining a RemoteSyncCallback that
 * later dispatches choice. Failure hides loading, sets AppContext.uploadFailed and gives the
 * remote url upload state 4. Cancel does nothing.
 */
package com.nj.wellsign.ui.activity.write;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.utils.LoadingUtils;

class RemoteUploadCallback implements UploadCallback {
    final WriteActivity activity;
    final int choice;

    RemoteUploadCallback(WriteActivity activity, int choice) {
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onFailure() {
        LoadingUtils.dismiss();
        AppContext.uploadFailed = true;
        activity.syncTaskManager.updateUploadState(activity.currentFile.getRemoteUrl(), 4);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String url) {
        activity.syncTaskManager.importReceivedFile(activity.currentFile.getRemoteUrl(), activity.currentFile.getFromOssPath(), new RemoteSyncCallback(this));
    }
}

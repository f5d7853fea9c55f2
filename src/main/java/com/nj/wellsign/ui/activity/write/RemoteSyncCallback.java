/*
 * Last step of saving a remotely received file, called after syncTaskManager has imported it.
 * Failure shows a short toast and hides loading. Success hides loading, sets upload state 0 for
 * the file's remote url and only then dispatches the stored choice on WriteActivity.
 */
package com.nj.wellsign.ui.activity.write;

import android.widget.Toast;

import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.utils.LoadingUtils;

class RemoteSyncCallback implements ImportCallback {
    final RemoteUploadCallback uploadCallback;

    RemoteSyncCallback(RemoteUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onFailure() {
        Toast.makeText(uploadCallback.activity.context, "文件上传服务器失败，请检查网络或重新登录", Toast.LENGTH_SHORT).show();
        LoadingUtils.dismiss();
    }

    @Override
    public void onSuccess() {
        LoadingUtils.dismiss();
        uploadCallback.activity.syncTaskManager.updateUploadState(uploadCallback.activity.currentFile.getRemoteUrl(), 0);
        uploadCallback.activity.dispatchChoice(uploadCallback.choice);
    }
}

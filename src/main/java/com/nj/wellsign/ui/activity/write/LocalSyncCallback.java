/*
 * Finishes saving a locally imported file after its upload succeeded; LocalUploadCallback starts
 * FileImportManager's import with this callback. Failure shows a short toast and hides the loading
 * indicator. Success hides loading, posts a ThirdImportBean with flag false on the default
 * EventBus, dispatches the stored choice on WriteActivity and records result 0 for the current
 * file's local search id.
 */
package com.nj.wellsign.ui.activity.write;

import android.util.Log;
import android.widget.Toast;

import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.utils.LoadingUtils;

import org.greenrobot.eventbus.EventBus;

class LocalSyncCallback implements ImportCallback {
    final LocalUploadCallback uploadCallback;

    LocalSyncCallback(LocalUploadCallback uploadCallback) {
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
        ThirdImportBean thirdImportBean = new ThirdImportBean();
        thirdImportBean.setFlag(false);
        EventBus.getDefault().post(thirdImportBean);
        uploadCallback.activity.dispatchChoice(uploadCallback.choice);
        FileImportManager.getInstance().updateResult(0, uploadCallback.activity.currentFile.getLocalSearchId());
        Log.e("sdk", "sdk更新时间成功");
    }
}

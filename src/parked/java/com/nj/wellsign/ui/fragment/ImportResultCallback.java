package com.nj.wellsign.ui.fragment;

import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the result of one file's import record.
 */
class ImportResultCallback implements ImportCallback {

    ImportResultCallback(CopyCallback copyCallback) {

    }

    @Override
    public void onSuccess() {

        // Posts a ThirdImportBean with flag false after each successful record.
        ThirdImportBean loginRefreshBean = new ThirdImportBean();
        loginRefreshBean.setFlag(false);
        EventBus.getDefault().post(loginRefreshBean);
    }

    @Override
    public void onFailure() {

        // Shows the error once for each failed record.
        ToastUtils.showError("文件复制失败，请重试");
    }
}

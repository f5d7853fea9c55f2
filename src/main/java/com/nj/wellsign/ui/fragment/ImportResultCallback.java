/*
 * The behaviour is chosen by whether a confirm listener is present. With none, success posts a
 * ThirdImportBean with flag false and failure shows a copy error. With one, success sets the
 * has_sign preference and asks the office fragment to send a convert broadcast. It then posts
 * OthersImportBean and opens MainActivity, while failure shows a local-storage message.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;

import com.nj.wellsign.MainActivity;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.event.OthersImportBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the result of one file's import record: of a copy (CopyCallback), or of an office file
 * saved under the name entered in the dialog (ImportConfirmClickListener).
 */
class ImportResultCallback implements ImportCallback {
    final ImportConfirmClickListener confirmListener;
    final FileImport fileImport;

    /**
     * The copyCallback argument is not kept; a null confirmListener is what marks the copy case.
     */
    ImportResultCallback(CopyCallback copyCallback) {
        this.confirmListener = null;
        this.fileImport = null;
    }

    ImportResultCallback(ImportConfirmClickListener importConfirmClickListener, FileImport fileImport) {
        this.confirmListener = importConfirmClickListener;
        this.fileImport = fileImport;
    }

    @Override
    public void onSuccess() {
        if (confirmListener == null) {
            ThirdImportBean loginRefreshBean = new ThirdImportBean();
            loginRefreshBean.setFlag(false);
            EventBus.getDefault().post(loginRefreshBean);
            return;
        }
        PreferencesUtil.putBoolean("other", "has_sign", true);
        // Combines the path held by the listener's callback with the stored record's file name and
        // local search id.
        confirmListener.callback.officeFragment.sendConvertBroadcast(confirmListener.callback.path, fileImport.getFileName(), fileImport.getLocalSearchId());
        EventBus.getDefault().post(new OthersImportBean());
        confirmListener.callback.officeFragment.activity.startActivity(new Intent(confirmListener.callback.officeFragment.getActivity(), MainActivity.class));
    }

    @Override
    public void onFailure() {
        // The failure message depends only on which constructor was used.
        if (confirmListener == null) {
            ToastUtils.showError("文件复制失败，请重试");
        } else {
            ToastUtils.show("本地存储失败");
        }
    }
}

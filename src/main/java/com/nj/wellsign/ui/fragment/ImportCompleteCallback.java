/*
 * Receives the outcome of storing an import started from the upload dialog. On success it sets the
 * has_sign preference and asks the fragment to broadcast a conversion request. It then posts an
 * OthersImportBean on the default EventBus and opens MainActivity. On failure it only shows a
 * toast.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;

import com.nj.wellsign.MainActivity;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.event.OthersImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class ImportCompleteCallback implements ImportCallback {
    final UploadConfirmClickListener uploadListener;
    final FileImport fileImport;

    ImportCompleteCallback(UploadConfirmClickListener uploadConfirmClickListener, FileImport fileImport) {
        this.uploadListener = uploadConfirmClickListener;
        this.fileImport = fileImport;
    }

    @Override
    public void onSuccess() {
        PreferencesUtil.putBoolean("other", "has_sign",true);
        // The broadcast's tag is the local search id set on the stored record, so a receiver can
        // tie the conversion to that record.
        uploadListener.fragment.sendConvertBroadcast(uploadListener.path, this .fileImport .getFileName(), this .fileImport .getLocalSearchId());
        EventBus.getDefault().post(new OthersImportBean());
        uploadListener.fragment.activity.startActivity(new Intent(uploadListener.fragment.getActivity(), MainActivity.class));
    }

    @Override
    public void onFailure() {
        ToastUtils.show("本地存储失败");
    }
}

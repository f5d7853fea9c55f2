package com.nj.wellsign.ui.fragment;

import android.content.Intent;

import com.nj.wellsign.MainActivity;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.event.OthersImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.utils.PreferenceUtils;
import com.nj.wellsign.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * On a saved import, this sets has_sign, requests conversion by broadcast, posts OthersImportBean
 * and opens MainActivity.
 */
class ImportResultCallback implements ImportCallback {
    final ImportConfirmClickListener confirmListener;
    final FileImport fileImport;

    ImportResultCallback(ImportConfirmClickListener importConfirmClickListener, FileImport fileImport) {
        this.confirmListener = importConfirmClickListener;
        this.fileImport = fileImport;
    }

    @Override
    public void onSuccess() {
        PreferenceUtils.putBoolean("other", "has_sign", true);
        // path is the office source file, and the file name is the trimmed name the user entered.
        confirmListener.callback.fragment.sendConvertBroadcast(confirmListener.callback.path, fileImport.getFileName(), fileImport.getLocalSearchId());
        EventBus.getDefault().post(new OthersImportBean());
        confirmListener.callback.fragment.activity.startActivity(new Intent(confirmListener.callback.fragment.getActivity(), MainActivity.class));
    }

    @Override
    public void onFailure() {
        ToastUtils.show("本地存储失败");
    }
}

/*
 * Continues after the server deducts import quota: it toasts remainTimes minus selectedCount (5
 * and 2 show 3) and then runs the chosen export through performSelectedAction.
 */
package com.nj.wellsign.ui.activity.approval;

import com.nj.wellsign.R;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.utils.ToastUtils;

class ImportTimesUpdateCallback implements CheckUserUtils.updateFileImportRemainTimesCallback {

    final ConfirmImportClickListener listener;

    ImportTimesUpdateCallback(ConfirmImportClickListener listener_){
        listener = listener_;
    }

    @Override
    public void onFinished(boolean succeeded, int newTotalTimes) {
        ToastUtils.show(listener.callback.activity.getString(R.string.file_import_success_deduct_one, listener.remainTimes - listener.callback.selectedCount));
        listener.callback.activity.performSelectedAction();
    }
}

/*
 * Completion handler for the copy started by CopyCallback. When copyFiles succeeds, it calls
 * updateFileImportRemainTimes with 1. If that reports ok, it shows the returned remaining count
 * and stores it on the logged-in user.
 */
package com.nj.wellsign.ui.fragment;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.CompletionCallback;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.utils.ToastUtils;

class ImportDoneCallback implements CompletionCallback {

    final CopyCallback copyCallback;

    ImportDoneCallback(CopyCallback copyCallback) {

        this.copyCallback = copyCallback;
    }

    @Override
    public void onSuccess() {

        // Reaches the activity through CopyCallback, RemainTimesCallback and the fragment; a
        // result that is not ok shows nothing and stores nothing.
        CheckUserUtils.updateFileImportRemainTimes(copyCallback.remainTimesCallback.fragment.activity, 1, new CheckUserUtils.updateFileImportRemainTimesCallback() {
            @Override
            public void onFinished(boolean ok, int remain) {

                if(ok) {

                    ToastUtils.show("已复制到我导入的列表，本月还剩" + remain + "次");
                    AppContext.userInfo.setFileImportMonthRemainTimes(remain);
                }
            }
        });

    }
}

package com.nj.wellsign.ui.fragment;

import android.view.View;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog2;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.nj.wellsign.model.network.CheckUserUtils;

import java.util.List;

/**
 * Carries the fragment and the lists from exitSelectMode. localUrls and copyPaths start empty and
 * are filled by CopyCallback only when the user confirms.
 */
class RemainTimesCallback implements CheckUserUtils.GetFileImportRemainTimesCallback {

    final HomeMySendFragment fragment;
    final List selectedFiles;
    final List localUrls;
    final List copyPaths;

    RemainTimesCallback(HomeMySendFragment fragment, List selectedFiles, List localUrls, List copyPaths) {

        this.fragment = fragment;
        this.selectedFiles = selectedFiles;
        this.localUrls = localUrls;
        this.copyPaths = copyPaths;
    }

    @Override
    public void onFinished(int remainTimes) {

        // The remaining count is stored before any dialog, whichever branch runs.
        AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);

        // With times left, the user confirms the copy. With none left, a dialog shows the monthly
        // total and offers payment.
        if(remainTimes > 0) {

            CopyCallback copyCallback = new CopyCallback(this);
            new ImportDialog(fragment.activity, "复制", remainTimes + "", copyCallback);

        }
        else {

            final ConfirmDialog2 dialog = new ConfirmDialog2(fragment.activity);
            dialog.setContent(R.id.tv_confirm_content, R.string.earn_import_times, AppContext.userInfo.getFileImportMonthTotalTimes());
            dialog.setButton(R.id.bt_inputdialog_ok, new PayClickListener(this, dialog));
            dialog.setButton(R.id.bt_inputdialog_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.cancel();
                }
            });

            dialog.show();
        }
    }
}

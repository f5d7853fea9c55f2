/*
 * Handles the OK button of the import-quota confirmation built by RemainTimesCallback. For each
 * selected file still in importRequiredFiles, it saves a local import record keyed by
 * filePaths2Tmp entry plus workFlowId. It then asks the server to deduct selectedCount, with
 * ImportTimesUpdateCallback resuming the action. The dialog closes at once, without waiting for
 * the server.
 */
package com.nj.wellsign.ui.activity.approval;

import android.view.View;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.network.CheckUserUtils;

class ConfirmImportClickListener implements View.OnClickListener {
    final RemainTimesCallback callback;
    /**
     * Server count seen when the dialog opened; used only for the toast number.
     */
    final int remainTimes;
    final ConfirmDialog dialog;
    ConfirmImportClickListener(RemainTimesCallback callback_, int remainTimes_, ConfirmDialog dialog_){
        callback = callback_;
        remainTimes = remainTimes_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View view) {
            //扣除次数
            for (Integer i : callback.activity.selectedIndexes) {
                String oldFileName = callback.activity.importRequiredFiles.get(i);
                if ((oldFileName != null)) {
                    //添加到本地数据库
                    String pdfId = callback.activity.filePaths2Tmp.get(i) + callback.activity.workFlowId;
                    String fileName = callback.activity.fileNames2.get(i);
                    callback.activity.signRecordDao.saveImportRecord(pdfId, AppContext.userInfo.getUid(), fileName);
                }
            }
            CheckUserUtils.updateFileImportRemainTimes(callback.activity.activityContext, callback.selectedCount, new ImportTimesUpdateCallback(this));
            dialog.cancel();
    }
}

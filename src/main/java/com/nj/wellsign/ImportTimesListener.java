/*
 * Reacts to the fetched count of remaining monthly imports. It first saves the count on
 * AppContext.userInfo. With imports left, it sets up an ImportDialog whose confirm callback is a
 * ShareIntentHandler. At zero or below, it shows a ConfirmDialog that offers payment.
 * ShareIntentHandler and ShareImportCallback read the three fields directly, so this listener
 * holds the state shared across the whole share-import flow.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppContext;
import android.content.DialogInterface;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.nj.wellsign.model.event.UploadFilesInMainSecond;
import com.nj.wellsign.model.network.CheckUserUtils;

class ImportTimesListener implements CheckUserUtils.GetFileImportRemainTimesCallback {
    final MainActivity mainActivity; //主要的Activity
    final UploadFilesInMainSecond uploadFile; //上传文件事件
    /**
     * Only stored here; ShareIntentHandler multiplies it into a byte limit for the imported file.
     */
    final int maxSizeMb; //文件最大大小

    ImportTimesListener(MainActivity mainActivity, UploadFilesInMainSecond uploadFilesInMainSecond, int maxSizeMb) {
        this.mainActivity = mainActivity;
        this.uploadFile = uploadFilesInMainSecond;
        this.maxSizeMb = maxSizeMb;
    }
    //获取剩余导入次数后的回调
    @Override
    public void onFinished(int remainTimes) {
        // Stored before branching, so any later read of the remaining monthly imports sees this
        // value.
        AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
        if (remainTimes > 0) {
            // The count is passed to the dialog as text, and the ShareIntentHandler receives the
            // same count, which it later compares against 1.
            new ImportDialog(this.mainActivity.activity, "\u5bfc\u5165", "" + remainTimes, new ShareIntentHandler(this, remainTimes)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                }
            });
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this.mainActivity.activity);
            // At zero or fewer remaining, the message is formatted from the monthly total rather
            // than from the remaining count.
            confirmDialog.setFormatText(R.id.tv_dialog_message, R.string.file_import_limit, AppContext.userInfo.getFileImportMonthTotalTimes());
            // OK goes to PayClickListener together with the dialog; cancel only closes the dialog.
            confirmDialog.setViewClickListener(R.id.tv_dialog_ok, new PayClickListener(this, confirmDialog));
            confirmDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                }
            });
            confirmDialog.show();
        }
    }
}

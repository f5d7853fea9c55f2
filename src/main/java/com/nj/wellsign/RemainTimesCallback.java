/*
 * Handles the fetched count of imports left this month for one uploaded document. The count is
 * first written into AppContext.userInfo, so userInfo must already be set. With no imports left,
 * it shows a pay dialog whose OK opens PayActivity. Otherwise, it builds an ImportDialog with the
 * count and hands confirmation to an ImportFileListener that carries the same count and upload.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppContext;
import android.content.DialogInterface;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.nj.wellsign.model.event.UploadFilesInMain;
import com.nj.wellsign.model.network.CheckUserUtils;

class RemainTimesCallback implements CheckUserUtils.GetFileImportRemainTimesCallback {
    /**
     * The document being imported; ImportFileListener and its tasks read its path through this
     * field.
     */
    final UploadFilesInMain upload;
    final MainActivity mainActivity;
    RemainTimesCallback(MainActivity mainActivity, UploadFilesInMain upload) {
        this.mainActivity = mainActivity;
        this.upload = upload;
    }

    public void onFinished(int remain) {
        AppContext.userInfo.setFileImportMonthRemainTimes(remain);
        // Zero or any negative count leads to the pay dialog. For example, remain 0 with a monthly
        // total of 10 puts 10 into the limit message.
        if (remain <= 0) {
            ConfirmDialog payDialog = new ConfirmDialog(this.mainActivity.activity);
            payDialog.setFormatText(R.id.tv_dialog_message, R.string.file_import_limit, AppContext.userInfo.getFileImportMonthTotalTimes());
            payDialog.setViewClickListener(R.id.tv_dialog_ok, new PayDialogClickListener(this,payDialog));
            payDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                public void onClick(View view) {
                    payDialog.cancel();
                }
            });
            payDialog.show();
        } else {
            ImportFileListener importListener = new ImportFileListener(this, remain);
            ImportDialog dialog = new ImportDialog(this.mainActivity.activity, "导入", String.valueOf(remain), importListener);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                /**
                 * This method will be invoked when the dialog is dismissed.
                 *
                 * @param dialog The dialog that was dismissed will be passed into the
                 *               method.
                 */
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

        }

    }
}

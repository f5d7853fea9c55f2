/*
 * Receives the server's remaining import count after checkRemainTimesBeforeAction finds selected
 * files without import records, and caches it on userInfo. If enough remain, it shows a
 * confirmation whose OK goes to ConfirmImportClickListener; otherwise it shows a limit dialog
 * whose OK goes to PayClickListener. Cancelling either dialog leaves the export unperformed.
 */
package com.nj.wellsign.ui.activity.approval;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.network.CheckUserUtils;

class RemainTimesCallback implements CheckUserUtils.GetFileImportRemainTimesCallback {

    final int selectedCount;
    final ApprovalReaderActivity activity;

    RemainTimesCallback(ApprovalReaderActivity activity_,int selectedCount_){
        activity = activity_;
        selectedCount = selectedCount_;
    }

    @Override
    public void onFinished(int remainTimes) {
        AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
        // Enough quota means remainTimes minus selectedCount is at least 0: 3 and 2 gives 1 and
        // confirms, while 1 and 2 gives -1 and shows the limit dialog.
        if ((remainTimes - selectedCount) >= 0) {
            final ConfirmDialog dialog = new ConfirmDialog(activity.activityContext);
            dialog.setText(R.id.tv_dialog_title, activity.getString(R.string.confirm_import_agreement));
            String message = activity.getString(R.string.confirm_hqfile_import,selectedCount,remainTimes);
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.red_color));
            // The red span covers fixed character offsets 19 to 20 of the formatted message, so it
            // depends on the string resource's wording and argument lengths.
            builder.setSpan(redSpan, 19, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.setText(R.id.tv_dialog_message, builder);

            dialog.setText(R.id.tv_dialog_ok, activity.getString(R.string.go_ahead));
            dialog.setText(R.id.tv_dialog_cancel, activity.getString(R.string.no_thanks));
            // remainTimes is passed along so the follow-up toast can show the count left after
            // deduction.
            dialog.setViewClickListener(R.id.tv_dialog_ok, new ConfirmImportClickListener(this, remainTimes, dialog));
            dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(activity.activityContext);
            dialog.setText(R.id.tv_dialog_title, activity.getString(R.string.import_agreement_limit));
            dialog.setText(R.id.tv_dialog_message, activity.getString(R.string.purchase_more));
            dialog.setViewClickListener(R.id.tv_dialog_ok, new PayClickListener(this,dialog));
            dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }
}

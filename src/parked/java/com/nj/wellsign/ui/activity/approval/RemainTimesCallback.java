package com.nj.wellsign.ui.activity.approval;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog2;
import com.nj.wellsign.model.network.CheckUserUtils;

/**
 * Handles the server's remaining import count for a selection that needs selectedCount new
 * imports. The user either confirms the deduction or is sent to buy more.
 */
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
        // For example, 3 remaining with 2 needed offers the import, while 1 remaining with 2
        // needed shows the limit dialog.
        if ((remainTimes - selectedCount) >= 0) {
            final ConfirmDialog2 dialog = new ConfirmDialog2(activity.activityContext);
            dialog.setText(2131297431, activity.getString(R.string.confirm_import_agreement));
            String message = activity.getString(R.string.confirm_hqfile_import,selectedCount,remainTimes);
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.red_color));
            // Colours the single character at index 19 (range 19 to 20). The formatted message
            // must be at least 20 characters long, or setSpan throws.
            builder.setSpan(redSpan, 19, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.setSpannedText(2131297341, builder);

            dialog.setText(2131296385, activity.getString(R.string.go_ahead));
            dialog.setText(2131296379, activity.getString(R.string.no_thanks));
            dialog.setOnClick(2131296385, new ConfirmImportClickListener(this, remainTimes, dialog));
            dialog.setOnClick(2131296379, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            final ConfirmDialog2 dialog = new ConfirmDialog2(activity.activityContext);
            dialog.setText(2131297431, activity.getString(R.string.import_agreement_limit));
            dialog.setText(2131297341, activity.getString(R.string.purchase_more));
            dialog.setOnClick(2131296385, new PayClickListener(this,dialog));
            dialog.setOnClick(2131296379, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }
}

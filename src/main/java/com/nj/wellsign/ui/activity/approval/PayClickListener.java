/*
 * OK handler of the quota-exceeded dialog: it opens PayActivity from the reader activity and
 * cancels the dialog, so the pending export does not run.
 */
package com.nj.wellsign.ui.activity.approval;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.activity.more.PayActivity;

class PayClickListener implements View.OnClickListener {
    final RemainTimesCallback callback;
    final ConfirmDialog dialog;
    PayClickListener(RemainTimesCallback callback_,ConfirmDialog dialog_){
        callback = callback_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View view) {
        callback.activity.startActivity(new Intent(callback.activity.activityContext, PayActivity.class));
        dialog.cancel();
    }
}

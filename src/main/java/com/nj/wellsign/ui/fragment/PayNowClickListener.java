/*
 * Pay-now button handler for a ConfirmDialog tied to a RemainTimesCallback. It opens PayActivity
 * from the callback's fragment and then cancels the dialog.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.activity.more.PayActivity;

class PayNowClickListener implements View.OnClickListener {
    final RemainTimesCallback callback;
    final ConfirmDialog dialog;

    PayNowClickListener(RemainTimesCallback remainTimesCallback, ConfirmDialog confirmDialog2) {
        this.callback = remainTimesCallback;
        this.dialog = confirmDialog2;
    }

    @Override
    public void onClick(View v) {
        callback.officeFragment.startActivity(new Intent(callback.officeFragment.activity, PayActivity.class));
        dialog.cancel();
    }
}

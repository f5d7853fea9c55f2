/*
 * Pay-now handler for a ConfirmDialog reached through a RemainTimesCallback. A click starts
 * PayActivity from the callback's fragment, then cancels the dialog it was given.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.activity.more.PayActivity;

class PayNowDialogClickListener implements View.OnClickListener {
    final RemainTimesCallback callback;
    final ConfirmDialog dialog;

    PayNowDialogClickListener(RemainTimesCallback remainTimesCallback, ConfirmDialog confirmDialog2) {
        this.callback = remainTimesCallback;
        this.dialog = confirmDialog2;
    }

    @Override
    public void onClick(View v) {
        callback.officeFragment.startActivity(new Intent(callback.officeFragment.activity, PayActivity.class));
        dialog.cancel();
    }
}

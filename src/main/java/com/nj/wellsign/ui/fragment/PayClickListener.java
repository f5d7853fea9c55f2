/*
 * OK-button handler for the no-imports-left dialog built by RemainTimesCallback: it opens
 * PayActivity from the callback's HomeMySendFragment, then cancels the dialog. Only the fragment
 * branch of onFinished creates it, the only branch where that field is set.
 */
package com.nj.wellsign.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.activity.more.PayActivity;

class PayClickListener implements View.OnClickListener {

    final RemainTimesCallback remainTimesCallback;
    final ConfirmDialog dialog;

    PayClickListener(RemainTimesCallback remainTimesCallback, ConfirmDialog dialog) {

        this.remainTimesCallback = remainTimesCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        remainTimesCallback.fragment.startActivity(new Intent(remainTimesCallback.fragment.activity, PayActivity.class));
        dialog.cancel();
    }
}

package com.nj.wellsign;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog2;
import com.nj.wellsign.ui.activity.more.PayActivity;

/**
 * Pay button of the last-import dialog: opens PayActivity, then cancels the dialog.
 */
class PayClickListener implements View.OnClickListener {
    final ImportFileListener listener;
    final  ConfirmDialog2 dialog;

    PayClickListener(ImportFileListener listener,  ConfirmDialog2 dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.listener.remainTimesCallback.mainActivity.startActivity(new Intent(this.listener.remainTimesCallback.mainActivity.activity,
                PayActivity.class));
        this.dialog.cancel();
    }
}

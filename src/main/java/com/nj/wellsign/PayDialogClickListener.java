/*
 * OK-button listener for the limit dialog that RemainTimesCallback shows when no imports remain:
 * it opens PayActivity through the callback's MainActivity, then cancels that dialog.
 */
package com.nj.wellsign;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.activity.more.PayActivity;

class PayDialogClickListener implements View.OnClickListener {
    /**
     * Supplies only the MainActivity that starts PayActivity.
     */
    final RemainTimesCallback remainTimesCallback;
    final  ConfirmDialog dialog;

    PayDialogClickListener(RemainTimesCallback remainTimesCallback,  ConfirmDialog dialog) {
        this.remainTimesCallback = remainTimesCallback;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.remainTimesCallback.mainActivity.startActivity(new Intent(this.remainTimesCallback.mainActivity.activity,
                PayActivity.class));
        this.dialog.cancel();
    }
}

/*
 * Click listener whose only action is to cancel the ConfirmDialog given to its constructor,
 * closing that dialog with no other effect.
 */
package com.nj.wellsign;

import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;

class CancelDialogListener implements View.OnClickListener {

    final  ConfirmDialog dialog;

    CancelDialogListener(ShareIntentHandler handler,  ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();

    }
}

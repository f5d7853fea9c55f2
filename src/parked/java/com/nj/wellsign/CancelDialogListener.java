package com.nj.wellsign;

import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog2;

/**
 * Only cancels the dialog; the handler argument is not stored.
 */
class CancelDialogListener implements View.OnClickListener {

    final  com.nj.wellsign.dialogs.dialog.ConfirmDialog2 dialog;

    CancelDialogListener(ShareIntentHandler handler,  com.nj.wellsign.dialogs.dialog.ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();

    }
}

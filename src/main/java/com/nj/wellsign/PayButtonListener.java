/*
 * Pay button of a share-flow dialog: it opens PayActivity from the handler's MainActivity and then
 * cancels the dialog it was built with.
 */
package com.nj.wellsign;

import android.content.Intent;
import android.view.View;

import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.activity.more.PayActivity;

class PayButtonListener implements View.OnClickListener {
    /**
     * Used only to reach its listener's MainActivity, which serves as both context and launcher.
     */
    final ShareIntentHandler handler;
    final ConfirmDialog dialog;

    PayButtonListener(ShareIntentHandler handler, ConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.handler.listener.mainActivity.startActivity(new Intent(this.handler.listener.mainActivity.activity,
                PayActivity.class));
        this.dialog.cancel();
    }
}

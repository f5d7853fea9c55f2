/*
 * Closes the import-name dialog without importing. A click clears AppContext.flagN and dismisses
 * the dialog held by the callback it was built with.
 */
package com.nj.wellsign.ui.fragment;

import android.view.View;

import com.nj.wellsign.application.AppContext;

class CancelClickListener implements View.OnClickListener {
    final RemainTimesCallback callback;

    CancelClickListener(RemainTimesCallback remainTimesCallback) {
        this.callback = remainTimesCallback;
    }

    @Override
    public void onClick(View v) {
        AppContext.flagN = false;
        callback.inputDialog.dismiss();
    }
}

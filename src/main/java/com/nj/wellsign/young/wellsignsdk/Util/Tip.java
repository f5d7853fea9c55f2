package com.nj.wellsign.young.wellsignsdk.Util;

import android.app.ProgressDialog;
import android.content.Context;

/** The SDK's one waiting dialog: a spinner with a message, until it is closed. */
public class Tip {

    private static ProgressDialog loadDialog;

    public static void showLoadDialog(Context context, String message) {
        closeLoadDialog();
        loadDialog = new ProgressDialog(context);
        loadDialog.setMessage(message);
        loadDialog.setCancelable(false);
        loadDialog.show();
    }

    public static void closeLoadDialog() {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog = null;
        }
    }
}

package com.nj.wellsign.utils;

import android.content.Context;

import com.jallavio.framework.dialog.LoadingDialog;

/**
 * One loading dialog at a time for the older screens: show() replaces the one showing, dismiss() closes it.
 */
public class LoadingUtils {

    private static LoadingDialog loadingDialog;

    public static void show(Context context, String message) {
        dismiss();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingMessage(message);
        loadingDialog.show();
    }

    public static void dismiss() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}

/*
 * Builds a centered dialog with the transparent style from a caller-supplied layout, and lets
 * setMessage fill a text view in that layout.
 */
package com.nj.wellsign.young.wellsignsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.nj.wellsign.young.wellsignsdk.R;

/**
 * 居中显示的透明弹框
 */
public class ScaleDialog extends Dialog {
    private ScaleDialog dialog;
    private Context context;
    public ScaleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each call creates a new dialog that keeps its own dialog and context.
     */
    public static ScaleDialog createDialog(Context context, int layoutRes) {
        ScaleDialog dialog = new ScaleDialog(context, R.style.Transparent);
        dialog.context = context;
        dialog.dialog = dialog;
        dialog.setContentView(layoutRes);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return dialog;
    }

    public void setMessage(String msg) {
        // The layout passed to createDialog must contain a TextView with id transparent_message;
        // otherwise findViewById returns null and setText throws.
        TextView message =  findViewById(R.id.transparent_message);
        message.setText(msg);
    }
}

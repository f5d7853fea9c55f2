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
    private static ScaleDialog dialog;
    private static Context context;
    public ScaleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each call replaces the static dialog and context, so only the most recent dialog is kept.
     */
    public static ScaleDialog createDialog(Context context, int layoutRes) {
        ScaleDialog.context = context;
        dialog = new ScaleDialog(context, R.style.Transparent);
        dialog.setContentView(layoutRes);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return dialog;
    }

    public void setMessage(String msg) {
        // Requires the content layout passed to createDialog to contain transparent_message.
        TextView message =  findViewById(R.id.transparent_message);
        message.setText(msg);
    }
}

package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.view.View;

/** A message with one button, closed only by that button when not cancelable. */
public class MessageDialog2 extends ConfirmDialog {

    public MessageDialog2(Context context) {
        super(context);
    }

    public void show(boolean cancelable, String message, int messageColor, String buttonText, int buttonColor,
                     View.OnClickListener listener) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        showTip(message, messageColor, buttonText, buttonColor, listener);
    }
}

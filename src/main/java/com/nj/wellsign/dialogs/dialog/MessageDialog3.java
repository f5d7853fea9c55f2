package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A message with one button that closes it (and runs the caller's listener, when given). */
public class MessageDialog3 extends ConfirmDialog {

    public MessageDialog3(Context context, String title, String message, String buttonText) {
        this(context, message, buttonText, (View.OnClickListener) null);
        setTitleText(title);
    }

    public MessageDialog3(Context context, String message, String buttonText, View.OnClickListener listener) {
        super(context);
        setButtons(message, Color.parseColor("#333333"), "", Color.parseColor("#333333"), buttonText,
                Color.parseColor("#1E88E5"), listener, null, true);
    }
}

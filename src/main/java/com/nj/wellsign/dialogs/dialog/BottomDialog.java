package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.nj.wellsign.R;

/**
 * A confirmation at the bottom of the screen, across its width: the message ({@code R.id.tv_dialog_message}),
 * a cancel ({@code R.id.tv_dialog_cancel}) and a confirm button ({@code R.id.tv_dialog_ok}) that the caller wires.
 */
public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context) {
        this(context, R.layout.dialog_bottom);
    }

    protected BottomDialog(Context context, int layoutId) {
        super(context, layoutId);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

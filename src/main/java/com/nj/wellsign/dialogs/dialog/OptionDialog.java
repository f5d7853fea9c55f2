package com.nj.wellsign.dialogs.dialog;

import android.content.Context;

import com.nj.wellsign.R;

/** A question with submit and cancel buttons and a "don't ask again" box (layout dialog_option); a BaseDialog on that layout. */
public class OptionDialog extends BaseDialog {

    public OptionDialog(Context context) {
        super(context, R.layout.dialog_option);
    }
}

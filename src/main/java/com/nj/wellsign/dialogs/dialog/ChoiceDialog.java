package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.view.View;

import com.nj.wellsign.R;

/** The two ways of starting an approval from the drafts list: from a template or a new one. */
public class ChoiceDialog extends BaseDialog {

    public ChoiceDialog(Context context) {
        super(context, R.layout.dialog_choice);
    }

    public void setOnViewClickListener(int id, View.OnClickListener listener) {
        setViewClickListener(id, listener);
    }
}

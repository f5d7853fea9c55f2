package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.view.View;

import com.nj.wellsign.R;

/** The new approval's submit options: save as a template too (its tick), cancel, confirm. */
public class OptionsDialog extends BaseDialog {

    public OptionsDialog(Context context) {
        super(context, R.layout.dialog_options);
    }

    public void setOnItemClick(int id, View.OnClickListener listener) {
        setViewClickListener(id, listener);
    }
}

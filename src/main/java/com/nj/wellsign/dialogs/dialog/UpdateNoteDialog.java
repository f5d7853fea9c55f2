package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nj.wellsign.R;

/** Tells what a downloaded update brings and asks whether to install it now. */
public class UpdateNoteDialog extends BaseDialog {

    public UpdateNoteDialog(Context context) {
        super(context, R.layout.dialog_update_note);
    }

    /**
     * Shows the dialog: the title (the default one when empty), the update's note, the install button and,
     * when showCancel, the later button. Either button closes the dialog before its listener runs.
     */
    public void setNote(String title, boolean showCancel, String note, final View.OnClickListener confirmListener,
                        final View.OnClickListener cancelListener) {
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findView(R.id.tv_update_title)).setText(title);
        }
        ((TextView) findView(R.id.tv_update_note)).setText(note);
        setViewClickListener(R.id.btn_update_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.onClick(v);
            }
        });
        View cancel = findView(R.id.btn_update_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cancelListener.onClick(v);
            }
        });
        show();
    }
}

package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.nj.wellsign.R;
import com.nj.wellsign.utils.ToastUtils;

/**
 * The e-mail of the account: mode 0 asks for an address to bind ({@link #emailInput}), mode 1 asks whether to
 * unbind the bound {@link #email}. The caller wires the confirm button ({@code R.id.tv_dialog_ok}); cancel closes.
 */
public class EmailInputDialog extends BaseDialog {
    public final EditText emailInput;
    /** The bound address, shown by the unbind mode when the dialog opens. */
    public String email;
    private final int mode;

    public EmailInputDialog(Context context, int mode) {
        super(context, R.layout.dialog_email_input);
        this.mode = mode;
        emailInput = findView(R.id.et_dialog_email);
        emailInput.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        setText(R.id.tv_dialog_title, context.getString(mode == 0 ? R.string.email_bind_title : R.string.email_unbind_title));
        setViewClickListener(R.id.tv_dialog_cancel, v -> dismiss());
    }

    @Override
    public void show() {
        if (mode == 1) {
            setFormatText(R.id.tv_dialog_message, R.string.email_unbind_message, email == null ? "" : email);
        }
        super.show();
    }

    /** Whether the typed address is an e-mail address; says so when it is not. */
    public boolean isInputValid() {
        String input = emailInput.getText().toString().trim();
        if (input.isEmpty()) {
            ToastUtils.showRes(R.string.email_input_empty);
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            ToastUtils.showRes(R.string.email_input_invalid);
            return false;
        }
        return true;
    }
}

package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.EditText;

import com.nj.wellsign.R;
import com.nj.wellsign.callback.FolderNameCallback;

/**
 * A name to type (a new folder, a file's new name): {@link #editText} holds it. The cancel button closes the
 * dialog; the caller wires the confirm button ({@link #setViewClickListener} on {@code R.id.tv_dialog_ok}) or
 * hands both to a {@link FolderNameCallback}, which reads the typed name from {@link #inputText}.
 */
public class InputDialog extends BaseDialog {
    public final EditText editText;
    /** The trimmed text at the last confirm given to the callback. */
    public String inputText;

    public InputDialog(Context context) {
        super(context, R.layout.dialog_input);
        editText = findView(R.id.et_dialog_input);
        setViewClickListener(R.id.tv_dialog_cancel, v -> dismiss());
    }

    public void setTitleText(String title) {
        setText(R.id.tv_dialog_title, title);
    }

    public void setCallback(final FolderNameCallback callback) {
        setViewClickListener(R.id.tv_dialog_ok, v -> {
            inputText = editText.getText().toString().trim();
            callback.onConfirm();
        });
        setViewClickListener(R.id.tv_dialog_cancel, v -> callback.onCancel());
    }

    /** Puts the cursor in the name and opens the keyboard when the dialog shows. */
    public void initInput() {
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}

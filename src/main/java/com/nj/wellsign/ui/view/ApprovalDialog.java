/*
 * Shows one of three states of a submission, each with its own controls and text, and pops itself
 * up on the first state set.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.BaseDialog;

/**
 * The progress of an approval's submission: state 0 submitting, 1 submitted (confirm), 2 failed
 * (cancel or submit again). Setting a state shows the dialog.
 */
public class ApprovalDialog extends BaseDialog {
    private final ProgressBar progress;
    private final TextView state;
    private final View confirm;
    private final View cancel;
    private final View submit;

    public ApprovalDialog(Context context, boolean cancelable) {
        super(context, R.layout.dialog_approval);
        setCancelable(cancelable);
        // Touching outside never closes it; only the back key follows cancelable.
        setCanceledOnTouchOutside(false);
        progress = findView(R.id.pb_approval);
        state = findView(R.id.tv_approval_state);
        confirm = findView(R.id.tv_approval_confirm);
        cancel = findView(R.id.tv_approval_cancel);
        submit = findView(R.id.tv_approval_submit);
    }

    /**
     * None of the three listeners dismisses the dialog; the caller does that.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        submit.setOnClickListener(listener);
    }

    /**
     * A value other than 0, 1 or 2, such as 3, hides the progress and all three buttons and shows
     * the failure text.
     */
    public void setState(int newState) {
        progress.setVisibility(newState == 0 ? View.VISIBLE : View.GONE);
        confirm.setVisibility(newState == 1 ? View.VISIBLE : View.GONE);
        cancel.setVisibility(newState == 2 ? View.VISIBLE : View.GONE);
        submit.setVisibility(newState == 2 ? View.VISIBLE : View.GONE);
        state.setText(newState == 0 ? R.string.approval_submitting
                : newState == 1 ? R.string.approval_submitted : R.string.approval_submit_failed);
        // A later call while showing only updates the views, so state changes update the open
        // dialog in place.
        if (!isShowing()) {
            show();
        }
    }
}

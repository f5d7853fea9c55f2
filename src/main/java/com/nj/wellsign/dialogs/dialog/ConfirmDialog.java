package com.nj.wellsign.dialogs.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nj.wellsign.R;

/**
 * The older screens' dialog: a title, a message and two buttons ({@link #showConfirm},
 * {@link #showMessageConfirm}, {@link #showTip}), or a layout of the caller's ({@link BaseDialog}).
 */
public class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(Context context) {
        this(context, R.layout.dialog_confirm_common);
    }

    public ConfirmDialog(Context context, int layoutId) {
        this(context, layoutId, R.style.CommonDialogStyle);
    }

    /** A dialog of the caller's layout that back and outside taps may close or not. */
    public ConfirmDialog(Context context, int layoutId, boolean cancelable) {
        this(context, layoutId, R.style.CommonDialogStyle);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public ConfirmDialog(Context context, int layoutId, int themeResId) {
        super(context, layoutId, themeResId);
    }

    /**
     * Title, message and two buttons; a tap on either button closes the dialog after its listener.
     * The last argument hides the left (cancel) button.
     */
    public void showConfirm(String title, int titleColor, String message, int messageColor,
                            String cancelText, int cancelColor, String okText, int okColor,
                            View.OnClickListener okListener, View.OnClickListener cancelListener, boolean singleButton) {
        setTitleText(title);
        this.<TextView>findView(R.id.tv_dialog_title).setTextColor(titleColor);
        showMessageConfirm(message, messageColor, cancelText, cancelColor, okText, okColor, okListener, cancelListener,
                singleButton);
    }

    /** Shows a title above the message. */
    protected void setTitleText(String title) {
        TextView titleView = findView(R.id.tv_dialog_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /** {@link #showConfirm} without a title. */
    public void showMessageConfirm(String message, int messageColor, String cancelText, int cancelColor,
                                   String okText, int okColor, View.OnClickListener okListener,
                                   View.OnClickListener cancelListener, boolean singleButton) {
        setButtons(message, messageColor, cancelText, cancelColor, okText, okColor, okListener, cancelListener, singleButton);
        show();
    }

    /** Fills the message and the buttons without showing the dialog. */
    protected void setButtons(String message, int messageColor, String cancelText, int cancelColor,
                              String okText, int okColor, View.OnClickListener okListener,
                              View.OnClickListener cancelListener, boolean singleButton) {
        TextView messageView = findView(R.id.tv_dialog_message);
        messageView.setText(message);
        messageView.setTextColor(messageColor);
        TextView cancelView = findView(R.id.tv_dialog_cancel);
        cancelView.setText(cancelText);
        cancelView.setTextColor(cancelColor);
        cancelView.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(closing(cancelListener));
        TextView okView = findView(R.id.tv_dialog_ok);
        okView.setText(okText);
        okView.setTextColor(okColor);
        okView.setOnClickListener(closing(okListener));
    }

    /**
     * Wires a guide layout's two buttons (tv_dialog_ok, tv_dialog_cancel); the guide stands at the
     * top (1), the middle (2) or the bottom (3) of the screen, by the part of the screen it explains.
     */
    public void setButtons(View.OnClickListener okListener, View.OnClickListener cancelListener, int position) {
        setViewClickListener(R.id.tv_dialog_ok, okListener);
        setViewClickListener(R.id.tv_dialog_cancel, cancelListener);
        getWindow().setGravity(position == 1 ? Gravity.TOP : position == 3 ? Gravity.BOTTOM : Gravity.CENTER);
    }

    /** Shows a dialog of the caller's layout whose two buttons ({@code R.id.tv_dialog_ok}, {@code tv_dialog_cancel}) close it after their listener. */
    public void setButtonListeners(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        setViewClickListener(R.id.tv_dialog_ok, closing(okListener));
        setViewClickListener(R.id.tv_dialog_cancel, closing(cancelListener));
        show();
    }

    /** A message with one button. */
    public void showTip(String message, int messageColor, String okText, int okColor, View.OnClickListener okListener) {
        showMessageConfirm(message, messageColor, "", messageColor, okText, okColor, okListener, null, true);
    }

    private View.OnClickListener closing(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        };
    }
}

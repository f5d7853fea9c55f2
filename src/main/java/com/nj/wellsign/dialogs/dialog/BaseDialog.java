package com.nj.wellsign.dialogs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nj.wellsign.R;

/** The older screens' dialog on a layout of the caller's, whose views the caller looks up and wires. */
public class BaseDialog extends Dialog {
    private final View contentView;

    public BaseDialog(Context context, int layoutId) {
        this(context, layoutId, R.style.CommonDialogStyle);
    }

    public BaseDialog(Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated against a parent, so the layout's root keeps its own size in the window.
        contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        setContentView(contentView, contentView.getLayoutParams());
    }

    /** A view of the dialog's layout. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        contentView.findViewById(id).setOnClickListener(listener);
    }

    /** Shows the text in a text view of the layout (a view the layout hides comes into sight). */
    public void setText(int id, CharSequence text) {
        TextView textView = findView(id);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /** {@link #setText} with a format string resource and its arguments. */
    public void setFormatText(int id, int formatResId, Object... args) {
        setText(id, getContext().getString(formatResId, args));
    }
}

package com.nj.wellsign.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A sheet of the caller's layout rising from the bottom of {@code parent}; the caller looks up and wires its
 * views. When {@code cancelable}, a tap outside it or back closes it.
 */
public class ActionSheet {
    private final View parent;
    private final View contentView;
    private final PopupWindow popupWindow;

    public ActionSheet(Context context, int layoutId, View parent) {
        this(context, layoutId, parent, false);
    }

    public ActionSheet(Context context, int layoutId, View parent, boolean cancelable) {
        this.parent = parent;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(cancelable);
        popupWindow.setFocusable(cancelable);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        contentView.findViewById(id).setOnClickListener(listener);
    }

    public void show() {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}

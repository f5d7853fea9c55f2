// Stands in for EasyPopup (com.zyyoona7.lib): EasyPopup.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout, shown next to an anchor view. Vertical gravity: 0 centre,
 * 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned; horizontal: 0 centre, 1 left of,
 * 2 right of, 3 left edges aligned, 4 right edges aligned.
 */
public class EasyPopup {
    private final Context context;
    private int layoutId;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener onDismissListener;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup createPopup() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        return this;
    }

    public View getView(int viewId) {
        return contentView == null ? null : contentView.findViewById(viewId);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    private int measure(int size, int screen) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            createPopup();
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        contentView.measure(measure(width, screenWidth), measure(height, screenHeight));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int yOff;
        switch (vertGravity) {
            case 1:
                yOff = -(anchorHeight + popupHeight);
                break;
            case 2:
                yOff = 0;
                break;
            case 3:
                yOff = -anchorHeight;
                break;
            case 4:
                yOff = -popupHeight;
                break;
            default:
                yOff = -(anchorHeight + popupHeight) / 2;
                break;
        }
        int xOff;
        switch (horizGravity) {
            case 1:
                xOff = -popupWidth;
                break;
            case 2:
                xOff = anchorWidth;
                break;
            case 3:
                xOff = 0;
                break;
            case 4:
                xOff = anchorWidth - popupWidth;
                break;
            default:
                xOff = (anchorWidth - popupWidth) / 2;
                break;
        }
        popupWindow.showAsDropDown(anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}

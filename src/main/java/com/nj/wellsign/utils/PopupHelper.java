package com.nj.wellsign.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nj.wellsign.R;
import com.nj.wellsign.listener.SelectionListener;

/**
 * The home tabs' selection bar at the bottom of the screen: the count selected, select-all, cancel, and the actions
 * on the selected rows, which go to the {@link SelectionListener}. It comes up with the first selected row and does
 * not take the focus, so the list stays touchable. Which actions show follows the selection (files or folders, one
 * or many, locked or not).
 */
public class PopupHelper {
    /** Every action: they show for files after {@link #resetActions}. */
    private static final int[] ACTIONS = {R.id.popup_action_rename, R.id.popup_action_copy, R.id.popup_action_delete,
            R.id.popup_action_send, R.id.popup_action_share, R.id.popup_action_wechat, R.id.popup_action_qq,
            R.id.popup_action_album, R.id.popup_action_qrcode, R.id.popup_action_share_sheet, R.id.popup_action_move,
            R.id.popup_action_approval};
    private static final int[] SINGLE_ONLY = {R.id.popup_action_rename, R.id.popup_action_qrcode, R.id.popup_action_approval};

    public interface OnFinishListener {
        /** The bar is up (selecting has begun). */
        void onFinished();
    }

    /** Closes a popup that does not take the focus on a touch outside it. */
    public static class PopupTouchInterceptor implements View.OnTouchListener {
        private final PopupWindow popupWindow;

        public PopupTouchInterceptor(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                    || (event.getAction() == MotionEvent.ACTION_DOWN
                    && (event.getX() < 0 || event.getX() >= v.getWidth() || event.getY() < 0 || event.getY() >= v.getHeight()));
            if (outside) {
                popupWindow.dismiss();
            }
            return outside;
        }
    }

    private final Activity activity;
    private final View contentView;
    private final PopupWindow popupWindow;
    private final CheckBox selectAll;
    private SelectionListener callback;
    private OnFinishListener onFinishListener;
    private PopupWindow.OnDismissListener onDismissListener;
    /** Whether the bar is up. */
    public boolean showing;

    public PopupHelper(Activity activity, int layoutId) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> {
            showing = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        selectAll = contentView.findViewById(R.id.popup_select_all);
        selectAll.setOnClickListener(v -> {
            if (selectAll.isChecked()) {
                callback.selectAll();
            }
        });
        contentView.findViewById(R.id.popup_cancel).setOnClickListener(v -> {
            callback.onCancel();
            dismiss();
        });
        on(R.id.popup_action_rename, () -> callback.onPopupShown());
        on(R.id.popup_action_copy, () -> callback.exitSelectMode());
        on(R.id.popup_action_delete, () -> callback.onMenuOpened());
        on(R.id.popup_action_send, () -> callback.onExitSelect());
        on(R.id.popup_action_share, () -> callback.onShare());
        on(R.id.popup_action_wechat, () -> callback.onShareWeChat());
        on(R.id.popup_action_qq, () -> callback.onShareQq());
        on(R.id.popup_action_album, () -> callback.onSaveAlbum());
        on(R.id.popup_action_qrcode, () -> callback.onShowQrCode());
        on(R.id.popup_action_share_sheet, () -> callback.onShowShareDialog());
        on(R.id.popup_action_move, () -> callback.onMoveSelected());
        on(R.id.popup_action_approval, () -> callback.onOpenApproval());
    }

    private void on(int id, Runnable action) {
        contentView.findViewById(id).setOnClickListener(v -> action.run());
    }

    public void setCallback(SelectionListener callback) {
        this.callback = callback;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Shows the count; the first selected row brings the bar up. */
    public void setSelectedCount(int count) {
        ((TextView) contentView.findViewById(R.id.popup_selected_count))
                .setText(activity.getString(R.string.popup_selected_count, count));
        if (count > 0 && !showing) {
            showing = true;
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            callback.onStartSelect();
            if (onFinishListener != null) {
                onFinishListener.onFinished();
            }
        }
    }

    public void setSelectAllChecked(boolean checked) {
        selectAll.setChecked(checked);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** The files' actions, all shown and enabled, the approval one as "start". */
    public void resetActions() {
        for (int id : ACTIONS) {
            show(id);
        }
        ((TextView) contentView.findViewById(R.id.popup_action_approval)).setText(R.string.popup_action_approval);
    }

    /** Nothing selected: the actions are shown disabled. */
    public void hideActions() {
        for (int id : ACTIONS) {
            contentView.findViewById(id).setEnabled(false);
        }
    }

    public void hideAllItems() {
        for (int id : ACTIONS) {
            contentView.findViewById(id).setVisibility(View.GONE);
        }
    }

    /** Several rows: the actions on one file go. */
    public void hideSingleOnlyItems() {
        for (int id : SINGLE_ONLY) {
            contentView.findViewById(id).setVisibility(View.GONE);
        }
    }

    /** A list without approvals (received, sent). */
    public void hideSecureItems() {
        contentView.findViewById(R.id.popup_action_approval).setVisibility(View.GONE);
    }

    /** The sent list: its files are sent already. */
    public void hideSendItems() {
        contentView.findViewById(R.id.popup_action_send).setVisibility(View.GONE);
    }

    /** Unlocked files that may go for approval together. */
    public void showLockItems() {
        approval(R.string.popup_action_approval, true);
    }

    /** Locked files of one approval: their approval opens on them together. */
    public void showMergeItem() {
        approval(R.string.popup_action_merge_approval, true);
    }

    /** One locked file: its approval. */
    public void showLockedItem() {
        approval(R.string.popup_action_locked_approval, true);
    }

    /** Locked and unlocked (or other approvals') files together: no approval. */
    public void showDisabledItems() {
        approval(R.string.popup_action_approval, false);
    }

    /** One folder: rename, move, delete. */
    public void showSingleItem() {
        foldersOnly();
        show(R.id.popup_action_rename);
    }

    /** Several folders: move, delete. */
    public void showMultiItems() {
        foldersOnly();
    }

    private void foldersOnly() {
        hideAllItems();
        show(R.id.popup_action_move);
        show(R.id.popup_action_delete);
    }

    private void approval(int textId, boolean enabled) {
        TextView item = contentView.findViewById(R.id.popup_action_approval);
        item.setText(textId);
        item.setVisibility(View.VISIBLE);
        item.setEnabled(enabled);
    }

    private void show(int id) {
        View item = contentView.findViewById(id);
        item.setVisibility(View.VISIBLE);
        item.setEnabled(true);
    }
}

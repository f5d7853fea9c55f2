package com.nj.wellsign.listener;

/**
 * The home tabs' answers to their selection bar ({@code utils.PopupHelper}): one method per action of the bar,
 * run on the selected rows, and the bar's own controls.
 */
public interface SelectionListener {
    /** The bar came up: selecting started. */
    void onStartSelect();

    /** The select-all box was ticked. */
    void selectAll();

    /** The bar's cancel: selecting ends. */
    void onCancel();

    /** Rename (one row). */
    void onPopupShown();

    /** Copy into the import list. */
    void exitSelectMode();

    /** Delete. */
    void onMenuOpened();

    /** Send for approval. */
    void onExitSelect();

    /** Share to another app. */
    void onShare();

    void onShareWeChat();

    void onShareQq();

    void onSaveAlbum();

    /** The file's QR code (one row). */
    void onShowQrCode();

    /** The sheet of share choices. */
    void onShowShareDialog();

    /** Move into a folder; only the import tab has folders. */
    default void onMoveSelected() {
    }

    /** Start the approval of the selected files (or open a locked file's); only the import tab offers it. */
    default void onOpenApproval() {
    }
}

package com.nj.wellsign.callback;

/** The buttons of the folder-name dialog. */
public interface FolderNameCallback {
    void onConfirm();

    void onCancel();
}

package com.nj.wellsign.callback;

/** The two buttons of a confirmation dialog. */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}

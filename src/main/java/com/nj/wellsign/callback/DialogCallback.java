package com.nj.wellsign.callback;

/** The confirm button of a message dialog. */
public interface DialogCallback {
    void onConfirm();
}

package com.nj.wellsign.callback;

/** Whether a file may be imported. */
public interface ImportCheckCallback {
    void onResult(boolean canImport);
}

package com.nj.wellsign.callback;

/** The end of a save: its result code, or a failure. */
public interface SaveCallback {
    void onResult(int result);

    void onFailure();
}

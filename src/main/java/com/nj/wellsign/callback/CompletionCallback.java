package com.nj.wellsign.callback;

/** A background file job that has finished. */
public interface CompletionCallback {
    void onSuccess();

    default void onFailure() {
    }
}

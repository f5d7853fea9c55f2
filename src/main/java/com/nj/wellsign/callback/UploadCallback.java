package com.nj.wellsign.callback;

/** The end of an upload: the stored address on success. */
public interface UploadCallback {
    default void onStart() {
    }

    default void onProgress() {
    }

    void onSuccess(String url);

    void onFailure();

    default void onCancel() {
    }
}

package com.nj.wellsign.callback;

/** A download: its progress in percent and its end. */
public interface ProgressListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailure();
}

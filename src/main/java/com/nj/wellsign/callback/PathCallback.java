package com.nj.wellsign.callback;

/** A file job that answers with the path it wrote. */
public interface PathCallback {
    void onSuccess(String path);

    void onFailure();
}

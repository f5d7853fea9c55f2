package com.nj.wellsign.callback;

/** A copy that answers with what it copied, or the error. */
public interface FileCopyCallback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}

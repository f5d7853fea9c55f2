package com.nj.wellsign.callback;

/** The end of an import (a file copied, converted or saved into the import list). */
public interface ImportCallback {
    default void onStart() {
    }

    void onSuccess();

    void onFailure();
}

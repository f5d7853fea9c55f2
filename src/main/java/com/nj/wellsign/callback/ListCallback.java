package com.nj.wellsign.callback;

import com.nj.wellsign.model.file.FileReceived;

import java.util.List;

/** A page of the received-files list, or its failure. */
public interface ListCallback {
    void onLoaded(List<FileReceived> list);

    default void onFailure() {
    }
}

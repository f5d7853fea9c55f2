package com.nj.wellsign.callback;

import com.nj.wellsign.model.file.FileImport;

import java.util.List;

/** A page of the import list (files and folders of one folder), or its failure. */
public interface FileListCallback {
    void onLoaded(List<FileImport> files);

    void onFailure();
}

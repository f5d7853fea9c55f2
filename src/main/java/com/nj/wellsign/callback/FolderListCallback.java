package com.nj.wellsign.callback;

import com.nj.wellsign.model.file.FolderInfo;

import java.util.List;

/** The folders inside one folder of the import list. */
public interface FolderListCallback {
    void onLoaded(List<FolderInfo> folders);
}

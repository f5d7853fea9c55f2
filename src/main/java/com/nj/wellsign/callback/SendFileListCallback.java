package com.nj.wellsign.callback;

import com.nj.wellsign.model.file.FileSend;

import java.util.List;

/** A page of the sent-files list. */
public interface SendFileListCallback {
    void onFileListLoaded(List<FileSend> list);
}

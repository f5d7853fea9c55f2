package com.nj.wellsign.listener;

/** Asked before a home file row is checked: whether a row of this kind (isFolder 1 or 0) may join the selection. */
public interface FileSelectCallback {
    boolean canSelect(int isFolder, boolean selectAll);
}

package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * What a signing screen (write.SignViewActivity) tells its host: the file shown (name, index),
 * page changes, and the save or close result (signOut, from WellSign.SignCallback).
 */
public interface SignCallBack extends WellSign.SignCallback {

    void setFlieName(String fileName, int fileIndex);

    void notifyChangePage(int curPageNum, String totalPageNum);
}

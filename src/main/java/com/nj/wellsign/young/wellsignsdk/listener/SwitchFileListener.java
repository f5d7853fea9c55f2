/*
 * Single-method callback that receives the path of the file being switched to.
 */
package com.nj.wellsign.young.wellsignsdk.listener;

public interface SwitchFileListener {
    void onFileChange(final String newFilePath);
}

/*
 * Listener given a life setting, three error counts and a save-to-server flag.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * @Description: 九宫格保存
 */
public interface GridChangeAndSaveCallback {
    void trigger(String lifeCfg, int errBad, int errWarn, int errNormal, boolean saveToServer);
}

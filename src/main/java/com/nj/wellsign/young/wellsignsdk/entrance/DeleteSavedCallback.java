package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * @Toast:  随航短信 保留时间 删除回调
 */
public interface DeleteSavedCallback {
    /**
     * Receives the lifeCfg retention setting as a string when it is deleted.
     */
    void trigger(String lifeCfg);
}

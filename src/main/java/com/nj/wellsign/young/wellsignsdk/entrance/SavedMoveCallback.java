package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * @Description: 随航短信 点击回调
 */
public interface SavedMoveCallback {
    /**
     * Receives one string value when the saved item is tapped.
     */
    void trigger(String hqFormTypes);
}

/*
 * Listener told through a boolean whether the signing opinion has changed.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * @Description: 签批意见是否改变
 */
public interface SignObjectChangeCallBack {
    void onChange(boolean isChange);
}

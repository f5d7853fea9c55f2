/*
 * Listener given an error flag and a stroke count when the signing page closes.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * 垂直签批或签名页面关闭回调
 */

public interface SignStrokeCountCallBack {
    void result(boolean isError,int strokeCount);
}

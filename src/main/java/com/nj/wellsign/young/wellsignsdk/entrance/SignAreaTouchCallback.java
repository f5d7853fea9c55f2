/*
 * Argument-free listener fired when the signing area is touched.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * @Description: 签章区点击事件回调
 */
public interface SignAreaTouchCallback {
    void onTouch();

}

/*
 * Argument-free listener fired when a riding seal's width-to-height ratio adjustment is requested.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**********************
 * Description: 骑缝章长宽比例调整请求回调
 **********************/
public interface RidingSealResizeCallback {
    void trigger();
}

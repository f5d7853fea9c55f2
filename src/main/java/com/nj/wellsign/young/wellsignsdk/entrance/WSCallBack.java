/*
 * Listener for multi-step work: onProgress reports integer progress, and result delivers the final
 * success flag with a WSResult.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.wellsignsdk.bean.WSResult;

/***************
 * @Description: 结果回调
 ***************/

public interface WSCallBack {
    void result(boolean success,WSResult wsResult);
    void onProgress(int progress);
}

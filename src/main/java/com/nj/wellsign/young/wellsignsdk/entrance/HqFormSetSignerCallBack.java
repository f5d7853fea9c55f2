/*
 * Listener given a field id and the signer system id chosen for it.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/*** @Package: com.nj.wellsign.young.wellsignsdk.entrance
 * @Description: 签批人可修改提示框回调
 */
public interface HqFormSetSignerCallBack {
    void onSet(String fieldId,int signerSysId);
}

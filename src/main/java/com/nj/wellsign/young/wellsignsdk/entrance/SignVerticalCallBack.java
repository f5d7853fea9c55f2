/*
 * Listener given an error flag and a system id when vertical signing finishes.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/***************
 * @Description: 垂直签章回调
 ***************/

public interface SignVerticalCallBack {
    void signOut(boolean isError,int sysId);
}

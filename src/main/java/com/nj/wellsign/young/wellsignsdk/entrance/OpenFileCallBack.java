/*
 * Listener receiving a success flag and an integer result code after opening a file.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/*** @Package: com.nj.wellsign.young.wellsignsdk.entrance
 * @Description: 打开文件结果回调
 */
public interface OpenFileCallBack {
    void result(boolean isSuccess, int code);
}

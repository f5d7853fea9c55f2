/*
 * Listener told the system id of the newly chosen signing template.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/*** @Package: com.nj.wellsign.young.wellsignsdk.entrance
 * @Description: 切换签署模板
 */
public interface EditFormSignTemplateCallBack {
    void onChange(int templateSysId);
}

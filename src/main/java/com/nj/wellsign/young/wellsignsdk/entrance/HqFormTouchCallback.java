/*
 * Listener called with the clicked field's id, its HqFormDetail, and a flag marking whether the
 * click is a delete.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;

/*** @Package: com.nj.wellsign.young.wellsignsdk.entrance
 * @Description: 表单字段单击回调
 */
public interface HqFormTouchCallback {
    void onTrigger(String fieldId, HqFormDetail details, boolean isDelete);

}

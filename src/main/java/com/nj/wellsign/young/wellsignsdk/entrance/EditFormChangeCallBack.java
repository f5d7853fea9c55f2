/*
 * Single-method listener that receives the GraphicsHqForm whose field was changed by editing.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.quill.GraphicsHqForm;

/*** @Package: com.nj.wellsign.young.wellsignsdk.entrance
 * @Description: 表单编辑完成回调
 */
public interface EditFormChangeCallBack {
    void onChange(GraphicsHqForm form);
}

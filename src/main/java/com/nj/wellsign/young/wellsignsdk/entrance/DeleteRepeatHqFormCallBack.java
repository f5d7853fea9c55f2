/*
 * Listener called with the GraphicsHqForm involved in a form-field delete event.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.quill.GraphicsHqForm;

/**
 * @Toast: 表单字段删除回调
 */
public interface DeleteRepeatHqFormCallBack{
    void onDeleteRepeatHqForm(GraphicsHqForm form);
}

/*
 * Single-method hook invoked with the GraphicsHqForm that needs its text filled.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.quill.GraphicsHqForm;

/**
 * @Description: 自动填写应用内批复意见
 */
public interface HqFormEngine {
    void onFillHqFormText(GraphicsHqForm form);
}

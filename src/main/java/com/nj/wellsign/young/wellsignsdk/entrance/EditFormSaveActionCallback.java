/*
 * Receives the saved file's path together with its HqFormDetail in one call.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;

/**
 *  表单编辑保存回调
 */
public interface EditFormSaveActionCallback {
    void onSave(String filePath, HqFormDetail hqFormDetails);
}

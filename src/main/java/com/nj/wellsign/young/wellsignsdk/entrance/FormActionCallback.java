/*
 * Listener with three events: an area touch, quick-input dismissal, and an image change carrying
 * the field id, form type, file path, signer name and upload flag.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

/**
 * @Package: com.nj.wellsign.young.wellsignsdk.entrance
 * @Description: 表单操作区回调
 */
public interface FormActionCallback {
    void onFormAreaTouch();

    void onDismissQuickInput();

    void onImageChange(String fieldId,int hqFormType,String imgFilePath,String hqFormSignerName,boolean uploadSignatureToServer);
}

/*
 * Result of a file copy for the share flow: success stores the copied path as the upload document
 * path, failure shows a toast.
 */
package com.nj.wellsign;

import com.nj.wellsign.callback.FileCopyCallback;
import com.nj.wellsign.utils.ToastUtils;

class CopyFileCallback implements FileCopyCallback {

    final ShareIntentHandler handler;

    CopyFileCallback(ShareIntentHandler handler) {

        this.handler = handler;

    }

    public void onSuccess(Object copiedPath) {
        // copiedPath must be a String, or this cast throws.
        this.handler.listener.uploadFile.setDocFilePath((String) copiedPath);
    }

    public void onFailure(Exception e) {
        ToastUtils.show("复制文件失败" + e.getMessage());
    }
}

/*
 * Completion callback for one FileImport record added by ShareIntentHandler. On success it sets a
 * preference flag and asks MainActivity to broadcast an office conversion. On failure it only
 * shows a toast.
 */
package com.nj.wellsign;

import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ToastUtils;

class ShareImportCallback implements ImportCallback {
    final ShareIntentHandler handler;
    final FileImport fileImport;

    ShareImportCallback(ShareIntentHandler shareIntentHandler, FileImport fileImport) {
        this.handler = shareIntentHandler;
        this.fileImport = fileImport;
    }

    @Override
    public void onSuccess() {
        PreferencesUtil.putBoolean("other", "has_sign", true);
        // The path comes from the shared upload event, while the name and search id come from this
        // record, which ties the conversion request to the stored import.
        this.handler.listener.mainActivity.sendOfficeConvertBroadcast(this.handler.listener.uploadFile.getDocFilePath(), this.fileImport.getFileName(), this.fileImport.getLocalSearchId());
    }

    @Override
    public void onFailure() {
        ToastUtils.show("\u6587\u4ef6\u5bfc\u5165\u5931\u8d25");
    }
}

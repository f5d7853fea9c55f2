/*
 * Completion callback for an office import: success records the has_sign preference and asks
 * MainActivity to start office conversion, failure shows a toast.
 */
package com.nj.wellsign;

import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ToastUtils;

class OtherImportCallback implements ImportCallback {
    final ImportFileListener listener;
    final FileImport fileImport;

    OtherImportCallback(ImportFileListener listener, FileImport fileImport) {
        this.listener = listener;
        this.fileImport = fileImport;
    }

    public void onSuccess() {
        PreferencesUtil.putBoolean("other", "has_sign", true);
        // Sends the original document path together with the registered record's name and search
        // id.
        this.listener.remainTimesCallback.mainActivity.sendOfficeConvertBroadcast(this.listener.remainTimesCallback.upload.getDocFilePath(), fileImport.getFileName(), fileImport.getLocalSearchId());
    }

    public void onFailure() {
        ToastUtils.show("文件导入失败");
    }
}

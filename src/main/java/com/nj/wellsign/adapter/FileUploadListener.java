/*
 * Upload callback for rows whose file goes through uploadToOss. On success it registers the
 * uploaded URL with ApprovalApi.submitFile, sending the file name, the URL, an MD5 of the local
 * file and its size. SubmitResponseCallback then finishes the row, using this object's item,
 * adapter and spinner. On failure it marks result 3 on the item and in the local store, rebinds
 * the row and stops the spinner.
 */
package com.nj.wellsign.adapter;

import android.animation.ObjectAnimator;
import android.util.Log;

import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.utils.FileUtils;

final class FileUploadListener implements UploadCallback {
    final HomeImportAdapter adapter;
    final FileImport fileImport;
    final ObjectAnimator animator;
    FileUploadListener(HomeImportAdapter adapter,FileImport fileImport,ObjectAnimator animator){
        this.adapter=adapter;
        this.fileImport=fileImport;
        this.animator=animator;
    }

    @Override
    public void onSuccess(String remoteUrl) {
        if (remoteUrl.contains(fileImport.getUUID()))
            Log.e("test", "HomeImportAdapter");
        ApprovalApi.submitFile(
                fileImport.getFileName(),
                remoteUrl,
                com.blankj.utilcode.util.FileUtils.getFileMD5ToString(fileImport.getLocalUrl()),
                fileImport.getFileSize(),
                new SubmitResponseCallback(this,remoteUrl)
        );
    }
    @Override
    public void onCancel() {

    }
    @Override
    public void onFailure() {
        // Dropping the red-dot key lets a later bind of this row start a new upload.
        AppContext.removeRedDotKey(fileImport.getUUID());
        fileImport.setFileResult(3);
        adapter.localDb.updateResult(3,fileImport.getLocalSearchId());
        adapter.notifyItemChanged(adapter.getData().indexOf(fileImport));
        try {
            animator.cancel();
        }catch (Exception e){
        }
    }

}

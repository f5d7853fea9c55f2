/*
 * Handles the server's answer to the file submission started by FileUploadListener.onSuccess. A
 * body with getSucceed() == 1 updates the user's capacity, stores the remote URL with result 0,
 * rebinds the row and writes the same fields into the item's local ParseObject. Any other body,
 * including a null one, and a failed call both set result 3. Every branch removes the red-dot key
 * and stops the spinner.
 */
package com.nj.wellsign.adapter;

import android.util.Log;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.network.SubmitFileResponseBean;
import com.parse.ParseObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class SubmitResponseCallback implements Callback<SubmitFileResponseBean> {
    final FileUploadListener fileUploadListener;
    final String remoteUrl;
    SubmitResponseCallback(FileUploadListener fileUploadListener,String remoteUrl){
        this.fileUploadListener=fileUploadListener;
        this.remoteUrl=remoteUrl;
    }

    @Override
    public void onResponse(Call<SubmitFileResponseBean> call, Response<SubmitFileResponseBean> response) {
        SubmitFileResponseBean fileResponseBean = response.body();
        // Removed before the body is checked, so every response, good or bad, frees the item for a
        // later transfer.
        AppContext.removeRedDotKey(fileUploadListener.fileImport.getUUID());
        // Retrofit's response.body() is null for HTTP error statuses, so those take the failure
        // branch.
        if (fileResponseBean != null && fileResponseBean.getSucceed() == 1) {
            AppContext.userInfo.setCapacity(fileResponseBean.getData().getUsedCapacity());
            AppContext.userInfo.setCapacityAllow(fileResponseBean.getData().getTotalCapacity());

            fileUploadListener.fileImport.setRemoteUrl(remoteUrl);
            fileUploadListener.fileImport.setFileResult(0);
            fileUploadListener.adapter.notifyItemChanged(fileUploadListener.adapter.getData().indexOf(fileUploadListener.fileImport));
            // The stored record is found by local search id and given the item's URL and result,
            // pinned locally and then passed to saveFileResult; UploadResultListener only logs
            // that save's failure.
            ParseObject obj = fileUploadListener.adapter.localDb.findByLocalSearchId(fileUploadListener.fileImport.getLocalSearchId());
            obj.put("fileId", fileUploadListener.fileImport.getRemoteUrl());
            obj.put("fileResult", fileUploadListener.fileImport.getFileResult());
            Log.e("fileImport", fileUploadListener.fileImport.getRemoteUrl() + "");
            obj.put("remoteUrl", fileUploadListener.fileImport.getRemoteUrl());
            obj.pinInBackground();
            fileUploadListener.adapter.localDb.saveFileResult(obj, fileUploadListener.fileImport.getFileResult(), fileUploadListener.fileImport.getLocalSearchId(), new UploadResultListener(this));
            try {
                fileUploadListener.animator.cancel();
            } catch (Exception e) {
            }
        } else {
            fileUploadListener.fileImport.setFileResult(3);
            fileUploadListener.adapter.localDb.updateResult(3, fileUploadListener.fileImport.getLocalSearchId());
            fileUploadListener.adapter.notifyItemChanged(fileUploadListener.adapter.getData().indexOf(fileUploadListener.fileImport));
            try {
                fileUploadListener.animator.cancel();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFailure(Call<SubmitFileResponseBean> call, Throwable t) {
        AppContext.removeRedDotKey(fileUploadListener.fileImport.getUUID());
        fileUploadListener.fileImport.setFileResult(3);
        fileUploadListener.adapter.localDb.updateResult(3,fileUploadListener.fileImport.getLocalSearchId());
        fileUploadListener.adapter.notifyItemChanged(fileUploadListener.adapter.getData().indexOf(fileUploadListener.fileImport));
        try{
            fileUploadListener.animator.cancel();
        }catch (Exception e){

        }
    }
}

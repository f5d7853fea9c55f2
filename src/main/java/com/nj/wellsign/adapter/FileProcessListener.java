package com.nj.wellsign.adapter;

import android.app.Activity;
import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ProgressListener;
import com.nj.wellsign.model.file.FileImport;

/**
 * Download callback for a type 2 row. It keeps the holder bound when the download started;
 * progress is drawn there only while that holder still shows this item. A failure sets result 6
 * and rebinds the row.
 */
final class FileProcessListener  implements ProgressListener {
    final HomeImportAdapter adapter;
    final FileImport fileImport;
    final BaseViewHolder holder;
    final String localUrl;
    // the adapter's context, used to post progress updates to the UI thread
    final Context context;
   FileProcessListener(HomeImportAdapter adapter, BaseViewHolder holder,FileImport fileImport,String localUrl,Context context) {
        this.adapter=adapter;
        this.fileImport=fileImport;
        this.holder=holder;
        this.localUrl=localUrl;
        this.context=context;
    }

    @Override
    public void onSuccess() {
        AppContext.removeRedDotKey(fileImport.getUUID());
    }

    @Override
    public void onFailure() {
        AppContext.removeRedDotKey(fileImport.getUUID());
        fileImport.setFileResult(6);
        adapter.notifyItemChanged(adapter.getData().indexOf(fileImport));
    }

    /**
     * The adapter's context must be an Activity, or the cast throws.
     */
    @Override
    public void onProgress(int value) {
        ((Activity) context).runOnUiThread(new ProgressRunnable(this,value));
    }
}

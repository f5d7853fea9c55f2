/*
 * Runs on the UI thread for each progress value a download reports through
 * FileProcessListener.onProgress. At 100 it finishes the item: it sets result 0, records the local
 * path, updates the local store and rebinds the row, whichever item the holder now shows.
 */
package com.nj.wellsign.adapter;

import com.nj.wellsign.R;

final class ProgressRunnable implements Runnable {
    final FileProcessListener fileProcessListener;
    final int progress;

    ProgressRunnable(FileProcessListener fileProcessListener,int progress){
        this.fileProcessListener=fileProcessListener;
        this.progress=progress;
    }

    @Override
    public void run() {
        // Only while the holder still shows this item; a recycled holder shows another row.
        if (fileProcessListener.holder.getView(R.id.importProgress).getTag() == fileProcessListener.fileImport) {
            fileProcessListener.holder.setProgress(R.id.importProgress, progress);
        }
        // Completion is taken from progress reaching 100, not from onSuccess, which only drops the
        // red-dot key.
        if (progress == 100) {
            fileProcessListener.fileImport.setFileResult(0);
            fileProcessListener.fileImport.setLocalUrl(fileProcessListener.localUrl);
            fileProcessListener.adapter.localDb.updateResult(fileProcessListener.fileImport.getFileResult(), fileProcessListener.fileImport.getLocalSearchId());
            fileProcessListener.adapter.notifyItemChanged(fileProcessListener.adapter.getData().indexOf(fileProcessListener.fileImport));
        }
    }
}

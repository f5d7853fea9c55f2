/*
 * Copies the sent files chosen in HomeMySendFragment.exitSelectMode into the import list once the
 * user confirms in the import-count dialog. The source and target paths go into the lists held by
 * RemainTimesCallback, and an import record is stored for each file. After the loop, a single
 * FileUtils.copyFiles call copies every pair, and ImportDoneCallback runs when it succeeds.
 */
package com.nj.wellsign.ui.fragment;

import com.nj.wellsign.R;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.callback.ConfirmCallback;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileSend;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;
import java.util.UUID;

class CopyCallback implements ConfirmCallback {

    final RemainTimesCallback remainTimesCallback;

    CopyCallback(RemainTimesCallback remainTimesCallback) {

        this.remainTimesCallback = remainTimesCallback;
    }

    @Override
    public void onConfirm() {

        // selectedFiles is an untyped List, so it is cast to FileSend here; each file gets exactly
        // one import record.
        for (FileSend file : (List<FileSend>)remainTimesCallback.selectedFiles) {

            FileImport copy = new FileImport();
            // Both paths are appended in the same order, so localUrls entry i is copied to
            // copyPaths entry i.
            remainTimesCallback.localUrls.add(file.getLocalUrl());
            String newPath = remainTimesCallback.fragment.buildCopyPath(file.getFileName());
            remainTimesCallback.copyPaths.add(newPath);
            copy.setFileName(file.getFileName() + "-副本");
            copy.setLocalUrl(newPath);
            copy.setRemoteUrl("");
            copy.setDate("" + System.currentTimeMillis());
            copy.setFileResult(1);
            copy.setIsSelected(0);
            copy.setFileSize(file.getFileSize());
            copy.setComeFrom(remainTimesCallback.fragment.getString(R.string.third_import));
            copy.setUUID(UUID.randomUUID().toString());
            copy.setOperationType(0);
            copy.setLocalSearchId(StringUtils.random(10));
            // The record's outcome goes to ImportResultCallback, which with this constructor posts
            // a refresh bean on success or shows a copy error.
            FileImportManager.getInstance().addFileImport(copy, new ImportResultCallback(this));
        }

        // Runs once, after every record has been queued, over the full paired lists.
        FileUtils.copyFiles(remainTimesCallback.localUrls, remainTimesCallback.copyPaths, new ImportDoneCallback(this));
    }

    /**
     * Cancel does nothing, and the path lists stay empty.
     */
    @Override
    public void onCancel() {

    }
}

/*
 * Handles the OK button of the import-name dialog when it is reached through a
 * RemainTimesCallback. It checks the typed name and builds a FileImport record pointing from the
 * picked Office file to a PDF target path. It hands the record to FileImportManager with an
 * ImportResultCallback and closes the dialog. The fragment, file entry and path all come from the
 * callback.
 */
package com.nj.wellsign.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.nj.wellsign.R;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.util.UUID;

class ImportConfirmClickListener implements View.OnClickListener {
    final RemainTimesCallback callback;

    ImportConfirmClickListener(RemainTimesCallback remainTimesCallback) {
        this.callback = remainTimesCallback;
    }

    @Override
    public void onClick(View v) {
        String fileName = callback.inputDialog.editText.getText().toString();
        // The file-name check runs before the empty check, so an empty name reaches
        // containsIllegalChars first.
        if (StringUtils.containsIllegalChars(fileName)) {
            ToastUtils.showRes(R.string.no_sensitive_words);
            return;
        }
        if (TextUtils.isEmpty(fileName.trim())) {
            ToastUtils.show(callback.officeFragment.getString(R.string.tip_rename));
            return;
        }
        // buildPdfPath trims the name and stores it in the fragment's inputName. It must run
        // before setFileName reads that field; otherwise the record gets the previous name.
        String localUrl = callback.officeFragment.buildPdfPath(fileName);
        FileImport fi = new FileImport();
        fi.setFileName(callback.officeFragment.inputName);
        fi.setFileSize(callback.local.size);
        fi.setFileResult(4);
        fi.setDate(String.valueOf(System.currentTimeMillis()));
        fi.setComeFrom(callback.officeFragment.activity.getString(R.string.from_import));
        fi.setRemoteUrl("");
        // The source Office path is kept next to the PDF target in localUrl, and remoteUrl starts
        // empty.
        fi.setOfficeUrl(callback.path);
        fi.setLocalUrl(localUrl);
        fi.setOperationType(4);
        fi.setUUID(UUID.randomUUID().toString());
        fi.setLocalSearchId(StringUtils.random(10));
        FileImportManager.getInstance().addFileImport(fi, new ImportResultCallback(this, fi));
        // The dialog closes right after addFileImport returns, whether or not the callback has fired.
        callback.inputDialog.dismiss();
    }
}

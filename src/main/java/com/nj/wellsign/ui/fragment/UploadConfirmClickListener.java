/*
 * Handles the OK button of the import-name dialog when the fragment attaches it directly. It
 * rejects illegal or blank names, then builds a FileImport record from the picked file's size and
 * path, a PDF target and fresh ids. It stores the record through FileImportManager, passing an
 * ImportCompleteCallback that later broadcasts the conversion and opens the main screen.
 */
package com.nj.wellsign.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.nj.wellsign.R;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.util.UUID;

class UploadConfirmClickListener implements View.OnClickListener {
    final OfficeFragment fragment;
    final InputDialog inputDialog;
    final FileLocal local;
    final String path;

    UploadConfirmClickListener(OfficeFragment officeFragment, InputDialog inputDialog, FileLocal local, String path) {
        this.fragment = officeFragment;
        this.inputDialog = inputDialog;
        this.local = local;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        String fileName = this.inputDialog.editText.getText().toString();
        // The file-name check runs before the empty check.
        if (StringUtils.containsIllegalChars(fileName)) {
            ToastUtils.showRes(R.string.no_sensitive_words);
            return;
        }
        if (TextUtils.isEmpty(fileName.trim())) {
            ToastUtils.show(this.fragment.getString(R.string.tip_rename));
            return;
        }
        // buildPdfPath trims the name and stores it in the fragment's inputName. It must run
        // before setFileName reads that field, and the same value later goes out as newName in the
        // broadcast.
        String localUrl = this.fragment.buildPdfPath(fileName);
        FileImport fi = new FileImport();
        fi.setFileName(this.fragment.inputName);
        fi.setFileSize(this.local.size);
        fi.setFileResult(4);
        fi.setDate(String.valueOf(System.currentTimeMillis()));
        fi.setComeFrom(this.fragment.activity.getString(R.string.from_import));
        fi.setRemoteUrl("");
        fi.setOfficeUrl(this.path);
        fi.setLocalUrl(localUrl);
        fi.setOperationType(4);
        fi.setUUID(UUID.randomUUID().toString());
        // ImportCompleteCallback reads this id back as the broadcast tag and the file name as
        // fileId, so both must be set before addFileImport.
        fi.setLocalSearchId(StringUtils.random(10));
        FileImportManager.getInstance().addFileImport(fi, new ImportCompleteCallback(this, fi));
        // The dialog closes right after addFileImport returns, whether or not the callback has fired.
        this.inputDialog.dismiss();
    }
}

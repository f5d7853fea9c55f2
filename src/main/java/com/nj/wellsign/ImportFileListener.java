/*
 * Confirm callback that routes one uploaded document to its import path. A path ending in .pdf or
 * .PDF goes to PdfImportTask, and a recognised image goes to ImageToPdfTask, each on a new thread.
 * Any other file is treated as an office import: it needs a logged-in user, is checked against the
 * remaining monthly count, and is registered as a FileImport whose success starts conversion
 * through OtherImportCallback. The path and the MainActivity come from the RemainTimesCallback
 * that built this listener, and any exception raised while routing ends in a single toast.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppContext;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.callback.ConfirmCallback;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.utils.UriUtils;

import java.io.File;
import java.util.UUID;

class ImportFileListener implements ConfirmCallback {
    final RemainTimesCallback remainTimesCallback;
    /**
     * Remaining imports fetched before this dialog. Only the office branch reads it, and only the
     * value 1 changes what happens.
     */
    final int remainTimes;

    ImportFileListener(RemainTimesCallback remainTimesCallback, int remainTimes) {
        this.remainTimesCallback = remainTimesCallback;
        this.remainTimes = remainTimes;
    }


    public void onConfirm() {
        Log.e("MainActivity", "剩余可导入份数为：" + this.remainTimes);

        try {
            File sourceFile;
            // Only the exact suffixes .pdf and .PDF count as PDF; a name such as a.Pdf falls
            // through to the image and office checks.
            if (!this.remainTimesCallback.upload.getDocFilePath().endsWith(".pdf") && !this.remainTimesCallback.upload.getDocFilePath().endsWith(".PDF")) {
                if (!UriUtils.isImageFile(this.remainTimesCallback.upload.getDocFilePath())) {
                    // Office imports need userInfo. Without it, the path is stored through
                    // setToken, the login screen opens and MainActivity finishes, so nothing is
                    // registered.
                    if (AppContext.userInfo == null) {
                        AppContext.getInstance().setReady(true);
                        AppContext.getInstance().setToken(remainTimesCallback.upload.getDocFilePath());
                        Intent loginIntent = new Intent(remainTimesCallback.mainActivity.activity, LoginTypeActivity.class);
                        remainTimesCallback.mainActivity.startActivity(loginIntent);
                        remainTimesCallback.mainActivity.finish();
                        return;
                    } else if (remainTimes == 1 && AppContext.lastImportPrompted) {
                        // the last import was already announced: offer to pay instead
                        final ConfirmDialog payDialog = new ConfirmDialog(remainTimesCallback.mainActivity.activity);
                        // The message is filled with the user's monthly total through the
                        // file_import_limit format string.
                        payDialog.setFormatText(R.id.tv_dialog_message, R.string.file_import_limit, AppContext.userInfo.getFileImportMonthTotalTimes());
                        payDialog.setViewClickListener(R.id.tv_dialog_ok, new PayClickListener(this, payDialog));
                        payDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                payDialog.cancel();
                            }
                        });
                        payDialog.show();
                        // Returning here skips the office import entirely; only the dialog's
                        // buttons follow.
                        return;
                    } else if (remainTimes == 1 && !AppContext.lastImportPrompted) {


                        // The first confirmation at count 1 sets the flag, starts the prompt timer
                        // and still imports below. A later confirmation at count 1 reaches the pay
                        // dialog instead.
                        AppContext.lastImportPrompted = true;
                        remainTimesCallback.mainActivity.startPromptTimer();
                    }
                } else {
                    // ImageToPdfTask reads the same upload path through remainTimesCallback and
                    // does its conversion off the calling thread.
                    Thread t1 = new Thread(new ImageToPdfTask(this));
                    t1.start();
                    return;
                }
            } else {
                sourceFile = new File(this.remainTimesCallback.upload.getDocFilePath());
                String sourcePath = this.remainTimesCallback.upload.getDocFilePath();
                if (!sourceFile.exists()) {
                    sourcePath = this.remainTimesCallback.upload.getDocFilePath().substring(0, this.remainTimesCallback.upload.getDocFilePath().lastIndexOf("."));
                }

                // PDFs need no conversion; PdfImportTask registers the file at its current path on
                // a new thread.
                Thread pdfThread = new Thread(new PdfImportTask(this));
                pdfThread.start();
                return;
            }

            // Set before registration, marking in shared AppContext state that an office import is
            // under way.
            AppContext.officeImporting = true;
            sourceFile = new File(this.remainTimesCallback.upload.getDocFilePath());
            String localPath = this.remainTimesCallback.upload.getDocFilePath();
            // A missing path has its text after the last dot cut off, and that file supplies the
            // size; for example, /d/report.docx.tmp becomes /d/report.docx. With no dot, substring
            // throws and the catch below shows the toast.
            if (!sourceFile.exists()) {
                localPath = this.remainTimesCallback.upload.getDocFilePath().substring(0, this.remainTimesCallback.upload.getDocFilePath().lastIndexOf("."));
                sourceFile = new File(localPath);
            }

            // File name after the last slash, for example report.docx from /d/report.docx. With no
            // slash, lastIndexOf gives -1 and the whole path is used.
            String fileName = this.remainTimesCallback.upload.getDocFilePath().substring(this.remainTimesCallback.upload.getDocFilePath().lastIndexOf("/") + 1, this.remainTimesCallback.upload.getDocFilePath().length());
            // localPath now becomes the PDF destination built from that name; the fallback above
            // only affected sourceFile.
            localPath = this.remainTimesCallback.mainActivity.buildImportPdfPath(fileName);
            final FileImport fileImport = new FileImport();
            fileImport.setFileName(this.remainTimesCallback.mainActivity.getDisplayFileName(localPath));
            fileImport.setFileSize(sourceFile.length() + "");
            // Result and operation type are 4 here, versus 0 in the PDF and image tasks.
            fileImport.setFileResult(4);
            fileImport.setDate(System.currentTimeMillis() + "");
            fileImport.setComeFrom(remainTimesCallback.mainActivity.activity.getString(R.string.come_from_out));
            fileImport.setRemoteUrl("");
            // officeUrl keeps the original document path, while localUrl points at the built PDF
            // path.
            fileImport.setOfficeUrl(this.remainTimesCallback.upload.getDocFilePath());
            fileImport.setLocalUrl(localPath);
            fileImport.setUUID(UUID.randomUUID().toString());
            fileImport.setOperationType(4);
            fileImport.setLocalSearchId(StringUtils.random(10));
            // On success, OtherImportCallback asks MainActivity to convert the office file.
            FileImportManager.getInstance().addFileImport(fileImport, new OtherImportCallback(this, fileImport));
            return;
        } catch (Exception e) {
            ToastUtils.show("文件路径异常，请检查源文件是否损坏");
        }


    }

    /**
     * Cancelling the import dialog changes no state.
     */
    public void onCancel() {
    }
}

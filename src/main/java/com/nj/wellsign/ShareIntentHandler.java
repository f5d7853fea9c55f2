/*
 * Handles confirmation of an import by reading the shared intent held in the upload event and
 * turning it into a local import. Image streams are resolved to a file and converted to PDF on a
 * new thread. Application streams are copied into the import directory, size-checked and given an
 * extension from the MIME type when needed. They are then routed to a PDF import thread, an
 * image-to-PDF thread or a FileImport record in FileImportManager. docFilePath on the upload event
 * is rewritten step by step, so each later step depends on the earlier ones.
 */
package com.nj.wellsign;

import com.nj.wellsign.application.AppContext;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nj.wellsign.callback.ConfirmCallback;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.utils.UriUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

class ShareIntentHandler implements ConfirmCallback {
    /**
     * Gives access to MainActivity, to the upload event that carries the intent and docFilePath,
     * and to maxSizeMb.
     */
    final ImportTimesListener listener; //监听器
    /**
     * Count handed over by ImportTimesListener; here it is only compared with 1 and logged.
     */
    final int remainingTimes; //剩余次数

    ShareIntentHandler(ImportTimesListener importTimesListener, int remainingTimes) {
        this.listener = importTimesListener;
        this.remainingTimes = remainingTimes;
    }

    /**
     * Nothing happens when the confirmation is cancelled.
     */
    @Override
    public void onCancel() {
    }
    //处理当前意图---开始处理请求数据内容
    @Override
    public void onConfirm() {
        // Picks a branch from the extras and the MIME type, in this order: EXTRA_STREAM with an
        // image/ type, EXTRA_STREAM with an application/ type, then EXTRA_TEXT or a text/ type.
        // Any branch that does not return ends at the final log line.
        ArrayList arrayList;
        String str;
        //获取其他页面发送过来的意图
        Intent shareIntent = this.listener.uploadFile.getIntent();
        Bundle bundle = shareIntent.getExtras(); //获取意图里面的参数集合

        // Bundle.getString returns null for values that are not strings, so non-text extras are
        // logged as null.
        for (String key : bundle.keySet()) {//打印意图里的全部参数
            Log.e("Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
        }
        String intentType = this.listener.uploadFile.getIntent().getType(); //获取文件类型
        Log.e("test", "\u53d1\u9001\u8fc7\u6765\u7684\u6587\u4ef6\u7684type\u4e3a\uff1a" + intentType);
        System.out.println("\u53d1\u9001\u8fc7\u6765\u7684\u6587\u4ef6\u7684type\u4e3a\uff1a" + intentType);

        //分享过来的文件 包含图片
        if (bundle.containsKey(Intent.EXTRA_STREAM) && intentType.startsWith("image/")) {
            // Any exception in this branch, including the one rethrown from the stream copy, ends
            // in the failure toast below instead of reaching the caller.
            try {
                Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
                String uriStr = uri.toString();
                String image_path = uriStr.replace("file://", "");
                if (image_path.contains("content://")) {
                    uri = Uri.parse(image_path);
                    image_path = UriUtils.getPathFromUri(this.listener.mainActivity.activity, uri);//获取路径
                }
                String path = image_path;
                // A resolved path that exists is converted directly; otherwise the content is
                // first copied out through the ContentResolver.
                if (new File(path).exists()) {
                    arrayList = new ArrayList();
                    arrayList.add(path);
                    new Thread(new ImageListToPdfTask(this, arrayList)).start();
                } else {
                    // Prefers the intent data. When that is null, the first ClipData item supplies
                    // both the uri and the path whose file name names the copy.
                    uri = this.listener.uploadFile.getIntent().getData();
                    if (uri == null && this.listener.uploadFile.getIntent().getClipData() != null && this.listener.uploadFile.getIntent().getClipData().getItemCount() > 0) {
                        uri = this.listener.uploadFile.getIntent().getClipData().getItemAt(0).getUri();
                        path = this.listener.uploadFile.getIntent().getClipData().getItemAt(0).getUri().getPath();
                    }
                    // With no uri at all, path is left as it was and is still handed to the
                    // conversion task.
                    if (uri != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = this.listener.mainActivity.getContentResolver().openInputStream(uri);
                            // The copy goes to a fixed download directory under the name taken
                            // from path, and path becomes the absolute path of the written file.
                            path = FileUtils.writeToFile("/storage/emulated/0/download/" + FileUtils.getFileName(path), inputStream).getAbsolutePath();
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e4) {
                                }
                            }
                            // Rethrowing after the close sends the failure to the outer catch,
                            // which shows the toast.
                            throw e2;
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e5) {
                                }
                            }
                            throw th;
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(path);
                    // Conversion runs on a new thread; ImageListToPdfTask receives this handler
                    // and a one-element list.
                    new Thread(new ImageListToPdfTask(this, arrayList2)).start();
                }
            } catch (Exception e6) {
                ToastUtils.show("\u56fe\u7247\u8f6c\u6362\u5931\u8d25");
            }
        } else if (bundle.containsKey(Intent.EXTRA_STREAM) && intentType.startsWith("application/")) {
            Uri uri2 = this.listener.uploadFile.getIntent().getData();
            // The name comes from EXTRA_SUBJECT. Without it, the file name of the data uri path is
            // used, or an empty string when there is no data uri.
            String string = bundle.getString(Intent.EXTRA_SUBJECT);
            if (string == null) {
                string = uri2 != null ? FileUtils.getFileName(uri2.getPath()) : "";
            }
            // A name containing emoji stops the import before any file is written.
            if (StringUtils.containsEmoji(string)) {
                ToastUtils.show("\u60a8\u7684\u6587\u4ef6\u540d\u4e2d\u542b\u6709emoji\u5b57\u7b26\uff0c\u8bf7\u66f4\u540d\u540e\u91cd\u65b0\u6253\u5f00");
                return;
            } else {
                Uri uri = null;
                InputStream inputStream2;
                // Without intent data, the first ClipData item is the only source. With no
                // ClipData item, a toast is shown and nothing is imported.
                if (uri2 == null) {
                    if (this.listener.uploadFile.getIntent().getClipData() != null && this.listener.uploadFile.getIntent().getClipData().getItemCount() > 0) {
                        uri = this.listener.uploadFile.getIntent().getClipData().getItemAt(0).getUri();
                        this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getIntent().getClipData().getItemAt(0).getUri().getPath());
                        if (TextUtils.isEmpty(this.listener.uploadFile.getDocFilePath())) {
                            ToastUtils.show("\u83b7\u53d6\u6587\u4ef6url\u5931\u8d25,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458");
                            return;
                        } else if (this.listener.uploadFile.getDocFilePath().contains("external_storage_root")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath().replace("/external_storage_root", FileUtils.getStorageRoot()));
                            FileUtils.copyFile(this.listener.uploadFile.getDocFilePath(), FileUtils.getImportDir() + "/" + FileUtils.getFileName(this.listener.uploadFile.getDocFilePath()), new CopyFileCallback(this));
                        } else {
                            // Other clip uris are streamed into the import directory under the
                            // clip path's file name, and docFilePath becomes the written file.
                            inputStream2 = null;
                            try {
                                inputStream2 = this.listener.mainActivity.getContentResolver().openInputStream(uri);
                                File file = FileUtils.writeToFile(FileUtils.getImportDir() + "/" + FileUtils.getFileName(this.listener.uploadFile.getDocFilePath()), inputStream2);
                                this.listener.uploadFile.setDocFilePath(file.getAbsolutePath());
                                if (inputStream2 != null) {
                                    try {
                                        inputStream2.close();
                                    } catch (IOException e8) {
                                        CrashReport.postCatchedException(e8);
                                    }
                                }
                            } catch (Exception e9) {
                                ToastUtils.show("\u53d1\u9001\u6587\u4ef6\uff0c\u89e3\u6790\u6587\u4ef6\u6d41\u5931\u8d25");
                                CrashReport.postCatchedException(e9);
                                e9.printStackTrace();
                                if (inputStream2 != null) {
                                    try {
                                        inputStream2.close();
                                    } catch (IOException e10) {
                                        CrashReport.postCatchedException(e10);
                                    }
                                }
                                // A failed copy returns here, so no size check or import runs on a
                                // file that was never written.
                                return;
                            } catch (Throwable th2) {
                                if (inputStream2 != null) {
                                    try {
                                        inputStream2.close();
                                    } catch (IOException e11) {
                                        CrashReport.postCatchedException(e11);
                                    }
                                }
                                throw th2;
                            }
                        }
                    } else {
                        ToastUtils.show("\u83b7\u53d6\u6587\u4ef6url\u5931\u8d25,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458");
                        return;
                    }
                } else {
                    inputStream2 = null;
                    try {
                        inputStream2 = this.listener.mainActivity.getContentResolver().openInputStream(uri2);
                        // Removes one fixed substring from the subject before the name is used to
                        // build the target path.
                        string = string.replace("\u5206\u4eab", "");
                        String importPath = FileUtils.getImportDir() + "/" + string;
                        // Guards the name taken from the subject. With an import dir of /data/imp,
                        // a name of ../x.pdf resolves to /data/x.pdf and fails isInsideDir. The
                        // IOException then lands in the catch below, which shows a toast and
                        // returns.
                        if (!isInsideDir(FileUtils.getImportDir(), importPath)) {
                            throw new IOException("Invalid file name: " + string);
                        }
                        File savedFile = FileUtils.writeToFile(importPath, inputStream2);
                        this.listener.uploadFile.setDocFilePath(savedFile.getAbsolutePath());
                        if (inputStream2 != null) {
                            try {
                                inputStream2.close();
                            } catch (IOException e12) {
                                CrashReport.postCatchedException(e12);
                            }
                        }
                    } catch (Exception e13) {
                        ToastUtils.show("\u53d1\u9001\u6587\u4ef6\uff0c\u89e3\u6790\u6587\u4ef6\u6d41\u5931\u8d25");
                        CrashReport.postCatchedException(e13);
                        e13.printStackTrace();
                        if (inputStream2 != null) {
                            try {
                                inputStream2.close();
                            } catch (IOException e14) {
                                CrashReport.postCatchedException(e14);
                            }
                        }
                        return;
                    } catch (Throwable th3) {
                        if (inputStream2 != null) {
                            try {
                                inputStream2.close();
                            } catch (IOException e15) {
                                CrashReport.postCatchedException(e15);
                            }
                        }
                        throw th3;
                    }
                }
                // Caps the saved file at maxSizeMb mebibytes. With maxSizeMb 20 the limit is 20 *
                // 1024 * 1024 = 20971520 bytes, and a longer file is rejected with a toast that
                // names the limit.
                if (new File(this.listener.uploadFile.getDocFilePath()).length() > ((long) ((this.listener.maxSizeMb * 1024) * 1024))) {
                    ToastUtils.show("\u6682\u53ea\u652f\u6301\u5bfc\u5165" + this.listener.maxSizeMb + "MB\u4ee5\u5185\u5927\u5c0f\u7684\u6587\u4ef6");
                    return;
                } else {
                    // When the file name has no dot and a MIME type is present, an extension is
                    // appended based on how the type ends; a type ending in .document, for
                    // example, adds .docx. Only the path string changes, and the file on disk
                    // keeps its original name.
                    if (!(FileUtils.getFileName(this.listener.uploadFile.getDocFilePath()).contains(".") || TextUtils.isEmpty(intentType))) {
                        if (intentType.endsWith(".document")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath() + ".docx");
                        } else if (intentType.endsWith("msword")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath() + ".doc");
                        } else if (intentType.endsWith(".sheet")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath() + ".xlsx");
                        } else if (intentType.endsWith(".ms-excel")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath() + ".xls");
                        } else if (intentType.endsWith(".presentation")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath() + ".pptx");
                        } else if (intentType.endsWith(".ms-powerpoint")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath() + ".ppt");
                        } else if (intentType.endsWith("pdf")) {
                            this.listener.uploadFile.setDocFilePath(this.listener.uploadFile.getDocFilePath() + ".pdf");
                        }
                    }
                    // PDF paths go to PathImportTask. If the suffixed path does not exist, the
                    // part before the last dot is used, which recovers the real file after an
                    // extension was appended: /imp/report.pdf becomes /imp/report.
                    if (this.listener.uploadFile.getDocFilePath().endsWith(".pdf") || this.listener.uploadFile.getDocFilePath().endsWith(".PDF")) {
                        if (new File(this.listener.uploadFile.getDocFilePath()).exists()) {
                            str = this.listener.uploadFile.getDocFilePath();
                        } else {
                            str = this.listener.uploadFile.getDocFilePath();
                            str = str.substring(0, str.lastIndexOf("."));
                        }
                        new Thread(new PathImportTask(this, str)).start();
                    } else if (UriUtils.isImageFile(this.listener.uploadFile.getDocFilePath())) {
                        // Image files go to SingleImageToPdfTask on a new thread, with this
                        // handler as its only input.
                        new Thread(new SingleImageToPdfTask(this)).start();
                    } else {
                        // Any exception in the office-file path below ends in a toast rather than
                        // reaching the caller.
                        try {
                            // Without a logged-in user, the document path is stored through
                            // setToken with the ready flag set. The login screen is then opened
                            // and this activity finishes, so no import record is created.
                            if (AppContext.userInfo == null) {
                                AppContext.getInstance().setReady(true);
                                AppContext.getInstance().setToken(this.listener.uploadFile.getDocFilePath());
                                Intent intent = new Intent(this.listener.mainActivity.activity, LoginTypeActivity.class);
                                this.listener.mainActivity.startActivity(intent);
                                this.listener.mainActivity.finish();
                                return;
                            } else if (this.remainingTimes == 1 && AppContext.importLimitReminded) {
                                final ConfirmDialog confirmDialog = new ConfirmDialog(this.listener.mainActivity.activity);
                                confirmDialog.setFormatText(R.id.tv_dialog_message, R.string.file_import_limit, AppContext.userInfo.getFileImportMonthTotalTimes());
                                confirmDialog.setViewClickListener(R.id.tv_dialog_ok, new PayButtonListener(this, confirmDialog));
                                confirmDialog.setViewClickListener(R.id.tv_dialog_cancel, new CancelDialogListener(this, confirmDialog));
                                confirmDialog.show();
                            } else {
                                // The first import at a count of 1 sets the reminder flag, starts
                                // the prompt timer and then imports normally. Because the flag is
                                // static on AppContext, the next such import takes the dialog
                                // branch above.
                                if (this.remainingTimes == 1 && !AppContext.importLimitReminded) {
                                    AppContext.importLimitReminded = true;
                                    this.listener.mainActivity.startPromptTimer();
                                }
                                AppContext.importStarted = true;
                                // The size is read from the real file; if the suffixed path does
                                // not exist, the path without its appended extension is used.
                                File file = new File(this.listener.uploadFile.getDocFilePath());
                                if (!file.exists()) {
                                    String docFilePath = this.listener.uploadFile.getDocFilePath();
                                    file = new File(docFilePath.substring(0, docFilePath.lastIndexOf(".")));
                                }
                                // The result of saveFileForImport becomes the local URL, while the
                                // office URL keeps the document path.
                                String fromFile2 = this.listener.mainActivity.saveFileForImport(this.listener.uploadFile.getDocFilePath());
                                FileImport fileImport = new FileImport();
                                fileImport.setFileName(this.listener.mainActivity.getDisplayFileName(this.listener.uploadFile.getDocFilePath()));
                                fileImport.setFileSize("" + file.length());
                                // fileResult and operationType are set to fixed codes, and the
                                // remote URL starts empty.
                                fileImport.setFileResult(4);
                                fileImport.setDate("" + System.currentTimeMillis());
                                fileImport.setComeFrom(this.listener.mainActivity.activity.getString(R.string.come_from_out));
                                fileImport.setRemoteUrl("");
                                fileImport.setOfficeUrl(this.listener.uploadFile.getDocFilePath());
                                fileImport.setUUID(UUID.randomUUID().toString());
                                fileImport.setLocalUrl(fromFile2);
                                fileImport.setOperationType(4);
                                // Each record gets a random UUID and a local search id from
                                // StringUtils.random(10). ShareImportCallback later sends this
                                // search id with the conversion broadcast.
                                fileImport.setLocalSearchId(StringUtils.random(10));
                                // ShareImportCallback asks for conversion on success and shows a
                                // toast on failure.
                                FileImportManager.getInstance().addFileImport(fileImport, new ShareImportCallback(this, fileImport));
                            }
                        } catch (Exception e18) {
                            ToastUtils.show("\u6587\u4ef6\u7c7b\u578b\u4e0d\u652f\u6301\uff0c\u8bf7\u5206\u4eaboffice\u6587\u4ef6");
                        }
                    }
                }
            }
        } else if (bundle.containsKey(Intent.EXTRA_TEXT) || intentType.startsWith("text/")) {
            // Text shares are refused. The sms_body extra is appended to the toast and shows as
            // null when it is absent.
            String string2 = bundle.getString("sms_body");
            ToastUtils.show("\u6587\u4ef6\u7c7b\u578b\u4e0d\u652f\u6301\uff0c\u8bf7\u5206\u4eaboffice\u6587\u4ef6" + string2);
            return;
        }
        // Reached after the image branch starts its thread, after an application branch that did
        // not return, or when no branch matched.
        Log.e("MainActivity", "\u5269\u4f59\u53ef\u5bfc\u5165\u4efd\u6570\u4e3a\uff1a" + this.remainingTimes);
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * Appending the separator to the base keeps /data/imp2/a from passing as inside /data/imp, and
     * the directory itself does not count as inside. getCanonicalPath may throw IOException, which
     * the caller's catch treats as a failed copy.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}

/*
 * Lists documents and images found on external storage, narrows them as the user types, and
 * imports a tapped file. A weakly held AsyncTask queries MediaStore once from onCreate, fills
 * localFiles and refreshes the adapter. Each edit of the search box rebuilds filteredFiles from
 * localFiles and hands it to the adapter with the typed keyword. A tap starts a worker thread that
 * picks the entry, derives a target .pdf path under the import directory, and branches on the
 * extension. Office files pass a remaining-quota check and are broadcast for server conversion;
 * PDFs are copied, other files are rendered to PDF through WellSign, and both are recorded with
 * FileImportManager and opened in WriteActivity. newFileName is shared state: buildPdfPath sets it
 * and the import records read it afterwards.
 */
package com.nj.wellsign.ui.activity.LocalFile;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.callback.CompletionCallback;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.adapter.OfficeListAdapter;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LocalFileSearchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * ButterKnife fills these four views when onCreate calls ButterKnife.bind; they are null
     * before that call.
     */
    @BindView(R.id.iv_local_file_search_back)
    ImageView ivLocalFileSearchBack;
    @BindView(R.id.et_local_file_search)
    EditText etLocalFileSearch;
    @BindView(R.id.iv_local_file_search_clean)
    ImageView ivLocalFileSearchClean;
    @BindView(R.id.rv_local_file_search_list)
    RecyclerView rvLocalFileSearchList;

    private OfficeListAdapter adapter;
    /**
     * The adapter is built over this list, so appending to it and calling notifyDataSetChanged
     * updates the screen before any search has run.
     */
    private List<FileLocal> localFiles = new ArrayList<>();
    /**
     * Rebuilt on every edit and then handed to the adapter, which shows it from then on;
     * onItemClick indexes into it whenever it holds any entries.
     */
    private List<FileLocal> filteredFiles = new ArrayList<>();
    /**
     * The trimmed name last given to buildPdfPath, still carrying its extension, e.g. "plan.docx";
     * the office and image branches record it as the file name.
     */
    private String newFileName;
    /**
     * Created in initDialog before the load task starts, because onPreExecute shows it.
     */
    private LoadingDialog loadingDialog;


    /**
     * Background load of matching files from MediaStore into localFiles. The activity is held
     * weakly so a running query does not keep it alive, and onPostExecute skips the update once it
     * is gone.
     */
    static class LoadLocalFilesTask extends AsyncTask {
        private WeakReference<LocalFileSearchActivity> activityRef;
        /**
         * Each entry becomes a suffix test "LIKE '%<ext>'" on the file path in the query below.
         */
        private String[] extensions = new String[]{".bmp", ".jpg", ".jpe", ".jpeg", ".tif", ".tiff", ".xls", ".ppt", ".doc", ".docx", ".xlsx", ".pptx", ".pdf", ".PDF"};

        public LoadLocalFilesTask(WeakReference<LocalFileSearchActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            List<FileLocal> found = new ArrayList<>();
            Uri fileUri = MediaStore.Files.getContentUri("external");
            // Only columns 0 (path) and 2 (modified time) are read from the cursor below.
            String[] filesColume = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DATE_MODIFIED};
            // Joins one LIKE clause per extension with OR; the first two give "_data LIKE '%.bmp'
            // OR _data LIKE '%.jpg'".
            String filter = "";
            for (int i = 0; i < extensions.length; i++) {
                if (i != 0) filter += " OR ";
                filter += MediaStore.Files.FileColumns.DATA + " LIKE '%" + extensions[i] + "'";
            }
            // Once the activity is gone, returning null ends the task, and onPostExecute then
            // returns early too.
            LocalFileSearchActivity act = activityRef.get();
            if (act == null) {
                return null;
            }
            // Rows come back in ascending DATE_MODIFIED order, so starting at moveToLast and
            // stepping with moveToPrevious collects the newest files first.
            Cursor cursor = act.getContentResolver().query(fileUri, filesColume, filter, null, MediaStore.Files.FileColumns.DATE_MODIFIED);
            // A null cursor yields a null result; onPostExecute then only dismisses the dialog and
            // refreshes.
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToLast()) {
                do {
                    String path = cursor.getString(0);
                    // Takes the text after the last '/', e.g. "/sdcard/Download/a.pdf" becomes
                    // "a.pdf"; a path with no '/' gives index -1 + 1 = 0, so the whole string is
                    // kept.
                    String name = cursor.getString(0).substring(cursor.getString(0).lastIndexOf("/") + 1);
                    // Read from the file on disk; File.length() returns 0 when the file does not
                    // exist.
                    String fileSize = String.valueOf(new File(path).length());
                    String time = cursor.getString(2);

                    // Rows with no modified time are skipped, as are names containing "._".
                    if (time != null && !time.equals("")) {
                        if (name.indexOf("._") == -1) {
                            // Results are collected on the worker thread and added to localFiles
                            // in onPostExecute, which then notifies the adapter.
                            found.add(new FileLocal(name, path, fileSize, time));
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            return found;
        }

        @Override
        protected void onPostExecute(Object o) {
            LocalFileSearchActivity act = activityRef.get();
            if (act == null) {
                return;
            }
            // A null result leaves localFiles as it was, but the dialog is still dismissed and the
            // list refreshed.
            if (o != null) {
                act.localFiles.addAll((List<FileLocal>) o);
            }
            act.loadingDialog.dismiss();
            act.adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread when execute() is called, after onCreate has already built the
            // dialog.
            activityRef.get().loadingDialog.show();
        }
    }


    /**
     * Any non-zero return code from WellSign.initializeMuSNKey finishes the activity; onCreate
     * still goes on to set up the adapter and start the load.
     */
    private void initSdk() {
        if (WellSign.initializeMuSNKey(AppContext.getAppContext(),
                AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode() != 0) {
            activity.finish();
        }
    }

    private void initDialog() {
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Besides returning the path, this stores the trimmed name in newFileName. The directory is
     * the user's import dir, or defaultDir when userInfo is null. ".pdf" is appended to the full
     * name, e.g. "plan.docx" becomes "<dir>/plan.docx.pdf", before StringUtils.getAvailablePath is
     * applied.
     */
    private String buildPdfPath(String newFileName) {
        this.newFileName = newFileName.trim();
        return StringUtils.getAvailablePath((AppContext.userInfo == null ? AppContext.defaultDir : AppContext.userInfo.getImportDir()) + "/" + this.newFileName + ".pdf");
    }

    //过滤
    private void filterFiles(String filter) {
        // Matching uses case-sensitive String.contains. An empty filter matches every file, so
        // clearing the box shows the whole list again, copied into filteredFiles.
        filteredFiles.clear();
        for (FileLocal file : localFiles) {
            if (file.name.contains(filter)) {
                filteredFiles.add(file);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_search);
        ButterKnife.bind(this);

        initSdk();
        initDialog();

        // Receives localFiles itself, which the load task appends to later.
        adapter = new OfficeListAdapter(R.layout.item_list_local_file, localFiles);
        adapter.setOnItemClickListener(this);
        rvLocalFileSearchList.setLayoutManager(new LinearLayoutManager(this));
        rvLocalFileSearchList.setAdapter(adapter);
        //实现监听 快速搜索
        etLocalFileSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clean icon shows only while there is text. Filtering uses the trimmed text,
                // but the keyword passed to the adapter is untrimmed.
                ivLocalFileSearchClean.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                filterFiles(s.toString().trim());
                adapter.setKeyword(s.toString());
                adapter.setNewData(filteredFiles);
            }
        });

        // Started last because onPreExecute and onPostExecute need the dialog and adapter created
        // above.
        new LoadLocalFilesTask(new WeakReference<>(this)).execute();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // The dialog is shown on the UI thread before the import work moves to a new thread.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Attaches a Looper to this new thread, which Android requires before a Handler or
                // Toast is created on it; every tap starts a fresh thread, so prepare runs once
                // per thread.
                Looper.prepare();
                //获取本地文件
                final FileLocal local = filteredFiles != null && filteredFiles.size() > 0 ? filteredFiles.get(position) : localFiles.get(position);
                final String name = local.name;
                // Also sets newFileName, which the office and image branches read later.
                final String localUrl = buildPdfPath(name);

                //office文件 要上传服务器转换转换
                if (name.endsWith(".doc") || name.endsWith(".docx") ||
                        name.endsWith(".xls") || name.endsWith(".xlsx") ||
                        name.endsWith(".ppt") || name.endsWith(".pptx")) {

                    FileImport localSearch = new FileImport();

                    // The import record is built only inside this callback, once the remaining
                    // count is known.
                    CheckUserUtils.getFileImportRemainTimes(activity, new CheckUserUtils.GetFileImportRemainTimesCallback() {
                        @Override
                        public void onFinished(int remainTimes) {

                            ConfirmDialog confirm;
                            // The outer test passes when remainTimes is above 1, or exactly 1 with
                            // lastFreeImportUsed still false; remainTimes 0, or 1 with the flag
                            // already set, leads to the purchase dialog.
                            if (remainTimes > 0 && (remainTimes != 1 || !AppContext.lastFreeImportUsed)) {
                                //仅剩最后一次免费时上传转换
                                if (remainTimes == 1 && !AppContext.lastFreeImportUsed) {
                                    // The flag is set before importing, so a later tap that again
                                    // sees remainTimes 1 falls through to the purchase dialog.
                                    AppContext.lastFreeImportUsed = true;
                                    localSearch.setFileName(newFileName);
                                    localSearch.setFileSize(local.size);
                                    // Office entries get fileResult 4 and operationType 4 and keep
                                    // the source path in officeUrl; the PDF and image branches use
                                    // 1 and 0.
                                    localSearch.setFileResult(4);
                                    localSearch.setDate(String.valueOf(System.currentTimeMillis()));
                                    localSearch.setComeFrom(activity.getString(R.string.label_import_local));
                                    localSearch.setRemoteUrl("");
                                    localSearch.setOfficeUrl(local.path);
                                    localSearch.setLocalUrl(localUrl);
                                    localSearch.setOperationType(4);
                                    localSearch.setUUID(UUID.randomUUID().toString());
                                    localSearch.setLocalSearchId(StringUtils.random(10));
                                    // Both ImportCallback methods are empty, so the flow below
                                    // continues whatever the outcome.
                                    FileImportManager.getInstance().addFileImport(localSearch, new ImportCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                    loadingDialog.dismiss();
                                    //发送广播
                                    Intent intent2 = new Intent("upload.convert.officefile");
                                    intent2.putExtra("file", local.path);
                                    intent2.putExtra("fileId", local.name);
                                    intent2.putExtra("newName", newFileName);
                                    intent2.putExtra("tag", localSearch.getLocalSearchId());
                                    activity.sendBroadcast(intent2);
                                    startActivity(new Intent(activity, MainActivity.class));
                                }
                            } else {
                                //弹框   购买点数
                                confirm = new ConfirmDialog(activity);
                                confirm.setFormatText(R.id.tv_dialog_message,
                                        R.string.pay_center_service, AppContext.userInfo.getFileImportMonthTotalTimes());

                                confirm.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // OK opens PayActivity and closes the dialog; cancel only
                                        // closes it.
                                        startActivity(new Intent(activity, PayActivity.class));
                                        confirm.cancel();
                                    }
                                });

                                confirm.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirm.cancel();
                                    }
                                });

                                confirm.show();
                            }
                        }
                    });
                } else if (name.endsWith(".pdf") || name.endsWith(".PDF")) {
                    //copy文件
                    FileUtils.copyFile(local.path, localUrl, new CompletionCallback() {
                        @Override
                        public void onSuccess() {
                            String name2 = name;
                            // Strips only the last extension, e.g. "contract.pdf" becomes
                            // "contract"; the other branches record newFileName, which still
                            // carries its extension.
                            String newName = name2.substring(0, name2.lastIndexOf("."));
                            FileImport importInfo2 = new FileImport();
                            importInfo2.setFileResult(1);
                            importInfo2.setFileName(newName);
                            importInfo2.setDate(String.valueOf(System.currentTimeMillis()));
                            importInfo2.setRemoteUrl("");
                            importInfo2.setComeFrom(activity.getString(R.string.label_import_local));
                            importInfo2.setIsOpened(1);
                            importInfo2.setFileSize(local.size);
                            importInfo2.setOfficeUrl("");
                            importInfo2.setLocalUrl(localUrl);
                            importInfo2.setOperationType(0);
                            importInfo2.setLocalSearchId(StringUtils.random(10));
                            FileImportManager.getInstance().addFileImport(importInfo2, new ImportCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                            loadingDialog.dismiss();
                            Intent intent2 = new Intent(activity, WriteActivity.class);
                            // The record is passed to WriteActivity as JSON, along with fileType
                            // 11, which the image branch also uses.
                            intent2.putExtra("files", gson.toJson(importInfo2));
                            intent2.putExtra("fileType", 11);
                            startActivity(intent2);
                        }
                    });
                } else {
                    // Calls buildPdfPath again with the same name, which sets newFileName once
                    // more to the same trimmed value.
                    final String newPdfFilePath = buildPdfPath(local.name);
                    ArrayList<String> images = new ArrayList<>(1);
                    images.add(local.path);
                    // Converts the one-element image list into a PDF at newPdfFilePath;
                    // destroyPdfManager runs after it whether or not the conversion succeeded.
                    boolean imageToPDF = WellSign.image2PDF(newPdfFilePath, images, false);
                    WellSign.destroyPdfManager();
                    if (imageToPDF) {
                        // The recorded size is that of the generated PDF, not of the source image.
                        File size = new File(newPdfFilePath);
                        FileImport importInfo = new FileImport();
                        importInfo.setFileName(newFileName);
                        importInfo.setFileSize(String.valueOf(size.length()));
                        importInfo.setFileResult(1);
                        importInfo.setDate(String.valueOf(System.currentTimeMillis()));
                        importInfo.setComeFrom(activity.getString(R.string.label_import_local));
                        importInfo.setRemoteUrl("");
                        importInfo.setOfficeUrl("");
                        importInfo.setLocalUrl(newPdfFilePath);
                        importInfo.setIsOpened(1);
                        importInfo.setOperationType(0);
                        importInfo.setLocalSearchId(StringUtils.random(10));
                        FileImportManager.getInstance().addFileImport(importInfo, new ImportCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        Intent intent2 = new Intent(activity, WriteActivity.class);
                        intent2.putExtra("files", gson.toJson(importInfo));
                        intent2.putExtra("fileType", 11);
                        startActivity(intent2);
                    } else {
                        // When image2PDF returns false, nothing is recorded and only a failure
                        // toast is shown.
                        ToastUtils.show("文件转换失败");
                    }
                }
                // Runs after whichever branch was taken; the office and PDF paths also dismiss
                // inside their callbacks.
                loadingDialog.dismiss();
            }

        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back finishes the activity. Clean empties the box, which fires afterTextChanged, hides the
     * clean icon and restores the full list.
     */
    @OnClick({R.id.iv_local_file_search_back, R.id.iv_local_file_search_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_local_file_search_back:
                finish();
                break;
            case R.id.iv_local_file_search_clean:
                etLocalFileSearch.setText("");
                break;
        }
    }
}

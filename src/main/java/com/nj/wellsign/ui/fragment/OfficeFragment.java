/*
 * Lists Office documents from the external MediaStore files table and starts importing the one the
 * user taps. loadOfficeFiles queries one page at a time on a worker thread, advancing rowOffset
 * under loadLock. It posts each page to messageHandler, which appends the page to fileList and
 * tells the adapter whether more pages remain. A tap checks login and file size, then offers the
 * base name in an InputDialog. The dialog's OK button goes either through a remaining-times check
 * or straight to UploadConfirmClickListener. Those listeners call back into buildPdfPath and
 * sendConvertBroadcast, which share inputName.
 */
package com.nj.wellsign.ui.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseFragment;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.OfficeListAdapter;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.LocalFile.LocalFileActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.utils.DataCleaner;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OfficeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_office_fragment)
    RecyclerView rvOfficeFragment;
    Unbinder unbinder;
    private OfficeListAdapter adapter;
    /**
     * These suffixes become LIKE patterns with a leading wildcard only. '%.doc' does not match
     * names ending in .docx, so both suffixes are listed.
     */
    private String[] officeSuffixes = {".xls", ".ppt", ".doc", ".docx", ".xlsx", ".pptx"};
    /**
     * Rows fetched per page. Each page's offset is the number of rows already read.
     */
    private int pageSize = 10;
    private String sortColumn;
    private List<FileLocal> fileList = new ArrayList<>();
    /**
     * Set when a tap starts an import, so later taps are ignored. Within this class only the
     * over-30MB branch sets it back to false.
     */
    private Boolean importing = false;
    /**
     * Holds the trimmed name last passed to buildPdfPath. The confirm listeners read it as the
     * record's file name, and it is sent as newName in the conversion broadcast.
     */
    String inputName;
    private String fileName;
    /**
     * Counts entries the handler has added. The handler resets it to 0 when a page reads fewer
     * rows than pageSize.
     */
    private int fileCount;
    /**
     * Offset of the next page in the query result. Every row read advances it, including rows
     * later filtered out, and a refresh resets it to 0 inside the worker.
     */
    private int rowOffset;
    private final Object loadLock = new Object();
    private LoadingDialog loadingDialog;
    boolean loading;


    /**
     * Builds the target path under the user's import directory, or under the default directory
     * when nobody is logged in. For " contract " the string passed to getAvailablePath is
     * "<dir>/contract.pdf".
     */
    final String buildPdfPath(String newName) {
        inputName = newName.trim();
        return StringUtils.getAvailablePath((AppContext.userInfo != null ? AppContext.userInfo.getImportDir() : AppContext.defaultDir) + "/" + inputName + ".pdf");
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that built the
     * fragment. Each message carries the page list in obj and the raw row count in arg1.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("OfficeFragment", "handleMessage: ");
            List<FileLocal> page = (List<FileLocal>) msg.obj;
            fileList.addAll(page);
            fileCount += page.size();
            Log.e("OfficeFragment", "handleMessage: filecount" + fileCount);
            Log.e("OfficeFragment", "handleMessage: size:" + fileList.size());
            // A page that reads fewer rows than pageSize signals loadMoreEnd and resets fileCount.
            // Otherwise the adapter gets loadMoreComplete. Either way the adapter gets the list.
            adapter.setNewData(fileList);
            // arg1 counts rows before filtering. A page of 10 rows that are all skipped still
            // reports 10 and keeps load-more open, while a page of 4 rows ends it.
            if(msg.arg1 < pageSize){
                adapter.loadMoreEnd();
                fileCount =0 ;
            }else {
                adapter.loadMoreComplete();
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Returns the byte count reported by available() on a freshly opened stream, as a string. It
     * returns null if the file cannot be opened or read, and the loader skips files with a null
     * size.
     */
    private String getFileSize(String fileUrl) {
        try (FileInputStream inputStream = new FileInputStream(fileUrl)) {
            return String.valueOf(inputStream.available());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The extra named fileId carries the file-name argument. newName is read from inputName, so
     * buildPdfPath must have run first.
     */
    final void sendConvertBroadcast(String url, String fileName, String localFileId) {
        Intent intent = new Intent("upload.convert.officefile");
        intent.putExtra("file", url);
        intent.putExtra("fileId", fileName);
        intent.putExtra("newName", inputName);
        intent.putExtra("tag", localFileId);
        activity.sendBroadcast(intent);
    }

    /**
     * A refresh empties the list, so the query restarts at offset 0. Otherwise the next page is
     * appended at the offset of rows already read.
     */
    public void loadOfficeFiles(boolean isRefresh) {
        Log.e("OfficeFragment", "getOfficeFile: ");
        // The list is cleared and the dialog shown on the caller's thread. The matching rowOffset
        // reset happens later, in the worker under loadLock.
        if (isRefresh) {
            fileList.clear();
            loadingDialog.show();
        }
        final boolean restart = isRefresh;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (loadLock) {
                if (restart) {
                    rowOffset = 0;
                }
                loading = true;
                ArrayList<String> officeFileList = new ArrayList<>();
                List<FileLocal> pageList = new ArrayList<>();
                int rowsRead = 0;
                // The sort choice comes from the hosting LocalFileActivity, so the fragment must
                // be attached to one. "1" sorts by modification time, "2" by title and "0" by
                // parent. Any other value leaves cursor null and posts nothing.
                String fileType = ((LocalFileActivity)getActivity()).fileType;
                System.out.println("从本地检索文件");
                Uri fileURI = MediaStore.Files.getContentUri("external");
                Log.e("OfficeFragment", "run: fileURI:" +fileURI.toString() );
                Log.e("OfficeFragment", "run: MediaStore.Files.FileColumns.DATA:" + MediaStore.Files.FileColumns.DATA );
                Log.e("OfficeFragment", "run: MediaStore.Files.FileColumns.TITLE:" + MediaStore.Files.FileColumns.TITLE );
                Log.e("OfficeFragment", "run: MediaStore.Files.FileColumns.DATE_MODIFIED:" + MediaStore.Files.FileColumns.DATE_MODIFIED );
                String[] columns = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
                        MediaStore.Files.FileColumns.DATE_MODIFIED};
                String selection = "";
                for (int i = 0; i < officeSuffixes.length; i++) {
                    if (i != 0) {
                        selection += " OR ";
                    }
                    selection += MediaStore.Files.FileColumns.DATA + " LIKE '%" + officeSuffixes[i]+"'";
                }
                Log.e("OfficeFragment", "run: selection:" + selection);

                ContentResolver contentResolver = activity.getContentResolver();
                Cursor cursor = null;

                if (fileType.equals("1")) {
                    sortColumn = MediaStore.Files.FileColumns.DATE_MODIFIED;
                    // Paging is done by appending limit and offset to the sort-order argument.
                    // With pageSize 10 and rowOffset 20, the order string ends in "desc limit 10
                    // offset 20".
                    cursor = contentResolver.query(fileURI, columns, selection, null,
                            sortColumn + " desc " +
                                    "limit " + pageSize + " offset " + rowOffset);
                } else if (fileType.equals("2")) {
                    sortColumn = MediaStore.Files.FileColumns.TITLE;
                    cursor = contentResolver.query(fileURI, columns, selection, null, sortColumn
                            + " desc " + "limit " + pageSize + " offset " + rowOffset);
                } else if (fileType.equals("0")) {
                    sortColumn = MediaStore.Files.FileColumns.PARENT;
                    cursor = contentResolver.query(fileURI, columns, selection, null, sortColumn
                            + " desc " + "limit " + pageSize + " offset " + rowOffset);
                }
                if (cursor == null) {
                    return;
                } else {
                    // 游标从最后一行往前遍历
                    if (cursor.moveToLast()) {
                        do {
                            rowsRead++;
                            String officeUrl = cursor.getString(0);
                            String officeName = cursor.getString(0).substring(cursor.getString(0).lastIndexOf("/") + 1);
                            String officeSize = getFileSize(cursor.getString(0));
                            String officeTime = cursor.getString(2);
                            // In a do-while, continue jumps to moveToPrevious, so a row with no
                            // time still counts in rowsRead and therefore in rowOffset.
                            if (officeTime == null || officeTime.equals("")) {
                                continue;
                            }
                            loading = false;
                            // Names containing "._" and files whose size could not be read are
                            // left out of the page, but they were already counted.
                            if (officeName.indexOf("._") == -1 && !TextUtils.isEmpty(officeSize)) {
                                pageList.add(new FileLocal(officeName, officeUrl, officeSize, officeTime));
                            }
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    // After a first page of 10 rows, rowOffset is 10 and the next request asks for
                    // offset 10. A following page of 4 rows leaves it at 14.
                    rowOffset += rowsRead;
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, rowsRead, 0, pageList));
                }
                }
            }
        }).start();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.e("OfficeFragment", "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        // The dialog and adapter are set up before loadOfficeFiles, because the handler uses both
        // when the page arrives.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        AppInitializer.init();
        adapter = new OfficeListAdapter(R.layout.file_list_item, fileList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvOfficeFragment.setLayoutManager(linearLayoutManager);
        rvOfficeFragment.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, rvOfficeFragment);
        loadOfficeFiles(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.e("OfficeFragment", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_office, container, false);
        // ButterKnife fills rvOfficeFragment here so onActivityCreated can use it, and
        // onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        Log.e("OfficeFragment", "onDestroyView: ");
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (importing) {
            return;
        }
        importing = true;
        FileLocal local = fileList.get(position);
        // Without a logged-in user, the file's path goes to setToken with setReady(true) before
        // the login screen opens and this activity finishes.
        if (AppContext.userInfo == null) {
            ToastUtils.show("登录后才可导入office文件");
            AppContext.getInstance().setToken(local.path);
            AppContext.getInstance().setReady(true);
            startActivity(new Intent(activity, LoginTypeActivity.class));
            getActivity().finish();
        } else {
            AppContext.getInstance().checkInitDone();
            if (AppContext.userInfo != null && !local.size.equals("0")) {
                DataCleaner.clearCache();
                DataCleaner.setCacheFlag(false);
            }

            AppContext.flagT = true;
            String path = local.path;
            // The limit is 30 * 1024 * 1024 = 31,457,280 bytes, measured with File.length.
            if (new File(path).length() > (30 * 1024 * 1024)) {
                ToastUtils.show("暂只支持导入30MB以内大小的文件");
                importing = false;
                return;
            }
            int start = path.lastIndexOf("/");
            int end = path.lastIndexOf(".");
            // The base name lies between the last slash and the last dot:
            // "/sdcard/docs/report.docx" gives "report". The suffix filter ensures the last dot
            // starts the extension.
            fileName = path.substring(start + 1, end);
            final InputDialog inputDialog = new InputDialog(activity);
            inputDialog.editText.setText(fileName);
            // User type 0 goes through getFileImportRemainTimes with a RemainTimesCallback holding
            // the dialog, entry and path. Other types get the dialog at once, with
            // UploadConfirmClickListener on OK.
            if (AppContext.userInfo.getUserType() == 0) {
                CheckUserUtils.getFileImportRemainTimes(activity, new RemainTimesCallback(this, inputDialog, local, path));
            } else {
                inputDialog.initInput();
                inputDialog.setViewClickListener(R.id.tv_dialog_ok, new UploadConfirmClickListener(this, inputDialog, local, path));
                inputDialog.show();
            }

        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadOfficeFiles(false);
    }
}

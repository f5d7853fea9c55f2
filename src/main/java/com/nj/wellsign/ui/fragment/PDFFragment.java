/*
 * Lists PDF files found through MediaStore in pages of ten. When one is tapped, it copies the file
 * into the app's import folder and opens it in WriteActivity. loadFiles runs a count query and a
 * page query on a worker thread, then posts the page to handler, which appends it to fileList on
 * the fragment's thread and tells the adapter whether more pages remain. onItemClick checks the
 * file and asks for a new name, first checking the monthly free import count for userType 0.
 * Confirming copies the file on a worker thread, stores a FileImport record, starts WriteActivity
 * and finishes the host activity.
 */
package com.nj.wellsign.ui.fragment;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseFragment;
import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.OfficeListAdapter;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.callback.CompletionCallback;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.LocalFile.LocalFileActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the list's load-more listener and its item-click listener, so paging and import both
 * start from adapter callbacks.
 */
public class PDFFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Assigned by PDFFragment_ViewBinding when onCreateView binds, and set to null again on
     * unbind.
     */
    @BindView(R.id.rv_officeFragment)
    RecyclerView rvOfficeFragment;
    /**
     * Holds the binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;


    /**
     * Built over fileList itself in onActivityCreated, so the adapter and handler share one list.
     */
    private OfficeListAdapter adapter;
    /**
     * Rows per page, written into the LIMIT clause of each page query.
     */
    private int pageSize = 10;
    /**
     * loadFiles clears it on an initial load and handler appends to it; onItemClick reads it by
     * adapter position, so positions must match this list.
     */
    private List<FileLocal> fileList = new ArrayList<>();
    boolean emptyResult;
    private LoadingDialog loadingDialog;
    /**
     * Each extension becomes one LIKE term ending in that extension, joined with OR; with only
     * ".pdf" the condition is a single term.
     */
    private String[] extensions = {".pdf"};
    private String sortColumn;
    /**
     * Number of matching rows, counted again on every load by a query with no LIMIT.
     */
    private int totalCount;
    /**
     * Rows returned by page queries so far, including rows later dropped, so it serves as the next
     * OFFSET and is compared with totalCount to end paging.
     */
    private int loadedCount;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and adapter must exist before loadFiles, because handler uses both when the
        // first page arrives.
        loadingDialog = new LoadingDialog(activity);
        adapter = new OfficeListAdapter(R.layout.item_file_pdf, fileList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvOfficeFragment.setLayoutManager(layoutManager);
        rvOfficeFragment.setAdapter(adapter);
        // Registered after setAdapter, with the RecyclerView passed in, so the adapter can request
        // the next page when the list scrolls to its end.
        adapter.setOnLoadMoreListener(this, rvOfficeFragment);
        // The first page loads with false, so the list is not cleared and the loading dialog is
        // not shown; handler dismisses the dialog only if it is showing.
        loadFiles(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        // Binding here fills rvOfficeFragment before onActivityCreated uses it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rvOfficeFragment through the binding; a second unbind throws.
        unbinder.unbind();
    }


    /**
     * Trims the name and stores it in newFileName for the copy callback. It then builds
     * dir/name.pdf under the user's import folder, or under AppContext.defaultDir when userInfo is
     * null, and passes that to StringUtils.getAvailablePath. With input " a " and no user, the
     * path passed in is defaultDir + "/a.pdf".
     */
    private String buildImportPath(String fileName) {
        newFileName = fileName.trim();
        return StringUtils.getAvailablePath((AppContext.userInfo != null) ? (AppContext.userInfo.getImportDir() + "/" + newFileName + ".pdf") : (AppContext.defaultDir + "/" + newFileName + ".pdf"));
    }


    /**
     * Handler() binds to the Looper of the thread that builds the fragment, so the adapter calls
     * below run there and not on the loader thread. When the rows read so far equal totalCount,
     * loadMoreEnd() stops further load-more callbacks. Otherwise the data is pushed and paging
     * stays open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is the page cursor's row count, so loadedCount advances by rows queried, not by
            // rows kept in the list.
            loadedCount += msg.arg1;
            fileList.addAll((List<FileLocal>) msg.obj);
            adapter.setNewData(fileList);
            // With 25 matches, pages add 10, 10 and 5; after the third, loadedCount is 25 and
            // loadMoreEnd is called.
            if (totalCount != loadedCount) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
            // Only an initial load shows the dialog, so later pages usually find it hidden.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };
    /**
     * Written by buildImportPath on the copy thread and read when the copy succeeds, so it must be
     * set before copyFile is called.
     */
    private String newFileName;

    /**
     * With isInitLoad true, clears the list, resets the offset to zero and shows the loading
     * dialog. Either way, it reads the next page on a new thread and posts it to handler.
     */
    public void loadFiles(boolean isInitLoad) {
        if (isInitLoad) {
            fileList.clear();
            loadedCount = 0;
            loadingDialog.show();
        }
        // Captured before the thread starts, so the page query uses the offset as it was when the
        // load was requested.
        final int offset = loadedCount;

        new Thread(new Runnable() {
            @Override
            public void run() {
                emptyResult = true;
                // Rows collect in es and are added to fileList on the handler's thread.
                ArrayList<FileLocal> es = new ArrayList();
                // The host must be a LocalFileActivity; its fileType picks the sort column below.
                String fileType = ((LocalFileActivity) getActivity()).fileType;

                Uri fileResource = MediaStore.Files.getContentUri("external");
                String[] projection = new String[] {
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.TITLE,
                        MediaStore.Files.FileColumns.DATE_MODIFIED};
                String condition = "";
                for (int i = 0; i < extensions.length; i++) {
                    if (i != 0) {
                        condition += " OR ";
                    }
                    condition += MediaStore.Files.FileColumns.DATA + " LIKE '%" + extensions[i] + "'";
                }

                // Count query with the same filter and no limit; only its row count is used.
                Cursor tempCursor = activity.getContentResolver().query(fileResource, projection, condition, null, MediaStore.Images.Media.DATE_MODIFIED);
                Cursor cursor=null;
                totalCount = tempCursor.getCount();
                tempCursor.close();
                // Only "0", "1" and "2" run a page query; any other value leaves cursor null, and
                // the thread returns without posting.
                if (fileType.equals("1")) {
                    //时间
                    sortColumn = MediaStore.Images.Media.DATE_MODIFIED;
                    // Paging is done by appending LIMIT/OFFSET to the sort order, with the offset
                    // equal to the rows already read. With 20 read this sends "date_modified
                    // desc limit 10 offset 20".
                    cursor = activity.getContentResolver().query(fileResource, projection, condition, null, sortColumn + " desc limit " + pageSize + " offset " + offset);

                } else if (fileType.equals("2")) {
                    //名称
                    sortColumn = MediaStore.Images.Media.TITLE;
                    // Same paging clause, sorted by title in descending order.
                    cursor = activity.getContentResolver().query(fileResource, projection, condition, null, sortColumn + " desc limit " + pageSize + " offset " + offset);

                } else if (fileType.equals("0")) {
                    //文件夹
                    sortColumn = MediaStore.Files.FileColumns.PARENT;
                    // Same paging clause, sorted by the parent column in descending order.
                    cursor = activity.getContentResolver().query(fileResource, projection, condition, null, sortColumn + " desc limit " + pageSize + " offset " + offset);
                }

                if (cursor == null) {
                    return;
                }
                // Walks from last to first, so rows enter es in reverse query order; a
                // newest-first page with dates 9, 8, 7 yields 7, 8, 9.
                if (cursor.moveToLast()) {
                    do {
                        String filePath = cursor.getString(0);
                        // The name is the text after the last "/"; with no "/", lastIndexOf gives
                        // -1 and the whole path is kept.
                        String fileName = cursor.getString(0).substring(cursor.getString(0).lastIndexOf("/") + 1);

                        // Size comes from the file on disk, not from the cursor.
                        String fileSize = formatFileSize(cursor.getString(0));
                        String strTime = cursor.getString(2);

                        // Rows with a null or empty modified date are left out.
                        if (strTime != null && !strTime.equals("")) {
                            emptyResult = false;

                            // Names containing "._" are left out as well.
                            if (fileName.indexOf("._") == -1) {
                                es.add(new FileLocal(fileName, filePath, fileSize, strTime));
                            }

                        }
                    } while (cursor.moveToPrevious());
                }
                // Read before close; it counts dropped rows too, so the offset keeps matching the
                // query's row positions.
                int rowCount = cursor.getCount();
                cursor.close();
                // what is 1, arg1 is the page row count and obj is the kept rows; handleMessage
                // does not check what.
                handler.obtainMessage(1, rowCount, 0, es).sendToTarget();
            }
        }).start();
    }

    /**
     * Returns File.length() as decimal text, so a 2048-byte file gives "2048" and a missing file
     * gives "0".
     */
    private String formatFileSize(String path) {
        File file = new File(path);
        return String.valueOf(file.length());
    }

    /**
     * File name without its last extension, used to prefill the rename field.
     */
    private String selectedName;


    /**
     * Validates the tapped file, then shows a rename dialog. Confirming copies the file, stores a
     * FileImport record and opens it in WriteActivity. For userType 0, the remaining free import
     * count decides whether the rename dialog or a pay prompt appears.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        FileLocal fileLocal = fileList.get(i);
        String path =fileLocal.path;
        // Rows with an empty path do nothing.
        if(TextUtils.isEmpty(path)){
            return ;
        }
        File file = new File(path);
        // A missing file or a directory stops here with a toast.
        if (!file.exists()||file.isDirectory()) {
            ToastUtils.show("文件异常");
            return;
        }
        // 30*1024*1024 is 31457280 bytes; any larger file stops here with a toast.
        if (file.length()>30*1024*1024) {
            ToastUtils.show("暂只支持导入30MB以内大小的文件");
            return;
        }
        String name = fileLocal.name;
        // Cuts at the last dot, so "a.b.pdf" gives "a.b".
        selectedName = name.substring(0, name.lastIndexOf("."));
        InputDialog inputDialog = new InputDialog(activity);
        inputDialog.editText.setText(selectedName);
        // userType 0 goes through the remaining-count check; every other type goes straight to the
        // rename dialog.
        if (AppContext.userInfo.getUserType() == 0) {
            CheckUserUtils.getFileImportRemainTimes(activity, new CheckUserUtils.GetFileImportRemainTimesCallback() {

                @Override
                public void onFinished(int remainTimes) {
                    if (remainTimes > 0) {
                        // The first tap with remainTimes 1 sets lastFreeImportNotified and shows
                        // the input dialog. Cancelling resets the flag, but confirming keeps it,
                        // so a later tap still at 1 shows this limit dialog instead.
                        if (remainTimes == 1 && AppContext.lastFreeImportNotified) {
                            ConfirmDialog cancelDialog = new ConfirmDialog(activity);
                            // OK opens PayActivity; both buttons close the dialog.
                            cancelDialog.setFormatText(R.id.tv_dialog_message, R.string.file_import_limit, AppContext.userInfo.getFileImportMonthTotalTimes());
                            cancelDialog.setViewClickListener(R.id.tv_dialog_ok, v -> {
                                startActivity(new Intent(activity, PayActivity.class));
                                cancelDialog.cancel();
                            });
                            cancelDialog.setViewClickListener(R.id.tv_dialog_cancel, v -> cancelDialog.cancel());
                            cancelDialog.show();
                        } else {
                            if (remainTimes == 1 && !AppContext.lastFreeImportNotified) {
                                AppContext.lastFreeImportNotified = true;
                            }
                            TextView textView = (TextView) inputDialog.findView(R.id.tv_dialog_message);
                            textView.setVisibility(View.VISIBLE);
                            String text = getString(R.string.free_remain_times, AppContext.userInfo.getFileImportMonthRemainTimes());
                            SpannableStringBuilder style = new SpannableStringBuilder(text);
                            // Colors the characters at indexes 15 and 16 orange; the offsets are
                            // fixed, so they depend on the formatted free_remain_times text.
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), 15, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            textView.setText(style);
                            inputDialog.initInput();
                            inputDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String s1 = inputDialog.editText.getText().toString();
                                    // Names with illegal characters or only blanks are rejected,
                                    // and the dialog stays open.
                                    if (StringUtils.containsIllegalChars(s1)) {
                                        ToastUtils.showRes(R.string.inputFileHasSpecialText);
                                        return;
                                    }
                                    if (TextUtils.isEmpty(s1.trim())) {
                                        ToastUtils.show(getString(R.string.inputRenameFile));
                                        return;
                                    }
                                    LoadingDialog waitDialog = new LoadingDialog(activity);
                                    waitDialog.show();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The path is built on this worker thread, which also
                                            // sets newFileName before the copy starts.
                                            String s2 = buildImportPath(s1);
                                            FileUtils.copyFile(fileLocal.path, s2, new CompletionCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    FileImport fileImport = new FileImport();
                                                    fileImport.setFileResult(1);
                                                    fileImport.setFileName(newFileName);
                                                    fileImport.setDate(String.valueOf(System.currentTimeMillis()));
                                                    fileImport.setRemoteUrl("");
                                                    fileImport.setComeFrom(activity.getString(R.string.fileComeFrom3));//来自第三方
                                                    fileImport.setIsOpened(1);//已打开
                                                    fileImport.setFileSize(fileLocal.size);
                                                    fileImport.setOfficeUrl("");
                                                    fileImport.setLocalUrl(s2);
                                                    fileImport.setOperationType(0);
                                                    fileImport.setLocalSearchId(StringUtils.random(10));
                                                    // The wait dialog closes before the record is
                                                    // stored, whatever addFileImport later reports.
                                                    activity.runOnUiThread(waitDialog::dismiss);
                                                    FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {
                                                        @Override
                                                        public void onFailure() {
                                                            // The failure toast is posted to the UI thread,
                                                            // since this callback may run off it.
                                                            activity.runOnUiThread(() -> ToastUtils.show("导入失败"));
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            Intent intent = new Intent(activity, WriteActivity.class);
                                                            // WriteActivity gets the record as JSON with
                                                            // fileType 11; the same JSON goes out through
                                                            // EventBus, then the host activity finishes.
                                                            intent.putExtra("files", new Gson().toJson(fileImport));
                                                            intent.putExtra("fileType", 11);
                                                            startActivity(intent);
                                                            ThirdImportBean eventBean = new ThirdImportBean();
                                                            eventBean.setFlag(true);
                                                            eventBean.setFileImpot(new Gson().toJson(fileImport));
                                                            EventBus.getDefault().post(eventBean);
                                                            getActivity().finish();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }).start();
                                    // Runs as soon as the thread starts, not after the copy
                                    // finishes.
                                    inputDialog.dismiss();
                                }
                            });
                            inputDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clearing the flag means the next tap with one import left
                                    // shows the input dialog again instead of the limit dialog.
                                    AppContext.lastFreeImportNotified = false;
                                    inputDialog.dismiss();
                                }
                            });
                            inputDialog.show();
                        }
                    } else {
                        // No free imports left: only the limit dialog is shown, offering
                        // PayActivity.
                        ConfirmDialog cancelDialog = new ConfirmDialog(activity);
                        cancelDialog.setFormatText(R.id.tv_dialog_message, R.string.file_import_limit, AppContext.userInfo.getFileImportMonthTotalTimes());
                        cancelDialog.setViewClickListener(R.id.tv_dialog_ok, v -> {
                            startActivity(new Intent(activity, PayActivity.class));
                            cancelDialog.cancel();
                        });
                        cancelDialog.setViewClickListener(R.id.tv_dialog_cancel, v -> cancelDialog.cancel());
                        cancelDialog.show();
                    }
                }
            });
        } else {
            // Same rename, copy and import flow as the userType 0 branch, without the count check
            // or the remaining-count text.
            inputDialog.initInput();
            inputDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String s1 = inputDialog.editText.getText().toString();
                    if (StringUtils.containsIllegalChars(s1)) {
                        ToastUtils.showRes(R.string.inputFileHasSpecialText);
                        return;
                    }
                    if (TextUtils.isEmpty(s1.trim())) {
                        ToastUtils.show(getString(R.string.inputRenameFile));
                        return;
                    }
                    LoadingDialog waitDialog = new LoadingDialog(activity);
                    waitDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s2 = buildImportPath(s1);
                            FileUtils.copyFile(fileLocal.path, s2, new CompletionCallback() {
                                @Override
                                public void onSuccess() {
                                    FileImport fileImport = new FileImport();
                                    fileImport.setFileResult(1);
                                    fileImport.setFileName(newFileName);
                                    fileImport.setDate(String.valueOf(System.currentTimeMillis()));
                                    fileImport.setRemoteUrl("");
                                    fileImport.setComeFrom(activity.getString(R.string.fileComeFrom3));//来自第三方
                                    fileImport.setIsOpened(1);//已打开
                                    fileImport.setFileSize(fileLocal.size);
                                    fileImport.setOfficeUrl("");
                                    fileImport.setLocalUrl(s2);
                                    fileImport.setOperationType(0);
                                    fileImport.setLocalSearchId(StringUtils.random(10));
                                    activity.runOnUiThread(waitDialog::dismiss);
                                    FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {
                                        @Override
                                        public void onFailure() {
                                            activity.runOnUiThread(() -> ToastUtils.show("导入失败"));
                                        }

                                        @Override
                                        public void onSuccess() {
                                            Intent intent = new Intent(activity, WriteActivity.class);
                                            intent.putExtra("files", new Gson().toJson(fileImport));
                                            intent.putExtra("fileType", 11);
                                            startActivity(intent);
                                            ThirdImportBean eventBean = new ThirdImportBean();
                                            eventBean.setFlag(true);
                                            eventBean.setFileImpot(new Gson().toJson(fileImport));
                                            EventBus.getDefault().post(eventBean);
                                            getActivity().finish();
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                    inputDialog.dismiss();
                }
            });
            inputDialog.show();
        }
    }


    /**
     * Called by the adapter at the end of the list until handler calls loadMoreEnd.
     */
    @Override
    public void onLoadMoreRequested() {
        // Appends the next page. The offset comes from the rows read so far.
        loadFiles(false);
    }
}

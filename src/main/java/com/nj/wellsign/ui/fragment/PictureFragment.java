/*
 * Lists image files from the device's MediaStore in a two-column grid, ten rows at a time, and
 * turns a tapped image into a PDF that is recorded as an import and opened for signing. loadFiles
 * queries on a worker thread and posts message 1; the handler then appends to fileList, the list
 * the adapter shows, and updates the paging counters. A tap puts one path in selectedPaths and
 * opens showImportDialog, which may first check the remaining import count. Conversion runs on a
 * thread while message 2 advances the progress bar, message 0 records the PDF, and message 3
 * finishes the bar and starts WriteActivity.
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.adapter.PictureListAdapter;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileLocal;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.LocalFile.LocalFileActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.ui.view.ProgressBarWithNum;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片
 */

public class PictureFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_OfficeFragment)
    RecyclerView rvOfficeFragment;
    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, after which
     * rvOfficeFragment is null.
     */
    Unbinder unbinder;

    /**
     * Each page load rewrites it from the host activity's fileType, and that load's query uses it
     * only as the ORDER BY column.
     */
    private String sortColumn;
    /**
     * Each suffix becomes one LIKE clause on the file path, and the clauses are joined with OR, so
     * a row matches when its path ends with any listed suffix.
     */
    private String[] imageSuffixes = new String[]{".bmp", ".jpg", ".png", ".jpe", ".jpeg", ".tif", ".tiff"};
    /**
     * Rows fetched per page. The query appends "limit 10 offset n", where n is the current
     * loadedCount.
     */
    private int pageSize = 10;
    private PictureListAdapter pictureAdapter;
    /**
     * Backing list shared with pictureAdapter.
     */
    private List<FileLocal> fileList = new ArrayList<>();
    /**
     * Number of all matching images. When loadedCount equals it, the adapter is told no more
     * pages remain.
     */
    private int totalCount;
    /**
     * Number of MediaStore rows consumed so far, skipped rows included. It is the query offset
     * for the next page.
     */
    private int loadedCount;
    /**
     * Paths handed to WellSign.image2PDF; onItemClick clears it and adds the tapped image, so it
     * holds one path per conversion.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Shown only by a first load (isFirst true), and dismissed by the handler after it processes
     * message 0 or 1.
     */
    private LoadingDialog loadingDialog;
    /**
     * initProgressDialog rebuilds it on every showImportDialog call. It cannot be cancelled, and
     * it is dismissed on conversion failure, on import failure or when the bar reaches 100.
     */
    private ConfirmDialog progressDialog;
    /**
     * The bar inside progressDialog; handler messages 2 and 3 advance it by one per message.
     */
    private ProgressBarWithNum progressBar;
    /**
     * buildPdfPath stores the trimmed name here, and handler case 0 names the import record from
     * this field rather than from the message bundle.
     */
    private String fileName;
    /**
     * Set true when a worker load starts, and false once that page has any row with a non-empty
     * modification date.
     */
    boolean emptyResult;


    /**
     * Trims the name, keeps it in fileName, and builds <dir>/<name>.pdf under the user's import
     * directory, or under AppContext.defaultDir when userInfo is null. The path then goes through
     * StringUtils.getAvailablePath. For example " report " becomes fileName "report" and a path
     * ending in "/report.pdf".
     */
    private String buildPdfPath(String fileName) {
        this.fileName = fileName.trim();
        return StringUtils.getAvailablePath((AppContext.userInfo != null ? AppContext.userInfo.getImportDir() : AppContext.defaultDir) + "/" + this.fileName + ".pdf");
    }

    /**
     * Returns the byte length as text; File.length() gives 0 for a path that does not exist, so a
     * missing file reports size "0".
     */
    private String getFileSize(String path) {
        File file = new File(path);
        return String.valueOf(file.length());
    }

    /**
     * Must run before the conversion thread sends message 2, because the handler reads progressBar
     * from the dialog built here.
     */
    private void initProgressDialog() {
        progressDialog = new ConfirmDialog(getContext(), R.layout.dialog_pdf_process, true);
        progressDialog.setCancelable(false);
        progressBar = (ProgressBarWithNum) progressDialog.findView(R.id.progress_view);
    }

    /**
     * 生成PDF文档
     */
    private void showImportDialog() {
        // Builds a fresh progress dialog, so a new progressBar replaces the one from any earlier
        // conversion.
        initProgressDialog();

        final InputDialog inputDialog = new InputDialog(activity);
        inputDialog.editText.setText(StringUtils.buildDefaultName("图片"));

        // Accounts whose userType is 0 first ask CheckUserUtils for the remaining import count and
        // see the name dialog only when the check allows it. Every other userType goes straight to
        // the name dialog in the else branch.
        if (AppContext.userInfo.getUserType() == 0) {
            CheckUserUtils.getFileImportRemainTimes(this.activity, new CheckUserUtils.GetFileImportRemainTimesCallback() {
                @Override
                public void onFinished(int remainTimes) {

                    if (remainTimes > 0) {   // 可以导入
                        // A count of 1 is allowed once. If the flag is already set, the pay dialog
                        // appears instead of the name dialog. Example: remainTimes 1 with
                        // lastImportWarned false sets the flag and opens the name dialog; if the
                        // user confirms, the flag stays true, so a later check that still returns
                        // 1 shows the pay dialog.
                        if (remainTimes == 1 && AppContext.lastImportWarned) {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                            confirmDialog.setFormatText(R.id.tv_dialog_message, R.string.message_cannot_import, AppContext.userInfo.getFileImportMonthTotalTimes());
                            confirmDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(activity, PayActivity.class));
                                    confirmDialog.cancel();
                                }
                            });
                            confirmDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.cancel();
                                }
                            });
                            confirmDialog.show();
                        } else {
                            if (remainTimes == 1 && !AppContext.lastImportWarned) {
                                AppContext.lastImportWarned = true;
                            }
                            // The tip shows the month's remaining count from userInfo, and a red
                            // span covers the fixed character indexes 15 and 16 of the formatted
                            // text.
                            TextView info2TextView = (TextView) inputDialog.findView(R.id.tv_dialog_message);
                            info2TextView.setVisibility(View.VISIBLE);
                            String info = getString(R.string.import_tip2, AppContext.userInfo.getFileImportMonthRemainTimes());
                            SpannableStringBuilder builder = new SpannableStringBuilder(info);
                            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_red)), 15, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            info2TextView.setText(builder);
                            inputDialog.initInput();
                            inputDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Illegal characters are checked before blankness. Either
                                    // failure returns with the dialog still open, so the user can
                                    // correct the name.
                                    String fileName = inputDialog.editText.getText().toString();
                                    if (StringUtils.containsIllegalChars(fileName)) {
                                        ToastUtils.showRes(R.string.hint_file_name_limit1);
                                        return;
                                    }
                                    if (TextUtils.isEmpty(fileName.trim())) {
                                        ToastUtils.show(getString(R.string.hint_file_name_empty));
                                        return;
                                    }
                                    // The PDF path uses the trimmed name, while finalFileName
                                    // keeps the raw text as typed; case 0 ignores the bundle's
                                    // copy and uses the trimmed field.
                                    final String pdfPath = buildPdfPath(fileName);
                                    final File file = new File(pdfPath);
                                    final String finalFileName = fileName;
                                    // Message 2 is sent before conversion so the bar moves while
                                    // image2PDF works, and destroyPdfManager runs after every
                                    // attempt. Success sends message 0 with the name, the path and
                                    // the File; failure dismisses the dialog and shows a toast on
                                    // the UI thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(2);
                                            boolean ret = WellSign.image2PDF(pdfPath, selectedPaths, false);
                                            WellSign.destroyPdfManager();
                                            if (ret) {
                                                Message message = handler.obtainMessage();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("fileName", finalFileName);
                                                bundle.putString("imagePath", pdfPath);
                                                message.setData(bundle);
                                                message.what = 0;
                                                message.obj = file;
                                                handler.sendMessage(message);
                                            } else {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.dismiss();
                                                        ToastUtils.show("转换失败");
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                    // These run right after the thread starts, on the click's
                                    // thread, so the progress dialog is already showing while
                                    // conversion proceeds.
                                    inputDialog.dismiss();
                                    progressDialog.show();
                                }
                            });
                            inputDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing the flag means backing out here does not use up the
                                    // one-remaining warning; the next check that returns 1 shows
                                    // the name dialog again.
                                    AppContext.lastImportWarned = false;
                                    inputDialog.dismiss();
                                }
                            });
                            inputDialog.show();
                        }
                    } else {
                        // No imports remain, so only the pay prompt is offered, with the monthly
                        // total in its message.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                        confirmDialog.setFormatText(R.id.tv_dialog_message, R.string.message_cannot_import, AppContext.userInfo.getFileImportMonthTotalTimes());
                        confirmDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(activity, PayActivity.class));
                                confirmDialog.cancel();
                            }
                        });
                        confirmDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.cancel();
                            }
                        });
                        confirmDialog.show();
                    }
                }
            });
        } else {
            // Uses the same name checks and conversion thread as the quota branch, without the
            // remaining-count tip.
            inputDialog.initInput();
            inputDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = inputDialog.editText.getText().toString();
                    if (StringUtils.containsIllegalChars(fileName)) {
                        ToastUtils.showRes(R.string.hint_file_name_limit1);
                        return;
                    }
                    if (TextUtils.isEmpty(fileName.trim())) {
                        ToastUtils.show(getString(R.string.hint_file_name_empty));
                        return;
                    }
                    final String pdfPath = buildPdfPath(fileName);
                    final File file = new File(pdfPath);
                    final String finalFileName = fileName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2);
                            boolean ret = WellSign.image2PDF(pdfPath, selectedPaths, false);
                            WellSign.destroyPdfManager();
                            if (ret) {
                                Message message = handler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("fileName", finalFileName);
                                bundle.putString("imagePath", pdfPath);
                                message.setData(bundle);
                                message.what = 0;
                                message.obj = file;
                                handler.sendMessage(message);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        ToastUtils.show("转换失败");
                                    }
                                });
                            }
                        }
                    }).start();
                    inputDialog.dismiss();
                    progressDialog.show();
                }
            });
            inputDialog.show();
        }


    }


    /**
     * Created with the no-argument constructor, so it dispatches on the looper of the thread that
     * builds the fragment. Message 0 means conversion done, 1 a page loaded, 2 a progress tick and
     * 3 a finishing tick. Messages 2, 3 and unknown kinds return early, while 0 and 1 fall through
     * to the adapter update below the switch.
     */
    Handler handler = new Handler() {
        // Case 0 builds this record and keeps it here, so the delayed runnable in case 3 can
        // serialize it to JSON.
        private FileImport fileImport;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    bundle.getString("fileName");
                    String imagePath = bundle.getString("imagePath");
                    final File file = new File(imagePath);

                    // The size is read from the finished PDF, and the date is the current time in
                    // milliseconds. The search id comes from StringUtils.random(10), and the
                    // remote and office URLs are empty strings.
                    fileImport = new FileImport();
                    fileImport.setFileName(PictureFragment.this.fileName);
                    fileImport.setFileSize(String.valueOf(file.length()));
                    fileImport.setFileResult(1);
                    fileImport.setDate(String.valueOf(System.currentTimeMillis()));
                    fileImport.setComeFrom(getContext().getString(R.string.come_from_other));
                    fileImport.setRemoteUrl("");
                    fileImport.setOfficeUrl("");
                    fileImport.setIsOpened(1);
                    fileImport.setLocalUrl(imagePath); // path
                    fileImport.setOperationType(0);
                    fileImport.setLocalSearchId(StringUtils.random(10));

                    // Only onSuccess moves on, by starting the case 3 ticks. onFailure closes
                    // the progress dialog.
                    FileImportManager.getInstance().addFileImport(fileImport, new ImportCallback() {
                        @Override
                        public void onFailure() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Pending progress ticks are removed, so the bar stops once
                                    // the dialog closes.
                                    handler.removeMessages(2);
                                    progressDialog.dismiss();
                                    ToastUtils.show("转换失败");
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            handler.sendEmptyMessage(3);
                        }
                    });
                    break;
                case 1:
                    // arg1 is the count of all matching images, arg2 the rows this page consumed
                    // and obj the kept FileLocal rows. Example: a total of 25 after pages of 10,
                    // 10 and 5 rows gives loadedCount 25, so the tail ends load-more.
                    totalCount = msg.arg1;
                    loadedCount += msg.arg2;
                    fileList.addAll((List<FileLocal>) msg.obj);
                    break;
                case 2: {
                    // Adds 1 every 10 ms until the value reaches 90, then holds there while
                    // conversion and import finish; ninety ticks take at least 900 ms.
                    int progress = progressBar.getProgress() + 1;
                    progressBar.setProgress(progress);
                    if (progress < 90) {
                        sendEmptyMessageDelayed(2, 10);
                    }
                    return;
                }
                case 3: { //进度条走完
                    // Adds 1 every 5 ms from wherever case 2 left the bar. From 90 it reaches 100
                    // after ten ticks, about 50 ms, and a further tick is scheduled while the new
                    // value is at most 100.
                    int progress = progressBar.getProgress() + 1;
                    progressBar.setProgress(progress);
                    if (progress <= 100) {
                        sendEmptyMessageDelayed(3, 5);
                    }

                    // When the value hits exactly 100, a runnable runs 300 ms later. It closes the
                    // dialog, sets the has_sign preference and opens WriteActivity with the record
                    // as JSON and fileType 11. It then posts the same JSON in a ThirdImportBean on
                    // EventBus and finishes the host activity.
                    if (progress == 100) {
                        progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                PreferencesUtil.putBoolean("other", "has_sign", true);
                                Intent goSignIntent = new Intent(getActivity(), WriteActivity.class);
                                goSignIntent.putExtra("files", new Gson().toJson(fileImport));
                                goSignIntent.putExtra("fileType", 11);
                                startActivity(goSignIntent);
                                ThirdImportBean thirdImportBean = new ThirdImportBean();
                                thirdImportBean.setFlag(true);
                                thirdImportBean.setFileImpot(new Gson().toJson(fileImport));
                                EventBus.getDefault().post(thirdImportBean);
                                getActivity().finish();
                            }
                        }, 300
                        );
                    }
                    return;
                }
                default:
                    return;
            }

            // Reached after messages 0 and 1. The adapter gets the list. Once every matching row
            // is loaded, load-more is ended. Otherwise the current load-more is completed.
            pictureAdapter.setNewData(fileList);
            if (totalCount == loadedCount) {
                pictureAdapter.loadMoreEnd();
            } else {
                pictureAdapter.loadMoreComplete();
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * A first load (isFirst true) empties fileList, resets the offset to 0 and shows the loading
     * dialog; otherwise the next page starts at loadedCount. The query runs on a new thread, and
     * its results reach the UI only through message 1.
     */
    public void loadFiles(final boolean isFirst) {
        if(isFirst){
            fileList.clear();
            loadedCount = 0;
            loadingDialog.show();
        }
        // Taken on the caller's thread, so the worker queries at the offset in effect at call
        // time; loadedCount itself changes only in handler case 1.
        final int offset = loadedCount;

        new Thread(new Runnable() {
            @Override
            public void run() {
                emptyResult = true;
                List<FileLocal> localList = new ArrayList<>();
                // fileType comes from the host, which must be a LocalFileActivity. The value "1"
                // sorts by modification date, "2" by title and "0" by parent, each descending.
                String fileType = ((LocalFileActivity) getActivity()).fileType;
                Uri contentUri = MediaStore.Files.getContentUri("external");
                String[] projection = new String[]{
                        MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DATE_MODIFIED
                };

                // Builds the selection from imageSuffixes. The first two suffixes give "_data LIKE
                // '%.bmp' OR _data LIKE '%.jpg'", and the rest are appended the same way.
                String name = "";
                for (int i = 0; i < imageSuffixes.length; i++) {
                    if (i != 0) {
                        name += " OR ";
                    }
                    name += MediaStore.Files.FileColumns.DATA +
                            " LIKE '%" + imageSuffixes[i] + "'";
                }

                ContentResolver contentResolver = activity.getContentResolver();
                // A separate unpaged query with the same selection supplies the total sent as
                // arg1.
                Cursor totalCursor = contentResolver.query(contentUri, projection, name, null, projection[2]);
                int total = totalCursor.getCount();
                totalCursor.close();
                Cursor cursor = null;
                if (fileType.equals("1")) {
                    sortColumn = projection[2];
                    // Paging is appended to the sort-order string, for example "date_modified desc
                    // limit 10 offset 20". The offset is the number of rows consumed so far,
                    // including rows skipped below.
                    cursor = contentResolver.query(contentUri, projection, name, null, sortColumn + " desc limit " + pageSize + " offset " + offset);
                } else if (fileType.equals("2")) { //文件名
                    sortColumn = projection[1];
                    cursor = contentResolver.query(contentUri, projection, name, null, sortColumn + " desc limit " + pageSize + " offset " + offset);
                } else if (fileType.equals("0")) {
                    sortColumn = "parent";
                    cursor = contentResolver.query(contentUri, projection, name, null, sortColumn + " desc limit " + pageSize + " offset " + offset);
                }

                // A fileType other than "0", "1" or "2" leaves the cursor null, and the worker
                // returns without posting message 1.
                if (cursor == null) {
                    return;
                }
                // Walks the page from its last row to its first, so each page of ten appears in
                // reverse of the query's order. Example: with date sorting, the newest ten rows
                // come out oldest-first within that page.
                if (cursor.moveToLast()) {
                    do {
                        String path = cursor.getString(0);
                        String fileName = cursor.getString(0).substring(cursor.getString(0).lastIndexOf("/") + 1);
                        String fileSize = getFileSize(cursor.getString(0));
                        String date = cursor.getString(2);

                        // Rows with a null or empty modification date, and names containing "._",
                        // are left out of localList but still count toward consumed.
                        if (date != null && !date.equals("")) {
                            emptyResult = false;
                            if (fileName.indexOf("._") == -1) {
                                localList.add(new FileLocal(fileName, path, fileSize, date));
                            }
                        }
                    } while (cursor.moveToPrevious());
                }
                int consumed = cursor.getCount();
                cursor.close();
                // Message 1 makes the handler append the page and refresh the adapter on the
                // handler's thread.
                handler.obtainMessage(1, total, consumed, localList).sendToTarget();
            }
        }).start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_picture, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Views are bound first, then the WellSign key is initialized with the app's device seed
        // and public key. A non-zero return code finishes the host activity, though the view is
        // still returned.
        if (WellSign.initializeMuSNKey(AppContext.getAppContext(),
                AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode() != 0) {
            getActivity().finish();

        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingDialog(activity);
        // The adapter is given fileList itself, so the list that handler case 1 fills is the one
        // on screen. The first loadFiles(false) starts at offset 0 because loadedCount is still 0,
        // and it shows no loading dialog.
        pictureAdapter = new PictureListAdapter(R.layout.renovate_item_picture, fileList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);//两列
        rvOfficeFragment.setLayoutManager(gridLayoutManager);
        rvOfficeFragment.setAdapter(pictureAdapter);
        pictureAdapter.setOnLoadMoreListener(this, rvOfficeFragment);
        pictureAdapter.setOnItemClickListener(this);

        loadFiles(false);

    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the next page at offset loadedCount.
        loadFiles(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the tapped image is selected; any earlier selection is cleared before the import
        // dialog opens.
        selectedPaths.clear();
        selectedPaths.add(fileList.get(position).path);
        showImportDialog();
    }
}

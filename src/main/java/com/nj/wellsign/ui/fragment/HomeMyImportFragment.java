/*
 * Lists the current user's imported PDF documents and folders, or the device's when no one is
 * logged in, in a paged, pull-to-refresh list, and carries out the actions on them: opening,
 * renaming, deleting, copying, moving, sharing, sending to approval and saving pages to the
 * gallery. Records come from FileImportManager into the shared fileList, which the
 * HomeImportAdapter renders as its own data, so most actions change fileList and then notify the
 * adapter. Folder navigation rests on the stack in AppContext: a folder count of zero means the
 * root, otherwise the current folder's id scopes each query and the back bar shows. Selection
 * lives on each record's isSelected flag, and each batch action gathers the flagged records from
 * fileList. Download-service broadcasts, EventBus events and upload threads update item state and
 * trigger reloads; views are bound in onCreateView and the adapter is built in onActivityCreated,
 * and most handlers assume both have happened.
 */
package com.nj.wellsign.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.BaseHomeFragment;
import com.google.gson.Gson;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.adapter.HomeImportAdapter;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.utils.LoadingUtils;
import com.nj.wellsign.braodcast.NetworkChangeReceiver;
import com.nj.wellsign.callback.CompletionCallback;
import com.nj.wellsign.callback.ConfirmCallback;
import com.nj.wellsign.listener.FileActionListener;
import com.nj.wellsign.callback.FileCopyCallback;
import com.nj.wellsign.callback.FileListCallback;
import com.nj.wellsign.callback.FolderListCallback;
import com.nj.wellsign.callback.FolderNameCallback;
import com.nj.wellsign.callback.HomeCallback;
import com.nj.wellsign.callback.HomeStateListener;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.PathCallback;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.BottomDialog;
import com.nj.wellsign.dialogs.dialog.FreeImportDialog;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.dialogs.dialog.MenuDialog;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.event.ApprovalRefreshImportBean;
import com.nj.wellsign.model.event.FileReTryUploadBean;
import com.nj.wellsign.model.event.FirstSendEvent;
import com.nj.wellsign.model.event.LoginRefreshImportBean;
import com.nj.wellsign.model.event.LogoutBean;
import com.nj.wellsign.model.event.RetryLoginBean;
import com.nj.wellsign.model.event.SynchronizationBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FolderInfo;
import com.nj.wellsign.model.network.ApprovalDetailData;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.DelFileResponseBean;
import com.nj.wellsign.model.network.EditFileResponseBean;
import com.nj.wellsign.model.network.SubmitFileResponseBean;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.approval.AddApprovalLevelPersonActivity;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.activity.approval.ApprovalDetailActivity;
import com.nj.wellsign.ui.activity.home.ShowQRCActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.write.UnLockActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.ui.view.ActionSheet;
import com.nj.wellsign.ui.view.RecycleViewDivider;
import com.nj.wellsign.utils.AppInstallChecker;
import com.nj.wellsign.core.utils.DateFormat;
import com.nj.wellsign.core.utils.DateUtils;
import com.nj.wellsign.utils.DensityUtils;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.service.FileTransferThread;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

/**
 * Serves as the adapter's click, long-click and load-more listener, the swipe-row action listener,
 * the refresh layout's event handler, the host's home callback and the network receiver's
 * listener, so nearly all user input reaches this class through the overrides below.
 */
public class HomeMyImportFragment extends BaseHomeFragment implements BaseQuickAdapter.OnItemClickListener, FileActionListener, EasyRefreshLayout.EasyEvent, HomeCallback, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.RequestLoadMoreListener, HomeStateListener {
    /**
     * Row index of the item that the latest progress broadcast matched; the receiver resets it to
     * 0 before each search and only uses it when a match was found.
     */
    private int selectedPosition;
    public static int count;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields below are only valid between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_home_import)
    RecyclerView rvHomeImport;
    @BindView(R.id.ll_back_folder)
    LinearLayout tvBackToFolder;
    @BindView(R.id.tv_back_folder)
    TextView tvBackFolder;
    @BindView(R.id.iv_back_folder)
    ImageView imBackFolder;
    @BindView(R.id.iv_create_folder)
    ImageView imCreateFolder;
    /**
     * Created by setupEmptyView; onResume changes its text by login state, so setupEmptyView must
     * have run first.
     */
    private TextView emptyTextView;
    private View emptyView;
    /**
     * Created and registered in onActivityCreated and unregistered in onDestroyView; unregistering
     * a receiver that was never registered throws, so the two calls must stay paired.
     */
    private NetworkChangeReceiver networkReceiver;
    private AppInitializer dataManager;
    /**
     * Backing list shared with the adapter and, through getFiles, with the base class. Reloads
     * clear and refill this same instance instead of replacing it, so the adapter keeps pointing
     * at it. volatile covers only the reference, not the list's contents.
     */
    volatile List<FileImport> fileList = new ArrayList<FileImport>();
    private HomeImportAdapter fileAdapter;
    /**
     * Record being renamed by the dialog built in onPopupShown; the asynchronous rename callbacks
     * read it after the dialog has opened.
     */
    private FileImport currentFile;
    private FileImportManager fileStore;

    /**
     * Receives progress and remote-URL broadcasts; it is registered at the end of
     * onActivityCreated.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();
    private EasyRefreshLayout refreshLayout;
    /**
     * One-based number of the last page loaded into fileList; reloads reset it to 1 and
     * onLoadMoreRequested increments it before querying.
     */
    private int pageNumber = 1;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment. exportPdfPagesToImages sends what 1 from its worker thread, and this handler shows
     * the success toast; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtils.showSuccess(getResources().getString(R.string.save_to_album_success));
            }
        }
    };
    /**
     * Holds the same FileImportManager.getInstance() as fileStore; calculateFileSize is the only
     * reader.
     */
    FileImportManager folderStore;

    /**
     * The folder name is taken straight from the dialog's input with no checks here. On success
     * the visible list is reloaded; on failure the dialog just closes and no message is shown.
     */
    private void showCreateFolderDialog() {
        final InputDialog dialog = new InputDialog(activity);
        dialog.setTitleText("输入文件夹名称");
        dialog.setCallback(new FolderNameCallback() {
            @Override
            public void onConfirm() {
                FileImportManager.getInstance().createFolder(dialog.inputText, new ImportCallback() {
                    @Override
                    public void onFailure() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("folder","文件夹创建完成！");
                        reloadFileList();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the first selected file is exported. A worker thread renders all of its pages, saves
     * each bitmap under the file's base name plus a one-based page suffix and recycles it, so a
     * three-page contract.pdf yields contract_1, contract_2 and contract_3. The popup is closed
     * and the send count added right away, before the thread finishes.
     */
    private void exportPdfPagesToImages(final List<FileImport> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> pdfBitmapList = WellSign.getInstance(HomeMyImportFragment.this.activity).getPDFBitmapList(files.get(0).getLocalUrl());
                String fileName = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(files.get(0).getLocalUrl());
                int k = 1;
                for (Bitmap bitmap : pdfBitmapList) {
                    FileUtils.saveImageToGallery(HomeMyImportFragment.this.activity, bitmap, fileName + "_" + k);
                    k++;
                    bitmap.recycle();
                }
                // Called after the loop, so the SDK's PDF manager is released only once every page
                // has been saved.
                WellSign.destroyPdfManager();
                // The message carries the success toast back to the handler's thread, since the
                // loop runs off the main thread.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
        actionPopup.dismiss();
        CheckUserUtils.addSendTime();
    }

    /**
     * Sends the total of bytes freed as a decimal string. A reply with succeed 1 updates the
     * cached used and total capacity on AppContext.userInfo; a failed call or any other reply
     * leaves them unchanged.
     */
    private void deleteRemoteFiles(long size) {
        ApprovalApi.deleteFile(size + "", new Callback<DelFileResponseBean>() {
            @Override
            public void onFailure(Call<DelFileResponseBean> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<DelFileResponseBean> call, Response<DelFileResponseBean> response) {
                DelFileResponseBean result = response.body();
                if (result != null && result.getSucceed() == 1) {
                    AppContext.userInfo.setCapacity(result.getData().getUsedCapacity());
                    AppContext.userInfo.setCapacityAllow(result.getData().getTotalCapacity());
                }
            }
        });
    }

    /**
     * Builds the destination for a copied file: the trimmed name plus ".pdf" in the user's import
     * directory, or in AppContext.defaultDir when no one is logged in, then passed through
     * StringUtils.getAvailablePath. For " Report " while logged in, the candidate is importDir +
     * "/Report.pdf".
     */
    private String buildCopyPath(String oldName) {
        String fileName = oldName.trim();
        String newPath;
        if (AppContext.userInfo != null) {
            newPath = AppContext.userInfo.getImportDir() + "/" + fileName + ".pdf";
        } else {
            newPath = AppContext.defaultDir + "/" + fileName + ".pdf";
        }
        newPath = StringUtils.getAvailablePath(newPath);
        return newPath;
    }

    /**
     * Recursive byte count. A file counts its length on disk, or 0 when the path is not a regular
     * file. A folder sums the counts of the records folderStore lists for its folder id,
     * descending into subfolders, and a null listing counts as 0. A folder with files of 100 and
     * 250 bytes and a subfolder holding 50 bytes gives 400.
     */
    private long calculateFileSize(FileImport file) {
        long size = 0L;
        if (file.getIsFolder() == 0) {
            File f = new File(file.getLocalUrl());
            if (f.isFile()) {
                size = f.length();
            }
        } else {
            List<FileImport> files = folderStore.getFolderFiles(file.getFolderId());
            if (files != null) {
                for (FileImport f : files)
                    size += calculateFileSize(f);
            }
        }
        return size;
    }

    /**
     * Redraws every row from fileList; the null check covers calls that arrive before
     * onActivityCreated has built the adapter.
     */
    @Override
    public void refreshUi() {
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSelectionChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Runs from onCreateView before any PDF call; any non-zero return code from the SDK key setup
     * finishes the host activity.
     */
    private void initSignSdk() {
        int result = WellSign.initializeMuSNKey(AppContext.getAppContext(), AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode();
        if (result != 0)
            getActivity().finish();
    }

    /**
     * Leaves edit mode and re-enables pull-to-refresh. RecyclerView throws if its adapter is
     * notified during a layout pass, so when a layout is being computed the same two steps are
     * retried 200 ms later.
     */
    @Override
    protected void onPopupDismissed() {
        if (rvHomeImport.isComputingLayout()) {
            rvHomeImport.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fileAdapter.setEditMode(false);
                    refreshLayout.setEnablePullToRefresh(true);
                }
            },200);
        } else {
            fileAdapter.setEditMode(false);
            refreshLayout.setEnablePullToRefresh(true);
        }
    }

    /**
     * The reverse of onPopupDismissed: edit mode goes on and pull-to-refresh goes off, so a
     * refresh cannot rebuild fileList while rows are being selected.
     */
    @Override
    protected void onActionFinished() {
        fileAdapter.setEditMode(true);
        refreshLayout.setEnablePullToRefresh(false);
    }

    /**
     * Writes the flag only on records whose fileResult is 0; rows in any other state keep their
     * flag. Callers pass 0 after an action to clear the selection.
     */
    @Override
    public void setSelectMode(int selectMode) {
        if (fileList != null) {
            for (FileImport file : fileList) {
                if (file.getFileResult() == 0) {
                    file.setIsSelected(selectMode);
                }
            }
        }
    }

    /**
     * Reloads page 1 of whatever folder the stack points at. At the root the adapter already holds
     * fileList, so notifyDataSetChanged is enough and needRefreshImport is cleared. Inside a
     * folder the header takes the folder name and setNewData is used. A failed load leaves the
     * list as it was, and the back bar's visibility is read from the stack when the data arrives.
     */
    public void reloadFileList() {
        if (AppContext.getFolderCount() == 0) { // 没有进入文件夹
            // Reset before the query, so a load-more after this reload asks for page 2.
            pageNumber = 1;
            fileStore.loadFiles(1, "", new FileListCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onLoaded(List<FileImport> files) {
                    fileList.clear();
                    fileList.addAll(files);
                    Log.e("HomeMyImportFragment", "onSuccess: " + files.size());
                    Log.e("test", "刷新适配器");
                    fileAdapter.notifyDataSetChanged();
                    AppContext.needRefreshImport = false;
                    tvBackToFolder.setVisibility(AppContext.getFolderCount() == 0 ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            tvBackFolder.setText(AppContext.getCurrentFolder().getFolderName());
            fileStore.loadFiles(1, AppContext.getCurrentFolder().getFolderId(), new FileListCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onLoaded(List<FileImport> files) {
                    fileList.clear();
                    fileList.addAll(files);
                    fileAdapter.setNewData(fileList);
                    Log.e("test", "有文件夹刷新适配器");
                    pageNumber = 1;

                    tvBackToFolder.setVisibility(AppContext.getFolderCount() == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    /**
     * Behaves the same as reloadFileList at the root. Inside a folder it first syncs that folder
     * with the server and then lists it; because it reads AppContext.userInfo there, it is only
     * called while someone is logged in. A failed sync leaves the list untouched.
     */
    public void reloadFileListWithSync() {
        if (AppContext.getFolderCount() == 0) { // 没有进入文件夹
            pageNumber = 1;
            fileStore.loadFiles(1, "", new FileListCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onLoaded(List<FileImport> files) {
                    fileList.clear();
                    fileList.addAll(files);
                    Log.e("ThirdImportBean", "刷新适配器");
                    fileAdapter.notifyDataSetChanged();
                    AppContext.needRefreshImport = false;
                    Log.e("ThirdImportBean", "刷新适配器结束");
                    tvBackToFolder.setVisibility(AppContext.getFolderCount() == 0 ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            tvBackFolder.setText(AppContext.getCurrentFolder().getFolderName());
            // The sync starts from 0 and asks for 10 entries, the same count that
            // onLoadMoreRequested treats as a full page.
            fileStore.syncFolder(0L, AppContext.getCurrentFolder().getFolderId(), AppContext.userInfo.getUid(), 10, new ImportCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    fileStore.loadFiles(1, AppContext.getCurrentFolder().getFolderId(), new FileListCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onLoaded(List<FileImport> files) {
                            fileList.clear();
                            fileList.addAll(files);
                            fileAdapter.setNewData(fileList);

                            pageNumber = 1;
                            tvBackToFolder.setVisibility(AppContext.getFolderCount() == 0 ? View.GONE : View.VISIBLE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Hands the base class this same list through a raw-type cast, so its selection logic and this
     * fragment work on one list. Callers must ask for a type that FileImport satisfies.
     */
    @Override
    protected <T extends BaseFile> List<T> getFiles() {
        return (List<T>) (List) fileList;
    }

    /**
     * Opens the rename dialog for the selected record. The loop keeps the last selected record and
     * pre-fills and selects its name, so at least one record must be selected. A folder is renamed
     * locally only. A file is first reported to the server and renamed locally only after a reply
     * with succeed 1. Either success clears the selection, redraws the list and closes the popup.
     */
    @Override
    public void onPopupShown() {
        final InputDialog dialog = new InputDialog(activity);
        currentFile = null;
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                currentFile = file;
                dialog.editText.setText(file.getFileName());
                dialog.editText.selectAll();
            }
        }
        dialog.initInput();
        dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newFileName = dialog.editText.getText().toString().trim();
                // Each check stops the confirm with its own toast; the trimmed name is what gets
                // saved.
                if (StringUtils.isEmpty(newFileName)) {
                    ToastUtils.showRes(R.string.id_card_can_not_empty);
                    return;
                }
                if (StringUtils.isBlank(newFileName)) {
                    ToastUtils.showRes(R.string.id_card_can_not_all_space);
                    return;
                }

                // An unchanged name closes both the dialog and the popup without any rename call.
                if (currentFile.getFileName().equals(dialog.editText.getText().toString().trim())) {
                    dialog.dismiss();
                    actionPopup.dismiss();
                    return;
                }
                if (currentFile.getIsFolder() == 1) { //文件夹
                    fileStore.rename(currentFile.getLocalUrl(), newFileName, currentFile.getFolderId(), currentFile.getIsFolder() == 1,new PathCallback() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess(String localUrl) {
                            currentFile.setFileName(newFileName);
                            currentFile.setLocalUrl(localUrl);
                            dialog.dismiss();
                            setSelectMode(0);
                            fileAdapter.notifyDataSetChanged();
                            actionPopup.dismiss();
                        }
                    });
                } else {    //文件
                    // The first size argument prefers the current length on disk over the stored
                    // size. With a stored size of "1024" and a 2048-byte file, "2048" is sent
                    // first and "1024" as the last argument.
                    File newFile = new File(currentFile.getLocalUrl());
                    String size = currentFile.getFileSize();
                    if (newFile.exists()) {
                        size = newFile.length() + "";
                    }
                    ApprovalApi.editFile("", newFileName, com.blankj.utilcode.util.FileUtils.getFileMD5ToString(currentFile.getLocalUrl()), size, currentFile.getFileSize(), new Callback<EditFileResponseBean>() {
                        @Override
                        public void onFailure(Call<EditFileResponseBean> call, Throwable t) {
                            // On a network failure nothing is renamed locally and the dialog stays
                            // open.
                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        }

                        @Override
                        public void onResponse(Call<EditFileResponseBean> call, Response<EditFileResponseBean> response) {
                            // Capacity is updated from the reply before the local rename. The
                            // local rename is keyed by localSearchId, whereas the folder branch
                            // uses folderId.
                            if (response.body().getSucceed() == 1) {
                                AppContext.userInfo.setCapacity(response.body().getData().getUsedCapacity());
                                AppContext.userInfo.setCapacityAllow(response.body().getData().getTotalCapacity());
                                fileStore.rename(currentFile.getLocalUrl(), newFileName, currentFile.getLocalSearchId(), currentFile.getIsFolder() == 1,new PathCallback() {
                                    @Override
                                    public void onFailure() {
                                    }

                                    @Override
                                    public void onSuccess(String localUrl) {
                                        currentFile.setFileName(newFileName);
                                        currentFile.setLocalUrl(localUrl);
                                        dialog.dismiss();
                                        setSelectMode(0);
                                        fileAdapter.notifyDataSetChanged();
                                        actionPopup.dismiss();
                                    }
                                });
                            } else {
                                ToastUtils.showError(response.message());
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
        super.onPopupShown();
    }

    /**
     * ButterKnife must bind before anything touches the bound view fields, and the SDK key setup
     * runs before any PDF work. EventBus registration happens here but is undone only in
     * onDestroy, so when the view is recreated on the same instance the isRegistered check
     * prevents a second register, which EventBus rejects with an exception.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.e("HomeMyImportFragment","onCreateView: ");
        dataManager = AppInitializer.getInstance();
        fileStore = FileImportManager.getInstance();
        rootView = inflater.inflate(R.layout.fragment_my_import, null, true);
        unbinder = ButterKnife.bind(this, rootView);
        initSignSdk();
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        folderStore = FileImportManager.getInstance();

        return rootView;
    }

    /**
     * Re-attaches the empty view and picks its text by login state each time the page returns. The
     * key listener needs the root view to be focusable and focused before it receives back
     * presses.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferencesUtil.contains("other", "has_sign")) {
            fileAdapter.setEmptyView(emptyView);
            if (AppContext.userInfo != null) {
                emptyTextView.setText(R.string.no_files_found);
            } else {
                emptyTextView.setText(R.string.no_files_on_handset);
            }
        } else {
            fileAdapter.setEmptyView(emptyView);
            if (AppContext.userInfo != null) {
                emptyTextView.setText(R.string.no_files_found);
            } else {
                emptyTextView.setText(R.string.no_files_on_handset);
            }
        }

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the action popup is showing, back is consumed for both the press and the
                // release, and the release closes it.
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听返回键
                    if (actionPopup.showing) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            actionPopup.dismiss();
                        }
                        return true;
                    }
                }
                // A back release inside a folder steps up one level and reloads; at the root it
                // falls through to false, so the activity handles back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // 监听返回键
                    if (AppContext.getFolderCount() != 0) {
                        AppContext.popFolder();
                        reloadFileList();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 视图被销毁
     */
    @Override
    public void onDestroyView() {
        // Undoes the view binding and the receiver registrations made in onActivityCreated;
        // EventBus stays registered until onDestroy.
        super.onDestroyView();
        unbinder.unbind();
        activity.unregisterReceiver(downloadReceiver);
        activity.unregisterReceiver(networkReceiver);
    }

    /**
     * Registers for connectivity changes, and the receiver then reports back to this fragment;
     * both of its network callbacks reload the list.
     */
    private void registerConnectivityReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, mFilter);
        networkReceiver.setListener(this);
    }

    /**
     * 停止
     */
    @Override
    public void onStop() {
        // Ends a pending refresh animation and closes the selection popup, so neither is still
        // active when the page comes back.
        super.onStop();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (actionPopup.showing) {
            actionPopup.dismiss();
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * activity创建完成后
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the adapter is built over fileList before setupEmptyView, which attaches
        // the empty view to it, and before the listeners and the RecyclerView hookup. The refresh
        // layout's own load-more is turned off because paging goes through the adapter's load-more
        // listener. The first reload only runs for a logged-in user whose isUpdate flag is "1";
        // otherwise the list stays empty until a refresh or an event arrives.
        super.onActivityCreated(savedInstanceState);
        Log.e("HomeMyImportFragment","onActivityCreated: ");
        registerConnectivityReceiver();
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        refreshLayout.setRefreshHeadView(contentView);
        refreshLayout.addEasyEvent(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvHomeImport.setLayoutManager(manager);

        fileAdapter = new HomeImportAdapter(fileList);
        setupEmptyView();
        fileAdapter.setActionListener(this);
        fileAdapter.setCheckListener(this);
        fileAdapter.setSelectListener(this);
        fileAdapter.setOnItemClickListener(this);
        fileAdapter.setOnItemLongClickListener(this);
        mainActivity.setHomeCallback(this);
        fileAdapter.setEnableLoadMore(true);
        fileAdapter.setOnLoadMoreListener(this,rvHomeImport);
        // Keeps the adapter's load-more footer off while the first page does not fill the list.
        fileAdapter.disableLoadMoreIfNotFullPage();
        rvHomeImport.setAdapter(fileAdapter);
        rvHomeImport.setHasFixedSize(true);
        // 0.5 dp converted to pixels for the divider between rows.
        int dividerHeight = DensityUtils.dpToPx(activity, 0.5F);
        rvHomeImport.addItemDecoration(new RecycleViewDivider(activity, 0, dividerHeight, getResources().getColor(R.color.grey_ed)));

        UserInfo user = AppContext.userInfo;
        if (user != null && user.getIsUpdate() != null && AppContext.userInfo.getIsUpdate().equals("1")) {
            Log.e("HomeMyImportFragment","即将初始化文件");
            reloadFileList();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("download.service.refresh.prgress");
        filter.addAction("download.service.update.remoteurl");
        activity.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Deletes the selected records after confirmation. Both dialog variants run the same loop:
     * each record is removed from the adapter at its current index in fileList and deleted from
     * the local store, and its size is added to one total that is sent to deleteRemoteFiles. Files
     * use their stored fileSize string, which must parse as a long; folders use calculateFileSize.
     * For files of "1200" and "800" plus a 400-byte folder, the server is told 2400.
     */
    @Override
    public void onMenuOpened() {
        final List<FileImport> list = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        //选中的第一项是文件夹时，显示删除文件夹对话框
        boolean isFolder = list.size() > 0 && list.get(0).getIsFolder() == 1;

        BaseDialog dialog;
        View.OnClickListener listener;
        int confirmButtonId;
        if (isFolder) {
            dialog = new ConfirmDialog(activity);
            dialog.setText(R.id.tv_dialog_message, getString(R.string.delete_folder_tip));
            final BaseDialog deleteDialog = dialog;
            dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            confirmButtonId = R.id.tv_dialog_ok;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long totalSize = 0;
                    for (FileImport file : list) {
                        // The index is looked up again on each pass, because every removal shifts
                        // the later rows of the shared list.
                        int i = fileList.indexOf(file);
                        fileAdapter.remove(i);
                        //在数据库中删除
                        if (file.getIsFolder() == 0) {
                            totalSize += Long.parseLong(file.getFileSize());
                            fileStore.deleteFile(file.getLocalSearchId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        } else {
                            // The size is computed before deleteFolder is issued, while
                            // folderStore still lists the folder's children.
                            totalSize += calculateFileSize(file);
                            fileStore.deleteFolder(file.getFolderId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    }
                    deleteRemoteFiles(totalSize);
                    setSelectMode(0);
                    refreshUi();
                    actionPopup.dismiss();
                    deleteDialog.dismiss();
                }
            };
        } else {
            final BottomDialog bottomDialog = new BottomDialog(activity);
            dialog = bottomDialog;
            TextView titleTextView = (TextView) dialog.findView(R.id.tv_dialog_message);
            // The title is formatted with the number of selected records.
            titleTextView.setText(getResources().getString(R.string.confirm_delete_n_files, list.size()));
            dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
            confirmButtonId = R.id.tv_dialog_ok;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long totalSize = 0;
                    for (FileImport file : list) {
                        int i = fileList.indexOf(file);
                        fileAdapter.remove(i);
                        //在数据库中删除
                        if (file.getIsFolder() == 0) {
                            totalSize += Long.parseLong(file.getFileSize());
                            fileStore.deleteFile(file.getLocalSearchId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        } else {
                            totalSize += calculateFileSize(file);
                            fileStore.deleteFolder(file.getFolderId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    }
                    deleteRemoteFiles(totalSize);
                    setSelectMode(0);
                    refreshUi();
                    actionPopup.dismiss();
                    bottomDialog.dismiss();
                    // Only this branch, used when the first selected record is a file, shows the
                    // deleted toast.
                    ToastUtils.showSuccess("已删除");
                }
            };
        }
        dialog.setViewClickListener(confirmButtonId, listener);
        dialog.show();
    }

    /**
     * Swipe-row delete of a single record. The swipe menu is closed first, and then the same
     * confirm-and-delete flow as onMenuOpened runs on a one-element list, so the dialog count
     * reads 1 and the dialog type depends on whether that record is a folder.
     */
    @Override
    public void onDelete(EasySwipeMenuLayout view, int position, BaseFile file) {
        view.resetStatus();
        final List<FileImport> list = new ArrayList<>();
        list.add((FileImport) file);

        BaseDialog dialog;
        View.OnClickListener listener;
        int confirmButtonId;
        if (file.getIsFolder() == 1) {
            dialog = new ConfirmDialog(activity);
            dialog.setText(R.id.tv_dialog_message, getString(R.string.delete_folder_tip));
            final BaseDialog deleteDialog = dialog;
            dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            confirmButtonId = R.id.tv_dialog_ok;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long totalSize = 0;
                    for (FileImport item : list) {
                        int i = fileList.indexOf(item);
                        fileAdapter.remove(i);
                        //在数据库中删除
                        if (item.getIsFolder() == 0) {
                            totalSize += Long.parseLong(item.getFileSize());
                            fileStore.deleteFile(item.getLocalSearchId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        } else {
                            totalSize += calculateFileSize(item);
                            fileStore.deleteFolder(item.getFolderId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    }
                    deleteRemoteFiles(totalSize);
                    setSelectMode(0);
                    refreshUi();
                    actionPopup.dismiss();
                    deleteDialog.dismiss();
                    ToastUtils.showSuccess("已删除");
                }
            };
        } else {
            final BottomDialog bottomDialog = new BottomDialog(activity);
            dialog = bottomDialog;
            TextView titleTextView = (TextView) dialog.findView(R.id.tv_dialog_message);
            titleTextView.setText(getResources().getString(R.string.confirm_delete_n_files, list.size()));
            dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("dialog", "取消");
                    bottomDialog.dismiss();
                }
            });
            confirmButtonId = R.id.tv_dialog_ok;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long totalSize = 0;
                    for (FileImport item : list) {
                        int i = fileList.indexOf(item);
                        fileAdapter.remove(i);
                        //在数据库中删除
                        if (item.getIsFolder() == 0) {
                            totalSize += Long.parseLong(item.getFileSize());
                            fileStore.deleteFile(item.getLocalSearchId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        } else {
                            totalSize += calculateFileSize(item);
                            fileStore.deleteFolder(item.getFolderId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    }
                    deleteRemoteFiles(totalSize);
                    setSelectMode(0);
                    refreshUi();
                    actionPopup.dismiss();
                    bottomDialog.dismiss();
                    ToastUtils.showSuccess("已删除");
                }
            };
        }
        dialog.setViewClickListener(confirmButtonId, listener);
        dialog.show();
    }

    /**
     * Sends one swiped record to approval: it is wrapped in a list and serialized to JSON, with
     * the same extras that sendToApprovalLevel uses for a selection.
     */
    @Override
    public void onMore(EasySwipeMenuLayout view, int position, BaseFile file) {
        view.resetStatus();
        List<FileImport> files = new ArrayList<>();
        files.add((FileImport) file);
        Gson gson = new Gson();
        String fileImport = gson.toJson(files);
        Intent intent = new Intent(getActivity(), AddApprovalLevelPersonActivity.class);
        intent.putExtra("isSend", true);
        intent.putExtra("classes", "myImport");
        intent.putExtra("files", fileImport);
        startActivity(intent);
    }

    /**
     * Taps are ignored while a refresh is running. With the selection popup open, a tap flips the
     * row's checkbox instead of opening anything. Otherwise a file opens in UnLockActivity when
     * the per-user unlock_file preference is set, and in WriteActivity when it is not; isOpened is
     * set before serialization, so the JSON that is passed carries it.
     */
    @Override
    public void onItemClick(EasySwipeMenuLayout view, int position, BaseFile file) {
        if (refreshLayout.isRefreshing()) {
            return;
        }
        if (actionPopup.showing) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_box);
            if (checkBox != null) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        } else {
            Intent intent;
            if (file.getIsFolder() != 0) {
                // Opening a folder pushes it onto the folder stack. Logged in, it is synced before
                // listing; without a login it is listed from the device.
                AppContext.pushFolder(file.getFolderId(), file.getFileName());
                if (AppContext.userInfo != null) {
                    reloadFileListWithSync();
                } else {
                    reloadFileList();
                }
                return;
            }
            if (AppContext.userInfo != null) {
                // The preference key is the user's uid followed by "unlock_file", so the setting
                // is kept per account.
                if (PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_file", false)) {
                    intent = new Intent(getActivity(), UnLockActivity.class);
                    file.isOpened = 1;
                    intent.putExtra("from", "write");
                    intent.putExtra("fileType", 1);
                    intent.putExtra("files", new Gson().toJson(file));
                } else {
                    intent = new Intent(getActivity(), WriteActivity.class);
                    file.isOpened = 1;
                    intent.putExtra("files", new Gson().toJson(file));
                    intent.putExtra("fileType", 1);
                }
            } else {
                intent = new Intent(getActivity(), WriteActivity.class);
                file.isOpened = 1;
                intent.putExtra("files", new Gson().toJson(file));
                intent.putExtra("fileType", 1);
            }
            startActivity(intent);
        }
    }

    @Override
    public void setFromWriteActivity(boolean fromWriteActivity) {
        // Back from the write screen, the list shows the signed file's new state.
        if (fromWriteActivity) {
            reloadFileList();
        }
    }

    @Override
    public void onNetworkConnected() {
        onNetworkChanged(true);
    }

    @Override
    public void onNetworkDisconnected() {
        onNetworkChanged(false);
    }

    /**
     * Both connectivity callbacks land here, and the list is reloaded whether the network came up
     * or went down.
     */
    public void onNetworkChanged(boolean connected) {
        reloadFileList();
    }

    public void onMoreClicked() {

    }

    /**
     * Shows the sending toast and routes the selection to approval through the PDF-format
     * confirmation.
     */
    @Override
    public void onExitSelect() {
        ToastUtils.showSuccess("正在发送中...");
        sendSelectedFiles();
    }

    private void sendSelectedFiles() {
        Log.e("est", "123");
        List<FileImport> files = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                files.add(file);
            }
        }
        // Type 1 in sendWithPdfConfirm leads to sendToApprovalLevel, which gathers the selection
        // itself.
        sendWithPdfConfirm(1);
    }

    /**
     * Needs fileAdapter to exist, since it attaches the inflated empty view to it;
     * onActivityCreated calls it right after building the adapter.
     */
    private void setupEmptyView() {
        emptyView = View.inflate(getContext(), R.layout.view_empty_letter, null);
        ImageView emptyImageView = (ImageView) emptyView.findViewById(R.id.empty_image_view);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_tips_text_btn);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tips_text);

        emptyImageView.setBackgroundResource(R.mipmap.ic_homepage);
        textView.setText(R.string.tab_sign);
        emptyTextView.setText(R.string.no_files_found);

        PreferencesUtil.contains("other", "has_sign");
        fileAdapter.setEmptyView(emptyView);
    }

    /**
     * Posts to the UI thread, so it can be called from worker threads; it needs the fragment to be
     * attached, because getActivity is used.
     */
    public void refreshItemAt(final int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Reloads only for a logged-in user whose isUpdate flag is "1"; with no user it returns at
     * once.
     */
    public void onRefreshIfUpdated() {
        UserInfo user = AppContext.userInfo;
        if (user == null) {
            return;
        }
        if (user != null) {
            if (user.getIsUpdate() != null && AppContext.userInfo.getIsUpdate().equals("1")) {
                reloadFileList();
            }
        }
    }

    /**
     * Pull-to-refresh. At the root the whole store is synced with the server first, with an empty
     * uid when no one is logged in, and then page 1 is loaded. Inside a folder only the local page
     * 1 is reloaded.
     */
    @Override
    public void onRefreshing() {
        if (AppContext.getFolderCount() == 0) { // 没有进入文件夹
            fileStore.syncAll(AppContext.userInfo != null ? AppContext.userInfo.getUid() : "", new ImportCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    pageNumber = 1;
                    fileStore.loadFiles(1, "", new FileListCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onLoaded(List<FileImport> files) {
                            fileList.clear();
                            fileList.addAll(files);

                            fileAdapter.setNewData(fileList);
                            fileAdapter.notifyDataSetChanged();
                            refreshLayout.refreshComplete();
                        }
                    });
                }
            });

        } else {
            fileStore.loadFiles(1, AppContext.getCurrentFolder().getFolderId(), new FileListCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onLoaded(List<FileImport> files) {
                    fileList.clear();

                    fileList.addAll(files);
                    fileAdapter.notifyDataSetChanged();
                    refreshLayout.refreshComplete();
                }
            });
        }
        // The failure callbacks above never end the refresh, so this 3-second timer stops the
        // spinner if no data has arrived by then.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Pages of 10. A full local page is appended, and more pages may follow. A result of more than
     * 10 returns without touching the adapter's load-more state. Fewer than 10 asks the server for
     * that page; if the server returned 1 to 10 records, the page is re-read locally and appended.
     * Only a fetch of exactly 10 keeps load-more open, and every other outcome ends it.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.e("onLoadMoreRequested", "下拉刷新   " + AppContext.getFolderCount());
        // Incremented before the query, so the first load-more after a reload asks for page 2.
        pageNumber++;
        String folderId = AppContext.getFolderCount() == 0 ? "" : AppContext.getCurrentFolder().getFolderId();
        // Folders sort before files; two folders, or two files, compare their date strings in
        // reverse, newest first. When dates are millisecond strings of equal length, as the copies
        // made in exitSelectMode use, string order matches time order.
        Comparator<FileImport> comparator = new Comparator<FileImport>() {
            @Override
            public int compare(FileImport first, FileImport second) {
                if (first.getIsFolder() != 1 || second.getIsFolder() != 1) {
                    if (first.getIsFolder() == 1) {
                        return -1;
                    }
                    if (second.getIsFolder() == 1) {
                        return 1;
                    }
                }
                return second.getDate().compareTo(first.getDate());
            }
        };
        List<FileImport> files = fileStore.queryPage(pageNumber, folderId);
        if (files.size() == 10) {
            fileList.addAll(files);
            Collections.sort(fileList, comparator);
            fileAdapter.setNewData(fileList);
            fileAdapter.loadMoreComplete();
            return;
        }
        if (files.size() > 10) {
            return;
        }
        // 本地不足一页时从服务器拉取这一页
        int fetchedCount = fileStore.fetchPage(pageNumber, AppContext.userInfo != null ? AppContext.userInfo.getUid() : "", folderId);
        // Example: page 3 holds 4 local records and the fetch returns 7, so the page is re-read
        // and appended and load-more ends because 7 is below 10. A fetch of 0 ends load-more with
        // nothing added.
        if (fetchedCount != 0 && fetchedCount <= 10) {
            List<FileImport> fetchedFiles = fileStore.queryPage(pageNumber, folderId);
            fileList.addAll(fetchedFiles);
            Collections.sort(fileList, comparator);
            fileAdapter.setNewData(fileList);
            if (fetchedCount == 10) {
                fileAdapter.loadMoreComplete();
                return;
            }
        }
        fileAdapter.loadMoreEnd();
    }

    /**
     * Back pops one folder level. loadMoreComplete resets the adapter's load-more state, which an
     * earlier page may have ended, before the parent folder is reloaded.
     */
    @OnClick({R.id.iv_back_folder, R.id.tv_back_folder, R.id.iv_create_folder})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_create_folder) {
            showCreateFolderDialog();
        } else if (id == R.id.iv_back_folder || id == R.id.tv_back_folder) {
            AppContext.popFolder();
            fileAdapter.loadMoreComplete();
            reloadFileList();
        }
    }

    /**
     * Handled like a pull-to-refresh, including the server sync at the root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApprovalRefreshImport(ApprovalRefreshImportBean event) {
        onRefreshing();
    }

    /**
     * Only type 1 starts a re-upload thread for the record's JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFileEvent(FileReTryUploadBean event) {
        if (event.getType() == 1) {
            BaseFileUploadThread fileUpdateThread = new BaseFileUploadThread(event.getFileImpot());
            fileUpdateThread.start();
        }
    }

    /**
     * Sends the user to the login screen and finishes the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetryLoginBeanEvent(RetryLoginBean event) {
        ToastUtils.showError("数据异常，请重新登录");
        Intent intent = new Intent(activity, LoginTypeActivity.class);
        startActivity(intent);
        activity.finish();
    }

    /**
     * The toast only shows while the app is in the foreground and the event reports a sync; the
     * store is synced either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchronizationEvent(SynchronizationBean event) {
        if (AppContext.isAppInForeground(activity) && event.isSync) {
            ToastUtils.showSuccess("电脑端文件同步成功");
        }
        syncFromServer();
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers, and delivered again on a later registration unless it is removed from the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(LoginRefreshImportBean eventBus) {
        Log.e("onRefreshEvent","接收");
        if (eventBus.isFlag()) {
            onRefreshing();
        }
    }

    /**
     * A true flag with non-blank JSON starts an upload thread for that record. A true flag with
     * blank JSON does nothing, and a false flag only reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThirdImportBean event) {
        if (event.getFlag()) {
            if (!StringUtils.isBlank(event.getFileImpot())) {
                Log.e("test", "ThirdImportBean 更新文件大小");
                FileUploadThread fileUpdateThread = new FileUploadThread(event.getFileImpot());
                fileUpdateThread.start();
            }
        } else {
            reloadFileList();
        }
    }

    /**
     * Needs a logged-in user, since it reads the uid. After the sync it refreshes the list only at
     * the root; inside a folder, the synced data appears on the next reload.
     */
    public void syncFromServer() {
        Log.e("Synchronization", "刷新");
        fileStore.syncAll(AppContext.userInfo.getUid(), new ImportCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {
                if (AppContext.getFolderCount() == 0) { // 没有进入文件夹
                    pageNumber = 1;
                    fileStore.loadFiles(1, "", new FileListCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onLoaded(List<FileImport> files) {
                            fileList.clear();
                            fileList.addAll(files);
                            fileAdapter.setNewData(fileList);
                            refreshLayout.refreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * Dispatches on fileResult. State 1 does nothing. State 3 opens the file when not selecting
     * and logged in. State 4 offers re-download or delete. State 5 is switched to 2 and redrawn.
     * State 6 opens the action menu when not selecting. Any other state is ignored here.
     */
    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
        final FileImport file = fileList.get(position);
        int state = file.getFileResult();
        switch (state) {
            case 1:
                boolean isSelectMode = actionPopup.showing;
                break;
            case 3:
                if (!actionPopup.showing && AppContext.userInfo != null) {
                    Intent intent;
                    if (PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_file", false)) {
                        intent = new Intent(getActivity(), UnLockActivity.class);
                        file.isOpened = 1;
                        intent.putExtra("from", "write");
                        intent.putExtra("files", new Gson().toJson(file));
                    } else {
                        intent = new Intent(getActivity(), WriteActivity.class);
                        file.isOpened = 1;
                        intent.putExtra("files", new Gson().toJson(file));
                        intent.putExtra("fileType", 1);
                    }
                    startActivity(intent);
                }
                break;
            case 4:
                // The host's menu is hidden before the bottom sheet is shown.
                mainActivity.hideMenu();
                BottomMenuFragment fragment = new BottomMenuFragment(activity);
                fragment.addMenuItems(new MenuItem("重新下载"));
                fragment.addMenuItems(new MenuItem("删除"));
                fragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView item, int itemId) {
                        if (itemId == 0) {//重新下载
                            final String url = file.getRemoteUrl();
                            // Re-download needs a non-blank remote URL and a local record for the
                            // file. The record is reset to state 0 with that URL and pinned, and
                            // after saveFileResult succeeds a transfer thread starts in "convert"
                            // mode, stamped with the current time.
                            if (!StringUtils.isBlank(url)) {
                                Log.e("MNS", "文件转换成功");
                                final ParseObject dataFile = FileImportManager.getInstance().findByLocalSearchId(file.getLocalSearchId());
                                if (dataFile != null) {
                                    LoadingUtils.dismiss();
                                    dataFile.put("remoteUrl", url);
                                    dataFile.put("fileResult", 0);
                                    dataFile.pinInBackground();
                                    FileImportManager.getInstance().saveFileResult(dataFile, 0, file.getLocalSearchId(), new ImportCallback() {
                                        @Override
                                        public void onFailure() {
                                            Log.e("MNS", "第一次上传下载失败");
                                            LoadingUtils.dismiss();
                                        }

                                        @Override
                                        public void onSuccess() {
                                            Log.e("MNS", "下载成功");
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String date = simpleDateFormat.format(new Date());
                                            FileTransferThread thread = new FileTransferThread(AppContext.getInstance(), url, file.getLocalSearchId(), date, url, file.getFileName(), "convert");
                                            thread.start();
                                        }
                                    });
                                }
                            }
                        } else if (itemId == 1) { //删除
                            // Removes the row at the adapter position captured when it was tapped,
                            // then deletes the file only locally; no server capacity update is
                            // sent.
                            fileAdapter.remove(position);
                            setSelectMode(0);
                            refreshUi();
                            fileStore.deleteFile(file.getLocalSearchId(), new ImportCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    }
                });
                fragment.show();
                break;
            case 5:
                file.setFileResult(2);
                refreshItemAt(position);
                break;
            case 6:
                if (!actionPopup.showing) {
                    showFileActionMenu(adapter, position, file, 6);
                }
                break;
        }
    }

    /**
     * Action menu for a row in a failed or pending state. Retry depends on the state passed in: 3
     * becomes 1 and 6 becomes 2, both in memory and in the store, while 4 broadcasts a conversion
     * request with the office URL, using the file name as both fileId and newName and
     * localSearchId as the tag. Delete removes the row at the captured position and deletes the
     * file or folder locally.
     */
    private void showFileActionMenu(final BaseQuickAdapter adapter, final int i, final FileImport file, final int state) {
        final MenuDialog menu = new MenuDialog(activity);
        menu.setViewClickListener(R.id.menu_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 3) {
                    file.setFileResult(1);
                    adapter.notifyItemChanged(i);
                    fileStore.updateResult(1, file.getLocalSearchId());
                } else if (state == 6) {
                    file.setFileResult(2);
                    adapter.notifyItemChanged(i);
                    fileStore.updateResult(2, file.getLocalSearchId());
                } else if (state == 4) {
                    Intent intent = new Intent("upload.convert.officefile");
                    intent.putExtra("file", file.getOfficeUrl());
                    intent.putExtra("fileId", file.getFileName());
                    intent.putExtra("newName", file.getFileName());
                    intent.putExtra("tag", file.getLocalSearchId());
                    activity.sendBroadcast(intent);
                }
                menu.dismiss();
            }
        });

        //删除
        menu.setViewClickListener(R.id.menu_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.remove(i);
                if (file.getIsFolder() == 0) {
                    fileStore.deleteFile(file.getLocalSearchId(), new ImportCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else {
                    fileStore.deleteFolder(file.getFolderId(), new ImportCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                menu.dismiss();
            }
        });

        menu.setViewClickListener(R.id.menu_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        menu.show();
    }


    /**
     * Same delete and cancel handling as showFileActionMenu, with the retry and offline entries
     * hidden so that removal is the only action.
     */
    private void showDeleteOnlyMenu(final BaseQuickAdapter adapter, final int i, final FileImport file, int state) {
        final MenuDialog menu = new MenuDialog(activity);
        menu.findView(R.id.menu_retry).setVisibility(View.GONE);
        menu.findView(R.id.menu_offline).setVisibility(View.GONE);

        menu.setViewClickListener(R.id.menu_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.remove(i);

                if (file.getIsFolder() == 0) {
                    fileStore.deleteFile(file.getLocalSearchId(), new ImportCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else {
                    fileStore.deleteFolder(file.getFolderId(), new ImportCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                menu.dismiss();
            }
        });

        menu.setViewClickListener(R.id.menu_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * State 3 or 6 opens the action menu and consumes the press. For state 4 the row's progress
     * bar decides: above 1 a transfer is under way and only delete is offered, otherwise the full
     * menu appears; that case returns false, as every state other than 3 and 6 does.
     */
    @Override
    public boolean onItemLongClick(final BaseQuickAdapter ada, final View view, final int i) {
        final FileImport ix = fileList.get(i);
        int state = ix.getFileResult();

        if (state == 3 || state == 6) {
            showFileActionMenu(ada, i, ix, state);
            return true;
        }

        if (state == 4) {
            final ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.importProgress);
            final int itemProgress = progress_bar.getProgress();

            if (itemProgress > 1) {
                showDeleteOnlyMenu(ada, i, ix, 4);
            } else {
                showFileActionMenu(ada, i, ix, 4);
            }
        }
        return false;
    }

    /**
     * Handles the two actions registered in onActivityCreated. Each handler runs one second later
     * on the main thread through postDelayed on the RecyclerView, and finds its target by matching
     * the uuid extra against localSearchId.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "download.service.refresh.prgress":
                    rvHomeImport.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The progress extra defaults to 0, so a broadcast without it is
                            // treated as still in progress.
                            int downloadProgress = intent.getIntExtra("progress", 0);
                            int progressMax = intent.getIntExtra("progressMax", 100);
                            String saveFile = intent.getStringExtra("saveFile");
                            String fileName = intent.getStringExtra("fileName");
                            String uuid = intent.getStringExtra("uuid");
                            List<FileImport> datas = fileAdapter.getData();
                            FileImport fileImport = null;
                            selectedPosition = 0;
                            // Only non-folder rows are matched, and the first match wins.
                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).getIsFolder() == 0 && datas.get(i).getLocalSearchId().equals(uuid)) {
                                    selectedPosition = i;
                                    fileImport = datas.get(i);
                                    break;
                                }
                            }

                            // At 100 the record is marked done (state 0) in memory and in the
                            // store, its row is redrawn, the server is told about the file so the
                            // cached capacity can be updated, and the list is reloaded. Below 100
                            // a partial update passes the progress as a payload, so only that
                            // row's progress changes.
                            if (downloadProgress == 100) {
                                if (fileImport != null) {
                                    fileImport.setFileResult(0);
                                    Log.e("homeImportAdapteroffice", "进度" + downloadProgress);
                                                                        fileStore.updateResult(0, fileImport.getLocalSearchId());
                                    fileAdapter.notifyItemChanged(selectedPosition);
                                    Log.e("test", "run: ");
                                    //转换成功更新云盘容量
                                    ApprovalApi.submitFile(fileImport.getFileName(), fileImport.getRemoteUrl(), com.blankj.utilcode.util.FileUtils.getFileMD5ToString(fileImport.getLocalUrl()), fileImport.getFileSize(), new Callback<SubmitFileResponseBean>() {
                                        @Override
                                        public void onFailure(Call<SubmitFileResponseBean> call, Throwable t) {
                                            ToastUtils.showError("更新容量失败");
                                        }

                                        @Override
                                        public void onResponse(Call<SubmitFileResponseBean> call, Response<SubmitFileResponseBean> response) {
                                            SubmitFileResponseBean result = response.body();
                                            if (result.getSucceed() == 1) {
                                                AppContext.userInfo.setCapacity(result.getData().getUsedCapacity());
                                                AppContext.userInfo.setCapacityAllow(result.getData().getTotalCapacity());
                                            } else {
                                                ToastUtils.showError("更新容量失败");
                                            }
                                        }
                                    });
                                    reloadFileList();
                                }
                            } else {
                                Log.e("homeImportAdapteroffice", "进度" + downloadProgress);
                                if (fileImport != null) {
                                    fileAdapter.notifyItemChanged(selectedPosition, downloadProgress);
                                }
                            }
                        }
                    }, 1000);
                    break;
                // Sets the remote URL on the first adapter row with that localSearchId and on its
                // local-datastore record, but the store is changed only when the query finds
                // exactly one record; zero matches or duplicates leave it unchanged. query.find
                // blocks until the local datastore answers, and a ParseException posts a sticky
                // LogoutBean that carries the exception.
                case "download.service.update.remoteurl":
                    rvHomeImport.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String uuid = intent.getStringExtra("uuid");
                            String remoteUrl = intent.getStringExtra("remoteUrl");
                            for (int i = 0; i < fileAdapter.getData().size(); i++) {
                                if (fileAdapter.getData().get(i).getLocalSearchId().equals(uuid)) {
                                    BaseFile file = fileAdapter.getData().get(i);
                                    file.setRemoteUrl(remoteUrl);
                                    String objectId = file.getObjectId();
                                    ParseQuery<ParseObject> query = ParseQuery.getQuery("myImport");
                                    final ParseObject dataFile;
                                    query.fromLocalDatastore();
                                    query.whereEqualTo("localSearchId", uuid);
                                    try {
                                        List<ParseObject> list = query.find();
                                        if (list.size() == 1) {
                                            dataFile = list.get(0);
                                            dataFile.put("remoteUrl", remoteUrl);
                                            dataFile.pinInBackground();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        LogoutBean event = new LogoutBean();
                                        event.exception = e;
                                        EventBus.getDefault().postSticky(event);
                                    }

                                    break;
                                }
                            }
                        }
                    }, 1000);
                    break;
            }
        }
    }

    @Override
    public void onShareWeChat() {
        shareToWeChat();
    }

    /**
     * Shares the first selected file. Without a login the user is sent to log in; otherwise the
     * target app must be installed, which is checked by package name. The share title is the text
     * between the last "/" and the last ".", so "/docs/contract.pdf" is shared as "contract".
     */
    private void shareToWeChat() {
        List<FileImport> files = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                files.add(file);
            }
        }
        if (files.size() == 0) {
            return;
        }

        String fileName = files.get(0).getLocalUrl();
        WellSign.getPdfPageCount(AppContext.getInstance(), fileName);
        WellSign.destroyPdfManager();
        if (AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
        } else {
            AppInstallChecker checker = new AppInstallChecker(activity);
            boolean isInstalled = checker.isAppInstalled(activity, "com.tencent.mm");
            if (!isInstalled) {
                Toast.makeText(activity, "抱歉，您尚未安装微信，无法分享文件", Toast.LENGTH_SHORT).show();
                ToastUtils.showError("抱歉，您尚未安装微信，无法分享文件");
            } else {
                checker.shareFile("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf(".")), "application/pdf", "好签", FileUtils.getUriForFile(activity, new File(fileName)));
            }
        }
    }

    /**
     * @description 用于发送文件到审批
     */
    public void sendToApprovalLevel() {
        List<FileImport> files = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                files.add(file);
            }
        }
        // The whole selection is serialized as one JSON list under "files", together with isSend
        // true and classes "myImport".
        Gson gson = new Gson();
        String fileImport = gson.toJson(files);
        Intent intent = new Intent(getActivity(), AddApprovalLevelPersonActivity.class);
        intent.putExtra("isSend", true);
        intent.putExtra("classes", "myImport");
        intent.putExtra("files", fileImport);
        startActivity(intent);
        actionPopup.dismiss();
    }

    /**
     * Opens approval for the selection, and an empty selection only shows a toast. A loading
     * dialog shows until the chosen path either finishes or hands off to another screen.
     */
    @Override
    public void onOpenApproval() {
        final List<FileImport> selectedFiles = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                selectedFiles.add(file);
            }
        }
        if (selectedFiles.size() == 0) {
            Toast.makeText(activity, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        boolean hasUnlockedFile = false;
        long workflowId = 0;
        long lockType = 0;
        // The loop stops at the first unlocked file; otherwise workflowId and lockType end up as
        // those of the last selected file. Selecting locked A (lockType 0, workflow 5) and then
        // locked C (lockType 1, workflow 9) takes the token path for workflow 9. If an unlocked
        // file is reached, the draft path is taken.
        for (FileImport file : selectedFiles) {
            if (!file.isLocked()) {
                hasUnlockedFile = true;
                break;
            }
            workflowId = file.getWorkFlowId();
            lockType = file.getLockType();
        }

        if (hasUnlockedFile) {
            // The drafts are gathered per objectId on a worker thread and their file lists are
            // merged into one draft; only the dialog dismissal is moved back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApprovalDraftData.DraftData draftData = new ApprovalDraftData.DraftData();
                    for (FileImport file : selectedFiles) {
                        ApprovalDraftData.DraftData draftData2 = FileImportManager.getDraftData(file.getObjectId());
                        if (draftData2 != null)
                            draftData.fileList.addAll(draftData2.fileList);
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                    Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                    intent.putExtra("draftData", draftData);
                    startActivity(intent);
                }
            }).start();
        } else if (lockType == 1) {
            final long finalwWorkflowId = workflowId;
            ApprovalApi.getWorkflowToken(workflowId, new Callback<TokenData>() {
                @Override
                public void onFailure(Call<TokenData> call, Throwable t) {
                    loadingDialog.dismiss();
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                }

                @Override
                public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                    loadingDialog.dismiss();
                    TokenData result = response.body();
                    if (result == null) {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        return;
                    }
                    // checkUser runs on every non-null reply, before the succeed check.
                    CheckUserUtils.checkUser(result.succeed, activity);
                    if (result.succeed == 1) {
                        Intent intent = new Intent(activity, ApprovalDetailActivity.class);
                        intent.putExtra("workflowId", finalwWorkflowId);
                        // Maps the workflow status to the detail screen's type: wait is 1, signing
                        // is 2 and finished is 3. Any other status leaves the type unset.
                        switch (result.data.workflow_status) {
                            case "wait":
                                intent.putExtra("type", 1);
                                break;
                            case "signing":
                                intent.putExtra("type", 2);
                                break;
                            case "finished":
                                intent.putExtra("type", 3);
                                break;
                        }
                        startActivity(intent);
                    } else {
                        ToastUtils.showError(result.msg);
                    }
                }
            });
        } else {
            ApprovalApi.getApprovalDetail(workflowId, new Callback<ApprovalDetailData>() {
                @Override
                public void onFailure(Call<ApprovalDetailData> call, Throwable t) {
                    loadingDialog.dismiss();
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                }

                @Override
                public void onResponse(Call<ApprovalDetailData> call, Response<ApprovalDetailData> response) {
                    ApprovalDetailData result = response.body();
                    loadingDialog.dismiss();
                    if (result == null) {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        return;
                    }
                    CheckUserUtils.checkUser(result.succeed, activity);
                    if (result.succeed == 1) {
                        ApprovalDraftData.DraftData draftData = new ApprovalDraftData.DraftData();

                        ApprovalDetailData.DataBean.WorkflowBean draft_info = result.data.draft_info;
                        draftData.id = draft_info.id;
                        draftData.name = draft_info.name;
                        draftData.comment = draft_info.content;

                        // Each level of the draft's user list becomes a list of StepListBean
                        // entries that carry the uid as a string, the nick name and the head
                        // image, keeping the level order.
                        for (List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean> list : draft_info.userList) {
                            List<ApprovalTempletLevelPersonData.DataBean.StepListBean> newList = new ArrayList<>();
                            for (ApprovalDetailData.DataBean.WorkflowBean.UserListBean user : list) {
                                ApprovalTempletLevelPersonData.DataBean.StepListBean newuser = new ApprovalTempletLevelPersonData.DataBean.StepListBean();
                                newuser.setUid(user.uid + "");
                                newuser.setNickName(user.getNickName());
                                newuser.setHeadImage(user.getHeadImage());
                                newList.add(newuser);
                            }
                            draftData.userList.add(newList);
                        }

                        draftData.fileList = result.data.draft_info.fileList;

                        Intent intent = new Intent(activity, AddNewApprovalActivity.class);
                        intent.putExtra("draftData", draftData);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        ToastUtils.showError(result.msg);
                    }
                }
            });
        }
    }

    /**
     * countType 1 skips the quota branch in saveSelectedToAlbum, so the export starts directly.
     */
    @Override
    public void onSaveAlbum() {
        ToastUtils.showSuccess("正在保存到相册...");
        saveSelectedToAlbum(1, -1);
    }

    /**
     * Copies each selected file. For a logged-in free user (userType 0) the month's remaining
     * count is checked first: above zero, a confirm dialog comes before the copy and one use is
     * deducted afterwards; at zero, a payment prompt shows instead. Everyone else copies at once.
     * The popup is closed and super.exitSelectMode is called without waiting for the count check
     * or the copy.
     */
    @Override
    public void exitSelectMode() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        final List<FileImport> selectedFiles = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                selectedFiles.add(file);
            }
        }
        if (AppContext.userInfo != null && AppContext.userInfo.getUserType() == 0) {
            CheckUserUtils.getFileImportRemainTimes(AppContext.getAppContext(), new CheckUserUtils.GetFileImportRemainTimesCallback() {
                @Override
                public void onFinished(final int remainTimes) {
                    if (remainTimes > 0) {
                        new ImportDialog(activity, "复制", "" + remainTimes, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                Log.e("check", "可导入份数还剩:" + remainTimes);
                                List<String> sourcePaths = new ArrayList<>();
                                List<String> targetPaths = new ArrayList<>();
                                for (FileImport file : selectedFiles) {
                                    // Each copy is a new record: the name with a suffix added, a
                                    // fresh path from buildCopyPath, no remote URL, state 1, a
                                    // random UUID and a random 10-character localSearchId. It is
                                    // appended to fileList and persisted before the bytes are
                                    // copied, and the adapter learns of it only after the copy
                                    // succeeds.
                                    String newPath = buildCopyPath(file.getFileName());
                                    FileImport copy = new FileImport();
                                    copy.setComeFrom(file.getComeFrom());
                                    copy.setDate("" + System.currentTimeMillis());
                                    copy.setCreateDate(DateUtils.INSTANCE.format(System.currentTimeMillis(), DateFormat.StandardDateTime.INSTANCE));
                                    copy.setFileName(file.getFileName() + "-副本");
                                    copy.setLocalUrl(newPath);
                                    copy.setRemoteUrl("");
                                    copy.setFileSize(file.getFileSize());
                                    copy.setFileResult(1);
                                    copy.setOperationType(0);
                                    copy.setUUID(UUID.randomUUID().toString());
                                    copy.setLocalSearchId(StringUtils.random(10));
                                    sourcePaths.add(file.getLocalUrl());
                                    targetPaths.add(newPath);
                                    fileList.add(copy);
                                    FileImportManager.getInstance().addFileImport(copy, new ImportCallback() {
                                        @Override
                                        public void onFailure() {

                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }
                                FileUtils.copyFiles(sourcePaths, targetPaths, new CompletionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Folders come first, then the newest createDate first by
                                        // string comparison, so the new copies rise to the top.
                                        Collections.sort(fileList, new Comparator<FileImport>() {
                                            @Override
                                            public int compare(FileImport first, FileImport second) {
                                                if (first.getIsFolder() != 1 || second.getIsFolder() != 1) {
                                                    if (first.getIsFolder() == 1) {
                                                        return -1;
                                                    }
                                                    if (second.getIsFolder() == 1) {
                                                        return 1;
                                                    }
                                                }
                                                return second.getCreateDate().compareTo(first.getCreateDate());
                                            }
                                        });
                                        fileAdapter.setNewData(fileList);
                                        loadingDialog.dismiss();
                                        // Deducts one use on the server; only a successful reply
                                        // updates the cached count and shows the remaining number.
                                        CheckUserUtils.updateFileImportRemainTimes(activity, 1, new CheckUserUtils.updateFileImportRemainTimesCallback() {
                                            @Override
                                            public void onFinished(boolean success, int times) {
                                                if (success) {
                                                    AppContext.needRefreshRemainTimes = false;
                                                    AppContext.userInfo.setFileImportMonthRemainTimes(times);
                                                    ToastUtils.showSuccess("文件复制成功，本月免费导入次数还剩" + times + "次");
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                loadingDialog.dismiss();
                            }
                        });
                    } else {
                        loadingDialog.dismiss();
                        final ConfirmDialog payDialog = new ConfirmDialog(activity);
                        payDialog.setFormatText(R.id.tv_dialog_message, 2131689792, AppContext.userInfo.getFileImportMonthTotalTimes());
                        payDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(activity, PayActivity.class));
                                payDialog.cancel();
                            }
                        });
                        payDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payDialog.cancel();
                            }
                        });
                        payDialog.show();
                    }
                }
            });
        } else {
            // The same copy as the confirmed branch, but with no quota check or deduction.
            List<String> sourcePaths = new ArrayList<>();
            List<String> targetPaths = new ArrayList<>();
            for (FileImport file : selectedFiles) {
                String newPath = buildCopyPath(file.getFileName());
                FileImport copy = new FileImport();
                copy.setComeFrom(file.getComeFrom());
                copy.setDate("" + System.currentTimeMillis());
                copy.setCreateDate(DateUtils.INSTANCE.format(System.currentTimeMillis(), DateFormat.StandardDateTime.INSTANCE));
                copy.setFileName(file.getFileName() + "-副本");
                copy.setLocalUrl(newPath);
                copy.setRemoteUrl("");
                copy.setFileSize(file.getFileSize());
                copy.setFileResult(1);
                copy.setOperationType(0);
                copy.setUUID(UUID.randomUUID().toString());
                copy.setLocalSearchId(StringUtils.random(10));
                sourcePaths.add(file.getLocalUrl());
                targetPaths.add(newPath);
                fileList.add(copy);
                FileImportManager.getInstance().addFileImport(copy, new ImportCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
            FileUtils.copyFiles(sourcePaths, targetPaths, new CompletionCallback() {
                @Override
                public void onSuccess() {
                    Collections.sort(fileList, new Comparator<FileImport>() {
                        @Override
                        public int compare(FileImport first, FileImport second) {
                            if (first.getIsFolder() != 1 || second.getIsFolder() != 1) {
                                if (first.getIsFolder() == 1) {
                                    return -1;
                                }
                                if (second.getIsFolder() == 1) {
                                    return 1;
                                }
                            }
                            return second.getCreateDate().compareTo(first.getCreateDate());
                        }
                    });
                    ToastUtils.showSuccess("文件复制成功");
                    fileAdapter.setNewData(fileList);
                    loadingDialog.dismiss();
                }
            });
        }
        actionPopup.dismiss();
        super.exitSelectMode();
    }

    @Override
    public void onShowShareDialog() {
        showShareDialog();
    }

    /**
     * Moves the selection into a folder chosen in a sheet. The picker walks folderStackBackup, a
     * separate stack, so the visible folder stack is left alone: tapping a folder pushes it and
     * lists its children, and back pops and lists the new top folder or the root. Confirm moves
     * the files into the top folder, or into the root when the stack is empty.
     */
    @Override
    public void onMoveSelected() {
        // Cleared first, so the picker always starts at the root.
        AppContext.folderStackBackup.clear();
        final List<FolderInfo> folderList = new ArrayList<>();
        fileStore.loadFolders(null, new FolderListCallback() {
            @Override
            public void onLoaded(List<FolderInfo> folders) {
                folderList.clear();
                folderList.addAll(folders);

                final List<FileImport> selectedFiles = new ArrayList<>();
                for (FileImport file : fileList) {
                    if (file.getIsSelected() == 1) {
                        selectedFiles.add(file);
                    }
                }

                final ActionSheet sheet = new ActionSheet(activity, R.layout.layout_select_folder_to_move, mainRoot, true);
                final LinearLayout backButton = (LinearLayout) sheet.findView(R.id.folder_list_back);
                final LinearLayout rootButton = (LinearLayout) sheet.findView(R.id.folder_list_root_folder);
                final TextView titleView = (TextView) sheet.findView(R.id.folder_list_title);
                final RecyclerView folderListView = (RecyclerView) sheet.findView(R.id.folder_list_recycler_view);
                folderListView.setLayoutManager(new LinearLayoutManager(activity));
                final BaseQuickAdapter folderAdapter = new BaseQuickAdapter<FolderInfo, BaseViewHolder>(R.layout.item_folder_list, folderList) {
                    @Override
                    protected void convert(BaseViewHolder helper, FolderInfo item) {
                        TextView folderNameTextView = helper.getView(R.id.folder_file_name);
                        folderNameTextView.setText(item.getFolderName());
                    }
                };
                sheet.setViewClickListener(R.id.folder_list_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppContext.folderStackBackup.pop();
                        if (AppContext.folderStackBackup.size() != 0) {
                            titleView.setText(AppContext.folderStackBackup.peek().getFolderName());
                            backButton.setVisibility(View.VISIBLE);
                            rootButton.setVisibility(View.GONE);
                        } else {
                            backButton.setVisibility(View.GONE);
                            rootButton.setVisibility(View.VISIBLE);
                        }
                        fileStore.loadFolders(AppContext.folderStackBackup.size() == 0 ? null : AppContext.folderStackBackup.peek().getFolderId(), new FolderListCallback() {
                            @Override
                            public void onLoaded(List<FolderInfo> folders) {
                                folderList.clear();
                                folderList.addAll(folders);
                                folderAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                });
                sheet.setViewClickListener(R.id.folder_create, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.dismiss();
                    }
                });
                sheet.setViewClickListener(R.id.folder_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileStore.moveFiles((AppContext.folderStackBackup.size() == 0 ? null : AppContext.folderStackBackup.peek()), selectedFiles, new ImportCallback() {
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess() {

                                sheet.dismiss();

                                // Moved files leave the visible list unless the destination is the
                                // folder being shown, meaning both stacks are at the root or both
                                // have the same folder id on top. When viewing A, picking A keeps
                                // the files; picking B or the root removes them.
                                if (AppContext.folderStackBackup.size() == 0 && AppContext.folderStack.size() == 0) {
                                } else {
                                    if (AppContext.folderStackBackup.size() == 0 || AppContext.folderStack.size() == 0 || !AppContext.folderStack.peek().getFolderId().equals(AppContext.folderStackBackup.peek().getFolderId())) {
                                        fileList.removeAll(selectedFiles);
                                        refreshUi();
                                    }
                                }

                                AppContext.folderStackBackup.clear();
                            }
                        });
                        // The sheet is also dismissed right after moveFiles is issued, without
                        // waiting for its result.
                        sheet.dismiss();
                    }
                });
                folderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                        FolderInfo folder = folderList.get(position);
                        AppContext.folderStackBackup.push(folder);
                        if (AppContext.folderStackBackup.size() != 0) {
                            titleView.setText(AppContext.folderStackBackup.peek().getFolderName());
                            backButton.setVisibility(View.VISIBLE);
                            rootButton.setVisibility(View.GONE);
                        } else {
                            backButton.setVisibility(View.GONE);
                            rootButton.setVisibility(View.VISIBLE);
                        }
                        fileStore.loadFolders(folder.getFolderId(), new FolderListCallback() {
                            @Override
                            public void onLoaded(List<FolderInfo> folders) {
                                folderList.clear();
                                folderList.addAll(folders);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                folderListView.setAdapter(folderAdapter);

                actionPopup.dismiss();
                if (AppContext.folderStackBackup.size() == 0) {
                    backButton.setVisibility(View.GONE);
                    rootButton.setVisibility(View.VISIBLE);
                }
                sheet.show();
            }
        });
        // Called right after loadFolders is issued, whether or not its callback has run.
        super.onMoveSelected();
    }

    /**
     * Does nothing when the selection is empty. countType -1 shows a network error instead of
     * exporting. countType 0 checks the free quota: with 3 uses left the prompt reports 2 and the
     * export runs, and with 0 left a limit dialog shows and nothing is saved. Any other count type
     * exports directly.
     */
    private void saveSelectedToAlbum(int countType, int remainTimes) {
        Log.e("onToalbum", "执行");
        List<FileImport> files = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                files.add(file);
            }
        }
        if (files.size() > 0) {
            if (countType > -1) {
                if (countType == 0) {
                    if (remainTimes > 0) {
                        ToastUtils.showSuccess(getString(R.string.easymode_free_number_prompt, remainTimes - 1));
                    } else {
                        new FreeImportDialog(activity, getString(R.string.easymode_free_number_limit, AppContext.userInfo.getFreeUserMonthFileNum())).show();
                        return;
                    }
                }
                exportPdfPagesToImages(files);
            } else {
                ToastUtils.showError("网络请求异常,请重试");
            }
        }
    }

    /**
     * Shows a sheet of share targets for the first selected file. The QR entry only closes the
     * sheet. The email and other-app entries need a login and send the same ACTION_SEND with the
     * file's content URI, differing only in the chooser title.
     */
    private void showShareDialog() {
        Log.e("HomeMyImportFragment", "执行shareToApp()");
        final List<FileImport> files = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                files.add(file);
            }
        }

        if (files.size() == 0) {
            return;
        }

        String fileName = files.get(0).getLocalUrl();
        WellSign.getPdfPageCount(AppContext.getInstance(), fileName);
        WellSign.destroyPdfManager();

        final ActionSheet sheet = new ActionSheet(activity, R.layout.share_view_menu, getActivity().getWindow().getDecorView(), true);
        sheet.setViewClickListener(R.id.share_qrc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setViewClickListener(R.id.share_file_by_email, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showError("您还未登录，请先登录");
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(files.get(0).getLocalUrl())));
                    startActivity(Intent.createChooser(intent, "请选择邮箱类应用"));
                }
            }
        });

        sheet.setViewClickListener(R.id.share_third_app, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showError("您还未登录，请先登录");
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(files.get(0).getLocalUrl())));
                    startActivity(Intent.createChooser(intent, "请选择其它应用"));
                }
            }
        });
        // This entry raises a logged-in user's remaining count by one.
        sheet.setViewClickListener(R.id.share_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                UserInfo user = AppContext.userInfo;
                if (user != null) {
                    user.setRemainTimes(user.getRemainTimes() + 1);
                }
            }
        });
        actionPopup.dismiss();
        sheet.show();
    }

    /**
     * Only checks that something is selected; the QR screen receives the user's sid and uid, not
     * the file. The popup closes in every case.
     */
    @Override
    public void onShowQrCode() {
        Log.e("onQrcode", "执行");
        List<FileImport> files = new ArrayList<>();

        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                files.add(file);
            }
        }

        if (files.size() > 0) {
            String fileName = files.get(0).getLocalUrl();
            WellSign.getPdfPageCount(AppContext.getInstance(), fileName);
            WellSign.destroyPdfManager();

            if (AppContext.userInfo == null) {
                ToastUtils.showError("您还未登录，请先登录");
                startActivity(new Intent(activity, LoginTypeActivity.class));
            } else {
                Intent intent = new Intent(activity, ShowQRCActivity.class);
                intent.putExtra("sid", AppContext.userInfo.getSid());
                intent.putExtra("uid", AppContext.userInfo.getUid());
                startActivity(intent);
            }
        }
        actionPopup.dismiss();
    }

    @Override
    public void onShare() {
        ToastUtils.showSuccess("正在分享中...");
        startShareSelected();
    }

    @Override
    public void onShareQq() {
        shareToQq();
    }

    /**
     * The same flow as shareToWeChat with a different package and target activity; when the app is
     * missing, only the error toast is shown.
     */
    private void shareToQq() {
        List<FileImport> files = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                files.add(file);
            }
        }

        if (files.size() == 0) {
            return;
        }

        String fileName = files.get(0).getLocalUrl();
        WellSign.getPdfPageCount(AppContext.getInstance(), fileName);
        WellSign.destroyPdfManager();
        if (AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
        } else {
            AppInstallChecker checker = new AppInstallChecker(activity);
            boolean isInstalled = checker.isAppInstalled(activity, "com.tencent.mobileqq");
            if (!isInstalled) {
                ToastUtils.showError("抱歉，您尚未安装QQ，无法分享文件");
            } else {
                checker.shareFile("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf(".")), "application/pdf", "好签", FileUtils.getUriForFile(activity, new File(fileName)));
            }
        }
    }

    /**
     * Uses the first selected record without checking, so callers must make sure the selection is
     * not empty, as startShareSelected does. Counts one send and closes the popup.
     */
    public void shareViaSystemChooser() {
        Log.e("newShare", "执行新分享");
        List<FileImport> selectedFiles = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                selectedFiles.add(file);
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/octet-stream");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(selectedFiles.get(0).getLocalUrl())));
        startActivity(Intent.createChooser(shareIntent, "请选择其它应用"));
        CheckUserUtils.addSendTime();
        actionPopup.dismiss();
    }

    /**
     * Requires a selection and a login, and then goes through the PDF confirmation with type 2.
     */
    private void startShareSelected() {
        Log.e("newShare", "执行新分享");
        List<FileImport> selectedFiles = new ArrayList<>();
        for (FileImport file : fileList) {
            if (file.getIsSelected() == 1) {
                selectedFiles.add(file);
            }
        }

        if (selectedFiles.size() == 0) {
            return;
        }
        if (AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
        } else {
            sendWithPdfConfirm(2);
        }
    }

    /**
     * The confirmation shows while the default preference sendPDFFileConfirmDialog is true, which
     * is also its default value. Ticking the box stores false with commit, so later sends skip the
     * dialog. Type 1 goes to sendToApprovalLevel and type 2 to shareViaSystemChooser; any other
     * value does nothing.
     */
    public void sendWithPdfConfirm(final int methodType) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean b = defaultSharedPreferences.getBoolean("sendPDFFileConfirmDialog", true);
        if (b) {
            final BaseDialog dialog = new BaseDialog(activity, R.layout.dialog_for_send_pdf_action);
            dialog.setText(R.id.content, "为保障文件安全性，文件将以 PDF格式分享");
            dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CheckBox sendPdfCheckBox = (CheckBox)dialog.findView(R.id.check_send_pdf);
                    boolean isChecked = sendPdfCheckBox.isChecked();
                    if (isChecked) {
                        SharedPreferences defaultSharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor edit = defaultSharedPreferences1.edit();
                        edit.putBoolean("sendPDFFileConfirmDialog", false);
                        edit.commit();
                    }
                    if (methodType == 1) {
                        sendToApprovalLevel();
                    } else if (methodType == 2) {
                        shareViaSystemChooser();
                    }

                }
            });
            dialog.show();
        } else {
            if (methodType == 1) {
                sendToApprovalLevel();
            } else if (methodType == 2) {
                shareViaSystemChooser();
            }
        }
    }

    /**
     * Uploads a record handed over as JSON by ThirdImportBean. The row is flagged with a red dot
     * keyed by UUID and the list is reloaded. A record with no remote URL goes through uploadToOss
     * and then submitFile; otherwise the file is re-sent to its remote URL. Each failure stores
     * state 3, the state for which the long-press menu offers retry, removes the red dot and
     * reloads.
     */
    class FileUploadThread extends Thread {
        private String json;

        public FileUploadThread(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            final FileImport fileImport = new Gson().fromJson(json, FileImport.class);
            AppContext.addRedDotKey(fileImport.getUUID());
            reloadFileList();
            if (fileImport.getRemoteUrl() == null || fileImport.getRemoteUrl().equals("")) { //第一次上传
                FileTransferUtils.uploadToOss(activity, fileImport, new UploadCallback() {
                    @Override
                    public void onFailure() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showError("文件上传失败，请重试！");
                            }
                        });
                        fileStore.updateResult(3, fileImport.getLocalSearchId());
                        AppContext.removeRedDotKey(fileImport.getUUID());
                        reloadFileList();
                    }

                    @Override
                    public void onProgress() {

                    }

                    @Override
                    public void onSuccess(final String fileID) {
                        // The upload only counts as this file's when the returned id contains its
                        // UUID; any other id leaves the row flagged with no change of state.
                        if (fileID.contains(fileImport.getUUID())) {
                            Log.e("test", "HomeMyImportFragment上传成功了");
                            ApprovalApi.submitFile(fileImport.getFileName(), fileID, com.blankj.utilcode.util.FileUtils.getFileMD5ToString(fileImport.getLocalUrl()), fileImport.getFileSize(), new Callback<SubmitFileResponseBean>() {
                                @Override
                                public void onFailure(Call<SubmitFileResponseBean> call, Throwable t) {
                                    Log.e("UploadThread", "fileImport.getLocalSearchId444    " + call.toString() + "     " + t.toString());
                                    fileImport.setFileResult(3);
                                    fileStore.updateResult(3, fileImport.getLocalSearchId());
                                    AppContext.removeRedDotKey(fileImport.getUUID());
                                    reloadFileList();
                                }

                                @Override
                                public void onResponse(Call<SubmitFileResponseBean> call, Response<SubmitFileResponseBean> response) {
                                    SubmitFileResponseBean result = response.body();
                                    // On success the local record takes the id as fileId and
                                    // remoteUrl with state 0, FirstSendEvent is posted, and
                                    // saveFileResult persists the record. A free user then has one
                                    // import deducted, while a failed save reports the remaining
                                    // count instead.
                                    if (result.getSucceed() == 1) {
                                        AppContext.userInfo.setCapacity(result.getData().getUsedCapacity());
                                        AppContext.userInfo.setCapacityAllow(result.getData().getTotalCapacity());
                                        fileImport.setRemoteUrl(fileID);
                                        fileImport.setFileResult(0);
                                        final ParseObject dataFile = fileStore.findByLocalSearchId(fileImport.getLocalSearchId());

                                        dataFile.put("fileId", fileImport.getRemoteUrl());
                                        dataFile.put("remoteUrl", fileImport.getRemoteUrl());
                                        dataFile.put("fileResult", fileImport.getFileResult());
                                        dataFile.pinInBackground();
                                        FirstSendEvent event = new FirstSendEvent();
                                        event.setLocalSearchId(fileImport.getLocalUrl());
                                        event.setRemoteUrl(fileID);
                                        EventBus.getDefault().post(event);

                                        fileStore.saveFileResult(dataFile, fileImport.getFileResult(), fileImport.getLocalSearchId(), new ImportCallback() {
                                            @Override
                                            public void onFailure() {
                                                AppContext.removeRedDotKey(fileImport.getUUID());
                                                if (AppContext.userInfo.getUserType() == 0) {
                                                    CheckUserUtils.getFileImportRemainTimes(activity, new CheckUserUtils.GetFileImportRemainTimesCallback() {
                                                        @Override
                                                        public void onFinished(int remainTimes) {
                                                            ToastUtils.showError("文件导入失败，本月免费导入次数还剩" + remainTimes + "次");
                                                            AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
                                                        }
                                                    });
                                                }
                                                reloadFileList();
                                            }

                                            @Override
                                            public void onSuccess() {
                                                reloadFileList();
                                                AppContext.removeRedDotKey(fileImport.getUUID());
                                                if (AppContext.userInfo.getUserType() == 0) {
                                                    CheckUserUtils.updateFileImportRemainTimes(activity, 1, new CheckUserUtils.updateFileImportRemainTimesCallback() {
                                                        @Override
                                                        public void onFinished(boolean success, int remainTimes) {
                                                            if (success) {
                                                                AppContext.needRefreshRemainTimes = false;
                                                                ToastUtils.showSuccess("文件导入成功，本月免费导入次数还剩" + remainTimes + "次");
                                                                AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        Log.e("UploadThread", "fileImport.getLocalSearchId");
                                        fileImport.setFileResult(3);
                                        fileStore.updateResult(3, fileImport.getLocalSearchId());
                                        AppContext.removeRedDotKey(fileImport.getUUID());
                                        reloadFileList();
                                    }
                                }
                            });
                        }
                    }
                });
            } else { //再次上传
                FileTransferUtils.uploadToRemote(activity, fileImport.getLocalUrl(), fileImport.getRemoteUrl(), new UploadCallback() {
                    @Override
                    public void onFailure() {
                        fileImport.setFileResult(3);
                        fileStore.updateResult(3, fileImport.getLocalSearchId());
                        AppContext.removeRedDotKey(fileImport.getUUID());
                        reloadFileList();
                    }

                    @Override
                    public void onProgress() {

                    }

                    @Override
                    public void onSuccess(String fileID) {
                        fileImport.setFileResult(0);
                        FileImportManager.getInstance().updateResult(0, fileImport.getLocalSearchId());
                        AppContext.removeRedDotKey(fileImport.getUUID());
                        reloadFileList();
                    }
                });
            }
        }
    }

    /**
     * Re-upload for a record from FileReTryUploadBean. Only a record with a remote URL is re-sent:
     * on success the state becomes 0, startImport runs and the list reloads when it finishes, and
     * on failure state 3 is stored. With no remote URL the run ends after flagging the row and
     * reloading.
     */
    class BaseFileUploadThread extends Thread {
        private String json;

        public BaseFileUploadThread(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            final BaseFile baseFile = new Gson().fromJson(json, BaseFile.class);
            AppContext.addRedDotKey(baseFile.getUUID());
            reloadFileList();
            if (baseFile.getRemoteUrl() != null && !baseFile.getRemoteUrl().equals("")) { //再次上传
                FileTransferUtils.uploadToRemote(activity, baseFile.getLocalUrl(), baseFile.getRemoteUrl(), new UploadCallback() {
                    @Override
                    public void onFailure() {
                        baseFile.setFileResult(3);
                        fileStore.updateResult(3, baseFile.getLocalSearchId());
                        AppContext.removeRedDotKey(baseFile.getUUID());
                        reloadFileList();
                    }

                    @Override
                    public void onProgress() {

                    }

                    @Override
                    public void onSuccess(String fileID) {
                        baseFile.setFileResult(0);
                        fileStore.updateResult(0, baseFile.getLocalSearchId());
                        fileStore.startImport(baseFile.getLocalSearchId(), new ImportCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess() {
                                reloadFileList();
                            }
                        });

                        Log.e("FileImportServer", "home 重新上传成功4");
                        AppContext.removeRedDotKey(baseFile.getUUID());
                        ToastUtils.showSuccess("文件成功");
                    }
                });
            }
        }
    }
}

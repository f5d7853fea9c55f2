/*
 * Shows the user's sent files with pull-to-refresh, paged load-more, a select mode and per-row
 * actions. fileList is the single backing list: it is handed to HomeSendAdapter, replaced by
 * loadSendList and onRefreshing, grown by onLoadMoreRequested, and scanned for rows whose
 * isSelected is 1 by the select-mode actions. Reloads are triggered by the refresh_file broadcast,
 * two EventBus events, page selection and delayedReload. The base class's actionPopup drives
 * share, export to album, copy to imports, rename, batch delete and approval. Server work goes
 * through AppInitializer, and results come back through callbacks.
 */
package com.nj.wellsign.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseHomeFragment;
import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.HomeSendAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.callback.CompletionCallback;
import com.nj.wellsign.callback.SendFileListCallback;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.PathCallback;
import com.nj.wellsign.dialogs.dialog.BottomDialog;
import com.nj.wellsign.dialogs.dialog.FreeImportDialog;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.nj.wellsign.dialogs.dialog.MenuDialog;
import com.nj.wellsign.model.event.LoginRefreshSendBean;
import com.nj.wellsign.model.event.RefreshSendBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileSend;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.DelFileResponseBean;
import com.nj.wellsign.ui.activity.approval.AddApprovalLevelPersonActivity;
import com.nj.wellsign.ui.activity.home.ShowQRCActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.write.UnLockActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.ui.view.ActionSheet;
import com.nj.wellsign.ui.view.RecycleViewDivider;
import com.nj.wellsign.utils.AppInstallChecker;
import com.nj.wellsign.utils.DensityUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class HomeMySendFragment extends BaseHomeFragment implements EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {



    @BindView(R.id.pull_down_refresh)
    EasyRefreshLayout pullDownRefresh;
    @BindView(R.id.rv_home_send)
    RecyclerView rvHomeSend;

    Unbinder unbinder;

    /**
     * Shared AppInitializer singleton; all loading, syncing, renaming and deleting of sent files
     * goes through it.
     */
    private AppInitializer sendManager;

    /**
     * HomeSendAdapter is built with this list and every setNewData call passes it back, so adapter
     * positions equal indexes here and the adapter's remove also takes rows out of this list.
     */
    private List<FileSend> fileList = new ArrayList<>();
    private HomeSendAdapter sendAdapter;
    private View emptyView;
    /**
     * Last page loaded: reset to 1 by loadSendList and onRefreshing, and incremented before each
     * load-more request.
     */
    private int pageIndex = 1;
    private IntentFilter refreshFilter;
    private LocalBroadcastManager broadcastManager;
    /**
     * Receives refresh_file broadcasts from its registration in onCreateView until onDestroyView.
     */
    private HomeMySendFragment.LocalRefreshReceiver receiver;


    /**
     * Row being renamed; set by onPopupShown and read later by the rename dialog's OK handler and
     * the rename callback.
     */
    private FileSend selectedFile;

    /**
     * Created on the fragment's thread, so messages are handled there; exportPdfPages sends what 1
     * from its worker thread, and any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case 1:

                    ToastUtils.show(getResources().getString(R.string.doc_export_jpg_success));

                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        sendManager = AppInitializer.getInstance();

        rootView = inflater.inflate(R.layout.fragment_home_my_send, null);
        // Kept so that onDestroyView can release the view bindings.
        unbinder = ButterKnife.bind(this, rootView);

        // Runs before any list work; a non-zero SDK return code finishes the hosting activity.
        initWellSignSdk();

        // 初始化本地广播与接收器
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        refreshFilter = new IntentFilter("refresh_file");
        receiver = new LocalRefreshReceiver();
        // Paired with unregisterReceiver in onDestroyView.
        broadcastManager.registerReceiver(receiver, refreshFilter);

        // onCreateView can run again for the same instance while the EventBus registration, undone
        // only in onDestroy, is still active; registering twice would throw.
        if(!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);

        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The refresh layout's own load-more is off; paging is handled by the adapter's load-more
        // listener instead.
        pullDownRefresh.setLoadMoreModel(LoadModel.NONE);
        pullDownRefresh.setRefreshHeadView(contentView);
        pullDownRefresh.addEasyEvent(this);

        rvHomeSend.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(AppContext.userInfo!=null){
           if (AppContext.userInfo.getIsUpdate() != null && AppContext.userInfo.getIsUpdate().equals("1")){
               delayedReload();
           }

        }



        // The adapter must exist before setupEmptyView, which attaches the empty view to it.
        sendAdapter = new HomeSendAdapter(fileList);
        
        setupEmptyView();

        // This fragment acts as the adapter's check, action, item-click and child-click listener.
        sendAdapter.setCheckListener(this);
        sendAdapter.setActionListener(this);
        sendAdapter.setOnItemChildClickListener(this);
        sendAdapter.setOnItemClickListener(this);
        // Requests for the next page arrive in onLoadMoreRequested.
        sendAdapter.setOnLoadMoreListener(this, rvHomeSend);
        rvHomeSend.setAdapter(sendAdapter);

        // 加上两个item之间的分割线
        int size = DensityUtils.dpToPx(activity, 0.5f);
        // A 0.5 dp divider, converted to pixels for this screen, is drawn between rows.
        rvHomeSend.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, size, getResources().getColor(R.color.ios_divide)));

        // Disables load-more when the first page does not fill the RecyclerView, so a short list
        // never requests page 2.
        sendAdapter.disableLoadMoreIfNotFullPage(rvHomeSend);

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        unbinder.unbind();

        // Undoes the registration made in onCreateView; EventBus stays registered until onDestroy.
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshSendBean bean){

        if (bean.isFlag()){

            loadSendList();
        }


    }

    /**
     * 稍作延迟后重新加载我的发送列表
     */
    public void delayedReload() {

        // Sleeps 250 ms on a new thread and then starts the load from that thread; the rows reach
        // the list through loadSendList's runOnUiThread. An interrupt skips the load entirely.
        new Thread() {

            @Override
            public void run() {
                try {

                    Thread.sleep(250);
                    loadSendList();

                } catch (InterruptedException ex) {
                }
            }
        }.start();

    }

    /**
     * 加载发送文件列表
     */
    private void  loadSendList() {

        // Reset first, so load-more continues from page 2 after the list is replaced.
        pageIndex = 1;
        // When logged out, the list is left unchanged.
        if(AppContext.userInfo!=null) {

            sendManager.loadSendFiles(new SendFileListCallback() {

                @Override
                public void onFileListLoaded(List<FileSend> list) {

                    // The list and adapter are updated on the UI thread, whatever thread delivers
                    // the callback; the whole list is replaced, not appended to.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fileList.clear();
                            fileList.addAll(list);
                            sendAdapter.setNewData(fileList);
                        }
                    });
                }
            }, pageIndex);

        }
    }

    private void setupEmptyView() {
        // The adapter shows this view while it has no rows; it needs sendAdapter to be assigned
        // already.
        emptyView = View.inflate(getContext(), R.layout.layout_empty, null);
        ImageView iconImageView = emptyView.findViewById(R.id.icon);
        TextView contentTextView = emptyView.findViewById(R.id.tv_title);
        TextView tipTextView = emptyView.findViewById(R.id.tv_tip);
        iconImageView.setBackgroundResource(R.drawable.no_wenjian);
        contentTextView.setText(R.string.no_send_file);
        tipTextView.setText(R.string.my_send_list_instructions);
        sendAdapter.setEmptyView(emptyView);
    }

    /**
     * 初始化WellSign SDK，失败时关闭页面
     */
    private void initWellSignSdk() {

        // Uses the app-wide device seed and public key.
        if( WellSign.initializeMuSNKey(AppContext.getAppContext(), AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode()!=0) {

            getActivity().finish();
        }
    }

    /**
     * 获取选中的文件
     * @return 文件集合
     */
    private List<? extends BaseFile> getSelectedFiles() {
        
        // Keeps list order; returns an empty list, never null, when nothing is selected.
        List<FileSend> selected = new ArrayList();
        
        for(FileSend f: fileList) {
            
            if(f.getIsSelected() == 1) {
                
                selected.add(f);
            }
        }
        
        return selected;
    }

    /**
     * 分享文件的弹窗
     */
    private void showShareDialog() {

        // Only the first selected file is shared; with no selection the sheet is not shown.
        List<FileSend> files = (List<FileSend>) getSelectedFiles();

        if( files.size() < 1) {

            return;
        }

        String sourceFilePath = files.get(0).getLocalUrl();
        // The returned page count is discarded; the same count-then-destroy pair comes before the
        // other share, QR and album actions.
        WellSign.getPdfPageCount(AppContext.getInstance(), sourceFilePath);
        WellSign.destroyPdfManager();

        ActionSheet actionSheet = new ActionSheet(activity, R.layout.action_sheet_share_item4, getActivity().getWindow().getDecorView(), true);
        // Each option dismisses the sheet first; both send options then require a login and open
        // LoginTypeActivity instead when logged out.
        actionSheet.setViewClickListener(R.id.share_cancel, v -> {
            actionSheet.dismiss();
        });
        actionSheet.setViewClickListener(R.id.im_msg, v -> {
            actionSheet.dismiss();
            if (AppContext.userInfo == null) {
                ToastUtils.showError("您还未登录，请先登录");
                startActivity(new Intent(activity, LoginTypeActivity.class));
                return;
            }

            // A generic ACTION_SEND carrying the file as an octet-stream content URI from
            // FileUtils.getUriForFile; the chooser lets the user pick the receiving app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(files.get(0).getLocalUrl())));
            startActivity(Intent.createChooser(intent, "请选择邮箱类应用"));

        });

        actionSheet.setViewClickListener(R.id.mess, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                actionSheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showError("您还未登录，请先登录");
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                    return;
                }

                // Same intent as the mail option; only the chooser title differs.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(files.get(0).getLocalUrl())));
                startActivity(Intent.createChooser(intent, "请选择其它应用"));

            }
        });

        // This option only closes the sheet.
        actionSheet.setViewClickListener(R.id.qq_mark, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                actionSheet.dismiss();
            }
        });

        // The select-mode popup closes before the sheet appears.
        actionPopup.dismiss();
        actionSheet.show();
    }

    /**
     * 分享到微信
     */
    @Override
    public  void onShareWeChat() {

        // Checks run in order: a selected file, then a login, then that the target package is
        // installed. Failing any of them stops the share.
        List<FileSend> files = (List<FileSend>) getSelectedFiles();

        if(files.size() < 1) {

            return;
        }

        String sourceFilePath = files.get(0).getLocalUrl();

        WellSign.getPdfPageCount(AppContext.getInstance(), sourceFilePath);
        WellSign.destroyPdfManager();

        if (AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
            return;
        }

        AppInstallChecker installChecker = new AppInstallChecker(activity);

        if (!installChecker.isAppInstalled(activity, "com.tencent.mm")) {
            Toast.makeText(activity,"抱歉，您尚未安装微信，无法分享文件", Toast.LENGTH_SHORT).show();
            return;
        }

        // The file name without folder or extension: for /d/import/contract.pdf it takes the text
        // after the last slash up to the last dot, giving contract.
        String title = sourceFilePath.substring(sourceFilePath.lastIndexOf("/")+1, sourceFilePath.lastIndexOf("."));
        // Sends straight to the named activity of that package with MIME type application/pdf,
        // without a chooser.
        installChecker.shareFile("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI",
                title, "application/pdf", "好签", FileUtils.getUriForFile(activity, new File(sourceFilePath)));
    }

    /**
     * 分享到QQ
     */
    @Override
    public void onShareQq(){

        List<FileSend> files = (List<FileSend>) getSelectedFiles();

        if( files.size() < 1) {
            
            return;
        }

        String sourceFilePath = files.get(0).getLocalUrl();
        WellSign.getPdfPageCount(AppContext.getInstance(), sourceFilePath);
        WellSign.destroyPdfManager();

        if (AppContext.userInfo == null) {

            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
            return;
        }

        AppInstallChecker installChecker = new AppInstallChecker(activity);

        // The title and share call match onShareWeChat; here the missing-app case uses else
        // instead of an early return.
        if (!installChecker.isAppInstalled(activity, "com.tencent.mobileqq")) {

            Toast.makeText(activity,"抱歉，您尚未安装QQ，无法分享文件", Toast.LENGTH_SHORT).show();
        }
        else {
            String title = sourceFilePath.substring(sourceFilePath.lastIndexOf("/")+1, sourceFilePath.lastIndexOf("."));

            installChecker.shareFile("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity",  title, "application/pdf", "好签",
                    FileUtils.getUriForFile(activity, new File(sourceFilePath)));

        }
    }

    /**
     * 将选中的文件发起审批
     */
    @Override
    public void onExitSelect() {

        // All selected rows go to the approval screen as one JSON array with the same extras as
        // sendToApproval; an empty selection still opens it.
        List<FileSend> checkedFileList = (List<FileSend>) getSelectedFiles();

        String files = new Gson().toJson(checkedFileList);
        Intent intent = new Intent(getActivity(), AddApprovalLevelPersonActivity.class);
        intent.putExtra("isSend", true);
        intent.putExtra("classes", "mySend");
        intent.putExtra("files", files);
        startActivity(intent);

        actionPopup.dismiss();

    }

    @Override
    public void onMoveSelected() {
        
    }

    @Override
    protected void onSelectionChanged(CompoundButton button, boolean b) {

    }

    /**
     * 退出选择模式：清除选中并恢复下拉刷新
     */
    @Override
    protected void onPopupDismissed() {
        // Only rows with fileResult 0 are cleared, as setSelectMode touches no others.
        setSelectMode(0);
        sendAdapter.setEditMode(false);
        pullDownRefresh.setEnablePullToRefresh(true);
    }

    /**
     * 进入选择模式：禁用下拉刷新
     */
    @Override
    protected void onActionFinished() {
        sendAdapter.setEditMode(true);
        pullDownRefresh.setEnablePullToRefresh(false);
    }

    /**
     * 显示分享弹窗
     */
    @Override
    public void onShowShareDialog() {
        showShareDialog();
    }

    /**
     * 显示二维码页面
     */
    @Override
    public void onShowQrCode() {

        // The QR screen receives only the user's sid and uid, not the file; userInfo must be
        // non-null whenever a file is selected.
        List<FileSend> files = (List<FileSend>) getSelectedFiles();

        if (files.size() > 0) {

            String sourceFilePath = files.get(0).getLocalUrl();
            WellSign.getPdfPageCount(AppContext.getInstance(), sourceFilePath);
            WellSign.destroyPdfManager();
            Intent intent = new Intent(activity, ShowQRCActivity.class);
            intent.putExtra("sid", AppContext.userInfo.getSid());
            intent.putExtra("uid", AppContext.userInfo.getUid());
            startActivity(intent);
        }

        // Dismissed even when nothing is selected.
        actionPopup.dismiss();
    }


    /**
     * 开始选择
     */
    @Override
    public void onStartSelect() {
        super.onStartSelect();
    }

    @Override
    protected List<? extends BaseFile> getFiles() {
        // Returns the live list, not a copy.
        return fileList;
    }


    @Override
    public void onItemClick(EasySwipeMenuLayout view, int position, BaseFile item) {


    }

    @Override
    public void onDelete(EasySwipeMenuLayout view, int position, BaseFile file) {

    }

    @Override
    public void onMore(EasySwipeMenuLayout view, int position, BaseFile file) {

    }

    /**
     * 批量删除
     */
    @Override
    public void onMenuOpened() {

        // The confirmation text shows how many rows are selected; nothing is deleted until OK is
        // pressed.
        List<FileSend> checkedFileList = (List<FileSend>) getSelectedFiles();

        BottomDialog bottomDialog = new BottomDialog(activity);
        TextView textView = (TextView) bottomDialog.findView(R.id.tv_dialog_message);
        textView.setText(getResources().getString(R.string.are_you_sure_delete, checkedFileList.size()));
        bottomDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("dialog", "取消");
                bottomDialog.dismiss();

            }
        });
        bottomDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sums the local sizes in bytes of the deleted rows: two files of 1200 and 800
                // bytes give 2000, which refreshCapacity sends to the server.
                long capacity = 0;
                List<String> removeRemoteUrls = new ArrayList<>();

                for (FileSend file: checkedFileList) {

                    // indexOf is looked up again for each file because every remove shifts the
                    // later rows up; the adapter's remove also drops the row from fileList, since
                    // both share the list.
                    int postion = fileList.indexOf(file);
                    sendAdapter.remove(postion);
                    removeRemoteUrls.add(file.getRemoteUrl());
                    capacity += fileSize(file);

                }

                // The UI is updated before the server call. If the call fails, an error is shown
                // and the list is reloaded so the rows come back.
                setSelectMode(0);
                refreshUi();
                bottomDialog.dismiss();
                actionPopup.dismiss();

                sendManager.removeFiles(removeRemoteUrls, new ImportCallback() {

                    @Override
                    public void onSuccess() {

                        ToastUtils.show("已删除");
                    }

                    @Override
                    public void onFailure() {

                        ToastUtils.showError("删除失败，请重试");
                        loadSendList();
                    }
                });

                // Runs right after removeFiles starts, without waiting for its result.
                refreshCapacity(capacity);

            }
        });
        bottomDialog.show();
    }

    /**
     * 获取文件的大小
     * @param file 文件
     * @return 文件大小，不是文件时为0
     */

    private long fileSize(FileSend file) {

        // The size comes from the local copy; a missing path or a directory counts as 0.
        File fileCapacity = new File(file.getLocalUrl());
        return fileCapacity.isFile() ? fileCapacity.length() : 0;

    }

    private void refreshCapacity(long capacity) {


        // The freed byte count is sent as a decimal string.
        ApprovalApi.fetchCapacity(capacity + "", new retrofit2.Callback<DelFileResponseBean>() {

            @Override
            public void onResponse(Call<DelFileResponseBean> call, Response<DelFileResponseBean> response) {

                DelFileResponseBean body = response.body();

                // Only a non-null body with succeed 1 updates the stored used and total capacity;
                // any other response, or a failed call, leaves them as they were.
                if (body != null && body.getSucceed() == 1) {

                    AppContext.userInfo.setCapacity(body.getData().getUsedCapacity());
                    AppContext.userInfo.setCapacityAllow(body.getData().getTotalCapacity());

                }
            }

            @Override
            public void onFailure(Call<DelFileResponseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Only fileResult 3 and 0 react here. In state 3 the resend button sets the state to 1 and
     * the delete icon asks to delete the row. Other states ignore child clicks.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes fileList directly, which matches adapter rows because both use one
        // list.
        BaseFile file = fileList.get(position);

        switch(file.getFileResult()) {
            case 3:

                if(view.getId() == R.id.tv_resend) {

                    // Setting state 1 and redrawing the row is all that happens here; this method
                    // starts no upload.
                    file.setFileResult(1);
                    sendAdapter.notifyItemChanged(position);
                } else if(view.getId() == R.id.iv_sent_delete) {

                    showDeleteDialog(position);
                }
                break;

            case 0:

                switch(view.getId()) {

                    case R.id.tv_send_to_approval:

                        sendToApproval(position);
                        break;

                    case R.id.cl_layout:
                    case R.id.btn_edit_sent:
                        // In select mode a tap on the row toggles its checkbox; the edit button
                        // holds none, so nothing happens.
                        if(actionPopup.showing){
                            CheckBox checkBox = null;
                            checkBox = view.findViewById(R.id.ck_item);
                            if(checkBox!=null)
                                checkBox.setChecked(!checkBox.isChecked());
                        }else {
                            Intent intentWrite;
                            if(AppContext.userInfo!=null) {

                                // The per-user preference key is the uid followed by unlock_file.
                                // When it is true, the file opens through UnLockActivity with
                                // from=write; otherwise it opens straight in WriteActivity with
                                // fromType 1.
                                if(PreferencesUtil.getBoolean(AppContext.userInfo.getUid()+"unlock_file", false)) {

                                    intentWrite = new Intent(getActivity(), UnLockActivity.class);
                                    intentWrite.putExtra("from", "write");
                                    intentWrite.putExtra("fileType", 3);
                                    intentWrite.putExtra("files", new Gson().toJson(file));
                                }
                                else {

                                    intentWrite = new Intent(getActivity(), WriteActivity.class);
                                    String files = new Gson().toJson(file);
                                    intentWrite.putExtra("files", files);
                                    intentWrite.putExtra("fileType", 3);
                                    intentWrite.putExtra("fromType", 1);
                                }
                            } else {
                                // When logged out, this builds the same intent as the unlocked
                                // case.
                                intentWrite = new Intent(getActivity(), WriteActivity.class);
                                String files = new Gson().toJson(file);
                                intentWrite.putExtra("files", files);
                                intentWrite.putExtra("fileType", 3);
                                intentWrite.putExtra("fromType", 1);
                            }
                            startActivity(intentWrite);
                        }
                        break;

                    case R.id.btn_delete_sent:

                        showDeleteDialog(position);

                        break;

                }

                break;

        }

    }

    private void sendToApproval(int position) {

        // A single row is wrapped in a list so that the approval screen gets the same JSON array
        // shape that onExitSelect sends.
        List<FileSend> checkedFileList = new ArrayList<>();
        checkedFileList.add(fileList.get(position));
        String files = new Gson().toJson(checkedFileList);
        Intent intent = new Intent(getActivity(), AddApprovalLevelPersonActivity.class);
        intent.putExtra("isSend", true);
        intent.putExtra("files", files);
        intent.putExtra("classes", "mySend");
        startActivity(intent);

    }

    /**
     *弹出删除的弹窗
     * @param position 删除的索引
     */
    private void showDeleteDialog(int position) {

        // The list holds exactly one file, so the message count is always 1.
        List<FileSend> checkedFileList = new ArrayList<>();
        checkedFileList.add(fileList.get(position));
        BottomDialog bottomDialog = new BottomDialog(activity);
        TextView textView = (TextView) bottomDialog.findView(R.id.tv_dialog_message);
        textView.setText(getResources().getString(R.string.are_you_sure_delete, checkedFileList.size()));
        bottomDialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("dialog", "取消");
                bottomDialog.dismiss();

            }
        });
        bottomDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                List<String> removeRemoteUrls = new ArrayList<>();

                for (FileSend file: checkedFileList) {

                    removeRemoteUrls.add(file.getRemoteUrl());
                }

                bottomDialog.dismiss();
                actionPopup.dismiss();
                // Removes the position captured when the dialog opened. The server result is
                // ignored and capacity is not refreshed, unlike in the batch delete of
                // onMenuOpened.
                sendAdapter.remove(position);

                sendManager.removeFiles(removeRemoteUrls, new ImportCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });

            }
        });
        bottomDialog.show();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Row taps act only on fileResult 2 and 4; every other state does nothing.
            final FileSend file = fileList.get(position);

            switch(file.getFileResult()) {

                case 2:

                    final MenuDialog dialog = new MenuDialog(activity);
                    dialog.setViewClickListener(R.id.menu_import, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Import sets state 1 for users whose type is above 0, and state 3 for
                            // type 0 or below; it needs a logged-in user.
                            file.setFileResult(AppContext.userInfo.getUserType() > 0 ? 1 : 3);
                            adapter.notifyItemChanged(position);
                            dialog.dismiss();

                        }
                    });
                    dialog.setViewClickListener(R.id.menu_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The row is removed locally before removeFiles is called, and the
                            // server result is ignored.
                            adapter.remove(position);
                            final List<String> removeRemoteUrls = new ArrayList<>();
                            removeRemoteUrls.add(file.getRemoteUrl());


                            dialog.dismiss();

                            sendManager.removeFiles(removeRemoteUrls, new ImportCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });

                            dialog.dismiss();

                        }
                    });
                    dialog.setViewClickListener(R.id.menu_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;

                case 4:

                    final ActionSheet actionSheet = new ActionSheet(activity, R.layout.action_sheet_send_failed, mainRoot);
                    actionSheet.setViewClickListener(R.id.action_cancel, v -> {
                        actionSheet.dismiss();
                    });
                    actionSheet.setViewClickListener(R.id.action_delete_file, v -> {
                        // Delete here only removes the row from the list; no server call is made.
                        adapter.remove(position);
                        actionSheet.dismiss();

                    });
                    actionSheet.setViewClickListener(R.id.action_resend_file, v -> {
                        // Resend sets state 1 and redraws the row, the same as tv_resend in
                        // onItemChildClick.
                        file.setFileResult(1);
                        adapter.notifyItemChanged(position);
                        actionSheet.dismiss();
                    });
                    actionSheet.show();
                    break;

                default:
                    break;
            }
        }

    /**
     * allow picks the path. Non-zero shares at once. With 0, a freeLeft above 0 toasts the count
     * and opens the chooser after 800 ms, while a freeLeft of 0 or less shows the limit dialog and
     * stops. onShare passes 1 and -1, so it always takes the immediate path.
     */
    private void shareByIntent(int allow, int freeLeft) {
        Log.e("newShare","执行");
        List<FileSend> checkedFileList = new ArrayList<>();
        // Same filter as getSelectedFiles; only the first selected file is sent.
        for(FileSend f: fileList) {

            if(f.getIsSelected() == 1) {

                checkedFileList.add(f);
            }
        }

        if(checkedFileList.size() == 0)
            return;

        if (AppContext.userInfo == null) {

            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
            actionPopup.dismiss();
            return;
        }
        if (allow == 0) {
            if(freeLeft > 0) {
                // For example, freeLeft 3 shows 2, the count remaining after this share.
                ToastUtils.show(getString(R.string.share_allowed, freeLeft - 1));
                rvHomeSend.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("application/octet-stream");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(checkedFileList.get(0).getLocalUrl())));
                        startActivity(Intent.createChooser(intent, "请选择其它应用"));

                    }
                }, 800);

            }
            else {
                // The limit text uses the user's monthly free file count; this path adds no send
                // time and leaves the popup open.
                new FreeImportDialog(activity, getString(R.string.share_limit, AppContext.userInfo.getFreeUserMonthFileNum())).show();
                return;
            }
        }
        else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(checkedFileList.get(0).getLocalUrl())));
            startActivity(Intent.createChooser(intent, "请选择其它应用"));
        }
        // Reached after either chooser path, but not after an empty selection, a missing login or
        // the limit dialog.
        CheckUserUtils.addSendTime();
        actionPopup.dismiss();
    }

    /**
     * 分享
     */
    @Override
    public void onShare() {


        ToastUtils.show("正在分享中...");
        shareByIntent(1, -1);

    }

    /**
     * 复制到我导入的列表
     */
    @Override
    public void exitSelectMode() {


        // selectedFiles is a separate list, so it keeps these rows whatever selection changes
        // happen after this method returns.
        List<FileSend> selectedFiles = new ArrayList<>();
        for (FileSend file : fileList) {

            if (file.getIsSelected() == 1) {

                selectedFiles.add(file);
            }
        }
        // 用来保存要复制的本地文件以及目标文件
        final List<String> curFiles = new ArrayList<>();
        // curFiles and newFiles are filled in pairs: entry i of each is the source and the target
        // of the same copy.
        final List<String> newFiles = new ArrayList<>();

        RemainTimesCallback remainTimesCallback = new RemainTimesCallback(this,selectedFiles,curFiles,newFiles);

        // User type 0 first goes through the monthly import limit check; RemainTimesCallback gets
        // the result, and CopyCallback fills both lists on confirmation. Any other type copies at
        // once. userInfo must be non-null here.
        if (AppContext.userInfo.getUserType() == 0) {

            CheckUserUtils.getFileImportRemainTimes(AppContext.instance, remainTimesCallback);
        }
        else {

            for (FileSend file : selectedFiles) {

                FileImport copy = new FileImport();
                curFiles.add(file.getLocalUrl());
                String newPath = buildCopyPath(file.getFileName());
                newFiles.add(newPath);
                // Named after the source with a suffix. The local path comes from buildCopyPath,
                // the remote URL is empty, and the date is the current time in milliseconds as
                // text.
                copy.setFileName(file.getFileName() + "-副本");
                copy.setLocalUrl(newPath);
                copy.setRemoteUrl("");
                copy.setDate("" + System.currentTimeMillis());
                copy.setFileResult(1);
                copy.setIsSelected(0);
                copy.setFileSize(file.getFileSize());
                copy.setComeFrom(getString(R.string.third_import));
                copy.setUUID(UUID.randomUUID().toString());
                copy.setOperationType(0);
                copy.setLocalSearchId(StringUtils.random(10));

                // Each successful record posts a ThirdImportBean with flag false; the files
                // themselves are copied afterwards by one copyFiles call over both lists.
                FileImportManager.getInstance().addFileImport(copy, new ImportCallback() {

                    @Override
                    public void onSuccess() {


                        ThirdImportBean loginRefreshBean = new ThirdImportBean();
                        loginRefreshBean.setFlag(false);
                        EventBus.getDefault().post(loginRefreshBean);


                    }

                    @Override
                    public void onFailure() {

                        ToastUtils.showError("文件复制失败，请重试");

                    }
                });
            }

            // Only success has a handler, and it toasts once for the whole batch.
            FileUtils.copyFiles(curFiles, newFiles, new CompletionCallback() {
                @Override
                public void onSuccess() {

                    ToastUtils.show("文件已复制到我导入的列表");

                }
            });
        }

        // The popup closes and select mode ends at once, before any asynchronous check or copy
        // completes.
        actionPopup.dismiss();

        super.exitSelectMode();
    }

    /**
     * 根据文件名生成一个PDF文件路径
     * @param name 文件名
     * @return 路径
     */
    final String buildCopyPath(String name) {

        // Package-private so that CopyCallback builds copy paths the same way. For example, the
        // name " contract " with import dir /d gives /d/contract.pdf, which is then passed through
        // getAvailablePath; when logged out, the default dir is used.
        String newPath;

        name = name.trim();

        if (AppContext.userInfo != null) {

            newPath =  AppContext.userInfo.getImportDir() + "/" + name + ".pdf";
        }
        else {

            newPath =  AppContext.defaultDir + "/" + name + ".pdf";
        }

        newPath = StringUtils.getAvailablePath(newPath);

        return newPath;
    }

    /**
     * 保存到相册
     */
    @Override
    public void onSaveAlbum() {

        ToastUtils.show("正在保存到相册...");
        // Passing 1 and -1 makes saveToAlbum skip the free-share checks and export directly.
        saveToAlbum(1, -1);

    }

    /**
     * 重命名
     */
    @Override
    public void onPopupShown() {

        final InputDialog dialog = new InputDialog(activity);

        // If several rows are selected, the last one in list order becomes selectedFile and fills
        // the text; if none is selected, selectedFile keeps its earlier value.
        for (FileSend file : fileList) {

            if (file.getIsSelected() == 1) {

                selectedFile = file;
                dialog.editText.setText(file.getFileName());
                dialog.editText.selectAll();
            }
        }

        dialog.initInput();
        dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Blank input keeps the dialog open and shows a toast; an unchanged name closes
                // both the dialog and the popup without calling the server.
                if (StringUtils.isEmpty(dialog.editText.getText().toString().trim())) {

                    ToastUtils.show(getString(R.string.empty_filename));
                    return;
                }
                else if (dialog.editText.getText().toString().trim().equals(selectedFile.getFileName())) {

                    dialog.dismiss();
                    actionPopup.dismiss();
                    return;
                }

                // The old local path, the trimmed new name and the remote URL go to renameFile. On
                // success the row takes the returned path and the new name; on failure the dialog
                // stays open.
                sendManager.renameFile(selectedFile.getLocalUrl(), dialog.editText.getText().toString().trim(),
                        selectedFile.getRemoteUrl(), new PathCallback() {

                            @Override
                            public void onSuccess(String newPath) {

                                dialog.dismiss();
                                selectedFile.setLocalUrl(newPath);
                                selectedFile.setFileName(dialog.editText.getText().toString().trim());
                                actionPopup.dismiss();
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
            }
        });

        dialog.show();

        // The base hook runs after the dialog is shown.
        super.onPopupShown();
    }

    /**
     * 重新设置选中/全选
     * @param select 选中状态
     */
    @Override
    public void setSelectMode(int select) {

        if(fileList != null) {

            for(BaseFile f: fileList) {

                // Rows in other fileResult states keep their isSelected value, so select-all only
                // ever touches rows in state 0.
                if(f.getFileResult() == 0) {

                    f.setIsSelected(select);
                }
            }

            refreshUi();
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshUi() {
        // Guarded because sendAdapter is created only in onActivityCreated.
        if(sendAdapter!=null)
            sendAdapter.notifyDataSetChanged();

    }

    /**
     * 每当加载更多时调用
     */
    @Override
    public void onLoadMore() {



    }

    /**
     * 动态加载更多到列表结尾
     */
    @Override
    public void onLoadMoreRequested() {
        Log.e("send", "onLoadMoreRequested");
        // The page size is 10. Exactly 10 local rows are appended and loading continues. With 0 to
        // 9 local rows the server is asked, and the page is reread and appended if the server
        // count is 1 to 10; only a count of exactly 10 keeps loading on. Any other outcome ends
        // with loadMoreEnd. For example, page 3 with 4 local rows and a server count of 4 appends
        // the reread rows, sorts them and ends.
        pageIndex++;
        // Reads the page synchronously.
        List<FileSend> temp = sendManager.loadSendFilesPage(pageIndex);

        if (temp.size() == 0) {
            Log.e("sendsend", "mysend" + pageIndex);
            // 服务器验证是否有更多数据.
            int loadFileReceived = sendManager.loadSendFromServer(pageIndex, AppContext.userInfo.getUid());
            Log.e("sendsend", "loadFileReceived次数" + loadFileReceived);
            // The returned count decides the outcome, and the page is read locally again after the
            // server call.
            if (loadFileReceived != 0) {

                if (loadFileReceived < 10) {

                    List<FileSend> temp1 = sendManager.loadSendFilesPage(pageIndex);
                    fileList.addAll(temp1);
                    // Sorting after each append keeps the whole list newest first: dates compare
                    // as strings in descending order, and an invalid date is overwritten on the
                    // row itself with the fixed fallback, so it sorts as that value.
                    Collections.sort(fileList, new Comparator<FileSend>() {

                        @Override
                        public int compare(FileSend s1, FileSend s2) {

                            if(StringUtils.isInvalid(s2.getDate())) {

                                s2.setDate("2010-01-01 00:00");
                            }

                            if(StringUtils.isInvalid(s1.getDate())) {

                                s1.setDate("2010-01-01 00:00");
                            }

                            return s2.getDate().compareTo(s1.getDate());
                        }
                    });

                    sendAdapter.notifyDataSetChanged();



                } else if (loadFileReceived == 10) {
                    List<FileSend> temp1 = sendManager.loadSendFilesPage(pageIndex);
                    fileList.addAll(temp1);
                    Collections.sort(fileList, new Comparator<FileSend>() {

                        @Override
                        public int compare(FileSend s1, FileSend s2) {

                            if(StringUtils.isInvalid(s2.getDate())) {

                                s2.setDate("2010-01-01 00:00");
                            }

                            if(StringUtils.isInvalid(s1.getDate())) {

                                s1.setDate("2010-01-01 00:00");
                            }

                            return s2.getDate().compareTo(s1.getDate());
                        }
                    });

                    sendAdapter.notifyDataSetChanged();
                    // Exactly 10 leaves load-more enabled for the next page.
                    sendAdapter.loadMoreComplete();
                    return;
                }

            } else {
                Log.e("sendsend", "服务器验证加载结束" + pageIndex);
            }
        } else if (temp.size() >= 10) {

            // More than 10 local rows falls through to loadMoreEnd without appending.
            if (temp.size() == 10) {
                fileList.addAll(temp);
                Collections.sort(fileList, new Comparator<FileSend>() {

                    @Override
                    public int compare(FileSend s1, FileSend s2) {

                        if(StringUtils.isInvalid(s2.getDate())) {

                            s2.setDate("2010-01-01 00:00");
                        }

                        if(StringUtils.isInvalid(s1.getDate())) {

                            s1.setDate("2010-01-01 00:00");
                        }

                        return s2.getDate().compareTo(s1.getDate());
                    }
                });


                sendAdapter.notifyDataSetChanged();
                sendAdapter.loadMoreComplete();
                return;
            }

        } else {
            // With 1 to 9 local rows the server is asked as in the empty case; these rows are
            // appended only through the reread temp1.
            int loadFileReceived = sendManager.loadSendFromServer(pageIndex, AppContext.userInfo.getUid());
            Log.e("sendsend", "loadFileReceived次数" + loadFileReceived);
            if (loadFileReceived != 0) {
                if (loadFileReceived < 10) {

                    List<FileSend> temp1 = sendManager.loadSendFilesPage(pageIndex);
                    fileList.addAll(temp1);
                    Collections.sort(fileList, new Comparator<FileSend>() {

                        @Override
                        public int compare(FileSend s1, FileSend s2) {

                            if(StringUtils.isInvalid(s2.getDate())) {

                                s2.setDate("2010-01-01 00:00");
                            }

                            if(StringUtils.isInvalid(s1.getDate())) {

                                s1.setDate("2010-01-01 00:00");
                            }

                            return s2.getDate().compareTo(s1.getDate());
                        }
                    });

                    sendAdapter.notifyDataSetChanged();


                } else if (loadFileReceived == 10) {
                    List<FileSend> temp1 = sendManager.loadSendFilesPage(pageIndex);
                    fileList.addAll(temp1);
                    Collections.sort(fileList, new Comparator<FileSend>() {

                        @Override
                        public int compare(FileSend s1, FileSend s2) {

                            if(StringUtils.isInvalid(s2.getDate())) {

                                s2.setDate("2010-01-01 00:00");
                            }

                            if(StringUtils.isInvalid(s1.getDate())) {

                                s1.setDate("2010-01-01 00:00");
                            }

                            return s2.getDate().compareTo(s1.getDate());
                        }
                    });

                    sendAdapter.notifyDataSetChanged();
                    sendAdapter.loadMoreComplete();
                    return;
                }

            } else {
                Log.e("sendsend", "服务器验证加载结束" + pageIndex);
            }
        }

        // 加载结束
        sendAdapter.loadMoreEnd();
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("onSelected()","调用onSelected()方法");
        // When logged out the shown list is cleared; when logged in it reloads only if the list is
        // empty, so switching back keeps pages already loaded.
        super.onPageSelected(position);
        if (AppContext.userInfo == null) {

            fileList.clear();
            sendAdapter.setNewData(fileList);

        }else if (fileList.size() == 0){

            loadSendList();
        }
    }

    /**
     * 将PDF的每一页导出为图片并保存到相册
     */
    private void exportPdfPages(final List<FileSend> selectedFiles) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                List<Bitmap> runningBitmaps;
                // On a worker thread, bitmaps are rendered for every page of the first selected
                // file. Each is saved under its numbered name and recycled after saving.
                runningBitmaps = WellSign.getInstance(activity).getPDFBitmapList(selectedFiles.get(0).getLocalUrl());
                // Uses the blankj FileUtils helper: /d/contract.pdf gives contract, so the pages
                // are saved as contract_1, contract_2 and so on.
                final String title = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(selectedFiles.get(0).getLocalUrl());
                int page = 1;

                for (Bitmap bitmap : runningBitmaps ) {
                    FileUtils.saveImageToGallery(activity, bitmap, title + "_" + page);

                    ++page;
                    bitmap.recycle();
                }

                WellSign.destroyPdfManager();



                // what 1 makes the handler show the success toast on its own thread.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);




            }
        }).start();
        // These run at once on the calling thread, before the export finishes.
        actionPopup.dismiss();
        CheckUserUtils.addSendTime();
    }

    /**
     * An allow below 0 shows a network error and exports nothing; 0 applies the free-share count
     * as shareByIntent does; any other value exports directly. Nothing happens without a
     * selection.
     */
    private void saveToAlbum(final int allow, int freeLeft) {
        Log.e("onToalbum","执行");
        List<FileSend> selectedFiles = new ArrayList<>();
        for (FileSend file : fileList) {

            if (file.getIsSelected() == 1) {

                selectedFiles.add(file);
            }
        }

        if (selectedFiles.size() > 0) {

            String sourceFilePath = selectedFiles.get(0).getLocalUrl();
            WellSign.getPdfPageCount(AppContext.getInstance(), sourceFilePath);
            WellSign.destroyPdfManager();

            if (allow > -1) {

                if (allow == 0) {
                    if (freeLeft > 0) {
                        ToastUtils.show(getString(R.string.share_allowed, freeLeft - 1));
                    }
                    else {
                        new FreeImportDialog(activity, getString(R.string.share_limit, AppContext.userInfo.getFreeUserMonthFileNum())).show();
                        return;
                    }

                }

                exportPdfPages(selectedFiles);
            }
            else {
                ToastUtils.showError("网络请求异常,请重试");
            }
        }
    }


    /**
     * Sticky, so a bean posted before this fragment registered is still delivered on registration;
     * only a flag of true starts onRefreshing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(LoginRefreshSendBean bean) {

        Log.e("onRefreshEvent","接收");

        if (bean.isFlag()) {





            onRefreshing();

        }

    }



    /**
     * 手动刷新
     */

    @Override
    public void onRefreshing() {
        Log.e("send", "onRefreshing");

        // Syncs with the server, then loads page 1. When logged out, the spinner ends at once.
        // onFailure does nothing, so the check below ends the spinner after 3 seconds if the
        // refresh has not completed.
        pageIndex = 1;
        if (AppContext.userInfo == null) {

            pullDownRefresh.refreshComplete();
            return;
        }

               // Page 1 is loaded only after a successful sync, and this callback updates the list
               // without runOnUiThread.
               sendManager.syncSendFiles(AppContext.userInfo.getUid(), new ImportCallback() {
                   @Override
                   public void onSuccess() {

                       sendManager.loadSendFiles(new SendFileListCallback() {

                           @Override
                           public void onFileListLoaded(List<FileSend> list) {

                               fileList.clear();
                               fileList.addAll(list);
                               sendAdapter.setNewData(fileList);
                               pullDownRefresh.refreshComplete();

                           }
                       }, 1);





                   }

                   @Override
                   public void onFailure() {

                   }
               });


        rvHomeSend.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (pullDownRefresh.isRefreshing()){

                    pullDownRefresh.refreshComplete();
                }

            }
        }, 3000);

    }


    /**
     * 收到刷新广播后重新加载列表
     */

    class LocalRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every refresh_file broadcast reloads page 1; the intent's extras are not read.
            loadSendList();

        }

    }

}

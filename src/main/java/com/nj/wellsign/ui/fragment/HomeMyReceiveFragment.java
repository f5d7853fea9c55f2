/*
 * Shows the signed-in user's received files in a pull-to-refresh list and runs the selection
 * popup's actions on them. Full reloads go through loadFileList or a sync-then-load on refresh.
 * Each clears and refills fileList in place, and fileList is the same list object the adapter
 * displays. onLoadMoreRequested appends further pages from the local store or, when that page is
 * empty or short, from the server. Row taps open, unlock, mark for download or delete a file, and
 * the popup actions share, save, rename, copy, delete or send the rows whose isSelected flag is 1.
 * EventBus events and an upload thread start further reloads, and the lifecycle methods register
 * and release the receivers and the event subscription.
 */
package com.nj.wellsign.ui.fragment;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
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
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.HomeReceivedAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.braodcast.NetworkChangeReceiver;
import com.nj.wellsign.callback.CompletionCallback;
import com.nj.wellsign.callback.ConfirmCallback;
import com.nj.wellsign.callback.HomeStateListener;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.ImportCheckCallback;
import com.nj.wellsign.callback.ListCallback;
import com.nj.wellsign.callback.PathCallback;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.dialogs.dialog.BottomDialog;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.FreeImportDialog;
import com.nj.wellsign.dialogs.dialog.ImportDialog;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.nj.wellsign.dialogs.dialog.MenuDialog;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.event.FileReTryUploadBean;
import com.nj.wellsign.model.event.LoginRefreshReceiveBean;
import com.nj.wellsign.model.event.RefreshReceiveBean;
import com.nj.wellsign.model.event.RefreshTipBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileReceived;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.DelFileResponseBean;
import com.nj.wellsign.model.network.EditFileResponseBean;
import com.nj.wellsign.ui.activity.approval.AddApprovalLevelPersonActivity;
import com.nj.wellsign.ui.activity.home.ShowQRCActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.write.UnLockActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.nj.wellsign.ui.view.ActionSheet;
import com.nj.wellsign.ui.view.RecycleViewDivider;
import com.nj.wellsign.utils.AppInstallChecker;
import com.nj.wellsign.utils.DensityUtils;
import com.nj.wellsign.utils.FileTransferUtils;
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

/**
 * 收到的
 */
public class HomeMyReceiveFragment extends BaseHomeFragment implements EasyRefreshLayout.EasyEvent,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        HomeStateListener {

    /**
     * 下拉刷新布局
     */

    @BindView(R.id.pull_down_refresh)
    EasyRefreshLayout pullDownRefresh;
    /**
     * 收到的文件列表
     */
    @BindView(R.id.rv_home_received)
    RecyclerView rvHomeReceived;
    /**
     * Inflated by initEmptyView and handed to the adapter, which shows it in place of rows while
     * fileList is empty.
     */
    private View emptyView;
    /**
     * 收到的文件Adapter
     */
    private HomeReceivedAdapter fileAdapter;
    /**
     * 收到的文件实体集合
     */
    private List<FileReceived> fileList = new ArrayList<>();
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind so the bound view
     * fields are released along with the view.
     */
    Unbinder unbinder;
    /**
     * 当前选择的文件
     */
    private FileReceived selectedFile;
    /**
     * 当前页码
     */
    private int pageIndex = 1;
    /**
     * Set to the AppInitializer singleton at the start of onCreateView. Every load, sync, delete,
     * rename and page query goes through it, so it must be assigned before any of those run.
     */
    private AppInitializer fileRepository;

    /**
     * 网络切换广播接收器
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Matches the local "refresh_file" action; built and registered together with refreshReceiver
     * in onCreateView.
     */
    private IntentFilter intentFilter;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Kept so that onDestroyView unregisters refreshReceiver from the same manager it was
     * registered with. The dot-state broadcasts fetch the manager with getInstance each time
     * instead.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * PDF 保存到相册完成后的提示 handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, which is the value exportPdfToImages posts from its
            // worker thread. The toast therefore runs on the looper of the thread that constructed
            // the fragment, not on the worker.
            if (1 == msg.what) {
                ToastUtils.showInfo(getResources().getString(R.string.main_txt_savecourse));
            }
        }
    };

    /**
     * PDF 转图片保存到相册
     *
     * @param list
     */
    private void exportPdfToImages(final List<FileReceived> list) {
        // Rendering and saving run on a new thread, and only the first file in list is exported.
        // Each page bitmap is saved as the FileUtils.getFileName result plus "_" and a 1-based
        // index, then recycled before the next page. A three-page file whose name comes back as
        // contract gives contract_1, contract_2 and contract_3. After the loop the SDK's PDF
        // manager is destroyed and what=1 is posted to handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<android.graphics.Bitmap> pdfBitmapList = WellSign.getInstance(activity).getPDFBitmapList(list.get(0).getLocalUrl());
                String fileName = FileUtils.getFileName(list.get(0).getLocalUrl());
                int i = 1;
                for (Bitmap pdfBitmapList1 : pdfBitmapList) {
                    FileUtils.saveImageToGallery(activity, pdfBitmapList1, fileName + "_" + i);
                    i++;
                    pdfBitmapList1.recycle();
                }
                WellSign.destroyPdfManager();
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
        // The popup is dismissed and the send time recorded straight away, while the worker thread
        // may still be saving pages.
        actionPopup.dismiss();
        CheckUserUtils.addSendTime();
    }

    /**
     * 调用 Api 删除远程文件获取更新容量
     *
     * @param size
     */
    private void deleteRemoteFile(long size) {
        // Sends the byte count as a decimal string. Only a body with succeed == 1 updates the used
        // and total capacity on AppContext.userInfo. A null body, another succeed value or a
        // network failure leaves the stored capacity as it was. Example: onMenuOpened deleting
        // files of 1000 and 2500 bytes sends "3500".
        ApprovalApi.deleteFile(size + "", new retrofit2.Callback<DelFileResponseBean>() {
            @Override
            public void onResponse(Call<DelFileResponseBean> call, Response<DelFileResponseBean> response) {
                DelFileResponseBean body = response.body();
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
     * 获取复制到导入目录的文件路径
     *
     * @param fileName
     * @return
     */
    private String buildLocalCopyPath(String fileName) {
        // The name is trimmed and placed under the user's import directory, or under
        // AppContext.defaultDir when no user is signed in, with ".pdf" appended. The result then
        // goes through StringUtils.getAvailablePath before it is returned. For " report " and an
        // import directory /x, the candidate path is /x/report.pdf.
        fileName = fileName.trim();
        String path = "";
        if (AppContext.userInfo != null) {
            path = StringUtils.getAvailablePath(AppContext.userInfo.getImportDir() + "/" + fileName + ".pdf");
        } else {
            path = StringUtils.getAvailablePath(AppContext.defaultDir + "/" + fileName + ".pdf");
        }
        return path;
    }

    /**
     * 获取本地文件大小
     *
     * @param file
     * @return
     */
    private long getFileLength(FileReceived file) {
        File f = new File(file.getLocalUrl());
        // Only a regular file counts. A missing path or a directory gives 0, so such rows add
        // nothing to the size total in onMenuOpened.
        if (f.isFile()) {
            return f.length();
        }
        return 0;
    }

    /**
     * 初始化 Well Sig SDK
     */
    private void initSdk() {
        // A non-zero return code from the SDK key setup finishes the host activity. This is called
        // from onCreateView before the view is returned.
        if (WellSign.initializeMuSNKey(AppContext.getAppContext(), AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode() != 0) {
            getActivity().finish();
        }
    }

    /**
     * 注册网络变化接收器
     */
    private void registerNetworkReceiver() {
        // The receiver is registered on the activity rather than the view, and the fragment is set
        // as its listener. onActivityCreated calls this only while networkReceiver is null, so one
        // fragment instance registers once; onDestroy unregisters it.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
        networkReceiver.setListener(this);
    }

    /**
     * 分享选中的文件
     */
    private void shareFiles(int result, int remainTimes) {
        // Collects every row whose isSelected flag is 1, but only the first of them is attached to
        // the share intent. With nothing selected the method returns before touching the popup.
        final List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        if (list.size() == 0) {
            return;
        }
        if (AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
        } else {
            // result 0 takes the quota path. With remainTimes 0 or less, a FreeImportDialog is
            // shown and the method returns without dismissing the popup or recording a send.
            // Otherwise a toast shows remainTimes - 1 (3 shows 2), and the chooser opens 800 ms
            // later, posted on the list view. onShare passes result 1, so it takes the direct
            // branch below.
            if (result == 0) {
                if (remainTimes <= 0) {
                    FreeImportDialog dialog = new FreeImportDialog(activity, getString( R.string.free_use_update,AppContext.userInfo.getFreeUserMonthFileNum()));
                    dialog.show();
                    return;
                }
                ToastUtils.showInfo(getString(R.string.update_success,(remainTimes -1)));
                rvHomeReceived.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("application/octet-stream");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(list.get(0).getLocalUrl())));
                        startActivity(Intent.createChooser(intent, "请选择其它应用"));
                    }
                }, 800);
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(list.get(0).getLocalUrl())));
                startActivity(Intent.createChooser(intent, "请选择其它应用"));
            }
            // Recorded in both branches once a user is signed in, but not when the method returns
            // early.
            CheckUserUtils.addSendTime();
        }
        actionPopup.dismiss();
    }

    /**
     * 发送指定文件，跳转到选择审批人界面
     *
     * @param remainTimes
     */
    private void sendForApproval(int result, int remainTimes) {
        // All selected rows are serialised with Gson and passed as "files", together with isSend
        // true and classes "myReceive", to the approver screen. An empty selection still opens it,
        // with an empty JSON array. With result 0 and remainTimes 0 or less, the FreeImportDialog
        // is shown instead and the popup stays open.
        final List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }

        if (result == 0) {
            if (remainTimes <= 0) {
                FreeImportDialog dialog = new FreeImportDialog(activity, getString( R.string.free_use_update,AppContext.userInfo.getFreeUserMonthFileNum()));
                dialog.show();
                return;
            }
            String jsonStr = new Gson().toJson(list);
            Intent intent = new Intent(getActivity(), AddApprovalLevelPersonActivity.class);
            intent.putExtra("isSend", true);
            intent.putExtra("classes", "myReceive");
            intent.putExtra("files", jsonStr);
            startActivity(intent);
        } else {
            String jsonStr = new Gson().toJson(list);
            Intent intent = new Intent(getActivity(), AddApprovalLevelPersonActivity.class);
            intent.putExtra("isSend", true);
            intent.putExtra("classes", "myReceive");
            intent.putExtra("files", jsonStr);
            startActivity(intent);
        }
        actionPopup.dismiss();
    }

    /**
     * 初始化空视图
     */
    private void initEmptyView() {
        // Needs fileAdapter to exist, so onActivityCreated calls it only after building the
        // adapter. The shared empty layout's icon and both texts are replaced with this list's own
        // wording.
        emptyView = View.inflate(getContext(), R.layout.layout_list_empty_view, null);
        ImageView emptyIcon = emptyView.findViewById(R.id.iv_empty);
        TextView tvEmptyMsg = emptyView.findViewById(R.id.tv_empty_msg);
        TextView tvEmptyTip = emptyView.findViewById(R.id.tv_empty_tip);
        emptyIcon.setBackgroundResource(R.drawable.empty_wsj);
        tvEmptyMsg.setText(R.string.txt_not_received_any);
        tvEmptyTip.setText(R.string.txt_tip_enter_wsj_to_receive_memo);
        fileAdapter.setEmptyView(emptyView);
    }

    /**
     * PDF 分享到 QQ
     */
    private void shareToQq() {
        // Only the first selected file is shared. Its page count is read and the PDF manager
        // destroyed before the login check, so the SDK opens the file even when the user is then
        // sent to log in.
        final List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        if (list.size() == 0) {
            return;
        }
        String path = list.get(0).getLocalUrl();
        //PDF 签字校验页数
        WellSign.getPdfPageCount(AppContext.getInstance(), path);
        WellSign.destroyPdfManager();
        if (AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
        } else {
            AppInstallChecker appInstallChecker = new AppInstallChecker(activity);
            // The share targets a fixed package and activity. If that package is not installed, a
            // toast is shown and nothing is shared.
            if (!appInstallChecker.isAppInstalled(activity, "com.tencent.mobileqq")) {
                Toast.makeText(activity, "抱歉，您尚未安装QQ，无法分享文件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The share title is the file name without directory or extension, so
            // /data/in/report.pdf gives report.
            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            appInstallChecker.shareFile("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity", name,
                    "application/pdf", "好签", FileUtils.getUriForFile(activity, new File(path)));
        }
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // Builds an action sheet over the activity's decor view for the first selected file.
        // Cancel and the outside area only close the sheet. The email and other-app entries close
        // it, then either send the file as an octet-stream ACTION_SEND through a chooser or, with
        // no signed-in user, open the login screen.
        final List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        if (list.size() == 0) {
            return;
        }
        String path = list.get(0).getLocalUrl();
        //PDF 签字校验页数
        WellSign.getPdfPageCount(AppContext.getInstance(), path);
        WellSign.destroyPdfManager();
        ActionSheet sheet = new ActionSheet(activity, R.layout.actionsheet_main, getActivity().getWindow().getDecorView(), true);
        //取消按钮
        final ActionSheet finalSheet = sheet;
        sheet.setViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSheet.dismiss();
            }
        });

        //发送至邮箱
        sheet.setViewClickListener(R.id.tv_email, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showError("您还未登录，请先登录");
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(list.get(0).getLocalUrl())));
                    startActivity(Intent.createChooser(intent, "请选择邮箱类应用"));
                }
            }
        });

        //发送至其它app
        sheet.setViewClickListener(R.id.tv_other_app, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showError("您还未登录，请先登录");
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(list.get(0).getLocalUrl())));
                    startActivity(Intent.createChooser(intent, "请选择其它应用"));
                }
            }
        });

        sheet.setViewClickListener(R.id.view_dismiss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSheet.dismiss();
            }
        });
        // The selection popup is closed before the sheet is shown. The captured list keeps its
        // FileReceived references for the sheet's buttons even if selection flags change
        // afterwards.
        actionPopup.dismiss();
        sheet.show();
    }

    /**
     * PDF 分享到微信
     */
    private void shareToWeChat() {
        // Follows the same flow as shareToQq with a different fixed package and target activity:
        // first selected file only, page count read first, then the login check, the install check
        // and a direct share titled with the bare file name.
        final List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        if (list.size() == 0) {
            return;
        }
        String path = list.get(0).getLocalUrl();
        //PDF 签字校验页数
        WellSign.getPdfPageCount(AppContext.getInstance(), path);
        WellSign.destroyPdfManager();
        if (AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(activity, LoginTypeActivity.class));
        } else {
            AppInstallChecker appInstallChecker = new AppInstallChecker(activity);
            if (!appInstallChecker.isAppInstalled(activity, "com.tencent.mm")) {
                Toast.makeText(activity, "抱歉，您尚未安装微信，无法分享文件", Toast.LENGTH_SHORT).show();
                return;
            }
            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            appInstallChecker.shareFile("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI", name,
                    "application/pdf", "好签", FileUtils.getUriForFile(activity, new File(path)));
        }
    }

    /**
     * 确认删除弹出框
     *
     * @param position
     */
    private void confirmDelete(final int position) {
        // Deletes only the row at position, so the message is formatted with a count of 1. On OK
        // the row is removed from the adapter before the repository delete finishes, and the rows'
        // remote URLs are passed as the ids. Success needs no further UI work; a failure goes to
        // showDeleteFailed.
        List<FileReceived> list = new ArrayList<>();
        list.add(fileList.get(position));
        BottomDialog dialog = new BottomDialog(activity);
        TextView textView = (TextView) dialog.findView(R.id.tv_dialog_message);
        String message = getResources().getString(R.string.delete_text_zhgd, list.size());
        textView.setText(message);

        dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> uuids = new ArrayList<>();
                for (FileReceived f : list) {
                    uuids.add(f.getRemoteUrl());
                }
                dialog.dismiss();
                actionPopup.dismiss();
                // BaseQuickAdapter.remove drops the item from its data list and notifies the
                // removal. That data list is fileList itself, since both the constructor and
                // setNewData receive that list.
                fileAdapter.remove(position);
                fileRepository.deleteFiles(uuids, new ImportCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                        showDeleteFailed();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Tells that a delete failed and reloads the list, which puts back the rows removed before it.
     */
    private void showDeleteFailed() {
        // The toast is posted to the UI thread so that this can be called from a repository
        // callback. loadFileList posts its list update the same way.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showError("删除失败，请重试");
            }
        });
        loadFileList();
    }

    /**
     * 发送单个文件，跳转到选择审批人界面
     *
     * @param position
     */
    private void sendSingleForApproval(int position) {
        // Checks neither the selection nor the quota. The row at position is wrapped in a
        // one-element list, sent as JSON, and given the same extras that sendForApproval uses.
        List<FileReceived> list = new ArrayList<>();
        list.add(fileList.get(position));
        String jsonStr = new Gson().toJson(list);
        Intent intent = new Intent(getActivity(), AddApprovalLevelPersonActivity.class);
        intent.putExtra("isSend", true);
        intent.putExtra("classes", "myReceive");
        intent.putExtra("files", jsonStr);
        startActivity(intent);
    }

    /**
     * 保存到相册
     */
    private void saveToAlbum(int result, int remainTimes) {
        // Exports only when at least one row is selected. A result below 0 is treated as a failed
        // request and only shows an error. result 0 applies the free-user quota check and a toast
        // with remainTimes - 1, as in shareFiles. Any other value, such as the 1 passed by
        // onSaveAlbum, exports immediately.
        List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        if (list.size() > 0) {
            if (result > -1) {
                if (result == 0) {
                    if (remainTimes <= 0) {
                        FreeImportDialog dialog = new FreeImportDialog(activity, getString( R.string.free_use_update,AppContext.userInfo.getFreeUserMonthFileNum()));
                        dialog.show();
                        return;
                    }
                    ToastUtils.showInfo(getString(R.string.update_success,(remainTimes - 1)));
                }
                exportPdfToImages(list);
            } else {
                ToastUtils.showError("网络请求异常,请重试");
            }
        }
    }

    /**
     * 刷新UI
     */
    @Override
    public void refreshUi() {
        // fileAdapter is created in onActivityCreated, so before that point this call does nothing
        // instead of failing.
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartSelect() {
        super.onStartSelect();
    }

    @Override
    protected void onPopupDismissed() {
        // Leaving selection clears every downloaded row's flag through setSelectMode(0), takes the
        // adapter out of edit mode and turns pull-to-refresh back on, reversing onActionFinished.
        setSelectMode(0);
        fileAdapter.setEditMode(false);
        pullDownRefresh.setEnablePullToRefresh(true);
    }

    @Override
    protected void onSelectionChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    protected void onActionFinished() {
        // Pull-to-refresh stays off while the adapter is in edit mode; onPopupDismissed turns it
        // back on.
        fileAdapter.setEditMode(true);
        pullDownRefresh.setEnablePullToRefresh(false);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // With no signed-in user the list is emptied when this page is selected. With a user it is
        // loaded only if it is currently empty, so returning to the page keeps rows and pages
        // already loaded.
        if (AppContext.userInfo == null) {
            fileList.clear();
            fileAdapter.setNewData(fileList);
        } else {
            if (fileList.size() == 0) {
                loadFileList();
            }
        }
    }

    @Override
    protected List<? extends BaseFile> getFiles() {
        return fileList;
    }

    @Override
    public void onItemClick(EasySwipeMenuLayout v, int position, BaseFile f) {

    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onDelete(EasySwipeMenuLayout v, int position, BaseFile f) {

    }

    /**
     * 设置所有已下载文件的选中状态
     *
     * @param mode
     */
    @Override
    public void setSelectMode(int mode) {
        // Only rows with fileResult 0 change. A select-all with mode 1 leaves rows in any other
        // state unselected, and mode 0 clears only those same rows before refreshUi redraws.
        if (fileList != null) {
            for (FileReceived file : fileList) {
                if (file.getFileResult() == 0) {
                    file.setIsSelected(mode);
                }
            }
            refreshUi();
        }
    }

    /**
     * 根据远程文件地址查找文件
     *
     * @param fileUrl
     * @return
     */
    public String findFileJsonByRemoteUrl(String fileUrl) {
        // Returns the Gson JSON of the first row whose remote URL equals fileUrl, or null when no
        // row matches.
        for (FileReceived file : fileList) {
            if (file.getRemoteUrl().equals(fileUrl)) {
                return new Gson().toJson(file);
            }
        }
        return null;
    }

    /**
     * 加载收到列表
     */
    public void loadFileList() {
        // pageIndex goes back to 1 because the result replaces the whole list. The repository call
        // gets a ListCallback and the argument 1. The callback's work is posted to the UI thread,
        // which sends the dot-state local broadcast, then clears and refills fileList in place so
        // that it stays the object the adapter holds.
        pageIndex = 1;
        fileRepository.loadReceivedFiles(new ListCallback() {
            @Override
            public void onLoaded(final List<FileReceived> initList) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.nj.wellsign.myReceive.dot.state.LOCAL_BROADCAST");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        fileList.clear();
                        fileList.addAll(initList);
                        fileAdapter.setNewData(fileList);
                    }
                });
            }
        }, 1);
    }

    /**
     * 延迟 250ms 后重新加载列表
     */
    public void delayedLoadFileList() {
        // A plain thread sleeps 250 ms and then calls loadFileList from that thread. An interrupt
        // during the sleep skips the load.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(250);
                    loadFileList();
                } catch (InterruptedException e) {
                }
            }
        }.start();
    }

    /**
     * 检测指定远程地址的文件是否已经下载
     *
     * @param fileUrl
     * @return
     */
    public boolean isFileDownloaded(String fileUrl) {
        // True only if a row has the given remote URL and fileResult 0. A matching row in any
        // other state counts as not downloaded.
        for (FileReceived file : fileList) {
            if (file.getRemoteUrl().equals(fileUrl) && file.getFileResult() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A separate FileImportManager instance, used by onItemChildClick for the import check.
     * exitSelectMode adds its records through FileImportManager.getInstance() instead.
     */
    FileImportManager downloadHelper = new FileImportManager();

    @Override
    public void onNetworkDisconnected() {

    }

    @Override
    public void onPopupShown() {
        // The rename dialog is prefilled from the selected rows. When several are selected, the
        // last one in list order ends up in selectedFile and in the text box. The OK handler and
        // the callbacks it starts read that field later.
        final InputDialog dialog = new InputDialog(activity);
        for (FileReceived file : fileList) {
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
                // The trimmed input is checked in order: empty, then StringUtils.isInvalid, then
                // unchanged from the current name. The first two keep the dialog open with a
                // toast. The third closes the dialog and the popup without calling the server.
                if (StringUtils.isEmpty(dialog.editText.getText().toString().trim())) {
                    ToastUtils.showRes(R.string.toast_input_null_tip);
                    return;
                }
                if (StringUtils.isInvalid(dialog.editText.getText().toString().trim())) {
                    ToastUtils.showRes(R.string.toast_file_name_illegal);
                    return;
                }
                if (dialog.editText.getText().toString().trim().equals(selectedFile.getFileName())) {
                    dialog.dismiss();
                    actionPopup.dismiss();
                    return;
                }
                // 通知服务器更新文件信息
                String remoteUrl = "";
                // The server call gets an empty first argument, the new name, the MD5 of the local
                // file, the current size and the stored size. The current size is the on-disk
                // length when the file exists and the stored size otherwise. With a stored size of
                // 1200 and a file now 1350 bytes long, the call carries 1350 and then 1200.
                String localUrl = dialog.editText.getText().toString().trim();
                File f = new File(selectedFile.getLocalUrl());
                String fileSize = selectedFile.getFileSize();
                if (f.exists()) {
                    fileSize = "" + f.length();
                }
                ApprovalApi.editFile(remoteUrl, localUrl, com.blankj.utilcode.util.FileUtils.getFileMD5ToString(selectedFile.getLocalUrl()), fileSize, selectedFile.getFileSize(), new retrofit2.Callback<EditFileResponseBean>() {
                    @Override
                    public void onResponse(Call<EditFileResponseBean> call, Response<EditFileResponseBean> response) {
                        // A null body or a succeed value other than 1 shows the HTTP message and
                        // leaves the name unchanged. On success the stored capacity is updated
                        // first; then the repository renames the local file, and the row takes the
                        // returned path and the new name.
                        if (response.body() == null || response.body().getSucceed() != 1) {
                            ToastUtils.showError(response.message());
                            return;
                        } else {
                            AppContext.userInfo.setCapacity(response.body().getData().getUsedCapacity());
                            AppContext.userInfo.setCapacityAllow(response.body().getData().getTotalCapacity());
                            fileRepository.renameFile(selectedFile.getLocalUrl(), dialog.editText.getText().toString().trim(),
                                    selectedFile.getRemoteUrl(), new PathCallback() {
                                        @Override
                                        public void onSuccess(String workPath) {
                                            dialog.dismiss();
                                            selectedFile.setLocalUrl(workPath);
                                            selectedFile.setFileName(dialog.editText.getText().toString().trim());
                                            actionPopup.dismiss();
                                        }

                                        @Override
                                        public void onFailure() {
                                            ToastUtils.showError("文件重命名失败，请重试");
                                        }
                                    });
                        }

                    }

                    @Override
                    public void onFailure(Call<EditFileResponseBean> call, Throwable t) {
                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    }
                });


            }
        });
        dialog.show();
        super.onPopupShown();
    }

    @Override
    public void onShareWeChat() {
        shareToWeChat();
    }

    @Override
    public void onSaveAlbum() {
        ToastUtils.showInfo("正在保存到相册...");
        // Passes result 1 and remainTimes -1, so saveToAlbum skips the quota branch and exports
        // directly.
        saveToAlbum(1, -1);
    }

    @Override
    public void exitSelectMode() {
        // Copies every selected row into the import list. The remaining-times check runs only for
        // user type 0; other user types copy at once in the else branch.
        List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        //用户类型为0时，需检查本月剩余可导入次数
        if (AppContext.userInfo.getUserType() == 0) {
            // The count comes back through a callback. A positive count opens an ImportDialog
            // asking for confirmation. Otherwise a ConfirmDialog shows the month's total, and its
            // OK button opens PayActivity.
            CheckUserUtils.getFileImportRemainTimes(AppContext.getAppContext(), new CheckUserUtils.GetFileImportRemainTimesCallback() {
                @Override
                public void onFinished(final int remainTimes) {
                    if (remainTimes > 0) {
                        //需要扣减次数的确认对话框
                        new ImportDialog(activity, "复制", remainTimes + "", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                Log.e("check", "可导入份数还剩:" + remainTimes);
                                // Each row gets an import record with these fields: the copy
                                // destination from buildLocalCopyPath, its name with a suffix
                                // appended, no remote URL, the current time in milliseconds as its
                                // date, fileResult 1, a new random UUID and a 10-character local
                                // search id. Records are added before FileUtils.copyFiles runs,
                                // and each successful add posts a ThirdImportBean with flag false.
                                final List<String> fromFiles = new ArrayList<>();
                                final List<String> toFiles = new ArrayList<>();
                                for (FileReceived file : list) {
                                    final FileImport fi = new FileImport();
                                    fromFiles.add(file.getLocalUrl());
                                    String toFilePath = buildLocalCopyPath(file.getFileName());
                                    toFiles.add(toFilePath);
                                    fi.setFileName(file.getFileName() + "-副本");
                                    fi.setLocalUrl(toFilePath);
                                    fi.setRemoteUrl("");
                                    fi.setDate(System.currentTimeMillis() + "");
                                    fi.setFileResult(1);
                                    fi.setIsSelected(0);
                                    fi.setFileSize(file.getFileSize());
                                    fi.setComeFrom(getString( R.string.text_file_source_original_import));
                                    fi.setUUID(UUID.randomUUID().toString());
                                    fi.setOperationType(0);
                                    fi.setLocalSearchId(StringUtils.random(10));
                                    FileImportManager.getInstance().addFileImport(fi, new ImportCallback() {
                                        @Override
                                        public void onSuccess() {
                                            //发布事件，刷新我导入界面
                                            ThirdImportBean bean = new ThirdImportBean();
                                            bean.setFlag(false);
                                            EventBus.getDefault().post(bean);
                                        }

                                        @Override
                                        public void onFailure() {
                                            ToastUtils.showError("文件复制失败，请重试");
                                        }
                                    });
                                }
                                // When copyFiles reports success, one use is deducted with
                                // updateFileImportRemainTimes(activity, 1, ...), however many
                                // files were copied. The new count is stored on userInfo only when
                                // the update reports success.
                                FileUtils.copyFiles(fromFiles, toFiles, new CompletionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        CheckUserUtils.updateFileImportRemainTimes(activity, 1, new CheckUserUtils.updateFileImportRemainTimesCallback() {
                                            @Override
                                            public void onFinished(boolean isUpdated, int updatedTimes) {
                                                if (isUpdated) {
                                                    ToastUtils.showInfo("已复制到我导入的列表，本月还剩" + updatedTimes + "次");
                                                    AppContext.userInfo.setFileImportMonthRemainTimes(updatedTimes);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        ConfirmDialog dialog2 = new ConfirmDialog(activity);
                        dialog2.setFormatText(R.id.tv_dialog_message, R.string.content_dialog_failed_not_enough, AppContext.userInfo.getFileImportMonthTotalTimes());
                        dialog2.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(activity, PayActivity.class));
                                dialog2.cancel();
                            }
                        });
                        dialog2.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog2.cancel();
                            }
                        });
                        dialog2.show();
                    }
                }
            });
            //其它用户直接复制到我导入
        } else {
            //复制文件到 我导入
            List<String> fromFiles = new ArrayList<>();
            List<String> toFiles = new ArrayList<>();
            for (FileReceived file : list) {
                final FileImport fi = new FileImport();
                fromFiles.add(file.getLocalUrl());
                String toFilePath = buildLocalCopyPath(file.getFileName());
                toFiles.add(toFilePath);
                fi.setFileName(file.getFileName() + "-副本");
                fi.setLocalUrl(toFilePath);
                fi.setRemoteUrl("");
                fi.setDate(System.currentTimeMillis() + "");
                fi.setFileResult(1);
                fi.setIsSelected(0);
                fi.setFileSize(file.getFileSize());
                fi.setComeFrom(getString( R.string.text_file_source_original_import));
                fi.setUUID(UUID.randomUUID().toString());
                fi.setOperationType(0);
                fi.setLocalSearchId(StringUtils.random(10));
                FileImportManager.getInstance().addFileImport(fi, new ImportCallback() {
                    @Override
                    public void onSuccess() {
                        //发布事件，刷新我导入界面
                        ThirdImportBean bean = new ThirdImportBean();
                        bean.setFlag(false);
                        EventBus.getDefault().post(bean);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showError("文件复制失败，请重试");
                    }
                });
            }

            // No count is deducted in this branch, and the success toast carries no
            // remaining-times figure.
            FileUtils.copyFiles(fromFiles, toFiles, new CompletionCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showInfo("文件已复制到我导入的列表");
                }
            });
        }
        // The popup dismissal and the base class call happen as soon as the copy or the
        // remaining-times request has started, not when it finishes. The callbacks keep using the
        // list collected at the start.
        actionPopup.dismiss();
        super.exitSelectMode();
    }

    @Override
    public void onShowQrCode() {
        // The first selected file's page count is read and the PDF manager destroyed.
        // ShowQRCActivity then opens with only the user's sid and uid as extras. With nothing
        // selected, only the popup closes.
        List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        if (list.size() > 0) {
            String path = list.get(0).getLocalUrl();
            WellSign.getPdfPageCount(AppContext.getInstance(), path);
            WellSign.destroyPdfManager();
            Intent intent = new Intent(activity, ShowQRCActivity.class);
            intent.putExtra("sid", AppContext.userInfo.getSid());
            intent.putExtra("uid", AppContext.userInfo.getUid());
            startActivity(intent);
        }
        actionPopup.dismiss();
    }

    @Override
    public void onMenuOpened() {
        // Bulk delete of the selected rows, confirmed in a bottom dialog whose message carries the
        // selected count.
        final List<FileReceived> list = new ArrayList<>();
        for (FileReceived file : fileList) {
            if (file.getIsSelected() == 1) {
                list.add(file);
            }
        }
        BottomDialog dialog = new BottomDialog(activity);
        TextView textView = (TextView) dialog.findView(R.id.tv_dialog_message);
        String message = getResources().getString(R.string.delete_text_zhgd, list.size());
        textView.setText(message);

        dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> uuids = new ArrayList<>();
                long fileSize = 0;
                for (FileReceived f : list) {
                    // Each row is found with indexOf and removed through the adapter one at a
                    // time, so every index is looked up after the earlier removals have shifted
                    // the list. Local sizes are summed with getFileLength for the capacity
                    // request.
                    int position = fileList.indexOf(f);
                    fileAdapter.remove(position);
                    uuids.add(f.getRemoteUrl());
                    fileSize += getFileLength(f);
                }
                fileRepository.deleteFiles(uuids, new ImportCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the UI work is posted to the main thread: selection flags are
                        // cleared, the dialog and the popup closed, and the dot-state broadcast
                        // sent.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSelectMode(0);
                                refreshUi();
                                dialog.dismiss();
                                actionPopup.dismiss();
                                Intent intent = new Intent("com.nj.wellsign.myReceive.dot.state.LOCAL_BROADCAST");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                ToastUtils.showInfo("已删除");
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        showDeleteFailed();
                    }
                });
                // The capacity request is sent right after the repository delete has started,
                // without waiting for its result.
                deleteRemoteFile(fileSize);
            }
        });
        dialog.show();
    }

    @Override
    public void onShare() {
        ToastUtils.showInfo("正在分享中...");
        // result 1 skips the quota branch in shareFiles.
        shareFiles(1, -1);
    }

    @Override
    public void onShareQq() {
        shareToQq();
    }

    @Override
    public void onExitSelect() {
        ToastUtils.showInfo( "正在发送中...");
        // result 1 skips the quota branch, so the approver screen opens with all selected rows.
        sendForApproval(1, -1);
    }

    @Override
    public void onShowShareDialog() {
        showShareDialog();
    }

    @Override
    public void onMore(EasySwipeMenuLayout view, int position, BaseFile file) {

    }

    /**
     * 刷新列表
     *
     * @param remoteUrl
     */
    void refreshAfterUpload(final String remoteUrl) {
        // Syncs the received list for the current uid. On success it sends the dot-state broadcast
        // and reloads from the repository, and the reload is posted to the UI thread, where it
        // refills fileList in place and ends any refresh animation. pageIndex is reset inside the
        // sync callback after the load has been requested. A sync failure changes nothing.
        fileRepository.syncReceivedFiles(AppContext.userInfo.getUid(), new ImportCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent("com.nj.wellsign.myReceive.dot.state.LOCAL_BROADCAST");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                fileRepository.loadReceivedFiles(new ListCallback() {
                    @Override
                    public void onLoaded(final List<FileReceived> list) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fileList.clear();
                                fileList.addAll(list);
                                fileAdapter.notifyDataSetChanged();
                                pullDownRefresh.refreshComplete();
                            }
                        });
                    }
                }, 1);
                pageIndex = 1;
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
        // Only rows with fileResult 2 react to a tap, by opening a menu to import, delete or
        // cancel.
        final FileReceived file = fileList.get(position);
        if (file.getFileResult() == 2) {
            final MenuDialog menu = new MenuDialog(activity);
            menu.setViewClickListener(R.id.menu_import, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Import changes only this row's state: user type above 0 moves it to 1, other
                    // types to 3, and only that row is redrawn.
                    if (AppContext.userInfo.getUserType() > 0) {
                        file.setFileResult(1);
                    } else {
                        file.setFileResult(3);
                    }
                    adapter.notifyItemChanged(position);
                    menu.dismiss();
                }
            });
            menu.setViewClickListener(R.id.menu_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed from the adapter first and then deleted in the repository
                    // by its remote URL. A failure reloads through showDeleteFailed.
                    adapter.remove(position);
                    List<String> uuids = new ArrayList<String>();
                    uuids.add(file.getRemoteUrl());
                    menu.dismiss();
                    fileRepository.deleteFiles(uuids, new ImportCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {
                            showDeleteFailed();
                        }
                    });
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
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshing() {
        // The page is reset before syncing so that a load-more during the refresh starts again
        // from page 2. When logged out, the spinner ends at once.
        pageIndex = 1;
        if (AppContext.userInfo == null) {
            pullDownRefresh.refreshComplete();
            return;
        }
        // The sync is keyed by the signed-in uid. Only its success reloads, refills fileList in
        // place, ends the spinner and sends the dot-state broadcast. onFailure does nothing, so
        // the delayed check below is what stops the spinner in that case.
        fileRepository.syncReceivedFiles(AppContext.userInfo.getUid(), new ImportCallback() {
            @Override
            public void onSuccess() {
                fileRepository.loadReceivedFiles(new ListCallback() {
                    @Override
                    public void onLoaded(final List<FileReceived> list) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fileList.clear();
                                fileList.addAll(list);
                                fileAdapter.setNewData(fileList);
                                pullDownRefresh.refreshComplete();
                                Intent intent = new Intent("com.nj.wellsign.myReceive.dot.state.LOCAL_BROADCAST");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }
                        });
                    }
                }, 1);
            }

            @Override
            public void onFailure() {

            }
        });
        // After 3000 ms the spinner is stopped if it is still running, which covers a failed or
        // slow sync. A load that finishes later still replaces the list.
        pullDownRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullDownRefresh.isRefreshing()) {
                    pullDownRefresh.refreshComplete();
                }
            }
        }, 3000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshReceiveBean bean) {
        // Events with flag false are ignored; flag true reloads the list on the main thread.
        if (bean.isFlag()) {
            loadFileList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFileEvent(FileReTryUploadBean bean) {
        // Only type 0 starts an upload. The event carries the file as JSON, which UploadThread
        // parses on its own thread.
        if (bean.getType() == 0) {
            UploadThread uploadThread = new UploadThread(bean.getFileImpot());
            uploadThread.start();
        }
    }

    /**
     * Uploads one received file off the main thread and keeps its red-dot key and its list row in
     * step with the result.
     */
    class UploadThread extends Thread {
        private String fileJson;

        public UploadThread(String fileJson) {
            this.fileJson = fileJson;
        }

        @Override
        public void run() {
            // The JSON is read as a BaseFile, its UUID is added to the red-dot keys, and the list
            // is reloaded before the upload starts. With a null or empty remote URL the method
            // stops there, and the key stays in place.
            Gson gson = new Gson();
            BaseFile file = gson.fromJson(fileJson, BaseFile.class);
            AppContext.addRedDotKey(file.getUUID());
            loadFileList();
            if (null == file.getRemoteUrl() || "".equals(file.getRemoteUrl())) {
                return;
            }
            Log.e("setHQCallBack", "收到文件开始 线程上传");
            // On failure, fileResult becomes 4, the key is removed and the list reloaded. On
            // success, fileResult becomes 0 and the repository is updated to 0. The file is then
            // imported by remote URL and getFromOssPath, and the list reloads once that import
            // succeeds. The key removal and the toast do not wait for the import.
            FileTransferUtils.uploadToRemote(activity, file.getLocalUrl(), file.getRemoteUrl(), new UploadCallback() {
                @Override
                public void onFailure() {
                    file.setFileResult(4);
                    AppContext.removeRedDotKey(file.getUUID());
                    Log.e("setHQCallBack", "收到文件开始 线程上传 失败");
                    loadFileList();
                }

                @Override
                public void onSuccess(String pages) {
                    file.setFileResult(0);
                    fileRepository.updateFileResult(file.getRemoteUrl(), 0);
                    fileRepository.importReceivedFile(file.getRemoteUrl(), file.getFromOssPath(), new ImportCallback() {
                        @Override
                        public void onSuccess() {
                            loadFileList();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    AppContext.removeRedDotKey(file.getUUID());
                    ToastUtils.showInfo("文件成功");
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The row at position is read before dispatching on the tapped child view's id.
        final FileReceived file = fileList.get(position);
        Intent intent;
        Gson gson;
        switch (view.getId()) {
            case R.id.tv_file_time:
                // For user type above 0 the row is marked 1 at once. For type 0, downloadHelper is
                // first asked whether this remote URL may be imported for the uid; if so the row
                // is marked 1. Otherwise the remaining count decides between an ImportDialog,
                // whose confirm marks the row 1, and the pay prompt.
                if (AppContext.userInfo.getUserType() > 0) {
                    file.setFileResult(1);
                    fileAdapter.notifyItemChanged(position);
                } else {
                    downloadHelper.checkImported(file.getRemoteUrl(), AppContext.userInfo.getUid(), new ImportCheckCallback() {
                        @Override
                        public void onResult(boolean canImport) {
                            if (canImport) {
                                file.setFileResult(1);
                                fileAdapter.notifyItemChanged(position);
                            } else {
                                CheckUserUtils.getFileImportRemainTimes(AppContext.instance, new CheckUserUtils.GetFileImportRemainTimesCallback() {
                                    @Override
                                    public void onFinished(int remainTimes) {
                                        if (remainTimes > 0) {
                                            new ImportDialog(activity, "下载", AppContext.userInfo.getFileImportMonthRemainTimes() + "", new ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    file.setFileResult(1);
                                                    fileAdapter.notifyItemChanged(position);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        } else {
                                            ConfirmDialog dialog2 = new ConfirmDialog(activity);
                                            dialog2.setFormatText(R.id.tv_dialog_message, R.string.content_dialog_failed_not_enough, AppContext.userInfo.getFileImportMonthTotalTimes());
                                            dialog2.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(new Intent(activity, PayActivity.class));
                                                    dialog2.cancel();
                                                }
                                            });
                                            dialog2.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog2.cancel();
                                                }
                                            });
                                            dialog2.show();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.cl_layout:
            case R.id.btn_sign:
                // While the selection popup is showing, a tap on the row or on the sign button
                // toggles the row's checkbox instead of opening the file.
                if (actionPopup.showing) {
                    CheckBox cb0 = (CheckBox) view.findViewById(R.id.ck_item);
                    if (cb0 != null) {
                        cb0.setChecked(!cb0.isChecked());
                    }
                } else {
                    if (AppContext.userInfo != null) {
                        // The unlock preference key is the uid followed by "unlock_file". When it
                        // is true, the file goes to UnLockActivity with from "write". Otherwise
                        // the file is marked opened and WriteActivity gets the row JSON with
                        // fileType 0 and fromType 1. A user who is not signed in goes straight to
                        // WriteActivity without the opened mark.
                        boolean unlockFlag = PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_file", false);
                        if (unlockFlag) {
                            intent = new Intent(getActivity(), UnLockActivity.class);
                            intent.putExtra("from", "write");
                            intent.putExtra("fileType", 0);
                            intent.putExtra("files", new Gson().toJson(file));
                        } else {
                            AppInitializer.getInstance().markFileOpened(file.getRemoteUrl(), getActivity());
                            intent = new Intent(getActivity(), WriteActivity.class);
                            gson = new Gson();
                            intent.putExtra("files", gson.toJson(file));
                            intent.putExtra("fileType", 0);
                            intent.putExtra("fromType", 1);
                        }
                    } else {
                        intent = new Intent(getActivity(), WriteActivity.class);
                        gson = new Gson();
                        intent.putExtra("files", gson.toJson(file));
                        intent.putExtra("fileType", 0);
                        intent.putExtra("fromType", 1);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.iv_send:
                sendSingleForApproval(position);
                break;
            case R.id.btn_delete:
            case R.id.iv_received_delete:
                confirmDelete(position);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The repository is taken first so that later callbacks can use it. The SDK is initialised
        // here, which can finish the activity, and then the local "refresh_file" receiver is
        // registered; onDestroyView removes it.
        fileRepository = AppInitializer.getInstance();
        rootView = inflater.inflate(R.layout.layout_comm_file, null);
        unbinder = ButterKnife.bind(this, rootView);
        initSdk();
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        intentFilter = new IntentFilter("refresh_file");
        refreshReceiver = new RefreshBroadcastReceiver();
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // skipped when the view is created again for a fragment that is still registered. Sticky
        // events such as LoginRefreshReceiveBean are delivered when the fragment registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus and the network receiver are kept for the whole fragment instance, so they are
        // released here rather than with the view.
        EventBus.getDefault().unregister(this);
        activity.unregisterReceiver(networkReceiver);
    }

    public void onResumeCheck() {
        // Reloads only when a user is signed in and that user's isUpdate value is the string "1".
        if (AppContext.userInfo != null && AppContext.userInfo.getIsUpdate() != null && AppContext.userInfo.getIsUpdate().equals("1")) {
            loadFileList();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The refresh layout's own load-more is turned off; paging comes from the adapter's
        // load-more listener set below. The adapter must exist before initEmptyView and
        // setAdapter, and it wraps fileList itself, so later in-place changes to fileList are what
        // it shows.
        pullDownRefresh.setLoadMoreModel(LoadModel.NONE);
        pullDownRefresh.setRefreshHeadView(contentView);
        pullDownRefresh.addEasyEvent(this);
        rvHomeReceived.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileAdapter = new HomeReceivedAdapter(fileList);
        if (AppContext.userInfo != null && AppContext.userInfo.getIsUpdate() != null && AppContext.userInfo.getIsUpdate().equals("1")) {
            // The first load waits 250 ms and runs only when isUpdate is "1". Otherwise
            // onPageSelected loads the list when the page is shown.
            delayedLoadFileList();
        }
        fileAdapter.setOnItemChildClickListener(this);
        fileAdapter.setOnItemClickListener(this);
        fileAdapter.setOnItemClickListener(this);
        fileAdapter.setOnLoadMoreListener(this, rvHomeReceived);
        initEmptyView();
        rvHomeReceived.setAdapter(fileAdapter);
        // The divider is 0.5 dp converted to pixels.
        int space = DensityUtils.dpToPx(activity, 0.5f);
        rvHomeReceived.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, space, getResources().getColor(R.color.comm_B8B8B8)));
        if (networkReceiver == null) {
            registerNetworkReceiver();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onLoadMoreRequested() {
        // Each request moves to the next page and asks the local store first. An empty local page
        // is loaded from the server synchronously here and then queried again. A server count of
        // 10 adds the rows and allows more, 1 to 9 adds them and ends paging, and 0 ends paging.
        // Example: pageIndex 1 becomes 2, the local store gives 0 rows, the server gives 4, so 4
        // rows are added and loadMoreEnd is called.
        pageIndex++;
        List<FileReceived> list = fileRepository.queryPage(pageIndex);
        Log.e("receivereceive", "再次获取文件数" + list.size());
        if (list.size() == 0) {
            int size = fileRepository.loadFromServer(pageIndex, AppContext.userInfo.getUid());
            Log.e("receivereceive", "loadFileReceived次数" + size);
            if (size == 0) {
                Log.e("receivereceive", "服务器验证加载结束" + pageIndex);
            } else if (size < 10) {
                List<FileReceived> nodatas2 = fileRepository.queryPage(pageIndex);
                fileList.addAll(nodatas2);
                // Sorts the whole list by updateTime, highest first, so a row with 200 is placed
                // before one with 100. Before comparing, an invalid date on either row is
                // overwritten with "2010-01-01 00:00" and an invalid update time with a fixed
                // value, so sorting changes the rows themselves.
                Collections.sort(fileList, new Comparator<FileReceived>() {
                    @Override
                    public int compare(FileReceived o1, FileReceived o2) {
                        if (StringUtils.isInvalid(o2.getDate())) {
                            o2.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o1.getDate())) {
                            o1.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o2.getUpdateTime() + "")) {
                            o2.setUpdateTime(1262275200);
                        }
                        if (StringUtils.isInvalid(o1.getUpdateTime() + "")) {
                            o1.setUpdateTime(1262275200);
                        }
                        return Long.valueOf(o2.getUpdateTime()).compareTo(Long.valueOf(o1.getUpdateTime()));
                    }
                });
                fileAdapter.notifyDataSetChanged();
                fileAdapter.loadMoreEnd();
                return;
            } else if (size == 10) {
                List<FileReceived> nodatas2 = fileRepository.queryPage(pageIndex);
                fileList.addAll(nodatas2);
                Collections.sort(fileList, new Comparator<FileReceived>() {
                    @Override
                    public int compare(FileReceived o1, FileReceived o2) {
                        if (StringUtils.isInvalid(o2.getDate())) {
                            o2.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o1.getDate())) {
                            o1.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o2.getUpdateTime() + "")) {
                            o2.setUpdateTime(1262275200);
                        }
                        if (StringUtils.isInvalid(o1.getUpdateTime() + "")) {
                            o1.setUpdateTime(1262275200);
                        }
                        return Long.valueOf(o2.getUpdateTime()).compareTo(Long.valueOf(o1.getUpdateTime()));
                    }
                });
                fileAdapter.notifyDataSetChanged();
                fileAdapter.loadMoreComplete();
                return;
            }
        } else if (list.size() >= 10) {
            // A local page of exactly 10 is added and sorted without a server call. A larger local
            // page adds nothing and reaches loadMoreEnd.
            if (list.size() == 10) {
                fileList.addAll(list);
                Collections.sort(fileList, new Comparator<FileReceived>() {
                    @Override
                    public int compare(FileReceived o1, FileReceived o2) {
                        if (StringUtils.isInvalid(o2.getDate())) {
                            o2.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o1.getDate())) {
                            o1.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o2.getUpdateTime() + "")) {
                            o2.setUpdateTime(1262275200);
                        }
                        if (StringUtils.isInvalid(o1.getUpdateTime() + "")) {
                            o1.setUpdateTime(1262275200);
                        }
                        return Long.valueOf(o2.getUpdateTime()).compareTo(Long.valueOf(o1.getUpdateTime()));
                    }
                });
                fileAdapter.notifyDataSetChanged();
                fileAdapter.loadMoreComplete();
                return;
            }
        } else {
            // A partial local page of 1 to 9 rows is set aside in favour of a server load of the
            // same page. The result follows the same 0, below 10 and 10 rules as the empty case.
            int size = fileRepository.loadFromServer(pageIndex, AppContext.userInfo.getUid());
            if (size == 0) {
                Log.e("receivereceive", "服务器验证加载结束" + pageIndex);
            } else if (size < 10) {
                List<FileReceived> nodatas2 = fileRepository.queryPage(pageIndex);
                fileList.addAll(nodatas2);
                Collections.sort(fileList, new Comparator<FileReceived>() {
                    @Override
                    public int compare(FileReceived o1, FileReceived o2) {
                        if (StringUtils.isInvalid(o2.getDate())) {
                            o2.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o1.getDate())) {
                            o1.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o2.getUpdateTime() + "")) {
                            o2.setUpdateTime(1262275200);
                        }
                        if (StringUtils.isInvalid(o1.getUpdateTime() + "")) {
                            o1.setUpdateTime(1262275200);
                        }
                        return Long.valueOf(o2.getUpdateTime()).compareTo(Long.valueOf(o1.getUpdateTime()));
                    }
                });
                fileAdapter.notifyDataSetChanged();
                fileAdapter.loadMoreEnd();
                return;
            } else if (size == 10) {
                List<FileReceived> nodatas2 = fileRepository.queryPage(pageIndex);
                fileList.addAll(nodatas2);
                Collections.sort(fileList, new Comparator<FileReceived>() {
                    @Override
                    public int compare(FileReceived o1, FileReceived o2) {
                        if (StringUtils.isInvalid(o2.getDate())) {
                            o2.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o1.getDate())) {
                            o1.setDate("2010-01-01 00:00");
                        }
                        if (StringUtils.isInvalid(o2.getUpdateTime() + "")) {
                            o2.setUpdateTime(1262275200);
                        }
                        if (StringUtils.isInvalid(o1.getUpdateTime() + "")) {
                            o1.setUpdateTime(1262275200);
                        }
                        return Long.valueOf(o2.getUpdateTime()).compareTo(Long.valueOf(o1.getUpdateTime()));
                    }
                });
                fileAdapter.notifyDataSetChanged();
                fileAdapter.loadMoreComplete();
                return;
            }
        }
        // Reached when nothing was added: a server count of 0, or any count outside the handled
        // cases, ends paging.
        fileAdapter.loadMoreEnd();
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

    /**
     * Sticky, so a login event posted before this fragment registered is still delivered on
     * registration. flag true runs the same path as a pull-down refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(LoginRefreshReceiveBean bean) {
        Log.e("onRefreshEvent", "接收");
        if (bean.isFlag()) {
            onRefreshing();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTipEvent(RefreshTipBean bean) {
        // The toast appears only while the app is in the foreground, but refreshAfterUpload syncs
        // and reloads the list either way.
        if (AppContext.isAppInForeground(activity)) {
            ToastUtils.showInfo("收到新的文件,请到'我收到的'列表下载");
        }
        refreshAfterUpload(bean.getFilePath());
    }
}

/*
 * Shows the detail screen of one approval workflow and drives signing, submitting, cancelling and
 * deleting it. After any status check, initViews builds the dialogs and adapters and calls
 * initData. initData fetches the detail and hands it to bindApprovalData, which fills the views
 * and then calls prepareSignFiles to get local file copies and cached signatures. Tapping the file
 * list opens ApprovalReaderActivity, and its result is written to the Parse local datastore by
 * saveSignatures. Submitting runs showSubmitConfirm, then uploadFilesThenSubmit, then
 * submitApproval; on the last level, uploadSignedFiles processes and uploads the signed PDFs
 * before a final approval call. fileList, filePaths, signPathLists and signCachePaths are read as
 * parallel lists indexed by file position, so their order must stay in step.
 */
package com.nj.wellsign.ui.activity.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseActivity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.TobeSignedApprovalLevelApapter;
import com.nj.wellsign.adapter.UnfinishedApprovalFileAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.store.LocalUserStore;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.dialogs.dialog.MessageDialog3;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.event.SynchronizationBean;
import com.nj.wellsign.model.event.WorkflowMessageBean;
import com.nj.wellsign.model.network.ApprovalDetailData;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.EditFileResponseBean;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.fragment.approval.ApprovalNormalListFragment;
import com.nj.wellsign.ui.view.ApprovalDialog;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.ParseErrorHandler;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.Util.SolidPdfDataUtil;
import com.nj.wellsign.young.wellsignsdk.bean.SignUser;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class ApprovalDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.head_img)
    AvatarImageView headImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_starter)
    RelativeLayout rlStarter;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.rv_level)
    RecyclerView rvLevel;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_undo)
    TextView tvUndo;
    @BindView(R.id.rv_file)
    RecyclerView rvFile;
    @BindView(R.id.ll_under_button)
    LinearLayout llUnderButton;
    @BindView(R.id.iv_cancel_approval)
    ImageView ivCancelApproval;
    @BindView(R.id.ll_mask)
    LinearLayout llMask;
    @BindView(R.id.ll_edit_text)
    LinearLayout llEditText;
    @BindView(R.id.rl_bubble)
    RelativeLayout rlBubble;
    @BindView(R.id.tv_bubble)
    TextView tvBubble;
    /**
     * Renders one row per approval level from userLists; its currentLevel is set from the server's
     * signed level in bindApprovalData.
     */
    private TobeSignedApprovalLevelApapter levelAdapter;


    // 审批类型
    private int approvalType;
    // 当前审批签署的层级
    private int signedLevel = 1;
    /**
     * Bound to fileList itself, so bindApprovalData refreshes it by clearing and refilling that
     * list and then notifying the adapter.
     */
    private UnfinishedApprovalFileAdapter fileAdapter;
    /**
     * Result dialog for a submission: state 0 is set when a submission starts, 1 after the server
     * accepts it, and 2 after any failure.
     */
    private ApprovalDialog approvalDialog;
    /**
     * Shared confirm dialog for submit and cancel prompts; showUploadFailedDialog replaces it with
     * a new instance.
     */
    private ConfirmDialog confirmDialog;
    /**
     * One inner list per file holding at most the current user's own signature path; an empty
     * inner list marks that file as unsigned for this user.
     */
    private List<List<String>> signPathLists = new ArrayList<>();
    /**
     * One list of signers per approval level; saveComment indexes it with signedLevel.
     */
    private List<List<ApprovalDetailData.DataBean.WorkflowBean.UserListBean>> userLists = new ArrayList<>();
    // 服务器文件列表，绑定在adapter中
    private List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> fileList = new ArrayList<>();
    /**
     * Created in onCreate for type 2 and otherwise in initViews, which only creates it when it is
     * still null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Passed unchanged to LocalUserStore.prepareLocalFiles together with fileList.
     */
    private Map updateTimeMap = new HashMap<>();
    // 本地文件路径，传给阅读器
    private List<String> filePaths = new ArrayList<>();
    // 签名缓存文件路径Map
    // Map<Uid, LocalPath>
    private List<Map<String, String>> signCachePaths = new ArrayList<>();
    /**
     * Defaults to 1 when the starting intent carries no "workflowId" extra.
     */
    private long workflowId;
    /**
     * Blocks a second reader launch while one is starting; onResume clears it.
     */
    private boolean readerOpening;
    /**
     * Kept as a field so its own button listener can dismiss it.
     */
    private MessageDialog3 tipDialog;
    /**
     * Stays 0 unless the current user started the workflow; sent to the reader as
     * "startWorkflowUid".
     */
    private long startUid = 0;
    /**
     * Shown as the title until bindApprovalData replaces it with the workflow name from the
     * server.
     */
    private String titleBar;

    /**
     * Released in onDestroy so the bound views are no longer referenced.
     */
    Unbinder unbinder;

    /**
     * Holds the approval remark; submitApproval and the final approveWithComment call both read
     * their remark from it at call time.
     */
    @BindView(R.id.et_hidden)
    EditText etHidden;
    @BindView(R.id.rl_file)
    RelativeLayout rlFile;

    /**
     * For type 2 the view setup waits for a status check, so views and data load only after the
     * server answers; other types set up at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        unbinder = ButterKnife.bind(this);
        // Type defaults to 1 when the extra is missing; 2 triggers the status check below and 3
        // selects the attachment/delete mode.
        approvalType = getIntent().getIntExtra("type", 1);
        workflowId = getIntent().getLongExtra("workflowId", 1);
        titleBar = getIntent().getStringExtra("titleBar");
        // EventBus throws when the same subscriber is registered twice, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (approvalType == 2) {
            // This dialog is reused by initViews, which only creates one when the field is null.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            ApprovalApi.checkApprovalStatus(workflowId, new Callback<TokenData>() {
                @Override
                public void onResponse(Call<TokenData> call, Response<TokenData> response) {

                    TokenData info = response.body();
                    // A null body means no usable response, so the screen closes instead of
                    // showing a half-filled page.
                    if (info == null) {
                        loadingDialog.dismiss();
                        Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                        ApprovalDetailActivity.this.finish();
                        return;
                    }
                    CheckUserUtils.checkUser(info.succeed, activity);
                    if (info.succeed == 1) {
                        // A "wait" status turns the screen into type 1, which keeps the bottom
                        // action buttons visible in initViews; any other status keeps type 2 and
                        // hides them.
                        if (info.data.workflow_status.equals("wait")) {
                            approvalType = 1;
                        }
                        // The loading dialog stays up here; initData shows it again and the later
                        // loading steps dismiss it.
                        initViews();
                    } else {
                        Toast.makeText(activity, info.msg, Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        ApprovalDetailActivity.this.finish();
                    }

                }

                @Override
                public void onFailure(Call<TokenData> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                    ApprovalDetailActivity.this.finish();
                }
            });
        } else {
            initViews();
        }
    }

    /**
     * Gives the class a subscriber method so the EventBus registration in onCreate succeeds; the
     * received event is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(WorkflowMessageBean messageBean) {

    }

    /**
     * With a null callback this method submits the approval itself and reports through
     * approvalDialog; with a callback it only uploads and reports the outcome through it.
     * Signature maps come fresh from LocalUserStore.syncFiles, and only files whose map is
     * non-empty are processed. Example: maps [{u1:p},{},{u2:q}] give signedFileList [file0,
     * file2], two local paths, two empty passwords and two lengths, all in the same order.
     */
    private void uploadSignedFiles(ResultCallback callback) {
        ArrayList<String> fileIDList = new ArrayList<>();
        for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean fileBean : fileList) {
            fileIDList.add(fileBean.fileId);
        }
        LocalUserStore.syncFiles(activity, workflowId, fileIDList, new LocalUserStore.SignCallback() {
            @Override
            public void onSuccess(List<Map<String, String>> signPaths) {
                // The field is replaced so later steps and the reader see the newest signature
                // maps.
                signCachePaths = signPaths;
                // 会剔除未签字文件
                List<Map<String, String>> signPathsForSOLID = filterNonEmptyMaps(signCachePaths);
                // 剔除掉没有签字的文件本地路径（目的是为了获取已签文件长度）
                List<String> filePaths = filterSignedLocalPaths(signCachePaths);
                // 获取已签文件列表
                List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> signedFileList = filterSignedFiles(signCachePaths);

                // 溢出时用到的没有密码
                List<String> pswArr = new ArrayList<>();
                // 构建没有密码的列表
                for (String path : filePaths) {
                    // One empty password per signed file keeps pswArr the same length as filePaths
                    // for solidPdfData.
                    pswArr.add("");
                }

                // 获取文件长度
                List<Long> fileLengthArr = new ArrayList<>();
                // Lengths are taken before solidPdfData runs, so each entry is a file's size
                // before processing.
                for (String fileStr : filePaths) {
                    File file = new File(fileStr);
                    fileLengthArr.add(file.length());
                }

                // 先进行溢出操作
                SignUser user = new SignUser(AppContext.userInfo.getUid(),AppContext.userInfo.getNickname(),"");
                // The current user's uid and nickname, plus the device seed and public key from
                // AppContext, are passed to the PDF processing utility.
                SolidPdfDataUtil solidPdfDataUtil = new SolidPdfDataUtil(ApprovalDetailActivity.this,AppContext.deviceSeed,AppContext.publicKeyHex,user);
                solidPdfDataUtil.solidPdfData(filePaths, pswArr, signPathsForSOLID);
                // index walks signedFileList in step with fileLengthArr, which has the same length
                // and order because both come from the same filter.
                int index = 0;
                // 将已签的数据上传服务器
                for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean fileBean : signedFileList) {
                    // The local file at localPath is transferred to fileUrl; a false result stops
                    // the loop so later files are not sent.
                    if (FileTransferUtils.transferFile(activity, fileBean.fileUrl, fileBean.localPath)) {

                        File file = new File(fileBean.localPath);
                        // The value sent as fileMd5 is the file's length after processing;
                        // fileSize is the length recorded before processing.
                        long fileMd5 = file.length();
                        long fileSize = fileLengthArr.get(index);
                        // The update call's response is not read; the loop goes on without waiting
                        // for it.
                        ApprovalApi.updateFileInfo(workflowId + "", fileMd5 + "", fileSize + "", new Callback<EditFileResponseBean>() {
                            @Override
                            public void onResponse(Call<EditFileResponseBean> call, Response<EditFileResponseBean> response) {

                            }

                            @Override
                            public void onFailure(Call<EditFileResponseBean> call, Throwable t) {

                            }
                        });
                        index++;
                    } else {
                        // 如果上传失败,就不清除缓存了
                        Looper.prepare();
                        // A null callback means this screen owns the result, so the dialog shows
                        // failure; otherwise the caller is told.
                        if (callback == null) {
                            ApprovalDetailActivity.this.runOnUiThread(() -> approvalDialog.setState(2));
                            Toast.makeText(activity, "更新文件失败", Toast.LENGTH_SHORT).show();
                        } else {
                            callback.onResult(false, "更新文件失败");
                        }
                        // Loop runs this thread's message queue so the Toast can be shown; the
                        // return below then ends the method without clearing the cache.
                        Looper.loop();
                        return;
                    }
                }
                // 上传完成后清除缓存
                LocalUserStore.clearWorkflowCache(workflowId);
                // 回调为空时在这里提交审批并显示结果
                if (callback == null) {

                    // The remark is read from etHidden, the same text saveComment stores in the
                    // level list.
                    String remark = etHidden.getText().toString().trim();
                    ApprovalApi.approveWithComment(workflowId, remark, new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {

                            TokenData info = response.body();
                            ApprovalDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // A null body is treated as a failed submission.
                                    if (info == null) {
                                        approvalDialog.setState(2);
                                        return;
                                    }
                                    CheckUserUtils.checkUser(info.succeed, activity);
                                    if (info.succeed == 1) {
                                        approvalDialog.setState(1);
                                    } else {
                                        Toast.makeText(activity, info.msg, Toast.LENGTH_SHORT).show();
                                        approvalDialog.setState(2);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {

                            ApprovalDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    approvalDialog.setState(2);
                                }
                            });
                        }
                    });
                }
                // 有回调时通知成功
                if (callback != null) {
                    // Reached only after every signed file was transferred and the cache cleared.
                    callback.onResult(true, "");
                }
            }

            @Override
            public void onError() {
                // Same handling as a failed transfer: failure is reported through the dialog and a
                // Toast or through the callback, and the cache is kept.
                Looper.prepare();
                if (callback == null) {
                    ApprovalDetailActivity.this.runOnUiThread(() -> approvalDialog.setState(2));
                    Toast.makeText(activity, "更新文件失败", Toast.LENGTH_SHORT).show();
                } else {
                    callback.onResult(false, "更新文件失败");
                }

                Looper.loop();
            }
        });
    }

    /**
     * Counts files with no signature of the current user and asks for confirmation when any are
     * unsigned. Example: signPathLists [[a],[],[]] gives 2 unsigned files in the prompt. When
     * signPathLists is empty, every file in fileList counts as unsigned.
     */
    private void showSubmitConfirm() {
        // 未签文件个数
        int unSignedCount = 0;
        for (List<String> strings : signPathLists) {
            // An empty inner list means the user left that file unsigned in the reader or has no
            // cached signature for it.
            if (strings.size() <= 0) {
                unSignedCount++;
            }
        }

        // 需要提醒
        if (unSignedCount > 0 || signPathLists.size() == 0) {
            if (signPathLists.size() == 0) {
                unSignedCount = fileList.size();
            }
            // Copied into a local so the click listener can read it; unSignedCount changes above
            // and cannot be captured.
            int signState = unSignedCount;
            confirmDialog.showConfirm("未签文件提醒", ApprovalDetailActivity.this.getResources().getColor(R.color.c4D4D4D),
                    "您有" + unSignedCount + "个文件未签字" + ",确认提交审批?",
                    ApprovalDetailActivity.this.getResources().getColor(R.color.c4D4D4D),
                    "取消", ApprovalDetailActivity.this.getResources().getColor(R.color.c4D4D4D),
                    "提交审批", ApprovalDetailActivity.this.getResources().getColor(R.color.cFF2447), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            confirmDialog.dismiss();
                            // Example with 3 files: one signed gives signState 2, which differs
                            // from 3, so signatures are uploaded first; none signed gives 3, so
                            // there is nothing to upload and the files are only verified.
                            if (signState != fileList.size() && signPathLists.size() != 0) {
                                uploadFilesThenSubmit();
                            } else {
                                List<String> fileIDList = new ArrayList<>();
                                for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean fileBean : fileList) {
                                    fileIDList.add(fileBean.fileId);
                                }
                                // The callback calls submitApproval on every result; isSuccess and
                                // msg are not read.
                                LocalUserStore.verifyFiles(workflowId, fileIDList, new ResultCallback() {
                                    @Override
                                    public void onResult(boolean isSuccess, String msg) {
                                    submitApproval();
                                    }
                                });

                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            confirmDialog.dismiss();
                        }
                    }
                    , false);
        } else {
            // Every file has the user's signature, so submission starts without a prompt.
            approvalDialog.setState(0);
            uploadFilesThenSubmit();
        }
    }

    /**
     * Sends this level's approval with the remark from etHidden. When the server marks it as the
     * last level, signed files are processed and uploaded, and uploadSignedFiles makes the final
     * approveWithComment call.
     */
    private void submitApproval() {

        String remark = etHidden.getText().toString().trim();
        ApprovalApi.approveLevel(workflowId, remark, new Callback<TokenData>() {
            @Override
            public void onResponse(Call<TokenData> call, Response<TokenData> response) {

                TokenData info = response.body();
                if (info == null) {
                    Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                CheckUserUtils.checkUser(info.succeed, activity);
                // succeed == 1 is the success code here, as in the other server calls of this
                // screen.
                if (info.succeed == 1) {
                    approvalDialog.setState(0);
                    // 最后一层需要更新签字数据，否则直接显示提交成功
                    if (info.data.is_last) {
                        // A null callback makes uploadSignedFiles submit the approval itself and
                        // set the dialog's final state.
                        uploadSignedFiles(null);
                    } else {
                        approvalDialog.setState(1);
                    }
                } else {
                    // On a refusal the server message is shown in a dialog and the cancel icon is
                    // revealed.
                    loadingDialog.dismiss();
                    new MessageDialog3(activity, "提交审批", info.msg, "我知道了").show();
                    ivCancelApproval.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TokenData> call, Throwable t) {
                approvalDialog.setState(2);
            }
        });
    }

    /**
     * Uploads the current user's signatures, one list per file aligned with the file ids, and
     * submits only if that upload succeeds.
     */
    private void uploadFilesThenSubmit() {
        ArrayList<String> fileIDList = new ArrayList<>();
        for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean fileBean : fileList) {
            fileIDList.add(fileBean.fileId);
        }
        LocalUserStore.uploadSignatures(activity, signPathLists, fileIDList, workflowId, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                if (isSuccess) {

                    submitApproval();
                } else {

                    // The failure callback is switched to the UI thread before touching the dialog
                    // and showing the message.
                    ApprovalDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            approvalDialog.setState(2);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    /**
     * Loads the workflow detail; a null body or a network failure closes the screen, while a
     * server refusal keeps it open with the server message.
     */
    private void initData() {
        loadingDialog.show();
        ApprovalApi.getApprovalDetail(workflowId, new Callback<ApprovalDetailData>() {
            @Override
            public void onResponse(Call<ApprovalDetailData> call, Response<ApprovalDetailData> response) {

                ApprovalDetailData detailData = response.body();

                if (detailData == null) {

                    Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    ApprovalDetailActivity.this.finish();
                    return;
                }
                CheckUserUtils.checkUser(detailData.succeed, activity);
                if (detailData.succeed == 1) {

                    // bindApprovalData goes on to prepareSignFiles, which dismisses the loading
                    // dialog when local files are ready.
                    bindApprovalData(detailData);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(activity, detailData.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApprovalDetailData> call, Throwable t) {
                Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                ApprovalDetailActivity.this.finish();
            }
        });
    }

    /**
     * Fills the header, level list and file list from the detail and then starts local file
     * preparation. The undo button shows for the starter outside type 3; in type 3 it always shows
     * and is relabelled as delete. signedLevel becomes signed_level_num - 1, so a server value of
     * 2 selects index 1, the second level list in userLists.
     */
    private void bindApprovalData(ApprovalDetailData info) {

        // 用户信息为空时按未登录处理
        UserInfo info2 = AppContext.userInfo;
        // Without a logged-in user the screen goes through the not-logged-in handling and nothing
        // is bound.
        if (info2 == null) {
            CheckUserUtils.checkUser(0, activity);
            return;
        }

        // Long.parseLong throws if the stored uid is not numeric; the uid is compared as a number
        // with the starter's uid.
        if (Long.parseLong(info2.getUid()) == info.data.start_user_info.uid  && approvalType != 3){
            tvUndo.setVisibility(View.VISIBLE);
        }
        if (approvalType == 3) {

            tvUndo.setVisibility(View.VISIBLE);
            tvUndo.setText("删除");
        }

        // A cancelled workflow shows the cancel icon.
        if (info.data.workflow.cancelStatus) {
            ivCancelApproval.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(info.data.workflow.name);
        updateTimeMap = info.data.update_time_map;
        rlStarter.setVisibility(View.VISIBLE);
        rlEnd.setVisibility(View.VISIBLE);

        fileList.clear();
        // The adapter holds this same list, so clearing and refilling it keeps the adapter's
        // reference valid.
        fileList.addAll(info.data.workflow.fileList);
        fileAdapter.notifyDataSetChanged();

        userLists.clear();
        userLists.addAll(info.data.workflow.userList);


        // This index must be valid for userLists, since saveComment reads
        // userLists.get(signedLevel).
        signedLevel = info.data.signed_level_num - 1;

        // 刷新带有状态的签字列表
        levelAdapter.currentLevel = signedLevel;
        levelAdapter.notifyDataSetChanged();

        // The head image helper is tried first; Glide with the logo as placeholder and error image
        // runs only when it returns false.
        boolean b =  HeadImageUtils.showHeadImage(activity,info.data.start_user_info.getHeadImage(),headImg);
        if (!b){
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.logo_wellsign_a4)
                    .placeholder(R.mipmap.logo_wellsign_a4);
            Glide.with(activity).load(info.data.start_user_info.getHeadImage()).apply(options).into(headImg);
        }

        String name;
        // Only when the current user is the starter is startUid set and the name shown as "我";
        // otherwise the nickname is shown with "/position" added when a position is set, for
        // example nickname A and position B give "A/B".
        if (info.data.start_user_info.uid == Long.parseLong(AppContext.userInfo.getUid())) {
            startUid = info.data.start_user_info.uid;
            name = "我";
        } else {
            String positionName = "";
            if (!StringUtils.isEmpty(info.data.start_user_info.positionName)) {
                positionName = "/" + info.data.start_user_info.positionName;
            }

            name = info.data.start_user_info.getNickName() + positionName;
        }
        tvName.setText(name);
        tvDate.setText(info.data.workflow.getStartTime());

        // 更改气泡对应布局的高度
        if (StringUtils.isEmpty(info.data.start_user_info.comment)) {
            rlBubble.setVisibility(View.GONE);
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            rlStarter.measure(w, h);
            // 得到控件的宽和高
            int width = rlStarter.getMeasuredWidth();
            int height = rlStarter.getMeasuredHeight();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlStarter.getLayoutParams();
            lp.height = rlStarter.getMeasuredHeight();
            rlStarter.setLayoutParams(lp);
        } else {
            rlBubble.setVisibility(View.VISIBLE);
            tvBubble.setText(info.data.start_user_info.comment);
            // Posting waits until the bubble text is laid out, so the measured height includes it.
            tvBubble.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlStarter.getLayoutParams();
                    lp.height = rlStarter.getMeasuredHeight();
                    rlStarter.setLayoutParams(lp);
                    rlStarter.requestLayout();
                }
            });
        }

        // Runs last so fileList and updateTimeMap are already filled from this response.
        prepareSignFiles();
    }

    /**
     * Gets local copies of the files, then the signature data. Type 3 gets one empty signature map
     * per file and no sync; other types sync signatures and keep only the current user's path per
     * file in signPathLists. Example: maps [{me:p1, other:p2},{other:p3}] give signPathLists
     * [[p1],[]], while signCachePaths keeps both maps whole.
     */
    private void prepareSignFiles() {
        LocalUserStore.prepareLocalFiles(activity, fileList, updateTimeMap, new LocalUserStore.PathCallback() {
            @Override
            public void onSuccess(List<String> filePathList) {
                // These local paths are what the reader receives as "filePathArr".
                filePaths = filePathList;

                List<String> fileIDList = new ArrayList<>();
                for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean fileBean : fileList) {
                    fileIDList.add(fileBean.fileId);
                }

                if (approvalType == 3) {
                    for (String path : filePaths) {
                        // Empty maps keep signCachePaths one entry per file for the reader, even
                        // though type 3 has no signatures.
                        signCachePaths.add(new HashMap<>());
                    }
                    // A Looper is prepared on this callback thread before the dialog call, as in
                    // the other background callbacks here.
                    Looper.prepare();
                    loadingDialog.dismiss();
                    Looper.loop();
                } else {
                    LocalUserStore.syncFiles(activity, workflowId, fileIDList, new LocalUserStore.SignCallback() {
                        @Override
                        public void onSuccess(List<Map<String, String>> signPaths) {

                            // 需要替换我的签字数据
                            UserInfo info = AppContext.userInfo;
                            // A missing user ends the flow through the not-logged-in handling
                            // instead of building the lists.
                            if (info == null) {
                                Looper.prepare();
                                loadingDialog.dismiss();
                                CheckUserUtils.checkUser(0, activity);
                            } else {
                                String uid = info.getUid();
                                // Rebuilt from scratch so its entries stay aligned with the maps
                                // returned for fileList.
                                signPathLists.clear();
                                for (Map<String, String> pathMap : signPaths) {
                                    List<String> paths = new ArrayList<>();
                                    String path = pathMap.get(uid);
                                    if (!StringUtils.isEmpty(path)) {
                                        paths.add(path);
                                    }
                                    signPathLists.add(paths);
                                }
                                Looper.prepare();

                                signCachePaths = signPaths;
                                loadingDialog.dismiss();
                            }
                            Looper.loop();
                        }

                        @Override
                        public void onError() {
                            // Without signature data the screen cannot show a correct signing
                            // state, so it closes after the Toast.
                            Looper.prepare();
                            loadingDialog.dismiss();
                            Toast.makeText(activity, "获取签字数据失败，请联系客服处理", Toast.LENGTH_SHORT).show();
                            ApprovalDetailActivity.this.finish();
                            Looper.loop();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                // When local files cannot be prepared, the detail is fetched again to decide which
                // dialog to show: the starter gets the upload-failed dialog with a delete option,
                // and other users get the download-failed dialog.
                Looper.prepare();
                loadingDialog.dismiss();
                ApprovalApi.getApprovalDetail(workflowId, new Callback<ApprovalDetailData>() {
                    @Override
                    public void onResponse(Call<ApprovalDetailData> call, Response<ApprovalDetailData> response) {

                        ApprovalDetailData detailData = response.body();

                        if (detailData == null) {

                            Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                            ApprovalDetailActivity.this.finish();
                            return;
                        }
                        CheckUserUtils.checkUser(detailData.succeed, activity);
                        if (detailData.succeed == 1) {

                            // The same numeric uid comparison as in bindApprovalData picks the
                            // dialog.
                            if (Long.parseLong(AppContext.userInfo.getUid()) == detailData.data.start_user_info.uid) {
                                showUploadFailedDialog("该审批附件上传失败,请删除审批后重新发起");
                            } else {

                                showDownloadFailedDialog("该审批附件下载失败，请联系发起人删除审批");
                            }
                        } else {
                            Toast.makeText(activity, detailData.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApprovalDetailData> call, Throwable t) {

                        ToastUtils.showError("获取审批流程信息失败");
                    }
                });
                Looper.loop();


            }
        });
    }

    /**
     * 刷新审批状态
     */
    public void refreshApprovalState(int resultCode, int requestCode) {

        loadingDialog.show();
        ApprovalApi.getApprovalDetail(workflowId, new Callback<ApprovalDetailData>() {
            @Override
            public void onResponse(Call<ApprovalDetailData> call, Response<ApprovalDetailData> response) {

                ApprovalDetailData detailData = response.body();
                if (detailData == null) {
                    Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    ApprovalDetailActivity.this.finish();
                    return;
                }
                CheckUserUtils.checkUser(detailData.succeed, activity);
                if (detailData.succeed == 1) {

                    if (detailData.data.workflow.cancelStatus) {
                        loadingDialog.dismiss();
                        new MessageDialog3(activity, "提交审批", "该审批已被发起人撤销", "我知道了").show();
                        ivCancelApproval.setVisibility(View.VISIBLE);
                    } else {

                        loadingDialog.dismiss();
                        if (resultCode == Activity.RESULT_OK && requestCode == Activity.RESULT_OK) {

                            llMask.setVisibility(View.VISIBLE);
                            llEditText.setVisibility(View.VISIBLE);

                            // Focusable flags are set before requestFocus so the hidden field can
                            // take focus and receive keyboard input.
                            etHidden.setFocusable(true);
                            etHidden.setFocusableInTouchMode(true);
                            //请求获取焦点
                            etHidden.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(etHidden, InputMethodManager.SHOW_IMPLICIT);
                        }


                    }
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(activity, detailData.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ApprovalDetailData> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.showError("获取审批流程信息失败");
            }
        });
    }

    /**
     * Stores the remark on the current user's entry in the current level and closes the remark
     * panel. Text with emoji is rejected and the panel stays open. The text is only stored locally
     * here; submission reads the remark from etHidden.
     */
    private void saveComment() {
        String comment = etHidden.getText().toString().trim();
        if (StringUtils.containsEmoji(comment)) {
            Toast.makeText(activity, "文字中包含表情符号，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // Entries are matched by comparing the uid as a string with the stored user's uid; every
        // matching entry gets the comment.
        for (ApprovalDetailData.DataBean.WorkflowBean.UserListBean userListBean : userLists.get(signedLevel)) {
            if (("" + userListBean.uid).equals(AppContext.userInfo.getUid())) {
                userListBean.comment = comment;
                levelAdapter.notifyDataSetChanged();
            }

        }
        llMask.setVisibility(View.GONE);
        llEditText.setVisibility(View.GONE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token, and only when that view
        // and token exist.
        if (inputMethodManager.isActive()) {
            //关闭软键盘,隐藏软键盘。
            View focusView = getCurrentFocus();
            if (focusView != null && focusView.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns the fileList entries whose signature map is non-empty, so the maps must be indexed
     * like fileList. Example: maps [{u:p},{}] return only the first file.
     */
    private List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> filterSignedFiles(List<Map<String, String>> signCachePaths) {
        List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> signedFiles = new ArrayList<>();
        for (int i = 0; i < signCachePaths.size(); i++) {
            if (signCachePaths.get(i).size() > 0) {
                signedFiles.add(fileList.get(i));
            }
        }
        return signedFiles;
    }


    /**
     * Uses the same test as filterSignedFiles, so the two results have equal length and matching
     * order.
     */
    private List<String> filterSignedLocalPaths(List<Map<String, String>> signCachePaths) {
        List<String> signedPaths = new ArrayList<>();
        for (int i = 0; i < signCachePaths.size(); i++) {
            if (signCachePaths.get(i).size() > 0) {
                signedPaths.add(fileList.get(i).localPath);
            }
        }
        return signedPaths;
    }


    /**
     * Same test again, so these maps line up with the paths and files from the other two filters.
     */
    private List<Map<String, String>> filterNonEmptyMaps(List<Map<String, String>> signCachePaths) {
        List<Map<String, String>> nonEmptyMaps = new ArrayList<>();
        for (int i = 0; i < signCachePaths.size(); i++) {
            Map<String, String> map = signCachePaths.get(i);
            if (map.size() > 0) {
                nonEmptyMaps.add(map);
            }
        }
        return nonEmptyMaps;
    }



    /**
     * Request code 1 is the reader launch; "swpArr" carries one list of signature paths per file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<List<String>> locals = (List<List<String>>) data.getSerializableExtra("swpArr");
            saveSignatures(locals);
        }
    }

    /**
     * Records the reader's signatures for the current user. signPathLists is replaced at once on
     * the calling thread, and the Parse local datastore is updated on a worker thread. For each
     * file a stored record is updated or created when a path exists; when none exists, the stored
     * record and its file are removed. Example: [[p],[]] stores p for file 0 and removes file 1's
     * record.
     */
    private void saveSignatures(List<List<String>> locals) {

        loadingDialog.show();
        signPathLists = locals;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < locals.size(); i++) {
                    List<String> sign = locals.get(i);
                    // A record is identified by workflow id, file id and user id together, and is
                    // looked up in the local datastore only.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("flowSignData");
                    query.whereEqualTo("flowId", workflowId + "");
                    query.whereEqualTo("fileObjectId", fileList.get(i).fileId);
                    query.whereEqualTo("userId", AppContext.userInfo.getUid());
                    query.fromLocalDatastore();
                    try {
                        List<ParseObject> query_data = query.find();
                        if (sign.size() > 0) {
                            String path = sign.get(0);
                            if (query_data.size() > 0) {
                                // Only the first matching record is updated, and pin saves the
                                // change locally.
                                query_data.get(0).put("localPath", StringUtils.toStoredPath(path));
                                query_data.get(0).pin();
                            } else {
                                ParseObject obj = new ParseObject("flowSignData");
                                obj.put("flowId", workflowId + "");
                                // A new local record starts with an empty dataUrl.
                                obj.put("dataUrl", "");
                                obj.put("userId", AppContext.userInfo.getUid());
                                obj.put("fileObjectId", fileList.get(i).fileId);
                                obj.put("localPath", StringUtils.toStoredPath(path));
                                obj.pin();
                            }
                        } else {
                            if (query_data.size() > 0) {
                                // The stored path is converted back to a file path before the file
                                // is deleted.
                                String path = StringUtils.toFilePath(query_data.get(0).getString("localPath"));
                                File f = new File(path);
                                if (f.exists()) {
                                    f.delete();
                                }
                                query_data.get(0).unpin();
                                // A failed delete is handled on its own, so the record is already
                                // unpinned and the loop goes on.
                                try {
                                    query_data.get(0).delete();
                                } catch (ParseException e) {
                                    ParseErrorHandler.handle(e, activity);
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (ParseException e) {
                        ParseErrorHandler.handle(e, activity);
                        ApprovalDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                        e.printStackTrace();
                    }
                }

                List<String> fileIDList = new ArrayList<>();
                for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean fileBean : fileList) {
                    fileIDList.add(fileBean.fileId);
                }
                // Reloads all signature maps after the writes, so the next reader launch and
                // uploadSignedFiles see the new state.
                LocalUserStore.fetchSignRecords(workflowId, fileIDList, new LocalUserStore.SignCallback() {
                    @Override
                    public void onSuccess(List<Map<String, String>> signPaths) {

                        signCachePaths = signPaths;
                        ApprovalDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                loadingDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        ApprovalDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                });
            }
        }).start();

    }

    /**
     * Builds the dialogs and both lists before initData, because bindApprovalData notifies these
     * adapters. The approval dialog's confirm button returns RESULT_OK and closes the screen, and
     * its submit button restarts the confirm flow.
     */
    private void initViews() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        confirmDialog = new ConfirmDialog(activity);

        approvalDialog = new ApprovalDialog(activity, true);
        approvalDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                approvalDialog.dismiss();
                Intent intent=new Intent(activity,ApprovalNormalListFragment.class);
                setResult(Activity.RESULT_OK,intent);
                Toast.makeText(activity, "已提交", Toast.LENGTH_SHORT).show();
                ApprovalDetailActivity.this.finish();
            }
        });
        approvalDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                approvalDialog.dismiss();
            }
        });
        approvalDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approvalDialog.setState(0);
                showSubmitConfirm();
            }
        });


        fileAdapter = new UnfinishedApprovalFileAdapter(R.layout.item_approval_file_828080, fileList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFile.setAdapter(fileAdapter);
        rvFile.setLayoutManager(layoutManager);


        levelAdapter = new TobeSignedApprovalLevelApapter(activity, userLists);
        levelAdapter.workflowStatus = approvalType;

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvLevel.setAdapter(levelAdapter);
        rvLevel.setLayoutManager(layoutManager1);
        // ACTION_UP on the file list is passed on as a click on rlFile, which opens the reader;
        // returning false leaves the event to the list so it can still scroll.
        rvFile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rlFile.performClick();
                }
                return false;
            }
        });

        // The bottom action buttons show only for type 1, including a type 2 screen switched to 1
        // by a "wait" status.
        if (approvalType != 1) {
            llUnderButton.setVisibility(View.GONE);
        }
        if (approvalType == 3) {
            tvHint.setText("审批附件");
        }

        tvTitle.setText(titleBar);
        initData();
    }

    /**
     * This dialog cannot be dismissed by touch or back. Both buttons post WorkflowMessageBean and
     * end up finishing the activity; delete finishes it only if deleteWorkflow succeeds.
     */
    private void showUploadFailedDialog(String s) {
        // Log tag and method name are fixed strings.
        Log.e("ApprovalDetailActivity", "initViews: ");
        // Replaces the shared confirmDialog field, so later prompts use this instance.
        confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.showMessageConfirm(s,
                ApprovalDetailActivity.this.getResources().getColor(R.color.c333333),
                "取消", ApprovalDetailActivity.this.getResources().getColor(R.color.cFFC661),
                "删除", ApprovalDetailActivity.this.getResources().getColor(R.color.c4971F6),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApprovalApi.deleteWorkflow(workflowId, new Callback<TokenData>() {
                            @Override
                            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                TokenData data = response.body();
                                Log.e("ApprovalDetailActivity", "onResponse: ");
                                // Only a body with succeed == 1 continues. The files are
                                // saved as a draft before the activity finishes.
                                if (data != null && data.succeed == 1) {
                                    ApprovalDraftData.DraftData draftData = new ApprovalDraftData.DraftData();
                                    draftData.fileList = fileList;
                                    LocalUserStore.saveDraftLocally(draftData, -1, 0);
                                    ToastUtils.showSuccess("删除审批流程成功");
                                    EventBus.getDefault().post(new WorkflowMessageBean());
                                    finish();
                                } else {
                                    ToastUtils.showError("网络连接失败，请稍后重试");
                                }
                            }

                            @Override
                            public void onFailure(Call<TokenData> call, Throwable t) {
                                ToastUtils.showError("删除审批流程失败");
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                        EventBus.getDefault().post(new WorkflowMessageBean());
                    }
                }
                , false);
    }

    /**
     * The dialog has a single button, which posts WorkflowMessageBean and closes the screen.
     */
    private void showDownloadFailedDialog(String s) {

        tipDialog = new MessageDialog3(activity, s, "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tipDialog.dismiss();
                EventBus.getDefault().post(new WorkflowMessageBean());
                ApprovalDetailActivity.this.finish();
            }
        });
        tipDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the reader or any other screen allows the reader to be opened again.
        readerOpening = false;
    }

    /**
     * Handles the close button, the disabled undo button, submit, the file area, saving and
     * dismissing the remark, and cancel/delete.
     */
    @OnClick({R.id.iv_close2, R.id.tv_undo2, R.id.tv_submit, R.id.rl_file, R.id.tv_save, R.id.ll_mask, R.id.tv_undo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close2:
                finish();
                break;
            case R.id.tv_undo2:
                // This button only shows a Toast.
                Toast.makeText(activity, "此功能暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_submit:

                showSubmitConfirm();
                break;
            case R.id.ll_mask:

                llMask.setVisibility(View.GONE);
                llEditText.setVisibility(View.GONE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    //关闭软键盘,隐藏软键盘。
                    View focusView = getCurrentFocus();
                    if (focusView != null && focusView.getWindowToken() != null) {

                        inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                }
                break;

            case R.id.rl_file:
                // 阅读器启动中
                if (readerOpening) {
                    return;
                }
                // Set before the intent is built, so a second tap during this launch returns
                // early.
                readerOpening = true;
                Intent intent = new Intent(activity, ApprovalReaderActivity.class);
                ArrayList<String> nameList = new ArrayList<>();
                ArrayList<String> pswList = new ArrayList<>();
                ArrayList<String> fileIDList = new ArrayList<>();
                ArrayList<String> fileUrlList = new ArrayList<>();

                for (ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean fileBean : fileList) {
                    // File names are passed as fileNameBase64 holds them.
                    nameList.add(fileBean.fileNameBase64);
                    fileIDList.add(fileBean.fileId);
                    fileUrlList.add(fileBean.fileUrl);
                    pswList.add("");
                }
                intent.putExtra("startWorkflowUid", startUid);
                intent.putExtra("type", approvalType);
                intent.putExtra("workFlowId", workflowId);
                // Example: workflowId 42 gives AppContext.cacheDir + "42/".
                intent.putExtra("savedSwpFolderPath", AppContext.cacheDir + workflowId + "/");
                intent.putStringArrayListExtra("fileIdArr", fileIDList);
                // The cast needs filePaths to be an ArrayList: the initial value is one, and so
                // must be the list from prepareLocalFiles.
                intent.putStringArrayListExtra("filePathArr", (ArrayList<String>) filePaths);
                intent.putStringArrayListExtra("fileNameArr", nameList);
                intent.putStringArrayListExtra("ossPathArr", fileUrlList);
                intent.putStringArrayListExtra("passArr", pswList);
                intent.putExtra("signCachePathArr", (Serializable) signCachePaths);
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;

            // 保存审批备注
            case R.id.tv_save:

                saveComment();

                break;
            // 撤销审批，审批附件则为删除
            case R.id.tv_undo:
                // Types other than 3 cancel the workflow. On success the local records are
                // removed, the files are kept as a draft, and the list is told to sync. Type 3
                // deletes the workflow instead, its files kept as a draft and the list told to sync likewise.
                if (approvalType != 3){
                    confirmDialog.showConfirm("提示", getResources().getColor(R.color.c4D4D4D), "确认撤销审批", getResources().getColor(R.color.c4D4D4D),
                            "取消",
                            getResources().getColor(R.color.c4D4D4D),
                            "确定",getResources().getColor(R.color.cFF2447),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The prompt closes before the request, and the loading dialog
                                    // covers the wait.
                                    confirmDialog.dismiss();
                                    loadingDialog.show();
                                    ApprovalApi.cancelWorkflow(workflowId, new Callback<TokenData>() {
                                        @Override
                                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {

                                            TokenData info = response.body();
                                            if (info == null) {
                                                loadingDialog.dismiss();
                                                Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            CheckUserUtils.checkUser(info.succeed, activity);
                                            if (info.succeed == 1) {
                                                LocalUserStore.removeWorkflow(workflowId);
                                                ApprovalDraftData.DraftData draftData = new ApprovalDraftData.DraftData();
                                                draftData.fileList = fileList;
                                                LocalUserStore.saveDraftLocally(draftData, -1, 0);
                                                loadingDialog.dismiss();
                                                // A sticky post is kept by EventBus, so a subscriber
                                                // that registers later still receives it.
                                                EventBus.getDefault().postSticky(new SynchronizationBean());
                                                ToastUtils.showSuccess("撤销成功");
                                                Intent intent=new Intent(activity,ApprovalNormalListFragment.class);
                                                setResult(Activity.RESULT_OK,intent);
                                                ApprovalDetailActivity.this.finish();
                                            } else {
                                                loadingDialog.dismiss();
                                                Toast.makeText(activity, info.msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<TokenData> call, Throwable t) {
                                            loadingDialog.dismiss();
                                            Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            }
                            , false);
                }else{
                    // A separate dialog that cannot be dismissed by back or an outside touch, so
                    // only its buttons close it; after a failed delete it stays open.
                    ConfirmDialog confirmDialog1 = new ConfirmDialog(activity);
                    confirmDialog1.setCancelable(false);
                    confirmDialog1.setCanceledOnTouchOutside(false);
                    confirmDialog1.showConfirm("提示", getResources().getColor(R.color.c4D4D4D),
                            "确认删除？",
                            getResources().getColor(R.color.c4D4D4D),
                            "取消",
                            getResources().getColor(R.color.c4D4D4D),
                            "确定",getResources().getColor(R.color.cFF2447),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    loadingDialog.show();
                                    ApprovalApi.deleteDraftWorkflow(workflowId, new Callback<TokenData>() {
                                        @Override
                                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {

                                            TokenData info = response.body();
                                            // The loading dialog is dismissed first, so every
                                            // outcome of the response clears it.
                                            loadingDialog.dismiss();
                                            if (info == null) {
                                                Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            CheckUserUtils.checkUser(info.succeed, activity);
                                            if (info.succeed == 1) {
                                                ApprovalDraftData.DraftData draftData = new ApprovalDraftData.DraftData();
                                                draftData.fileList = fileList;
                                                LocalUserStore.saveDraftLocally(draftData, -1, 0);
                                                EventBus.getDefault().postSticky(new SynchronizationBean());
                                                Intent intent=new Intent(activity, ApprovalNormalListFragment.class);
                                                setResult(Activity.RESULT_OK,intent);
                                                ToastUtils.showSuccess("删除成功");
                                                // The prompt closes only after a successful delete.
                                                confirmDialog1.dismiss();
                                                ApprovalDetailActivity.this.finish();
                                            } else {
                                                Toast.makeText(activity, info.msg, Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<TokenData> call, Throwable t) {
                                            loadingDialog.dismiss();
                                            Toast.makeText(activity,"网络请求异常,建议在WIFI环境下重试",Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog1.dismiss();
                                }
                            }
                            , false);

                }
                break;

            default:
                break;
        }
    }

}

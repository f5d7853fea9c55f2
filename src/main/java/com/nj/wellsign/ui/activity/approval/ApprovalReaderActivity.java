/*
 * Runs the approval-stage PDF reader on top of the signing SDK base activity. onCreate initialises
 * the SDK key, reads parallel file lists and options from the launching Intent, opens the files,
 * and installs an SDK callback that either closes the reader or returns the saved SWP paths to the
 * approval detail screen. Bottom-bar clicks drive annotation tools. The export flow runs from the
 * save/send button through an optional import-quota check, a confirmation dialog, the more menu
 * and the file picker, then checkRemainTimesBeforeAction and performSelectedAction. actionType,
 * actionSubType, selectedIndexes and currentFilePath carry the choice between those steps. Four
 * local-broadcast receivers upload or delete signatures and seals on worker threads.
 */
package com.nj.wellsign.ui.activity.approval;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.dao.SealRepository;
import com.nj.wellsign.dao.SignatureRepository;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.FreeImportDialog;
import com.nj.wellsign.dialogs.dialog.GuideDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.model.event.RefreshReceiveBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.insert.Seal;
import com.nj.wellsign.model.insert.Signature;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.activity.write.UnLockActivity;
import com.nj.wellsign.ui.view.ActionSheet;
import com.nj.wellsign.ui.view.FilePickerDialog;
import com.nj.wellsign.utils.AppInstallChecker;
import com.nj.wellsign.utils.DeviceUtil;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.entrance.SignCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.young.wellsignsdk.write.SignViewApprovalActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The suppression covers importRequiredFiles, a HashMap keyed by Integer, which Android lint would
 * otherwise flag with a suggestion to use a SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class ApprovalReaderActivity extends SignViewApprovalActivity {

    /**
     * Set to this activity in onCreate and null before it. It is package-private because
     * RemainTimesCallback, PayClickListener and ConfirmImportClickListener read it to build
     * dialogs and intents.
     */
    Context activityContext;
    //标题
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Its label depends on readType in setupViews: "发送" for 3, "保存" for 1, and hidden (INVISIBLE,
     * so the title bar keeps its layout) for any other value.
     */
    @BindView(R.id.tv_save_file)
    TextView tvSaveFile;
    /**
     * Shows "附件：" followed by the current position and the file count. onCreate sets it first, and
     * the SDK setFlieName callback updates it on each file switch.
     */
    @BindView(R.id.tv_show_name)
    TextView tvShowName;

    //底部主操作栏
    @BindView(R.id.ll_operate_bar)
    LinearLayout llOperateBar;
    /**
     * Entering scrawl mode hides the main operate bar and shows rlScrawlSetBar and rlCommentTitle;
     * iv_close_scrawl_model reverses the swap.
     */
    @BindView(R.id.ll_add_scrawl)
    LinearLayout llAddScrawl;
    @BindView(R.id.ll_add_text)
    LinearLayout llAddText;
    @BindView(R.id.ll_thumbnail)
    LinearLayout llThumbnail;
    @BindView(R.id.ll_sign_word)
    LinearLayout llSignWord;
    @BindView(R.id.ll_more)
    LinearLayout llMore;

    /**
     * setupViews always sets this to GONE, so the ll_check_sign click case only runs if other code
     * makes it visible again.
     */
    @BindView(R.id.ll_check_sign)
    LinearLayout llCheckSign;

    /**
     * Visible only while scrawl mode is active; toggled together with rlScrawlSetBar.
     */
    @BindView(R.id.rl_comment_title)
    RelativeLayout rlCommentTitle;
    /**
     * Holds the scrawl tools (clear, eraser, pen colour, page navigation) whose icons change to
     * show the active tool.
     */
    @BindView(R.id.rl_scrawl_set_bar)
    RelativeLayout rlScrawlSetBar;
    @BindView(R.id.iv_close_scrawl_model)
    TextView ivCloseScrawlModel;


    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;


    /**
     * The three scrawl icons below are swapped between selected and unselected drawables in
     * onViewClicked so that only the active tool looks chosen.
     */
    @BindView(R.id.iv_clear_scrawl)
    ImageView ivClearScrawl;
    @BindView(R.id.iv_scrawl_pen_color)
    ImageView ivScrawlPenColor;
    @BindView(R.id.iv_eraser_scrawl)
    ImageView ivEraserScrawl;

    //通知通道
    //签名存储通道
    private SignatureUploadReceiver signatureUploadReceiver;
    /**
     * Obtained in registerReceivers. onBackPressed and onDestroy unregister through it, so
     * registerReceivers must have run first; onCreate calls it unconditionally near its end.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Each filter below takes its action name from a string resource, so sender and receiver have
     * to share that same resource value.
     */
    IntentFilter signSnapFilter;
    private SignatureSyncReceiver signatureSyncReceiver;
    IntentFilter signatureSyncFilter;
    private SealUploadReceiver sealUploadReceiver;
    IntentFilter sealUploadFilter;
    private SealSyncReceiver sealSyncReceiver;
    IntentFilter sealSyncFilter;

    //上传下载通道
    private FileTransferUtils ossUploader = new FileTransferUtils(AppContext.getInstance());

    //工作流相关
    private List<String> fileIds = new ArrayList<>();
    /**
     * Holds the "filePathArr" Intent extra and replaces the empty default in onCreate. These paths
     * are opened in the SDK, shared and saved to the album. Index i here matches index i in
     * fileIds, fileNames2 and filePaths2Tmp.
     */
    private List<String> ossPaths = new ArrayList<>();
    /**
     * Holds the "ossPathArr" extra. Each entry followed by workFlowId forms the key of the local
     * import record for that file.
     */
    List<String> filePaths2Tmp = new ArrayList<>();


    /**
     * Its size decides whether the "附件" counter is written in onCreate, and it supplies the names
     * listed in the file picker and sent by buildSelectedFiles.
     */
    List<String> fileNames2 = new ArrayList<>();//本地原始文件名
    //跳入时的通道
    private int sourceType = 4;//默认无此参数

    /**
     * Both popup windows and their views are built lazily on first show and then reused; the
     * dismiss helpers check for null because of this.
     */
    private PopupWindow shareMenuWindow;
    private PopupWindow moreMenuWindow;
    private View shareMenuView;
    private View moreMenuView;
    //当前选中的文件路径
    private String currentFilePath = "";

    /**
     * Created in setupViews and shown only while pages are saved to the album in
     * performSelectedAction.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built in setupViews, directly for most users, but for userType 0 only inside the
     * asynchronous remaining-times callback. shareOptionListener calls methods on it, so the more
     * menu needs that callback to have finished.
     */
    private FilePickerDialog filePickerDialog;

    /**
     * Comes from the "type" extra and defaults to 1. Value 1 is the editable mode with operate
     * bar, guide and save. Values 2 and 3 are opened read-only through "isReadOnly". Value 3 also
     * turns the title button into a send action.
     */
    private int readType;
    /**
     * Debounce flag for the save/send button: set on a tap and cleared by a worker thread about
     * one second later.
     */
    private boolean clickLocked;

    /**
     * Both values are written by shareOptionListener before the picker opens and read by
     * performSelectedAction after the picker or quota step.
     */
    private int actionType;//0：添加流程，1：分享PDF，2：保存到相册
    /**
     * Only consulted when actionType is 1. Values 3 and 4 fall back to the system chooser when
     * DeviceUtil.useSystemShare() returns true.
     */
    private int actionSubType;//0：微信，1：QQ，2：分享面板，3：企业微信，4：钉钉
    //业务服务
    SignatureRepository signatureRepo;
    /**
     * Singleton repositories; the receivers add entries after uploads and delete them on sync
     * broadcasts.
     */
    SealRepository sealRepo;
    /**
     * Written by the picker's onSelected. Read by saveToAlbum, buildSelectedFiles,
     * checkRemainTimesBeforeAction and ConfirmImportClickListener, which is why it is
     * package-private.
     */
    List<Integer> selectedIndexes = new ArrayList<>();//批量拉起页面选中的文件的索引
    /**
     * Taken from the Intent, default 0. It is compared with the current uid parsed as a long, and
     * a match exempts the user from the import-quota checks. The uid therefore has to be numeric.
     */
    private long startWorkflowUid = 0;
    /**
     * Taken from the Intent, default 1. Sent as a string in paramsMap and appended to
     * filePaths2Tmp entries to form import-record keys.
     */
    long workFlowId = 0;
    /**
     * Maps file index to path for each file without a local import record for the current user.
     * Only the send click (readType 3) fills it. checkRemainTimesBeforeAction counts selected
     * indexes found here to size the quota request.
     */
    Map<Integer,String> importRequiredFiles = new HashMap<>();
    /**
     * query returns null when no record exists for the key and uid; ConfirmImportClickListener
     * writes new records with saveImportRecord.
     */
    FileImportManager signRecordDao;

    /*实现*/
    @Override
    protected void getCameraFunction() {

    }

    /**
     * Left empty, as is getCameraFunction, so these base-class camera hooks do nothing in this
     * reader.
     */
    @Override
    protected void releaseCameraFunction() {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_approval_reader);
        ButterKnife.bind(this);
    }

    /**
     * Sets base-class rendering flags. With userSelfSet true, this activity loads the PDFs itself
     * through openHQFile in onCreate.
     */
    @Override
    protected void initParam() {
        userSelfSet = true;//用户自己实现pdf加载要设置为ture
        screenHeightRatio = 100;
        screenWidthRatio = 100;
        showPageNumber = true;
        setSolidAfterRender(true);

    }

    /**
     * Request code 8 comes from the signature unlock launch and 9 from the seal unlock launch,
     * both via UnLockActivity. The insertion happens only when the unlock returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK) {
            insertHQSign();
        }
        if (requestCode == 9 && resultCode == RESULT_OK) {
            insertHQSeal();
        }
    }

    /**
     * super.onBackPressed is not called, so back does not finish the activity by itself here. It
     * unregisters the two upload receivers and passes true to saveCache only in editable mode
     * (readType 1). The sync receivers stay registered until onDestroy.
     */
    @Override
    public void onBackPressed() {
        localBroadcastManager.unregisterReceiver(signatureUploadReceiver);
        localBroadcastManager.unregisterReceiver(sealUploadReceiver);
        saveCache(readType == 1 ? true : false);
    }

    /**
     * Order matters here. The repositories and readType must exist before the guide and SDK setup
     * use them, and the views must be bound. registerReceivers and setupViews run after the SDK
     * block whether or not key initialisation succeeded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        signatureRepo = SignatureRepository.getInstance();
        sealRepo = SealRepository.getInstance();
        AppInitializer.getInstance();
        AppInitializer.getInstance();
        signRecordDao = FileImportManager.getInstance();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Stores the screen size globally in AppContext using the older Display getters, so other
        // screens can read it without a Display.
        AppContext.screenWidth = defaultDisplay.getWidth();
        AppContext.screenHeight = defaultDisplay.getHeight();
        PreferencesUtil.putBoolean("other", "has_sign", true);
        // Defaults to the editable mode (1) when the caller passes no "type" extra.
        readType = getIntent().getIntExtra("type", 1);
        // 新手引导
        if (PreferencesUtil.getBoolean("first_read", true) && readType == 1) {

            // The confirm dialog is built first because GuideDialog.showGuide takes it as an
            // argument. Its first button dismisses and starts signature insertion; its second only
            // dismisses.
            final ConfirmDialog confirmDialog = new ConfirmDialog(activityContext, R.layout.dialog_guide_sign);

            confirmDialog.setButtons(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    insertHQSign();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, 3);

            // Outside touches cannot cancel the guide, and its own click listener is empty, so the
            // user leaves through the confirm dialog's buttons.
            GuideDialog guideDialog = new GuideDialog(activityContext);
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.showGuide(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, confirmDialog);
        }
        //初始化
        int initReturnCode = initializeSNKey(this, AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode();
        // Files are opened and the SDK callback installed only when key initialisation returns 0.
        // On any other code the lists keep their empty defaults and the reader shows nothing to
        // sign.
        if (initReturnCode == 0) {
            //注册当前用户
            if (AppContext.userInfo != null) {
                // The signer is registered only when a user is logged in; the id and nickname come
                // from AppContext.userInfo.
                wsHQMethodRegSigner(AppContext.userInfo.getUid(), AppContext.userInfo.getNickname(), null);
            }
            //先获取参数
            startWorkflowUid =  getIntent().getLongExtra("startWorkflowUid",0);
            // The defaults differ: startWorkflowUid falls back to 0 and workFlowId to 1.
            workFlowId = getIntent().getLongExtra("workFlowId", 1);
            String savedSwpFolderPath = getIntent().getStringExtra("savedSwpFolderPath");
            // Extra names and field names cross over: "filePathArr" fills ossPaths and
            // "ossPathArr" fills filePaths2Tmp. The four lists are expected to be the same length
            // and order.
            ossPaths = getIntent().getStringArrayListExtra("filePathArr");
            fileIds = getIntent().getStringArrayListExtra("fileIdArr");
            fileNames2 = getIntent().getStringArrayListExtra("fileNameArr");
            filePaths2Tmp = getIntent().getStringArrayListExtra("ossPathArr");
            ArrayList<String> passList = getIntent().getStringArrayListExtra("passArr");

            // The cast is unchecked because getSerializableExtra returns Serializable; the caller
            // must put a List of List of String under "signCachePathArr".
            @SuppressWarnings("unchecked")
            List<List<String>> signCachePaths = (List<List<String>>) getIntent().getSerializableExtra("signCachePathArr");

            // When no user is logged in, the list stays empty and openHQFile receives no access
            // users.
            List<String> accessUsers = new ArrayList<>();
            if (AppContext.userInfo != null) {
                accessUsers.add(AppContext.userInfo.getUid());
            }
            // paramsMap is the SDK option bag. workFlowId is passed as a string, and "isReadOnly"
            // is added only for non-editable modes, so editable mode omits the key entirely.
            Map<String,Object> paramsMap = new HashMap<>();
            paramsMap.put("workFlowId",""+workFlowId);
            paramsMap.put("fileIdArray",fileIds);
            paramsMap.put("accessUsers",accessUsers);
            if (readType != 1){
                paramsMap.put("isReadOnly",true);
            }
            paramsMap.put("savedSwpFolderPath",savedSwpFolderPath);
            // The counter starts at the first file: with three paths it reads "附件：1/3".
            if (fileNames2.size() > 0) {
                String comeFromText = "附件：" + "1/" + ossPaths.size();
                tvShowName.setText(comeFromText);
            }
            //加载数据
            if (AppContext.userInfo != null) {
                wsHQMethodRegSigner(AppContext.userInfo.getUid(), AppContext.userInfo.getNickname(), null);
            }
            // The lists are passed in parallel order, so the SDK matches path, name, password and
            // sign cache by index.
            openHQFile(ossPaths, fileNames2, passList, signCachePaths, paramsMap);
            setHQCallBack(new SignCallBack() {
                @Override
                public void setFlieName(String fileName, int itemSelect) {
                    String countPrefix = "附件：";
                    String countSurfix = "/" + ossPaths.size();
                    fileName = countPrefix +(itemSelect + 1) + countSurfix;
                    tvShowName.setText(fileName);
                }

                @Override
                public void signOut(int action, String result) {
                if (action == 3) {
                        if (readType == 3 || readType == 2) {
                            closeActivity();
                        } else {
                            if (AppContext.userInfo == null) {
                                startActivity(new Intent(activityContext, LoginTypeActivity.class));
                                return;
                            }
                            //获取到了可保存文件的路径集合；
                            List<Map<String, String>> swpFilePathList = getSWPFilePaths();
                            ArrayList<List<String>> swpPathList = new ArrayList<>();

                            for (Map<String, String> tempPathMap : swpFilePathList) {
                                List<String> tempPathList = new ArrayList<String >();
                                tempPathList.addAll(tempPathMap.values());
                                swpPathList.add(tempPathList);
                            }
                            // The source list is cleared and the SDK file closed before the result
                            // is set, so nothing reads the SDK paths after this point.
                            swpFilePathList.clear();
                            closeHQFile();
                            //把SWP路径返回给审批详情页
                            Intent intent = new Intent(ApprovalReaderActivity.this, ApprovalDetailActivity.class);
                            intent.putExtra("swpArr", swpPathList);
                            setResult(Activity.RESULT_OK, intent);
                            closeActivity();
                        }
                    }
                }

                @Override
                public void notifyChangePage(int index, String s) {

                }
            });
        }
        // Runs even when SDK initialisation failed, which keeps the unregister calls in
        // onBackPressed and onDestroy valid.
        registerReceivers();
        if (sourceType == 3) {
            llOperateBar.setVisibility(View.GONE);
        }
        setupViews();
    }

    /**
     * Unregisters all four receivers before super.onDestroy so none fires on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(signatureUploadReceiver);
        localBroadcastManager.unregisterReceiver(sealUploadReceiver);
        localBroadcastManager.unregisterReceiver(signatureSyncReceiver);
        localBroadcastManager.unregisterReceiver(sealSyncReceiver);
        if (sourceType == 0) {
            new RefreshReceiveBean().setFlag(true);
        }
        if (sourceType == 1) {
            new ThirdImportBean().setFlag(false);
        }
        super.onDestroy();
    }

    /**
     * Creates the loading dialog and file picker and sets the title button for readType. The
     * operate bar stays only in editable mode.
     */
    private void setupViews() {
        llCheckSign.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(this);

        if (readType != 1) {
            llOperateBar.setVisibility(View.GONE);
        }
        if (readType == 3) {
            tvSaveFile.setText("发送");
        } else if (readType != 1) {
            tvSaveFile.setVisibility(View.INVISIBLE);
        } else {
            tvSaveFile.setText("保存");
        }
        //根据用户的类型判断是否显示合同导入剩余次数
        if (AppContext.userInfo != null && AppContext.userInfo.getUserType() == 0) {
            // For userType 0 the remaining import count is fetched first, so the picker is created
            // only inside this callback, carrying the count text. The count is also cached on
            // userInfo.
            CheckUserUtils.getFileImportRemainTimes(activityContext, new CheckUserUtils.GetFileImportRemainTimesCallback() {
                @Override
                public void onFinished(int remainTimes) {
                    //普通用户显示剩余次数
                    String fileImportRemainTimes = getString(R.string.file_import_remain_times, remainTimes);
                    AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
                    filePickerDialog = new FilePickerDialog(activityContext, fileNames2, fileImportRemainTimes, new FilePickerDialog.FilePickerCallback() {
                        @Override
                        public void onSelected(List<Integer> indexes) {
                            // currentFilePath takes the first selected file, which the single-file
                            // share helpers use. saveToAlbum and buildSelectedFiles use the whole
                            // selection.
                            selectedIndexes = indexes;
                            currentFilePath = ossPaths.get(selectedIndexes.get(0));
                            checkRemainTimesBeforeAction();
                            filePickerDialog.dismiss();
                        }
                    });
                    //自己发起的流程可以忽略合同导入次数问题
                    View fileImportTip = filePickerDialog.findViewById(R.id.tv_file_import_tip);
                    // The import-count tip is hidden when the current user started this workflow,
                    // matching the quota exemption in the send click.
                    if (startWorkflowUid != Long.parseLong(AppContext.userInfo.getUid())) {
                        fileImportTip.setVisibility(View.VISIBLE);
                    }else {
                        fileImportTip.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Users whose type is not 0 get a picker without the remaining-count text.
            filePickerDialog = new FilePickerDialog(activityContext, fileNames2, new FilePickerDialog.FilePickerCallback() {
                @Override
                public void onSelected(List<Integer> indexes) {
                    selectedIndexes = indexes;
                    currentFilePath = ossPaths.get(selectedIndexes.get(0));
                    checkRemainTimesBeforeAction();
                    filePickerDialog.dismiss();
                }
            });
        }
    }


    /**
     * One ButterKnife handler for every bottom-bar and scrawl-bar control, dispatched by view id.
     */
    @OnClick({R.id.tv_back, R.id.tv_save_file, R.id.ll_sign_word, R.id.ll_add_text, R.id.ll_add_scrawl, R.id.ll_thumbnail, R.id.ll_check_sign, R.id.ll_more, R.id.iv_close_scrawl_model, R.id.iv_clear_scrawl, R.id.iv_eraser_scrawl, R.id.iv_scrawl_pen_color, R.id.ll_pre_scrawl_model, R.id.ll_next_scrawl_model})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.tv_back:
                onBackPressed();
                break;
            //文件保存和发送
            case R.id.tv_save_file:
                // A second tap within about one second returns at once. The worker thread clears
                // the flag after sleeping, and if it is interrupted the flag stays set.
                if (clickLocked) return;
                clickLocked = true;
                //开一个子线程处理重复点击事件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            clickLocked = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Send mode. For userType 0, when the workflow was not started by this user, files
                // without an import record must pass a quota check before the share menu opens.
                if (readType == 3) {
                    //导入合同是普通用户检查签署合同次数
                    if (AppContext.userInfo.getUserType() == 0
                            && startWorkflowUid != Long.parseLong(AppContext.userInfo.getUid())) {
                        // Becomes true if any file lacks a local import record, that is, if the
                        // send would consume import quota.
                        boolean needCheck = false;//是否有尚未记录导入的文件
                        for (int i = 0; i < ossPaths.size(); i++) {
                            // The record key is the ossPathArr entry followed by workFlowId, e.g.
                            // "abc" and 12 give "abc12"; each miss is stored in
                            // importRequiredFiles.
                            if (signRecordDao.query(filePaths2Tmp.get(i) + workFlowId, AppContext.userInfo.getUid()) == null) {
                                needCheck = true;
                                importRequiredFiles.put(i,ossPaths.get(i));
                            }
                        }
                        // This only requires a remaining count above zero. The exact comparison
                        // with the number of selected files happens later in RemainTimesCallback,
                        // after the user picks files.
                        if (needCheck) {
                            CheckUserUtils.getFileImportRemainTimes(this, new CheckUserUtils.GetFileImportRemainTimesCallback() {
                                @Override
                                public void onFinished(int remainTimes) {
                                    AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
                                    if (remainTimes > 0) {
                                       showSendConfirmDialog();
                                    } else {
                                        //剩余合同导入次数0
                                        final ConfirmDialog dialog = new ConfirmDialog(activityContext);
                                        // With no remaining count, the purchase dialog shows the
                                        // monthly total and offers PayActivity.
                                        dialog.setFormatText(R.id.tv_dialog_message, R.string.purchase_agreement_import,AppContext.userInfo.getFileImportMonthTotalTimes());
                                        dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(activityContext, PayActivity.class));
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            });
                        } else {
                            showSendConfirmDialog();
                        }
                    } else {
                        //无需检查导入次数，直接显示发送对话框
                        showSendConfirmDialog();
                    }
                } else {
                    // In every mode other than send, the title button behaves like back.
                    onBackPressed();
                }
                break;
            // If the per-user "unlock_sign" preference is on, UnLockActivity runs first with
            // request code 8 and onActivityResult inserts the signature. With no logged-in user
            // the tap does nothing.
            case R.id.ll_sign_word:
                if (AppContext.userInfo != null) {
                    boolean autoSign = PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_sign", false);
                    if (autoSign) {
                        Intent intent = new Intent(activityContext, UnLockActivity.class);
                        intent.putExtra("from", "sign");
                        startActivityForResult(intent, 8);
                    } else {
                        insertHQSign();
                    }
                }
                break;
            case R.id.ll_add_text:
                insertHQText();
                break;
            // Enters scrawl mode by swapping the operate bar for the scrawl bar and comment title
            // before handing control to the SDK.
            case R.id.ll_add_scrawl:
                rlScrawlSetBar.setVisibility(View.VISIBLE);
                llOperateBar.setVisibility(View.GONE);
                rlCommentTitle.setVisibility(View.VISIBLE);
                enterHQScrawlMode();
                break;
            case R.id.ll_thumbnail:
                showHQPDFThumbnail();
                break;
            case R.id.ll_check_sign:
                showHQPDFSignInfo();
                break;
            case R.id.ll_more:
                showShareMenu();
                break;
            // Leaving scrawl mode resets the eraser and pen icons to their defaults, so the next
            // entry starts with the pen shown as selected.
            case R.id.iv_close_scrawl_model:
                rlScrawlSetBar.setVisibility(View.GONE);
                llOperateBar.setVisibility(View.VISIBLE);
                rlCommentTitle.setVisibility(View.GONE);
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_clean);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red_choose);
                exitHQScrawlMode();
                break;
            // Clears only the current page's strokes and marks the clear icon as active.
            case R.id.iv_clear_scrawl:
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_clean);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red);
                ivClearScrawl.setImageResource(R.drawable.exe_coo_removed);
                clearHQCurrentPageScrawl();
                break;
            // Marks the eraser as the active tool and the others as inactive before the SDK
            // switches mode.
            case R.id.iv_eraser_scrawl:
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_choose);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red);
                ivClearScrawl.setImageResource(R.drawable.exe_coo_remove);
                enterHQEraserMode();
                break;
            case R.id.iv_scrawl_pen_color:
                //设置绘制画笔的颜色和弧度
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_clean);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red_choose);
                ivClearScrawl.setImageResource(R.drawable.exe_coo_remove);
                // The settings panel is anchored to the pen icon view.
                openHQScrawlSettingPanel(ivScrawlPenColor);
                break;
            case R.id.ll_next_scrawl_model:
                nextHQScrawlModePage();
                break;
            case R.id.ll_pre_scrawl_model:
                preHQScrawlModePage();
                break;
        }
    }

    /**
     * Rotation data is cleared before finish so that leftover state does not carry into the next
     * reader instance.
     */
    @Override
    protected void closeActivity() {
        //清理旋转屏幕数据
        clearRotatingScreenData();
        finish();
    }

    /**
     * Receives a finished signature image path in "signSnap" and a "date" string. The date becomes
     * the upload's file name in uploadSignature.
     */
    class SignatureUploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String signSnap = intent.getStringExtra("signSnap");
            final String date = intent.getStringExtra("date");
            // Uploads only with a logged-in user and when the per-user "signautosave" preference
            // is true (default true). The work runs on a new thread so the network call stays off
            // the main thread.
            if (AppContext.userInfo != null && PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "signautosave", true)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadSignature(signSnap, date);
                    }
                }).start();
            }
        }
    }


    /**
     * "file_name" holds ';'-separated names, and each non-empty one is deleted from the signature
     * repository on its own thread. For example "a;;b" splits into "a", "" and "b", and deletes a
     * and b.
     */
    class SignatureSyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String file_name = intent.getStringExtra("file_name");
            String[] arr = file_name.split(";");
            if (AppContext.userInfo != null) {
                for (final String name : arr) {
                    if (!StringUtils.isEmpty(name)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                signatureRepo.deleteSignature(name);
                            }
                        }).start();
                    }
                }
            }
        }
    }


    /**
     * Unlike signatures, seal uploads do not consult an auto-save preference; any logged-in user
     * uploads.
     */
    class SealUploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String fileName = intent.getStringExtra("fileName");//文件名
            final String filePath = intent.getStringExtra("filePath");//文件路径
            if (AppContext.userInfo != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadSeal(filePath, fileName);
                    }
                }).start();
            }
        }
    }

    /**
     * Same ';'-separated deletion as SignatureSyncReceiver, applied to the seal repository.
     */
    class SealSyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String file_name = intent.getStringExtra("file_name");
            String[] arr = file_name.split(";");
            if (AppContext.userInfo != null) {
                for (final String name : arr) {
                    if (!StringUtils.isEmpty(name)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                sealRepo.deleteSeal(name);
                            }
                        }).start();
                    }
                }
            }
        }
    }


    //保存PDF文件到相册
    private void saveToAlbum(final ResultCallback callback) {
        // Rendering and gallery writes run on a worker thread, and the callback is invoked on that
        // same thread, so callers must post UI work themselves. With one file the selection is
        // ignored and index 0 is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ossPaths.size() == 1) {
                    currentFilePath = ossPaths.get(0);
                    List<Bitmap> bitmapList = WellSign.getInstance(activityContext).getPDFBitmapList(currentFilePath);
                    String fileName = FileUtils.getFileName(currentFilePath);
                    // Pages are numbered from 1, so a three-page file is saved under its
                    // FileUtils.getFileName name plus "_1", "_2" and "_3".
                    int idx = 1;
                    for (Bitmap bp : bitmapList) {
                        FileUtils.saveImageToGallery(activityContext, bp, fileName + "_" + idx++);
                        // Each page bitmap is recycled right after saving so a long document does
                        // not hold every page in memory at once.
                        bp.recycle();
                    }
                } else {
                    //批量保存
                    for (Integer index : selectedIndexes) {
                        currentFilePath = ossPaths.get(index);
                        List<Bitmap> bitmapList = WellSign.getInstance(activityContext).getPDFBitmapList(currentFilePath);
                        String fileName = FileUtils.getFileName(currentFilePath);
                        int idx = 1;
                        for (Bitmap bp : bitmapList) {
                            FileUtils.saveImageToGallery(activityContext, bp, fileName + "_" + idx++);
                            bp.recycle();
                        }
                    }
                }
                // recoveryPdfLoad runs once after all files are rendered, before success is
                // reported. The callback always receives true here.
                recoveryPdfLoad();
                callback.onResult(true, "");
            }
        }).start();
    }

    /**
     * Reached either straight from checkRemainTimesBeforeAction or, after a quota deduction, from
     * ImportTimesUpdateCallback. It is package-private for that reason.
     */
    final void performSelectedAction() {
        switch (actionType) {
            case 0:
                //添加到流程
                String filesStr = new Gson().toJson(buildSelectedFiles());
                Intent it = new Intent(activityContext, AddApprovalLevelPersonActivity.class);
                it.putExtra("isSend", true);
                it.putExtra("classes", "myImport");
                it.putExtra("files", filesStr);
                startActivity(it);
                break;
            case 1:
                //分享PDF
                switch (actionSubType) {
                    case 0:
                        //分享到微信
                        shareByWeChat();
                        break;
                    case 1:
                        //分享到QQ
                        shareByQQ();
                        break;
                    case 2:
                        //显示分享面板
                        showShareSheet();
                        break;
                    case 3:
                        //分享到企业微信
                        if (DeviceUtil.useSystemShare()) {
                            shareByOtherApps();
                        } else {
                            shareByWeWork();
                        }
                        break;
                    case 4:
                        //分享到钉钉
                        if (DeviceUtil.useSystemShare()) {
                            shareByOtherApps();
                        } else {
                            shareByDingTalk();
                        }
                        break;
                }
                break;
            case 2:
                //保存到相册
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                        saveToAlbum(new ResultCallback() {
                            @Override
                            public void onResult(final boolean flag, final String errorMsg) {
                                // The save callback arrives on saveToAlbum's worker thread, so
                                // dismissing the dialog and showing the toast are posted back to
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        if (flag) {
                                            Toast.makeText(activityContext, "已保存到相册", Toast.LENGTH_SHORT).show();
                                            // A successful album save is recorded with
                                            // addSendTime, the same counter the share helpers
                                            // update.
                                            CheckUserUtils.addSendTime();
                                        } else {
                                            Toast.makeText(activityContext, errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * 向服务器申请剩余签署合同次数
     */
    private void checkRemainTimesBeforeAction() {
        // userInfo must be non-null here. For userType 0, only selected indexes present in
        // importRequiredFiles count: selecting {0, 2} with only 2 in the map gives 1, and
        // RemainTimesCallback checks the server count. A count of 0 skips straight to the action.
        if (AppContext.userInfo.getUserType() == 0) {
            //普通用户需要先判断合同导入剩余次数
            int selectedCount = 0;
            for (Integer i : selectedIndexes) {
                String oldFileName = importRequiredFiles.get(i);
                if ((oldFileName != null)) {
                    selectedCount++;
                }
            }
            if (selectedCount > 0) {
                CheckUserUtils.getFileImportRemainTimes(activityContext, new RemainTimesCallback(this,selectedCount));
            } else {
                performSelectedAction();
            }
        } else {
            performSelectedAction();
        }
    }

    /**
     * Builds one BaseFile per selected index, in selection order, pairing fileIds and fileNames2
     * at that index.
     */
    private List<BaseFile> buildSelectedFiles() {
        List<BaseFile> files = new ArrayList<>();
        for (Integer index : selectedIndexes) {
            BaseFile baseFile = new BaseFile();
            baseFile.setObjectId(fileIds.get(index));
            baseFile.setFileName(fileNames2.get(index));
            files.add(baseFile);
        }
        return files;
    }


    /**
     * Creates the manager and registers the four receivers. It must run before onBackPressed or
     * onDestroy, which unregister through localBroadcastManager.
     */
    private void registerReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activityContext);

        signSnapFilter = new IntentFilter(getResources().getString(R.string.signInfoBroadcast));
        signatureUploadReceiver = new SignatureUploadReceiver();
        localBroadcastManager.registerReceiver(signatureUploadReceiver, signSnapFilter);

        signatureSyncFilter = new IntentFilter(getResources().getString(R.string.removeSignitureBroadcast));
        signatureSyncReceiver = new SignatureSyncReceiver();
        localBroadcastManager.registerReceiver(signatureSyncReceiver, signatureSyncFilter);

        sealUploadFilter = new IntentFilter(getResources().getString(R.string.sealInfoBroadcast));
        sealUploadReceiver = new SealUploadReceiver();
        localBroadcastManager.registerReceiver(sealUploadReceiver, sealUploadFilter);

        sealSyncFilter = new IntentFilter(getResources().getString(R.string.removeSealBroadcast));
        sealSyncReceiver = new SealSyncReceiver();
        localBroadcastManager.registerReceiver(sealSyncReceiver, sealSyncFilter);
    }

    /**
     * Built once. The social, SMS and weibo rows are hidden, and every remaining row, including
     * the dimmed background, routes to shareOptionListener. On each show the background fades in
     * over 300 ms and the bottom view moves from 0 to 80 px.
     */
    private void showMoreMenu() {
        if (moreMenuWindow == null) {
            moreMenuView = LayoutInflater.from(this).inflate(R.layout.more_menu_02_menu, null);
            moreMenuView.findViewById(R.id.btn_social).setVisibility(View.GONE);
            moreMenuView.findViewById(R.id.ll_sms).setVisibility(View.GONE);

            moreMenuWindow = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            moreMenuView.findViewById(R.id.ll_wechat).setOnClickListener(shareOptionListener);
            moreMenuView.findViewById(R.id.ll_qq).setOnClickListener(shareOptionListener);
            moreMenuView.findViewById(R.id.ll_weibo).setVisibility(View.GONE);
            moreMenuView.findViewById(R.id.ll_more_share).setOnClickListener(shareOptionListener);
            moreMenuView.findViewById(R.id.ll_ding).setOnClickListener(shareOptionListener);
            moreMenuView.findViewById(R.id.ll_ent_wechat).setOnClickListener(shareOptionListener);
            moreMenuView.findViewById(R.id.ll_workflow).setOnClickListener(shareOptionListener);
            moreMenuView.findViewById(R.id.ll_save_to_album).setOnClickListener(shareOptionListener);
            moreMenuView.findViewById(R.id.my_controller).setOnClickListener(shareOptionListener);

            moreMenuWindow.setBackgroundDrawable(null);
            moreMenuWindow.setOutsideTouchable(true);
            // Not focusable but outside-touchable, so touches outside can dismiss the window while
            // the activity behind keeps focus.
            moreMenuWindow.setFocusable(false);
        }
        moreMenuWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        moreMenuView.findViewById(R.id.my_controller).setAlpha(0.0f);
        moreMenuView.findViewById(R.id.my_controller).animate().alpha(1.0f).setDuration(300);
        moreMenuView.findViewById(R.id.ll_bottom_view).setTranslationY(0);
        moreMenuView.findViewById(R.id.ll_bottom_view).animate().translationY(80).setDuration(300);
    }

    /**
     * Insert menu for camera, album and seal. On each show the bottom panel slides from 200 px
     * down to 0 while the background fades in over 300 ms.
     */
    private void showShareMenu() {
        if (shareMenuWindow == null) {
            shareMenuView = LayoutInflater.from(this).inflate(R.layout.more_menu_02_share_bottom, null);

            shareMenuWindow = new PopupWindow(shareMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shareMenuView.findViewById(R.id.ll_camera).setOnClickListener(fileOptionListener);
            shareMenuView.findViewById(R.id.ll_album).setOnClickListener(fileOptionListener);
            shareMenuView.findViewById(R.id.ll_datashare).setOnClickListener(fileOptionListener);
            shareMenuView.findViewById(R.id.my_controller).setOnClickListener(fileOptionListener);

            shareMenuWindow.setBackgroundDrawable(null);
            shareMenuWindow.setOutsideTouchable(true);
            shareMenuWindow.setFocusable(false);
        }
        shareMenuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shareMenuView.findViewById(R.id.my_controller).setAlpha(0.0f);
        shareMenuView.findViewById(R.id.my_controller).animate().alpha(1.0f).setDuration(300);
        shareMenuView.findViewById(R.id.ll_bottom_view).setTranslationY(200);
        shareMenuView.findViewById(R.id.ll_bottom_view).animate().translationY(0).setDuration(300);
    }

    /**
     * Both dismiss helpers do nothing when the window was never built or is already hidden.
     */
    private void dismissShareMenu() {
        if (shareMenuWindow != null && shareMenuWindow.isShowing()) {
            shareMenuWindow.dismiss();
        }
    }

    private void dismissMoreMenu() {
        if (moreMenuWindow != null && moreMenuWindow.isShowing()) {
            moreMenuWindow.dismiss();
        }
    }

    /**
     * Handles the insert menu. Every branch first dismisses the menu, so the popup is gone before
     * a permission prompt or unlock screen appears.
     */
    View.OnClickListener fileOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_camera:
                    dismissShareMenu();
                    Acp permissionManager = Acp.getInstance(ApprovalReaderActivity.this);
                    AcpOptions.Builder pmb = new AcpOptions.Builder();
                    pmb.setPermissions(Manifest.permission.CAMERA);
                    // The camera is inserted only from onGranted. On denial the request is
                    // repeated with a rationale and a null listener, so a grant at that point does
                    // not insert the picture.
                    permissionManager.request(pmb.build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    insertHQCamera();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    Acp permissionManager = Acp.getInstance(ApprovalReaderActivity.this);
                                    AcpOptions.Builder pmb = new AcpOptions.Builder();
                                    pmb.setPermissions(Manifest.permission.CAMERA);
                                    pmb.setRationalMessage("因为涉及拍照，请您务必赋予示例应用拍照权限");
                                    permissionManager.request(pmb.build(), null);
                                }
                            });
                    break;
                case R.id.ll_album:
                    dismissShareMenu();
                    insertHQAlbum();
                    break;
                // Seal insertion follows the signature pattern: with the per-user "unlock_seal"
                // preference on, UnLockActivity runs with request code 9 and onActivityResult
                // completes it.
                case R.id.ll_datashare:
                    dismissShareMenu();
                    if (AppContext.userInfo != null) {
                        boolean autoSeal = PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_seal", false);
                        if (autoSeal) {
                            Intent intent = new Intent(activityContext, UnLockActivity.class);
                            intent.putExtra("from", "seal");
                            startActivityForResult(intent, 9);
                        } else {
                            insertHQSeal();
                        }
                    }
                    break;
                case R.id.my_controller:
                default:
                    dismissShareMenu();
                    break;
            }
        }
    };
    /**
     * Each export option records actionType and actionSubType, pre-selects the only file when
     * there is one, and sets the picker mode (1 workflow, 2 share, 3 album) before showing the
     * picker. The flow continues from the picker's onSelected.
     */
    View.OnClickListener shareOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_workflow:
                    //添加到工作流
                    dismissMoreMenu();
                    actionType = 0;
                    if (ossPaths.size() == 1) {
                        currentFilePath = ossPaths.get(0);
                    }
                    filePickerDialog.setMode(1);
                    break;
                case R.id.ll_save_to_album:
                    dismissMoreMenu();
                    actionType = 2;
                    if (ossPaths.size() == 1) {
                        currentFilePath = ossPaths.get(0);
                    }
                    filePickerDialog.setMode(3);
                    break;
                case R.id.ll_ding:
                    dismissMoreMenu();
                    actionType = 1;
                    actionSubType = 4;
                    if (ossPaths.size() == 1) {
                        currentFilePath = ossPaths.get(0);
                    }
                    filePickerDialog.setMode(2);
                    break;
                case R.id.ll_ent_wechat:
                    dismissMoreMenu();
                    actionType = 1;
                    actionSubType = 3;
                    if (ossPaths.size() == 1) {
                        currentFilePath = ossPaths.get(0);
                    }
                    filePickerDialog.setMode(2);
                    break;
                case R.id.ll_wechat:
                    dismissMoreMenu();
                    actionType = 1;
                    actionSubType = 0;
                    if (ossPaths.size() == 1) {
                        currentFilePath = ossPaths.get(0);
                    }
                    filePickerDialog.setMode(2);
                    break;
                case R.id.ll_qq:
                    dismissMoreMenu();
                    actionType = 1;
                    actionSubType = 1;
                    if (ossPaths.size() == 1) {
                        currentFilePath = ossPaths.get(0);
                    }
                    filePickerDialog.setMode(2);
                    break;
                case R.id.ll_more_share:
                    dismissMoreMenu();
                    actionType = 1;
                    actionSubType = 2;
                    if (ossPaths.size() == 1) {
                        currentFilePath = ossPaths.get(0);
                    }
                    // This branch refreshes before showing and returns, while the other options
                    // fall through and show before refreshing.
                    filePickerDialog.setMode(2);
                    filePickerDialog.refresh();
                    filePickerDialog.show();
                    return;
                // Background taps and unknown ids only close the menu, leaving actionType
                // unchanged.
                default:
                    dismissMoreMenu();
                    return;
            }
            filePickerDialog.show();
            filePickerDialog.refresh();
        }
    };

    /**
     * Every button below requires a logged-in user and otherwise redirects to login. For
     * btn_wechat_moment, the later setViewClickListener call is the one left on the button,
     * assuming the last call replaces the earlier listener.
     */
    private void showShareSheet() {
        final ActionSheet actionSheet = new ActionSheet(activityContext, R.layout.approval_share_sheet, getWindow().getDecorView(), true);
        actionSheet.setViewClickListener(R.id.btn_wechat_moment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
            }
        });
        getHQTotalPageNum();
        actionSheet.setViewClickListener(R.id.btn_wechat_moment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showWarning("您还未登录，请先登录");
                    startActivity(new Intent(activityContext, LoginTypeActivity.class));
                } else {
                    AppInstallChecker installChecker = new AppInstallChecker(activityContext);

                    if (!installChecker.isAppInstalled(activityContext, "com.tencent.mm")) {
                        Toast.makeText(activityContext, "抱歉，您尚未安装微信，无法分享文件", Toast.LENGTH_SHORT).show();
                        ToastUtils.showWarning("抱歉，您尚未安装微信，无法分享文件");
                        return;
                    }
                    // The title is the file name without directory or extension:
                    // "/data/x/contract.pdf" gives "contract". A path with no '.' makes substring
                    // throw.
                    String shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
                    installChecker.shareFile("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
                }
            }
        });

        actionSheet.setViewClickListener(R.id.btn_chat_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showWarning("您还未登录，请先登录");
                    startActivity(new Intent(activityContext, LoginTypeActivity.class));
                } else {
                    final AppInstallChecker installChecker = new AppInstallChecker(activityContext);
                    if (!installChecker.isAppInstalled(activityContext, "com.tencent.mobileqq")) {
                        ToastUtils.showWarning("抱歉，您尚未安装QQ，无法分享文件");
                        return;
                    }
                    // checkSendTimes gates the share. When not eligible, FreeImportDialog is shown
                    // instead and nothing is sent.
                    CheckUserUtils.checkSendTimes(activityContext, new CheckUserUtils.CheckSendTimesCallback() {
                        @Override
                        public void onFinished(boolean eligible, int sendProtectionTimes) {
                            if (eligible) {
                                String shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
                                installChecker.shareFile("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
                            } else {
                                FreeImportDialog dialog = new FreeImportDialog(activityContext, getString(R.string.send_protection_share_free));
                                dialog.show();
                            }
                        }
                    });
                }
            }
        });
        actionSheet.setViewClickListener(R.id.btn_mail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showWarning("您还未登录，请先登录");
                    startActivity(new Intent(activityContext, LoginTypeActivity.class));
                } else {
                    CheckUserUtils.checkSendTimes(activityContext, new CheckUserUtils.CheckSendTimesCallback() {
                        @Override
                        public void onFinished(boolean eligible, int sendProtectionTimes) {
                            if (eligible) {
                                // The file goes out as a generic octet-stream through a content
                                // Uri from FileUtils.getUriForFile. The chooser title is the only
                                // difference from the btn_other_app branch.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("application/octet-stream");

                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "");

                                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activityContext, new File(currentFilePath)));

                                startActivity(Intent.createChooser(intent, "请选择邮箱类应用"));
                            } else {
                                FreeImportDialog dialog = new FreeImportDialog(activityContext, getString(R.string.send_protection_share_free));
                                dialog.show();
                            }
                        }
                    });
                }
            }
        });
        actionSheet.setViewClickListener(R.id.btn_other_app, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (AppContext.userInfo == null) {
                    ToastUtils.showWarning("您还未登录，请先登录");
                    startActivity(new Intent(activityContext, LoginTypeActivity.class));
                } else {
                    CheckUserUtils.checkSendTimes(activityContext, new CheckUserUtils.CheckSendTimesCallback() {
                        @Override
                        public void onFinished(boolean eligible, int sendProtectionTimes) {
                            if (eligible) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("application/octet-stream");

                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "");

                                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activityContext, new File(currentFilePath)));

                                startActivity(Intent.createChooser(intent, "请选择其它应用"));
                            } else {
                                FreeImportDialog dialog = new FreeImportDialog(activityContext, getString(R.string.send_protection_share_free));
                                dialog.show();
                            }
                        }
                    });
                }
            }
        });
        actionSheet.setViewClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
            }
        });
        actionSheet.show();
    }

    /**
     * @param type       0：免费分享，1：VIP分享
     * @param sendMaxNum 最大免费分享次数
     */
    private void shareToDingTalk(int type, int sendMaxNum) {
        getHQTotalPageNum();
        if (AppContext.userInfo == null) {
            ToastUtils.showWarning("您还未登录，请先登录");
            startActivity(new Intent(activityContext, LoginTypeActivity.class));
        } else {
            AppInstallChecker installChecker = new AppInstallChecker(activityContext);
            if (!installChecker.isAppInstalled(activityContext, "com.alibaba.android.rimet")) {
                ToastUtils.showWarning("抱歉，您尚未安装钉钉，无法分享文件");
                return;
            }
            String shareTitle = "";
            if (type == 0) {
                if (sendMaxNum <= 0) {
                    FreeImportDialog dialog = new FreeImportDialog(activityContext, getString(R.string.send_protection_share_free));
                    dialog.show();
                    return;
                } else {
                    ToastUtils.show(getString(R.string.send_protection_share_vip, sendMaxNum - 1));
                    shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
                    installChecker.shareFile("com.alibaba.android.rimet", "", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
                }
            } else {
                shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
                installChecker.shareFile("com.alibaba.android.rimet", "", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
            }
            CheckUserUtils.addSendTime();
        }
    }

    /**
     * Login, then an install check, then a direct hand-off of currentFilePath to the target app's
     * share activity. Unlike the other helpers, this path does not call addSendTime.
     */
    private void shareByWeChat() {
        getHQTotalPageNum();
        if (AppContext.userInfo == null) {
            ToastUtils.showWarning("您还未登录，请先登录");
            startActivity(new Intent(activityContext, LoginTypeActivity.class));
        } else {
            AppInstallChecker installChecker = new AppInstallChecker(activityContext);

            if (!installChecker.isAppInstalled(activityContext, "com.tencent.mm")) {
                Toast.makeText(activityContext, "抱歉，您尚未安装微信，无法分享文件", Toast.LENGTH_SHORT).show();
                ToastUtils.showWarning("抱歉，您尚未安装微信，无法分享文件");

                return;
            }
            String shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
            installChecker.shareFile("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
        }
    }

    /**
     * Same sequence as shareByWeChat with a different target package and activity, and no send
     * count is recorded.
     */
    private void shareByQQ() {
        getHQTotalPageNum();
        if (AppContext.userInfo == null) {
            ToastUtils.showWarning("您还未登录，请先登录");
            startActivity(new Intent(activityContext, LoginTypeActivity.class));
        } else {
            final AppInstallChecker installChecker = new AppInstallChecker(activityContext);
            if (!installChecker.isAppInstalled(activityContext, "com.tencent.mobileqq")) {
                ToastUtils.showWarning("抱歉，您尚未安装QQ，无法分享文件");
                return;
            }
            String shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
            installChecker.shareFile("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
        }
    }

    /**
     * Always takes the paid path, so shareToWeWork never reaches its free-quota branch from here.
     */
    private void shareByWeWork() {
        ToastUtils.show("正在分享中...");
        shareToWeWork(1, -1);
    }

    /**
     * @param type       0：免费分享，1：VIP分享
     * @param sendMaxNum 最大免费分享次数
     */
    private void shareToWeWork(int type, int sendMaxNum) {
        getHQTotalPageNum();
        if (AppContext.userInfo == null) {
            ToastUtils.showWarning("您还未登录，请先登录");
            startActivity(new Intent(activityContext, LoginTypeActivity.class));
        } else {
            AppInstallChecker installChecker = new AppInstallChecker(activityContext);
            if (!installChecker.isAppInstalled(activityContext, "com.tencent.wework")) {
                ToastUtils.showWarning("抱歉，您尚未安装企业微信，无法分享文件");
                return;
            }
            String shareTitle = "";
            if (type == 0) {
                if (sendMaxNum <= 0) {
                    FreeImportDialog dialog = new FreeImportDialog(activityContext, getString(R.string.send_protection_share_free));
                    dialog.show();
                    return;
                } else {
                    ToastUtils.show(getString(R.string.send_protection_share_vip, sendMaxNum - 1));
                    shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
                    installChecker.shareFile("com.tencent.wework", "", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
                }
            } else {
                shareTitle = currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.lastIndexOf("."));
                installChecker.shareFile("com.tencent.wework", "", shareTitle, "application/pdf", "示例应用", FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
            }
            CheckUserUtils.addSendTime();
        }
    }

    private void shareByOtherApps() {
        ToastUtils.show("正在分享中...");
        shareByChooser(1, -1);
    }

    /**
     * @param type       0：免费分享，1：VIP分享
     * @param sendMaxNum 最大免费分享次数
     */
    private void shareByChooser(int type, int sendMaxNum) {
        if (AppContext.userInfo == null) {
            ToastUtils.showWarning("您还未登录，请先登录");
            startActivity(new Intent(activityContext, LoginTypeActivity.class));
        } else {
            // intent is assigned in both branches that continue, which satisfies definite
            // assignment before the chooser call.
            Intent intent;
            if (type == 0) {
                if (sendMaxNum <= 0) {
                    FreeImportDialog dialog = new FreeImportDialog(activityContext, getString(R.string.send_protection_share_free));
                    dialog.show();
                    return;
                } else {
                    ToastUtils.show(getString(R.string.send_protection_share_vip, sendMaxNum - 1));
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/octet-stream");

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");

                    intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
                }
            } else {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");

                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activityContext, new File(currentFilePath)));
            }
            startActivity(Intent.createChooser(intent, "请选择其它应用"));
            CheckUserUtils.addSendTime();
        }
    }

    /**
     * Always takes the paid path via shareToDingTalk(1, -1).
     */
    private void shareByDingTalk() {
        ToastUtils.show("正在分享中...");
        shareToDingTalk(1, -1);
    }

    /**
     * Called on a receiver's worker thread. A Signature is stored only in onSuccess, with the
     * uploaded url; upload failures and the checked ClientException or ServiceException are only
     * printed, so nothing is retried.
     */
    private void uploadSignature(String filePath, final String fileName) {

        FileTransferUtils.init(activityContext);
        File file = new File(filePath);

        try {
            ossUploader.uploadSignature(file, fileName, new FileTransferUtils.FileUploadListener() {
                @Override
                public void onSuccess(String key, String url) {

                    System.out.println("图片文件上传成功了");
                    Signature signature = new Signature(fileName, url);
                    signatureRepo.addSignature(signature);
                }

                @Override
                public void onFailure() {
                    System.out.println("图片文件上传失败了");
                }
            });
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as uploadSignature for seals. onFailure is empty, so a failed upload leaves the
     * repository unchanged without any message.
     */
    private void uploadSeal(String filePath, final String fileName) {
        FileTransferUtils.init(activityContext);
        File file = new File(filePath);
        try {
            ossUploader.uploadSeal(file, fileName, new FileTransferUtils.FileUploadListener() {
                @Override
                public void onSuccess(String key, String url) {
                    // Seal takes the address first, which is the reverse of Signature's
                    // argument order in uploadSignature.
                    Seal seal = new Seal(url, fileName);
                    sealRepo.addSeal(seal);
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default-preferences key "sendPDFFileConfirmDialog" (default true) decides whether the
     * PDF notice appears. Ticking the checkbox stores false with a synchronous commit, and either
     * path ends in showMoreMenu.
     */
    public void showSendConfirmDialog() {
        boolean showSendConfirmDialog = PreferenceManager.getDefaultSharedPreferences(activityContext).getBoolean("sendPDFFileConfirmDialog", true);
        if (showSendConfirmDialog) {
            final BaseDialog messageDialog = new BaseDialog(activityContext, R.layout.dialog_send_pdf_confirm);
            messageDialog.setText(R.id.tvContent, "为保障文件安全性，文件将以 PDF格式分享");
            messageDialog.setViewClickListener(R.id.btn_submit, new View.OnClickListener() {
                @SuppressLint("CommitPrefEdits")
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                    CheckBox check = (CheckBox) messageDialog.findView(R.id.checkbox_no_show);
                    if (check.isChecked()) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activityContext).edit();
                        editor.putBoolean("sendPDFFileConfirmDialog", false);
                        editor.commit();
                    }
                    showMoreMenu();
                }
            });
            messageDialog.show();
        } else {
            showMoreMenu();
        }
    }

}

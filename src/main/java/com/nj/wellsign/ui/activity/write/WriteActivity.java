/*
 * Hosts the editor for one document passed in as JSON, on top of the inherited SignViewActivity
 * viewer, and routes the saved result to sending, sharing, album export or exit. onCreate parses
 * the file, opens it with openHQFile and installs a SignCallBack whose signOut method is the hub:
 * every menu choice first records sendType and shareChannel, then calls saveHQFile, and signOut
 * reads those fields to decide what happens next. When the save reports a modification (code 1),
 * the new size is reported and dispatchSendByFileType uploads by the folder named in pdfPath;
 * other positive codes act at once. Local broadcast receivers and EventBus subscribers keep
 * signatures, seals and remote URLs in step, and remoteUrlMap is shared between upload callbacks
 * and the send paths.
 */
package com.nj.wellsign.ui.activity.write;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.MainActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.callback.SaveCallback;
import com.nj.wellsign.callback.UploadCallback;
import com.nj.wellsign.dialogs.dialog.BaseDialog;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.nj.wellsign.dialogs.dialog.FreeImportDialog;
import com.nj.wellsign.dialogs.dialog.GuideDialog;
import com.nj.wellsign.dialogs.dialog.MessageDialog3;
import com.nj.wellsign.dialogs.dialog.OptionDialog;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.dao.SealRepository;
import com.nj.wellsign.dao.SignatureRepository;
import com.nj.wellsign.model.event.FileReTryUploadBean;
import com.nj.wellsign.model.event.FirstSendEvent;
import com.nj.wellsign.model.event.NoWakeUpUploadBean;
import com.nj.wellsign.model.event.OthersImportBean;
import com.nj.wellsign.model.event.RefreshReceiveBean;
import com.nj.wellsign.model.event.ThirdImportBean;
import com.nj.wellsign.model.file.BaseFile;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.insert.Seal;
import com.nj.wellsign.model.insert.Signature;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.EditFileResponseBean;
import com.nj.wellsign.model.network.SendFileResponseBean;
import com.nj.wellsign.model.network.SubmitFileResponseBean;
import com.nj.wellsign.ui.activity.approval.AddApprovalLevelPersonActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.AppInstallChecker;
import com.nj.wellsign.utils.DeviceUtil;
import com.nj.wellsign.core.utils.NetworkUtil;
import com.nj.wellsign.utils.FileTransferUtils;
import com.jallavio.framework.manager.ActivityManager;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.utils.LoadingUtils;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;
import com.nj.wellsign.young.wellsignsdk.Util.FileUtil;
import com.nj.wellsign.young.wellsignsdk.entrance.SignCallBack;
import com.nj.wellsign.young.wellsignsdk.write.SignViewActivity;
import com.parse.ParseObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method with HQ in its name, plus fields such as userSelfSet and showPageNumber, comes from
 * the SignViewActivity hierarchy, because none of them is declared here.
 */
public class WriteActivity extends SignViewActivity
{
    /**
     * These views are filled by ButterKnife.bind in initContentView, so code that touches them has
     * to run after that binding. onCreate uses tvSaveFile and llOperateBar only after
     * super.onCreate.
     */
    @BindView(R.id.rl_root) RelativeLayout rlRoot;
    @BindView(R.id.rl_title_bar) RelativeLayout rlTitleBar;
    @BindView(R.id.tv_back) TextView tvBack;
    @BindView(R.id.tv_show_name) TextView tvShowName;
    @BindView(R.id.tv_save_file) TextView tvSaveFile;
    @BindView(R.id.ll_operate_bar) LinearLayout llOperateBar;
    @BindView(R.id.ll_check_sign) LinearLayout llCheckSign;
    @BindView(R.id.ll_sign_word) LinearLayout llSignWord;
    @BindView(R.id.ll_add_text) LinearLayout llAddText;
    @BindView(R.id.ll_add_scrawl) LinearLayout llAddScrawl;
    @BindView(R.id.ll_thumbnail) LinearLayout llThumbnail;
    @BindView(R.id.ll_more) LinearLayout llMore;
    @BindView(R.id.rl_comment_title) RelativeLayout rlCommentTitle;
    @BindView(R.id.iv_close_scrawl_model) TextView ivCloseScrawlModel;
    @BindView(R.id.iv_clear_scrawl) ImageView ivClearScrawl;
    @BindView(R.id.iv_eraser_scrawl) ImageView ivEraserScrawl;
    @BindView(R.id.iv_scrawl_pen_color) ImageView ivScrawlPenColor;
    @BindView(R.id.rl_scrawl_set_bar) RelativeLayout rlScrawlSetBar;

    /**
     * Both popups are built lazily on first use and then reused, so listeners and the popup flags
     * are set once, and each show call only changes visibility and replays the animation.
     */
    private View shareMenuView;
    private PopupWindow shareMenuPopup;
    private View saveMenuView;
    private PopupWindow saveMenuPopup;

    /**
     * fileTaskManager and syncTaskManager are both filled from AppInitializer.getInstance() in
     * onCreate. Only fileTaskManager is read here, to ask for a received file's upload status
     * before sending.
     */
    AppInitializer fileTaskManager;
    Context context;
    SignatureRepository signatureStore;
    SealRepository sealStore;

    // File uploader.
    private FileTransferUtils fileUploader = new FileTransferUtils(AppContext.getInstance());
    /**
     * Raw JSON from the "files" intent extra. It describes a single BaseFile object, not a list,
     * and is parsed once in onCreate.
     */
    private String filesJson;
    private String pdfPath;

    /**
     * Copied from currentFile once in onCreate and never updated afterwards. A URL learned later
     * only reaches currentFile, so the send paths that test this field still treat the file as not
     * yet uploaded.
     */
    private String remoteUrl;
    BaseFile currentFile;
    /**
     * Defaults to 4 when the intent carries no "fileType". The code branches on 0, which relabels
     * the save button and allows send-return; on 1, which checks the lock and uploads before
     * approval; on 3, which hides the operate bar and skips upload checks; and on 11. onDestroy
     * also posts a different event for 0, 1 and 4.
     */
    private int fileType = 4;
    /**
     * 0 sends to a person, 1 shares through shareChannel, 3 is the back or exit path, and any
     * other value, including the 2 set by the album item, ends in saveToAlbum. It is set by the
     * menu just before saveHQFile, and signOut reads it later.
     */
    private int sendType;
    /**
     * Chooses the share target when sendType is 1: 0 startWeChatShare, 1 startQQShare, 2 the
     * system chooser, 3 startWeWorkShare and 4 startDingTalkShare. For 3 and 4,
     * DeviceUtil.useSystemShare() can override the choice.
     */
    private int shareChannel;
    private Bundle savedState;
    private boolean sendReturnFlag = false; //是否点击了"发送回复"
    /**
     * Read from the "fromType" extra, with 0 as the default. A value of 1 suppresses the
     * first-read guide and, together with fileType 3, hides the back_to_main item. A value of 0
     * makes back and closeActivity post a sticky OthersImportBean.
     */
    private int fromType;
    /**
     * Set false by the title-bar back button and by "back to main".
     */
    private boolean closeFileOnExit = true; //点击文件后退键是否关闭文件
    AppInitializer syncTaskManager;
    /**
     * Maps a file's local path to its remote URL once an upload reports one. FileUploadThread and
     * the FirstSendEvent subscriber fill it, and the send paths use it when remoteUrl is empty.
     */
    HashMap<String, String> remoteUrlMap = new HashMap<String, String>();

    @Override
    protected void initParam() {
        userSelfSet = true;
        screenHeightRatio = 100;
        screenWidthRatio = 100;
        showPageNumber = true;
        setSolidAfterRender(true);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView, because the @BindView ids are looked up
        // in the layout that was just inflated.
        setContentView(R.layout.activity_write);
        ButterKnife.bind(this);
    }

    private void requestStoragePermission() {
        // Asks for external storage write permission without waiting. onCreate carries on and
        // opens the document straight away, and only a denial has an effect: it finishes the
        // activity.
        Acp.getInstance(context)
            .request(new AcpOptions.Builder().setPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> permissions) {
                finish();
            }
        });
    }

    @Override
    protected void getCameraFunction() {
    }

    @Override
    protected void releaseCameraFunction() {
    }

    @Override
    public void recreate() {

        super.recreate();
    }

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter signSnapFilter;
    private SignatureUploadReceiver signatureUploadReceiver;
    private IntentFilter signSyncFilter;
    private SignatureDeleteReceiver signatureDeleteReceiver;
    private IntentFilter uploadFilter;
    private SealUploadReceiver sealUploadReceiver;
    private IntentFilter deleteFilter;
    private SealDeleteReceiver sealDeleteReceiver;

    @Override
    protected void onCreate(Bundle arg0) {
        // savedState is kept but never read in the code shown here.
        super.onCreate(arg0);
        savedState = arg0;
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onCreate on this instance from failing. onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(WriteActivity.this))
        {
            EventBus.getDefault().register(WriteActivity.this);
        }
        context = this;

        // The permission result comes back asynchronously, so the steps below do not depend on it
        // having been granted.
        requestStoragePermission();

        this.signatureStore = SignatureRepository.getInstance();
        this.sealStore = SealRepository.getInstance();
        this.fileTaskManager = AppInitializer.getInstance();

        Gson gson = new Gson();
        this.syncTaskManager = AppInitializer.getInstance();

        Display dis = getWindowManager().getDefaultDisplay();
        // The default display's width and height go into the static AppContext.unusedCounter and
        // AppContext.serverEnv fields, where other code can read them.
        AppContext.unusedCounter = dis.getWidth();
        AppContext.serverEnv = dis.getHeight();
        // Sets the "has_sign" flag in the "other" preference group every time an editor opens.
        PreferencesUtil.putBoolean("other","has_sign",true);

        filesJson = getIntent().getStringExtra("files");
        Log.e("WriteActivity", "onCreate: filesJson:"+filesJson);
        getIntent().getBooleanExtra("others", false);
        // fileType falls back to 4 and fromType to 0 when the caller leaves them out. A fileType
        // of 0 changes the save button's label to submit.
        fileType = getIntent().getIntExtra("fileType", 4);
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fileType == 0) {
            tvSaveFile.setText("提交");
        }
        // The "files" extra must hold one BaseFile object. Gson returns null for a null string,
        // and every later step dereferences currentFile.
        currentFile = gson.fromJson(filesJson, BaseFile.class);
        // A locked file of fileType 1 opens read-only in the sense that the editing toolbar is
        // hidden. The save button stays visible.
        if (fileType == 1 && currentFile.isLocked()) {
            hideOperateBar();
        }
        pdfPath = currentFile.getLocalUrl();
        Log.e("WriteActivity", "onCreate: pdfPath:"+pdfPath);
        remoteUrl = currentFile.getRemoteUrl();
        tvShowName.setText(currentFile.getFileName());

        // The guide shows only while "first_read" is still true, and only for files that can be
        // edited: not fromType 1, not fileType 3 and not locked. Either button in the dialog
        // clears the flag, so the guide appears once per install.
        if(PreferencesUtil.getBoolean("first_read",true) && (fromType!=1)
                &&(fileType!=3)&&!currentFile.isLocked()){
            // Portrait is forced while the guide is up. onConfigurationChanged keeps forcing
            // portrait for as long as "first_read" is true.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            final ConfirmDialog guideDialog = new ConfirmDialog(context, R.layout.dialog_guide_sign);
            // The first button dismisses the dialog and starts signature insertion straight away.
            // The second button only dismisses it. Both clear "first_read".
            guideDialog.setButtons(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideDialog.dismiss();
                    insertHQSign();
                    PreferencesUtil.putBoolean("first_read",false);

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideDialog.dismiss();
                    PreferencesUtil.putBoolean("first_read",false);
                }
            },3);
            // The ConfirmDialog is handed to GuideDialog.showGuide together with a listener that
            // does nothing.
            new GuideDialog(context).showGuide(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    },guideDialog);

        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Any nonzero return code skips opening the file and installing the signOut callback. The
        // receivers below are still registered, so the activity stays usable for broadcasts.
        if (initializeSNKey(WriteActivity.this, AppContext.deviceSeed, AppContext.publicKeyHex).getReturnCode() == 0) {
            if (AppContext.userInfo != null) {
                // Registers the logged-in user as signer, by uid and nickname. Guests open the
                // file without a registered signer.
                wsHQMethodRegSigner(AppContext.userInfo.getUid(), AppContext.userInfo.getNickname(), null);
            }

            // Open-file info.
            List<HashMap<String, ArrayList<String>>> pageSignerList4FileToOpens = new ArrayList<HashMap<String, ArrayList<String>>>();
            // The four lists run in parallel by index, and each holds the single current file at
            // index 0: an empty page-signer map, its name, an empty password and its local path.
            pageSignerList4FileToOpens.add(new HashMap<String, ArrayList<String>>());
            List<String> fileNameList = new ArrayList<String>();
            fileNameList.add(currentFile.getFileName());
            List<String> filePwdList = new ArrayList<String>();
            filePwdList.add("");
            List<String> filePathList = new ArrayList<String>();
            filePathList.add(pdfPath);
            Map<String, Object> cloudProperties = new HashMap<String, Object>();
            // workFlowId takes the file name, and fileIdArray holds the single file id.
            cloudProperties.put("workFlowId", currentFile.getFileName());
            //fileIds
            List<String> fileIdArrayList = new ArrayList<>();
            fileIdArrayList.add(currentFile.getFileId());
            cloudProperties.put("fileIdArray", fileIdArrayList);
            //accessUserIds
            List<String> userIdList = new ArrayList<String>();
            // The current user is added only when logged in, as with the signer above.
            if (AppContext.userInfo != null) {
                userIdList.add(AppContext.userInfo.getUid());
                Log.e("WriteActivity", "onCreate: accessUsers:"+AppContext.userInfo.getUid());
            }
            cloudProperties.put("accessUsers", userIdList);
            // The document opens editable and without admin rights.
            cloudProperties.put("isReadOnly", false);
            cloudProperties.put("isAdmin", false);

            // Cuts off the extension and appends a dash, so "/sdcard/docs/contract.pdf" becomes
            // "/sdcard/docs/contract-". pdfPath must contain a dot, because lastIndexOf returns -1
            // otherwise and substring(0, -1) throws.
            String strDynCache = pdfPath.substring(0, pdfPath.lastIndexOf(".")) + "-";

            cloudProperties.put("savedSwpFolderPath", strDynCache);

            // The StringBuffer only builds log lines. It is cleared after each log, and nothing
            // here feeds openHQFile.
            StringBuffer sbPath = new StringBuffer();
            for (String filePath : filePathList) {
                sbPath.append(filePath);
            }
            Log.e("WriteActivity", "onCreate: filePath:"+sbPath.toString());
            sbPath.delete(0, sbPath.length());
            for (String fileName : fileNameList) {
                sbPath.append(fileName);
            }
            Log.e("WriteActivity", "onCreate: filename:"+sbPath);
            sbPath.delete(0, sbPath.length());
            for (String filePwd : filePwdList) {
                sbPath.append(filePwd);
            }
            Log.e("WriteActivity", "onCreate: pwd:"+sbPath);
            sbPath.delete(0, sbPath.length());
            for (Map<String, ArrayList<String>> pageSignerList : pageSignerList4FileToOpens) {
                sbPath.append(pageSignerList.toString());
            }
            Log.e("WriteActivity", "onCreate: signCachePath:"+sbPath);
            sbPath.delete(0, sbPath.length());
            Log.e("WriteActivity", "onCreate: map:"+cloudProperties.toString());
            // Open file.
            openHQFile(filePathList, fileNameList, filePwdList, pageSignerList4FileToOpens, cloudProperties);

            File file = new File(pdfPath);

            // Records the size before editing, or "0" when the file is missing. Held as a final
            // String so that signOut can later send the before and after sizes together.
            String finalSize = "0";
            if (file.exists()) {
                finalSize = file.length() + "";
            }
            final String fileSizeBefore = finalSize;
            // Set call back.
            setHQCallBack(new SignCallBack() {

                @Override
                public void setFlieName(String fileName, int totalPageNum) {
                }

                @Override
                public void notifyChangePage(int curPageNum, String totalPageNum) {
                }

                // A code of 1 means the document was changed and persisted. Any other positive
                // code goes straight to the sendType actions without uploading, a negative code
                // means persisting failed, and 0 means nothing changed.
                @Override
                public void signOut(int fileChanged, String filePath) {
                    System.out.println("接收到回调："+fileChanged+","+filePath);
                    Log.e("WriteActivity","signOut(): signCode:"+fileChanged+",signResult:"+filePath);
                    if (fileChanged > 0) {

                        if (fileChanged == 1) {//修改
                            Log.e("test", "AppContext.fileListTabIndex："+ AppContext.fileListTabIndex);
                            // Sends the receive-list dot-state local broadcast only while
                            // file-list tab 0 is selected.
                            if(AppContext.fileListTabIndex==0){
                                Intent intent2= new Intent("com.nj.wellsign.myReceive.dot.state.LOCAL_BROADCAST");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                            }

                            Log.e("WriteActivity", "有笔迹，需要固化");

                            // Measures the file again after the save, so that the size change can
                            // be reported before any upload.
                            File file = new File(pdfPath);
                            Log.e("WriteActivity", "pdfPath:"+pdfPath);
                            String finalSize = "0";
                            if (file.exists()) {
                                finalSize = file.length() + "";
                                Log.e("WriteActivity", "solidSize:" + finalSize+",finalSize:"+fileSizeBefore);
                            }

                            // Reports both sizes, for example "120000" before and "125400" after,
                            // through updateFileSize. That call runs independently of the upload
                            // that follows.
                            updateFileSize(fileSizeBefore, finalSize);
                            Log.e("WriteActivity", "chooseSendType:"+sendType);
                            // For a changed file, the sendType action runs only after
                            // dispatchSendByFileType has chosen an upload path by the file's
                            // folder.
                            dispatchSendByFileType(sendType);

                        } else {

                            // Unchanged-document path for sending to a person. A non-empty
                            // remoteUrl means the file is already on the server, and the branch
                            // then splits on fileType.
                            if (sendType == 0) {
                                //发送给好友
                                Log.e("setHQCallBack", "发送好友");
                                Log.e("WriteActivity", "signOut: ossPath"+remoteUrl);
                                Log.e("WriteActivity", "signOut: fileType:"+fileType);
                                // Other fileType values, such as the default 4, match no branch
                                // below when remoteUrl is set, so nothing follows the save.
                                if(!StringUtils.isEmpty(remoteUrl)){
                                    if(fileType==1) {
                                        // uploadFile reports a status: 0 continues to
                                        // startApprovalSend, 3 asks for a re-upload, and any other
                                        // value or onFailure shows a file-error toast.
                                        FileImportManager.getInstance().uploadFile(currentFile,new SaveCallback() {
                                            @Override
                                            public void onFailure() {
                                                ToastUtils.showError("文件异常,请返回主界面！");
                                            }

                                            @Override
                                            public void onResult(int result) {
                                                if (result == 0) {
                                                    //文件正常
                                                    startApprovalSend();
                                                } else if (result == 3) {
                                                    Log.e("setHQCallBack", "文件需要上传");
                                                    //文件需要重新上传
                                                    FileReTryUploadBean event=new FileReTryUploadBean();
                                                    if (fileType == 0) {
                                                        event.setType(0);
                                                    } else if (fileType == 1) {
                                                        event.setType(1);
                                                    } else {
                                                        event.setType(4);
                                                    }
                                                    event.setFileImpot(new Gson().toJson(currentFile));
                                                    EventBus.getDefault().post(event);
                                                    ToastUtils.showError("文件正在上传中...");
                                                }else {
                                                    ToastUtils.showError("文件异常,请返回主界面！");
                                                }
                                            }
                                        });
                                    }else  if(fileType==0){
                                        // Status 4 is what dispatchSendByFileType stores for a
                                        // received file whose upload failed for lack of network.
                                        // Any other status counts as uploaded, and the send goes
                                        // ahead.
                                        if(fileTaskManager.getUploadStatus(currentFile.getRemoteUrl())!=4){
                                            // Send-return answers the original sender directly
                                            // through sendFileToFriend and skips the
                                            // approval-person screen. The return stops execution
                                            // before that screen starts.
                                            if(sendReturnFlag){
                                                // The confirmation appears until the user ticks its
                                                // don't-show box once. After that,
                                                // isSendReturnDialogShown is true and the send
                                                // happens without asking.
                                                if (!isSendReturnDialogShown()) {
                                                    final OptionDialog dialog = new OptionDialog(WriteActivity.this);
                                                    dialog.setText(R.id.tv_msg,
                                                            "点击“提交”，文件直接发送给:"+currentFile.getSender());
                                                    dialog.setViewClickListener(R.id.btn_submit, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The tick is saved only when the user presses
                                                            // submit. Pressing cancel leaves the preference
                                                            // unchanged, so the dialog comes back the next time.
                                                            CheckBox checkBox=(CheckBox)dialog.findView(R.id.checkbox_no_show);
                                                            if(checkBox.isChecked()){
                                                                markSendReturnDialogShown();
                                                            }
                                                            sendFileToFriend();
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    dialog.setViewClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    dialog.show();
                                                }else{
                                                    sendFileToFriend();
                                                }
                                                return;
                                            }
                                            //文件正常  发送给好友
                                            Log.e("setHQCallBack", "文件正常 发送");
                                            // Passes a one-element list as JSON together with
                                            // isSend. classes follows baseFileType: 0 is myImport,
                                            // 1 is myReceive and 2 is mySend. Any other type puts
                                            // no classes extra.
                                            List<BaseFile> list=new ArrayList<>();
                                            list.add(currentFile);
                                            String files=new Gson().toJson(list);
                                            Intent intent = new Intent(context, AddApprovalLevelPersonActivity.class);
                                            intent.putExtra("isSend",true);
                                            if(currentFile.baseFileType==0){
                                                intent.putExtra("classes","myImport");
                                            }else if(currentFile.baseFileType==1){
                                                intent.putExtra("classes","myReceive");
                                            }else if(currentFile.baseFileType==2){
                                                intent.putExtra("classes","mySend");
                                            }

                                            intent.putExtra("files", files);
                                            startActivity(intent);

                                        }else{
                                            Log.e("setHQCallBack", "文件需要上传");
                                            //文件需要上传
                                            FileReTryUploadBean event=new FileReTryUploadBean();
                                            event.setType(0);
                                            event.setFileImpot(new Gson().toJson(currentFile));
                                            EventBus.getDefault().post(event);
                                            ToastUtils.showError("文件正在上传中...");
                                            return;
                                        }
                                    }else if(fileType==3){
                                        List<BaseFile> list=new ArrayList<>();
                                        list.add(currentFile);
                                        String files=new Gson().toJson(list);
                                        Intent intent = new Intent(context, AddApprovalLevelPersonActivity.class);
                                        intent.putExtra("isSend",true);
                                        if(currentFile.baseFileType==0){
                                            intent.putExtra("classes","myImport");
                                        }else if(currentFile.baseFileType==1){
                                            intent.putExtra("classes","myReceive");
                                        }else if(currentFile.baseFileType==2){
                                            intent.putExtra("classes","mySend");
                                        }

                                        intent.putExtra("files", files);
                                        startActivity(intent);
                                    }else if(fileType==11){
                                        FileImportManager.getInstance().uploadFile(currentFile,new SaveCallback() {
                                            @Override
                                            public void onFailure() {
                                                ToastUtils.showError("文件异常,请返回主界面！");
                                            }

                                            @Override
                                            public void onResult(int result) {
                                                if (result == 0) {
                                                    Log.e("setHQCallBack", "文件正常 发送");
                                                    List<BaseFile> list=new ArrayList<>();
                                                    list.add(currentFile);
                                                    String files=new Gson().toJson(list);
                                                    Intent intent = new Intent(context, AddApprovalLevelPersonActivity.class);
                                                    intent.putExtra("isSend",true);
                                                    if(currentFile.baseFileType==0){
                                                        intent.putExtra("classes","myImport");
                                                    }else if(currentFile.baseFileType==1){
                                                        intent.putExtra("classes","myReceive");
                                                    }else if(currentFile.baseFileType==2){
                                                        intent.putExtra("classes","mySend");
                                                    }
                                                    intent.putExtra("files", files);
                                                    startActivity(intent);
                                                } else if (result == 3) {
                                                    Log.e("setHQCallBack", "文件需要上传");
                                                    FileReTryUploadBean event=new FileReTryUploadBean();
                                                    if (fileType == 0) {
                                                        event.setType(0);
                                                    } else if (fileType == 1) {
                                                        event.setType(1);
                                                    } else {
                                                        event.setType(4);
                                                    }
                                                    event.setFileImpot(new Gson().toJson(currentFile));
                                                    EventBus.getDefault().post(event);
                                                    ToastUtils.showError("文件正在上传中...");
                                                }else {
                                                    ToastUtils.showError("文件异常,请返回主界面！");
                                                }
                                            }
                                        });
                                    }
                                }else{
                                    //没有文件id
                                    Log.e("setHQCallBack", "没有fileid");
                                    // With no remoteUrl, the file can be sent only after an upload
                                    // has reported its URL into remoteUrlMap. Until then the user
                                    // is told it is still uploading, and nothing else happens.
                                    String path=remoteUrlMap.get(currentFile.getLocalUrl());
                                    if(!StringUtils.isEmpty(path)){
                                        currentFile.setRemoteUrl(path);
                                    }else {
                                        ToastUtils.showError("文件正在上传中！");
                                        return;
                                    }
                                    // After the URL is copied into currentFile, uploadFile checks
                                    // the server copy. Status 0 then takes either the send-return
                                    // path or the approval path.
                                    FileImportManager.getInstance().uploadFile(currentFile,new SaveCallback() {
                                        @Override
                                        public void onFailure() {
                                            ToastUtils.showError("文件异常,请返回主界面！");
                                        }

                                        @Override
                                        public void onResult(int result) {
                                            if (result == 0) {
                                                Log.e("setHQCallBack", "文件正常 发送");
                                                Log.e("WriteActivity", "onSuccess: sendReturnFlag:"+sendReturnFlag);
                                                if(sendReturnFlag){
                                                    if (!isSendReturnDialogShown()) {
                                                        final OptionDialog dialog = new OptionDialog(WriteActivity.this);
                                                        dialog.setText(R.id.tv_msg,
                                                                "点击“提交”，文件直接发送给:"+currentFile.getSender());
                                                        dialog.setViewClickListener(R.id.btn_submit, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                CheckBox checkBox=(CheckBox)dialog.findView(R.id.checkbox_no_show);
                                                                if(checkBox.isChecked()){
                                                                    markSendReturnDialogShown();
                                                                }
                                                                sendFileToFriend();
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        dialog.setViewClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        dialog.show();
                                                    }else{
                                                        sendFileToFriend();
                                                    }
                                                    return;
                                                }

                                                startApprovalSend();

                                            } else if (result == 3) {
                                                Log.e("setHQCallBack", "文件需要上传");
                                                //文件需要重新上传
                                                FileReTryUploadBean event=new FileReTryUploadBean();
                                                // Unlike the branches above, only fileType 0 and 1
                                                // set a type here. Other file types post the event
                                                // with whatever type it was given by default.
                                                if (fileType == 0) {
                                                    event.setType(0);
                                                } else if (fileType == 1) {
                                                    event.setType(1);
                                                }
                                                event.setFileImpot(new Gson().toJson(currentFile));
                                                EventBus.getDefault().post(event);
                                                ToastUtils.showError("文件正在上传中...");
                                            }else {
                                                ToastUtils.showError("文件异常,请返回主界面！");
                                            }
                                        }
                                    });
                                }
                            } else if (sendType == 1) {
                                //分享到其他应用

                                if (shareChannel == 0) {
                                    startWeChatShare();
                                } else if (shareChannel == 1) {
                                    startQQShare();
                                } else if (shareChannel == 2) {
                                    // Channels 3 and 4 fall back to the generic send intent
                                    // whenever DeviceUtil.useSystemShare() is true, bypassing the
                                    // app-specific share.
                                    startChooserShare();
                                } else if (shareChannel == 3) {
                                    if (DeviceUtil.useSystemShare()) {
                                        startIntentShare();
                                    } else {
                                        startWeWorkShare();
                                    }
                                } else if (shareChannel == 4) {
                                    if (DeviceUtil.useSystemShare()) {
                                        startIntentShare();
                                    } else {
                                        startDingTalkShare();
                                    }
                                }
                            }else if(sendType == 3){
                                // The title-bar back button and "back to main" set closeFileOnExit
                                // false, so both close the file and the activity after saving.
                                Log.e("WriteActivity", "signOut: 点击返回按钮");
                                ToastUtils.show(getResources().getString(R.string.fileSavedMsg));
                                if (!closeFileOnExit) {
                                    //关闭文件
                                    closeHQFile();
                                    closeActivity();
                                }
                            }else {
                                //保存至相册
                                saveToAlbum();
                            }
                        }

                    } else if (fileChanged < 0) {
                        ToastUtils.showError("固化失败，请重新固化！");
                        Log.e("WriteActivity", "signOut: 123");
                    } else {
                        // Not changed.
                        System.out.println("未修改");
                    }
                }
            });
        }

        // 注册本地广播
        registerReceivers();

        // fileType 3 hides the whole editing toolbar, whichever guide branch ran above.
        if (fileType==3) {
            llOperateBar.setVisibility(View.GONE);
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Portrait deliberately falls through, so both orientations share a single rule.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                Log.e("WriteActivity","竖屏");
                // falls through to the landscape handling
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                Log.e("WriteActivity","横屏");
                // While the first-read guide is pending the screen stays locked to portrait. Once
                // the guide has been dismissed, each orientation change rebuilds the activity.
                if(PreferencesUtil.getBoolean("first_read",true)){
                    Log.e("WriteActivity", "onConfigurationChanged: ");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    Log.e("WriteActivity", "onConfigurationChanged: 横屏");
                    recreate();
                }
                break;
        }

    }


    /**分享到 QQ
     */
    private void shareToQQ(int fileType, int fileNumber) {
        // The fileType parameter hides the field of the same name. Every caller in this file
        // passes 1 and -1, so the quota branch for fileType 0 is skipped.
        if(AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(context,LoginTypeActivity.class));
            return;
        }

        // getQqPackageName yields null when no matching app is installed. That is checked only
        // after the quota step in the fileType 0 branch.
        AppInstallChecker checker=new AppInstallChecker(context);
        String packageName=checker.getQqPackageName();
        if(fileType == 0) {
            // A quota of 0 or less opens the free-plan notice and stops. Otherwise the toast shows
            // the shares left after this one, so a fileNumber of 3 reports 2.
            if(fileNumber <= 0) {
                new FreeImportDialog(context, getString(R.string.freeShareNoticeMessage
                        , AppContext.userInfo.getFreeUserMonthFileNum())).show();
                return;
            } else {
                ToastUtils.show(getString(R.string.shareWithLeftNumber, (fileNumber - 1)));
            }
            if (null == packageName) {
                ToastUtils.showError("抱歉，您尚未安装QQ，无法分享文件");
                return;
            }
            // pName is the bare file name, without folder or extension:
            // "/sdcard/docs/contract.pdf" gives "contract". The file is shared as application/pdf
            // through a content URI from FileUtils.getUriForFile.
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "com.tencent.mobileqq.activity.JumpActivity",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            checker.shareFile(packageName, activityName, pName, mineType, content, u);
            // Each completed share hand-off is counted with CheckUserUtils.addSendTime.
            CheckUserUtils.addSendTime();
        }else {
            if (null == packageName) {
                ToastUtils.showError("抱歉，您尚未安装QQ，无法分享文件");
                return;
            }
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "com.tencent.mobileqq.activity.JumpActivity",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            checker.shareFile(packageName, activityName, pName, mineType, content, u);
            CheckUserUtils.addSendTime();
        }
    }

    /**分享到 钉钉
     */
    private void shareToDingTalk(int fileType, int fileNumber) {
        getHQTotalPageNum();
        if(AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(context,LoginTypeActivity.class));
            return;
        }
        AppInstallChecker checker=new AppInstallChecker(context);
        // Unlike shareToQQ, the installed check for package com.alibaba.android.rimet runs before
        // the quota step, so a missing app stops the share without using quota.
        if (!checker.isAppInstalled(context,"com.alibaba.android.rimet")) {
            ToastUtils.showError("抱歉，您尚未安装钉钉，无法分享文件");
            return;
        }
        if(fileType == 0) {
            if(fileNumber <= 0) {
                new FreeImportDialog(context, getString(R.string.freeShareNoticeMessage
                        , AppContext.userInfo.getFreeUserMonthFileNum())).show();
                return;
            } else {
                ToastUtils.show(getString(R.string.shareWithLeftNumber, (fileNumber - 1)));
            }
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            // An empty activity name is passed, so only the package com.alibaba.android.rimet is
            // given to checker.shareFile.
            checker.shareFile("com.alibaba.android.rimet", activityName, pName, mineType, content, u);
            CheckUserUtils.addSendTime();
        }else {
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            checker.shareFile("com.alibaba.android.rimet", activityName, pName, mineType, content, u);
            CheckUserUtils.addSendTime();
        }
    }

    /**分享到 企业微信
     */
    private void shareToWeWork(int fileType, int fileNumber) {
        getHQTotalPageNum();
        if(AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(context,LoginTypeActivity.class));
            return;
        }
        AppInstallChecker checker=new AppInstallChecker(context);
        // Checks that package com.tencent.wework is installed before anything else, and stops with
        // an error toast when it is not.
        if (!checker.isAppInstalled(context,"com.tencent.wework")) {
            ToastUtils.showError("抱歉，您尚未企业微信，无法分享文件");
            return;
        }
        if(fileType == 0) {
            if(fileNumber <= 0) {
                new FreeImportDialog(context, getString(R.string.freeShareNoticeMessage
                        , AppContext.userInfo.getFreeUserMonthFileNum())).show();
                return;
            } else {
                ToastUtils.show(getString(R.string.shareWithLeftNumber, (fileNumber - 1)));
            }
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            checker.shareFile("com.tencent.wework", activityName, pName, mineType, content, u);
            CheckUserUtils.addSendTime();
        }else {
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            checker.shareFile("com.tencent.wework", activityName, pName, mineType, content, u);
            CheckUserUtils.addSendTime();
        }
    }

    /**分享到微信
     */
    private void shareWeChatFile(int fileType, int fileNumber) {
        if(AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(context,LoginTypeActivity.class));
            return;
        }
        AppInstallChecker checker=new AppInstallChecker(context);
        // Checks that package com.tencent.mm is installed, then hands the PDF to its ShareImgUI
        // activity through checker.shareFile.
        if (!checker.isAppInstalled(context,"com.tencent.mm")) {
            ToastUtils.showError("抱歉，您尚未安装微信，无法分享文件");
            return;
        }
        if(fileType == 0) {
            if(fileNumber <= 0) {
                new FreeImportDialog(context, getString(R.string.freeShareNoticeMessage
                        , AppContext.userInfo.getFreeUserMonthFileNum())).show();
                return;
            } else {
                ToastUtils.show(getString(R.string.shareWithLeftNumber, (fileNumber - 1)));
            }
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "com.tencent.mm.ui.tools.ShareImgUI",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            checker.shareFile("com.tencent.mm", activityName, pName, mineType, content, u);
            CheckUserUtils.addSendTime();
        }else {
            String pName = pdfPath.substring(pdfPath.lastIndexOf("/") + 1,
                    pdfPath.lastIndexOf(".")), activityName = "com.tencent.mm.ui.tools.ShareImgUI",
                    mineType = "application/pdf",
                    content = "好签";
            File f = new File(pdfPath);
            android.net.Uri u = FileUtils.getUriForFile(context, f);
            checker.shareFile("com.tencent.mm", activityName, pName, mineType, content, u);
            CheckUserUtils.addSendTime();
        }
    }

    /**
     * Runs the export only when fileType is above -1, and checks quota only for fileType 0.
     * saveToAlbum passes 1, so the export starts directly.
     */
    private void exportPagesToAlbum(int fileType, int fileNumber) {
        if(fileType > -1) {
            if(fileType == 0) {
                if(fileNumber <= 0) {
                    // This branch reads AppContext.userInfo without a login check, so it needs a
                    // logged-in user whenever fileType is 0.
                    new FreeImportDialog(this, getString(R.string.freeShareNoticeMessage
                            , AppContext.userInfo.getFreeUserMonthFileNum())).show();
                    return;
                } else {
                    ToastUtils.show(getString(R.string.shareWithLeftNumber, (fileNumber - 1)));
                }
            }
            exportPdfPagesAsImages();
        }
    }

    /**
     * Renders every page on a background thread, because generateHQPDFPic and the gallery writes
     * would block the main thread.
     */
    private void exportPdfPagesAsImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> pages = WriteActivity.this.generateHQPDFPic();
                String baseName = FileUtil.getFileNameNoEx(FileUtils.getFileName(pdfPath));
                int index = 1;
                for (Bitmap pageBitmap : pages) {
                    // Images are named after the PDF without its extension plus a 1-based page
                    // index, so "contract.pdf" gives "contract_1", "contract_2" and so on.
                    FileUtils.saveImageToGallery(context, pageBitmap, baseName + "_" + index);
                    ++index;
                    // Each bitmap is recycled right after it is saved, so only one page's pixels
                    // stay in use at a time.
                    pageBitmap.recycle();
                }

                // what = 1 is the only message messageHandler2 acts on, and it shows the
                // saved-to-album toast on the main thread.
                Message message1 = new Message();
                message1.what = 1;
                messageHandler2.sendMessage(message1);
            }
        }).start();

        // Add current share.
        CheckUserUtils.addSendTime();
    }

    /**
     * Built with the no-argument Handler constructor during field initialisation, which runs on
     * the main thread, so handleMessage runs on the main looper.
     */
    final private Handler messageHandler2 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                ToastUtils.show(getResources().getString(R.string.saveToAlbumSuccessMsg));
            }
        }
    };

    /**
     * Sends the current file's local copy as application/octet-stream through a system chooser.
     * The email, text and subject extras are empty. The fileType 0 branch adds the same quota
     * check as the other share methods.
     */
    private void shareFileViaIntent(int fileType, int fileNumber) {
        if(AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(context,LoginTypeActivity.class));
            return;
        }
        if(fileType == 0) {
            if(fileNumber <= 0) {
                new FreeImportDialog(context, getString(R.string.freeShareNoticeMessage
                        , AppContext.userInfo.getFreeUserMonthFileNum())).show();
                return;
            } else {
                ToastUtils.show(getString(R.string.shareWithLeftNumber, (fileNumber - 1)));
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(context, new File(currentFile.getLocalUrl())));
            startActivity(Intent.createChooser(intent, "请选择其它应用"));
            CheckUserUtils.addSendTime();
        }else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(context, new File(currentFile.getLocalUrl())));
            startActivity(Intent.createChooser(intent, "请选择其它应用"));
            CheckUserUtils.addSendTime();
        }

    }

    /**
     * Builds the same ACTION_SEND chooser intent as shareFileViaIntent. The separate method exists
     * so that shareChannel 2 and the system-share fallback for channels 3 and 4 stay distinct
     * calls.
     */
    private void shareFileViaChooser(int fileType, int fileNumber) {
        if(AppContext.userInfo == null) {
            ToastUtils.showError("您还未登录，请先登录");
            startActivity(new Intent(context,LoginTypeActivity.class));
            return;
        }
        if(fileType == 0) {
            if(fileNumber <= 0) {
                new FreeImportDialog(context, getString(R.string.freeShareNoticeMessage
                        , AppContext.userInfo.getFreeUserMonthFileNum())).show();
                return;
            } else {
                ToastUtils.show(getString(R.string.shareWithLeftNumber, (fileNumber - 1)));
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(context, new File(currentFile.getLocalUrl())));
            startActivity(Intent.createChooser(intent, "请选择其它应用"));
            CheckUserUtils.addSendTime();
        }else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(context, new File(currentFile.getLocalUrl())));
            startActivity(Intent.createChooser(intent, "请选择其它应用"));
            CheckUserUtils.addSendTime();
        }
    }

    /**
     * Reads userInfo and parses the file size before any login check. This is safe only because
     * the save button that leads here requires a login. A non-numeric size string throws
     * NumberFormatException.
     */
    private void startWeChatShare() {
        Log.e("WriteActivity", "shareWeiXin: "+ Integer.parseInt(currentFile.getFileSize()));
        // Files larger than the user's getMaxToWechatSize limit get the notice dialog from the
        // user's share notice title and content instead. For example, a size of "5242880" against
        // a limit of 10485760 goes on to share.
        if(Integer.parseInt(currentFile.getFileSize()) > AppContext.userInfo.getMaxToWechatSize()) {
            new MessageDialog3(context, AppContext.userInfo.getShareNoticeTitle(), AppContext.userInfo.getShareNoticeContent(),
                    "我知道了").show();
        } else {
            ToastUtils.show("正在分享中...");
            shareWeChatFile(1, -1);
        }
    }

    /**
     * Like the other start methods, this shows a progress toast and passes fileType 1 and
     * fileNumber -1, which bypasses the quota check in the share method.
     */
    private void startQQShare() {
        ToastUtils.show("正在分享中...");
        shareToQQ(1, -1);
    }

    private void startChooserShare() {
        ToastUtils.show("正在分享中...");
        shareFileViaChooser(1, -1);
    }

    private void startIntentShare() {
        ToastUtils.show("正在分享中...");
        shareFileViaIntent(1, -1);
    }

    private void startDingTalkShare() {
        ToastUtils.show("正在分享中...");
        shareToDingTalk(1, -1);
    }

    private void startWeWorkShare() {
        ToastUtils.show("正在分享中...");
        shareToWeWork(1, -1);
    }

    /**
     * Public entry point for sendType 2. The export runs asynchronously, and completion is
     * reported through messageHandler2.
     */
    public void saveToAlbum() {
        ToastUtils.show("正在保存到相册...");
        exportPagesToAlbum(1, -1);
    }

    /**
     * Opens AddApprovalLevelPersonActivity for the current file, tagged with isSend and the
     * classes value derived from baseFileType. The send paths that do not build this intent inline
     * call this method.
     */
    public void startApprovalSend() {
        Log.e("setHQCallBack", "文件正常 发送");
        List<BaseFile> list=new ArrayList<>();
        list.add(currentFile);
        String files=new Gson().toJson(list);
        Intent intent = new Intent(context, AddApprovalLevelPersonActivity.class);
        intent.putExtra("isSend",true);
        if(currentFile.baseFileType==0){
            intent.putExtra("classes","myImport");
        }else if(currentFile.baseFileType==1){
            intent.putExtra("classes","myReceive");
        }else if(currentFile.baseFileType==2){
            intent.putExtra("classes","mySend");
        }
        intent.putExtra("files", files);
        startActivity(intent);
    }

    /**
     * Replies to the person who sent the file. The request body is a JSON array holding one object
     * with classes "myReceive" and the file's objectId, and it goes to getFromUserId.
     */
    private void sendFileToFriend(){//回复
        JSONArray fileArray = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("classes","myReceive");
            object.put("objectId",currentFile.getObjectId());
            fileArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every outcome dismisses the loading indicator that dispatchSendByFileType may have
        // shown. Only a body with succeed equal to 1 finishes the activity.
        ApprovalApi.sendFile(fileArray.toString(), currentFile.getFromUserId(), new Callback<SendFileResponseBean>() {
            @Override
            public void onFailure(Call<SendFileResponseBean> call, Throwable t) {
                LoadingUtils.dismiss();
                ToastUtils.showError("网络请求异常,请重试");
            }

            @Override
            public void onResponse(Call<SendFileResponseBean> call, Response<SendFileResponseBean> response) {
                SendFileResponseBean responseBean=response.body();
                // A null body, such as from an HTTP error, falls into the else branch with the
                // generic network message.
                if(responseBean!=null&&responseBean.getSucceed()==1){
                    ToastUtils.show("发送成功");
                    LoadingUtils.dismiss();
                    WriteActivity.this.finish();
                }else{
                    LoadingUtils.dismiss();
                    ToastUtils.showError(responseBean!=null?responseBean.getMsg():"网络请求异常,请重试");
                }
            }
        });
    }

    /**
     * Reads "sendReturnDialog" from the default shared preferences. The default is false, so the
     * confirmation shows until the user opts out.
     */
    private boolean isSendReturnDialogShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getBoolean("sendReturnDialog", false);
    }

    /**
     * commit writes synchronously, so the opt-out is stored before sendFileToFriend runs in the
     * same click.
     */
    private void markSendReturnDialogShown(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sendReturnDialog", true);
        editor.commit();
    }

    /**
     * Reached only through showSendConfirmDialog, after the login check on the save button.
     */
    private void showSaveMenu()
    {
        // The popup covers the whole screen. Every item, including the rl_menu_bottom backdrop,
        // shares saveMenuListener, so a tap on the backdrop reaches its default branch and closes
        // the menu.
        if (saveMenuPopup == null)
        {
            saveMenuView = LayoutInflater.from(this).inflate(
                    R.layout.popup_menu_bottom_2, null);
            saveMenuPopup = new PopupWindow(saveMenuView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            saveMenuView.findViewById(R.id.send_p).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.other_to).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.wechat).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.qq).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.dingding).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.wework).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.save_to_album).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.back_to_main).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.rl_menu_bottom).setOnClickListener(
                    saveMenuListener);
            saveMenuView.findViewById(R.id.send_return).setOnClickListener(saveMenuListener);
            // A null background together with outside-touchable and non-focusable leaves dismissal
            // to the item and backdrop clicks in saveMenuListener.
            saveMenuPopup.setBackgroundDrawable(null);
            saveMenuPopup.setOutsideTouchable(true);
            saveMenuPopup.setFocusable(false);

        }

        // Only fileType 0 shows the send-return row with the sender's name and avatar. For
        // fromType 1 with fileType 3, back_to_main is hidden and send_return keeps its layout
        // default. Every other case hides send_return.
        if(fileType == 0){
            saveMenuView.findViewById(R.id.send_return).setVisibility(View.VISIBLE);
            TextView sender=(TextView) saveMenuView.findViewById(R.id.tv_sender);
            sender.setText(currentFile.getSender());
            AvatarImageView avatar=(AvatarImageView) saveMenuView.findViewById(R.id.avatar);
            Log.e("Glide", "selectFile.getFromUserPortraitUrl():"+currentFile.getFromUserPortraitUrl());
            // A relative portrait path is prefixed with AppContext.ossBucketUrl, so
            // "avatar/u1.png" becomes ossBucketUrl + "avatar/u1.png". Full http or https URLs are
            // loaded as given. The portrait URL must not be null.
            if(!currentFile.getFromUserPortraitUrl().startsWith("http")){
                Glide.with(this).load(AppContext.ossBucketUrl+currentFile.getFromUserPortraitUrl()).into(avatar);
            }else{
                Glide.with(this).load(currentFile.getFromUserPortraitUrl()).into(avatar);
            }

        }else{
            if(fromType==1&&fileType==3){
                saveMenuView.findViewById(R.id.back_to_main).setVisibility(View.GONE);
            }else{
                saveMenuView.findViewById(R.id.send_return).setVisibility(View.GONE);
            }
        }

        // Shown over the decor view at Gravity.TOP. The backdrop fades from 0 to 1 and the root
        // slides from 0 to 80 pixels down, each over 300 ms.
        saveMenuPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Fade in.
        saveMenuView.findViewById(R.id.rl_menu_bottom).setAlpha(0);
        saveMenuView.findViewById(R.id.rl_menu_bottom).animate().alpha(1f).setDuration(300);
        saveMenuView.findViewById(R.id.root).setTranslationY(0);
        saveMenuView.findViewById(R.id.root).animate().translationY(80).setDuration(300);
    }

    private void dismissSaveMenu()
    {
        if (saveMenuPopup != null && saveMenuPopup.isShowing())
        {
            saveMenuPopup.dismiss();
        }
    }

    /**
     * Every item stores the action in sendType, and for shares in shareChannel, before calling
     * saveHQFile, because signOut reads these fields when the SDK reports the save.
     */
    View.OnClickListener saveMenuListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Channel mapping: wechat 0, qq 1, other_to 2, wework 3, dingding 4. All of them
                // use sendType 1.
                case R.id.wechat:
                    dismissSaveMenu();
                    sendType = 1;
                    shareChannel = 0;
                    saveHQFile();
                    break;
                case R.id.qq:
                    dismissSaveMenu();
                    sendType = 1;
                    shareChannel = 1;
                    saveHQFile();
                    break;
                case R.id.wework:
                    dismissSaveMenu();
                    sendType = 1;
                    shareChannel = 3;
                    saveHQFile();
                    break;
                case R.id.dingding:
                    dismissSaveMenu();
                    sendType = 1;
                    shareChannel = 4;
                    saveHQFile();
                    break;
                case R.id.other_to:
                    dismissSaveMenu();
                    sendType = 1;
                    shareChannel = 2;
                    saveHQFile();
                    break;
                // sendType 2 has no branch of its own in signOut or dispatchChoice, so it reaches
                // saveToAlbum through the final else.
                case R.id.save_to_album:
                    dismissSaveMenu();
                    sendType = 2;
                    saveHQFile();
                    break;
                // send_p and send_return both send to a person as sendType 0. sendReturnFlag
                // chooses between the approval-person screen and a direct reply to the sender.
                case R.id.send_p:
                    sendReturnFlag=false;
                    dismissSaveMenu();
                    sendType = 0;
                    saveHQFile();
                    break;
                case R.id.send_return:
                    sendReturnFlag=true;
                    dismissSaveMenu();
                    sendType = 0;
                    saveHQFile();
                    break;
                // sendType 3 makes signOut show the saved toast instead of sending.
                case R.id.back_to_main:
                    //返回操作
                    dismissSaveMenu();
                    sendType = 3;
                    // As with the title-bar back button, the file and activity close after saving.
                    closeFileOnExit = false;
                    saveHQFile();
                    break;
                // Includes the full-screen rl_menu_bottom backdrop, so a tap outside the items
                // only closes the menu and does not save.
                default:
                    dismissSaveMenu();
                    break;
            }
        }
    };

    /**
     * Opened from ll_more. Despite its name it offers camera capture, album image and seal
     * insertion into the document.
     */
    private void showShareMenu()
    {
        if (shareMenuPopup == null)
        {
            shareMenuView = LayoutInflater.from(this).inflate(
                    R.layout.popup_menu_bottom, null);
            shareMenuPopup = new PopupWindow(shareMenuView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            shareMenuView.findViewById(R.id.menu_item_take_photo_2)
                    .setOnClickListener(shareMenuListener);
            shareMenuView.findViewById(R.id.menu_item_select_photo_2)
                    .setOnClickListener(shareMenuListener);
            shareMenuView.findViewById(R.id.menu_item_select_seal)
                    .setOnClickListener(shareMenuListener);
            shareMenuView.findViewById(R.id.rl_menu_bottom)
                    .setOnClickListener(shareMenuListener);

            shareMenuPopup.setBackgroundDrawable(null);
            shareMenuPopup.setOutsideTouchable(true);
            shareMenuPopup.setFocusable(false);

        }

        shareMenuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Fade in.
        shareMenuView.findViewById(R.id.rl_menu_bottom).setAlpha(0);
        shareMenuView.findViewById(R.id.rl_menu_bottom).animate().alpha(1f).setDuration(300);
        // The root starts 200 pixels low and slides up to 0 over 300 ms while the backdrop fades
        // in.
        shareMenuView.findViewById(R.id.root).setTranslationY(200);
        shareMenuView.findViewById(R.id.root).animate().translationY(0).setDuration(300);
    }

    private void dismissShareMenu()
    {
        if (shareMenuPopup != null && shareMenuPopup.isShowing())
        {
            shareMenuPopup.dismiss();
        }
    }


    View.OnClickListener shareMenuListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // insertHQCamera runs only after the camera permission is granted.
                case R.id.menu_item_take_photo_2:
                    dismissShareMenu();
                    Acp.getInstance(WriteActivity.this)
                            .request(new AcpOptions.Builder().setPermissions(
                                    Manifest.permission.CAMERA)
                                .build(), new AcpListener() {
                                @Override
                                public void onGranted() {
                                    WriteActivity.this.insertHQCamera();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    // On denial the permission is requested again with a rationale
                                    // message and a null listener, so a grant at this point does
                                    // not start the camera until the item is tapped again.
                                    Acp.getInstance(WriteActivity.this)
                                            .request(new AcpOptions.Builder().setPermissions(
                                                    Manifest.permission.CAMERA)
                                                .setRationalMessage("因为涉及拍照，请您务必赋予好签拍照权限")
                                                .build(), null);
                                }
                            });
                    break;
                // insertHQAlbum needs no permission request here.
                case R.id.menu_item_select_photo_2:
                    dismissShareMenu();
                    // System photo album.
                    insertHQAlbum();
                    break;
                // Guests get nothing. For a logged-in user the preference key is the uid followed
                // by "unlock_seal", so uid "u1" reads "u1unlock_seal". When it is true,
                // UnLockActivity must return RESULT_OK under request 9 before the seal is
                // inserted.
                case R.id.menu_item_select_seal:
                    dismissShareMenu();
                    if (AppContext.userInfo != null)
                    {
                        boolean isOpen = PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_seal", false);
                        if (isOpen)
                        {
                            Intent i = new Intent(context, UnLockActivity.class);
                            i.putExtra("from", "seal");
                            startActivityForResult(i, 9);
                        }
                        else
                        {
                            insertHQSeal();
                        }
                    }

                    break;
                // The backdrop tap only closes the menu.
                case R.id.rl_menu_bottom:
                    dismissShareMenu();
                    break;
                default:
                    dismissShareMenu();
                    break;
            }
        }
    };

    /**
     * Request codes come from onViewClicked and shareMenuListener: 8 is the signature unlock and 9
     * is the seal unlock. Any result other than RESULT_OK leaves the document untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK)
            insertHQSign();
        if (requestCode == 9 && resultCode == RESULT_OK)
            insertHQSeal();
    }

    /**
     * Unregisters only the two upload receivers. The delete receivers stay registered until
     * onDestroy. The title-bar back button also comes through here, after setting sendType 3.
     */
    @Override
    public void onBackPressed() {
        localBroadcastManager.unregisterReceiver(signatureUploadReceiver);
        localBroadcastManager.unregisterReceiver(sealUploadReceiver);

        if(fromType==0){
            // Sticky, so a subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(new OthersImportBean());
        }
        super.onBackPressed();
    }

    /**
     * Sticky, so an event posted before this activity registered in onCreate is delivered when it
     * registers. Only events whose isFlag() is true start an upload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NoWakeUpUploadBean event) {
        if(ActivityManager.INSTANCE.getActivities().size()>=0&&event.isFlag()){
            Log.e("test", "NoWakeUpUploadBean event 更新文件大小");
            // Each event starts a new thread, so several uploads can run at the same time.
            new FileUploadThread(event.getFileImpot()).start();
        }

    }



    /**
     * Uploads a FileImport from its JSON and records the outcome: result 0 for success and 3 for
     * failure, both through FileImportManager. Each branch removes the red-dot key that run() adds
     * for the file's UUID.
     */
    class FileUploadThread extends Thread{
        private String fileJson;

        public FileUploadThread(String fileJson) {
            this.fileJson = fileJson;
        }

        @Override
        public void run() {
            final FileImport file=new Gson().fromJson(fileJson, FileImport.class);
            // The UUID stays marked in AppContext until one of the callbacks below finishes,
            // whether it succeeds or fails.
            AppContext.addRedDotKey(file.getUUID());
            // With no remote URL the file is new to the server. It is uploaded to object storage
            // first and then registered through submitFile. Otherwise it simply overwrites the
            // existing remote URL.
            if(file.getRemoteUrl()==null||file.getRemoteUrl().equals("")){
                //没有fileId 需要重新上传
                FileTransferUtils.uploadToOss(WriteActivity.this, file, new UploadCallback() {
                    @Override
                    public void onSuccess(final String url) {
                        if(url.contains(file.getUUID())){
                            Log.e("test", "write");
                        }
                        // Registers the uploaded object with its name, storage URL, an MD5 hash of
                        // the local file and the size from the record.
                        ApprovalApi.submitFile(file.getFileName(), url, FileUtil.md5HashCode(file.getLocalUrl()), file.getFileSize(), new Callback<SubmitFileResponseBean>() {
                            @Override
                            public void onFailure(Call<SubmitFileResponseBean> call, Throwable t) {
                                file.setFileResult(3);
                                FileImportManager.getInstance().updateResult(3,file.getLocalSearchId());
                                AppContext.removeRedDotKey(file.getUUID());
                            }

                            @Override
                            public void onResponse(Call<SubmitFileResponseBean> call, Response<SubmitFileResponseBean> response) {
                                SubmitFileResponseBean responseBean = response.body();
                                if(responseBean.getSucceed() == 1) {
                                    // A successful submit refreshes the user's used and total
                                    // capacity from the response before the local record is
                                    // updated.
                                    AppContext.userInfo.setCapacity(responseBean.getData().getUsedCapacity());
                                    AppContext.userInfo.setCapacityAllow(responseBean.getData().getTotalCapacity());
                                    file.setRemoteUrl(url);
                                    file.setFileResult(0);
                                    //更新fileid
                                    ParseObject object=FileImportManager.getInstance().findByLocalSearchId(file.getLocalSearchId());
                                    object.put("fileId", file.getRemoteUrl());
                                    object.put("remoteUrl", file.getRemoteUrl());
                                    object.pinInBackground();
                                    // The event object carries the local path and URL into
                                    // remoteUrlMap. currentFile picks up the URL only when this
                                    // upload was for the open document's local path.
                                    FirstSendEvent event=new FirstSendEvent();
                                    event.setLocalSearchId(file.getLocalUrl());
                                    event.setRemoteUrl(url);
                                    remoteUrlMap.put(event.getLocalSearchId(),event.getRemoteUrl());
                                    String path=remoteUrlMap.get(currentFile.getLocalUrl());
                                    if(!StringUtils.isEmpty(path)){
                                        currentFile.setRemoteUrl(path);
                                    }
                                    // Saves the final result on the stored record. Both callbacks
                                    // clear the red dot, so the marker is removed whatever the
                                    // outcome.
                                    FileImportManager.getInstance().saveFileResult(object, file.getFileResult(),file.getLocalSearchId(),new ImportCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Log.e("test", "Home上传成功");
                                            AppContext.removeRedDotKey(file.getUUID());
                                        }

                                        @Override
                                        public void onFailure() {
                                            Log.e("test", "上传失败");
                                            AppContext.removeRedDotKey(file.getUUID());
                                        }
                                    });

                                }else {
                                    file.setFileResult(3);
                                    FileImportManager.getInstance().updateResult(3,file.getLocalSearchId());
                                    AppContext.removeRedDotKey(file.getUUID());
                                }
                            }
                        });
                    }

                    // A storage failure also marks the record with 3 and shows a toast asking the
                    // user to check the network or log in again.
                    @Override
                    public void onFailure() {
                        Log.e("oss","上传失败");
                        file.setFileResult(3);
                        FileImportManager.getInstance().updateResult(3,file.getLocalSearchId());
                        AppContext.removeRedDotKey(file.getUUID());
                        Toast.makeText(context,"文件上传服务器失败，请检查网络或重新登录",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else {
                // The file already has a remote URL, so the local copy replaces it there, with the
                // same 0 and 3 result codes.
                FileTransferUtils.uploadToRemote(WriteActivity.this, file.getLocalUrl(), file.getRemoteUrl(), new UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        //更新结果
                        file.setFileResult(0);
                        FileImportManager.getInstance().updateResult(0,file.getLocalSearchId());
                        AppContext.removeRedDotKey(file.getUUID());
                    }

                    @Override
                    public void onFailure() {
                        file.setFileResult(3);
                        FileImportManager.getInstance().updateResult(3,file.getLocalSearchId());
                        AppContext.removeRedDotKey(file.getUUID());
                        Toast.makeText(context,"文件上传服务器失败，请检查网络或重新登录",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Runs on the thread started by SignatureUploadReceiver. FileTransferUtils.init is called on
     * every upload, before fileUploader is used.
     */
    private void uploadSignatureFile(final String filePath, final String fileName) {
        FileTransferUtils.init(context);
        final File signatureFile = new File(filePath);
        try {
            fileUploader.uploadSignature(signatureFile, fileName, new FileTransferUtils.FileUploadListener() {
                @Override
                public void onSuccess(String key, String url) {
                    System.out.println("图片文件上传成功了");
                    // Signature takes the name first and the URL second, while Seal in
                    // uploadSealFile takes the URL first. Keep these orders when editing either
                    // call.
                    Signature signature = new Signature(fileName, url);
                    signatureStore.addSignature(signature);
                }

                @Override
                public void onFailure() {
                    System.out.println("图片文件上传失败了");
                }
            });
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seal counterpart of uploadSignatureFile. Failures are ignored silently, and exceptions are
     * only printed.
     */
    private void uploadSealFile(final String filePath, final String fileName) {
        FileTransferUtils.init(context);
        final File stampFile = new File(filePath);
        try {
            fileUploader.uploadSeal(stampFile, fileName, new FileTransferUtils.FileUploadListener() {
                @Override
                public void onSuccess(String key, String url) {
                    Seal seal = new Seal(url, fileName);
                    sealStore.addSeal(seal);
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the upload by which folder name appears in pdfPath, tested in this order:
     * "myimport", then "myreceived", then "mysend". A guest, or a path matching none of them, gets
     * no upload and no follow-up action.
     */
    private void dispatchSendByFileType(final int chooseSendType) {
        if (AppContext.userInfo != null && pdfPath.contains("myimport")) {
            // 我导入的
            LoadingUtils.show(context,"文件正在上传中...");
            // With no network, the file is marked as failed without trying. Imported files get
            // result 3 on their import record, and received files get upload state 4 in
            // AppInitializer.
            boolean isNetworkAccessible = NetworkUtil.INSTANCE.isConnected(context);
            if(!isNetworkAccessible) {
                ToastUtils.showError("文件上传失败！");
                AppContext.uploadFailed =true;
                LoadingUtils.dismiss();
                FileImportManager.getInstance().updateResult(3,currentFile.getLocalSearchId());
                return;
            }
            // The callback object receives this activity and the chosen sendType, so it can carry
            // on once the overwrite of the existing remote copy completes.
            FileTransferUtils.uploadToRemote(WriteActivity.this, currentFile.getLocalUrl(),
                    currentFile.getRemoteUrl(), new LocalUploadCallback(this, chooseSendType));
        } else if (AppContext.userInfo != null && pdfPath.contains("myreceived")) {
            // 我收到的
            // 上传至远端
            LoadingUtils.show(context,"文件正在上传中...");
            boolean isNetworkAccessible = NetworkUtil.INSTANCE.isConnected(context);
            if(!isNetworkAccessible) {
                ToastUtils.showError("文件上传失败！");
                Log.e("setHQCallBack", "文件上传失败");
                AppContext.uploadFailed =true;
                LoadingUtils.dismiss();
                // Upload state 4 is what signOut checks through getUploadStatus before a fileType
                // 0 send, so a file that failed here is queued for retry there.
                AppInitializer.getInstance().updateUploadState(currentFile.getRemoteUrl(),4);
                return;
            }

            // A received file with no remote URL cannot be overwritten remotely, so only the
            // loading indicator is dismissed.
            if(!TextUtils.isEmpty(remoteUrl)){
                FileTransferUtils.uploadToRemote(context, pdfPath,remoteUrl,
                        new RemoteUploadCallback(this, chooseSendType));

            }else {
                LoadingUtils.dismiss();
            }
        } else if (AppContext.userInfo != null && pdfPath.contains("mysend")) {
            // 我发出的
            // 根据选择发送
            dispatchChoice(chooseSendType);
        }

    }

    /**
     * Performs the post-save action for a modified file. It mirrors the sendType handling inside
     * signOut, except that sendType 0 always ends in a send-return or the approval screen and does
     * not branch on fileType.
     */
    final void dispatchChoice(int chooseSendType) {
        if (chooseSendType == 0) {
            // The remoteUrl field is set only once in onCreate, so a file uploaded since then has
            // its URL taken from remoteUrlMap. Without either, sending is refused with the
            // still-uploading toast.
            if (StringUtils.isEmpty(remoteUrl)) {
                String path = remoteUrlMap.get(currentFile.getLocalUrl());
                if (StringUtils.isEmpty(path)) {
                    ToastUtils.showError("文件正在上传中！");
                    return;
                }
                currentFile.setRemoteUrl(path);
            }
            // Send-return replies directly through sendFileToFriend, after the one-time
            // confirmation unless the user has opted out.
            if (sendReturnFlag) {
                if (!isSendReturnDialogShown()) {
                    final OptionDialog dialog = new OptionDialog(this);
                    dialog.setText(R.id.tv_msg,
                            "点击“提交”，文件直接发送给:"+currentFile.getSender());
                    dialog.setViewClickListener(R.id.btn_submit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkBox=(CheckBox)dialog.findView(R.id.checkbox_no_show);
                            if(checkBox.isChecked()){
                                markSendReturnDialogShown();
                            }
                            sendFileToFriend();
                            dialog.cancel();
                        }
                    });
                    dialog.setViewClickListener(R.id.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    return;
                }
                sendFileToFriend();
                return;
            }
            // Otherwise the approval-person screen opens with the file as a one-element JSON list,
            // tagged as described in startApprovalSend.
            List<BaseFile> list = new ArrayList<>();
            list.add(currentFile);
            String files = new Gson().toJson(list);
            Intent intent = new Intent(context, AddApprovalLevelPersonActivity.class);
            intent.putExtra("isSend", true);
            if (currentFile.baseFileType == 0) {
                intent.putExtra("classes", "myImport");
            } else if (currentFile.baseFileType == 1) {
                intent.putExtra("classes", "myReceive");
            } else if (currentFile.baseFileType == 2) {
                intent.putExtra("classes", "mySend");
            }
            intent.putExtra("files", files);
            startActivity(intent);
        } else if (chooseSendType == 1) {
            if (shareChannel == 0) {
                startWeChatShare();
            } else if (shareChannel == 1) {
                startQQShare();
            } else if (shareChannel == 2) {
                startChooserShare();
            } else if (shareChannel == 3) {
                if (DeviceUtil.useSystemShare()) {
                    startIntentShare();
                } else {
                    startWeWorkShare();
                }
            } else if (shareChannel == 4) {
                if (DeviceUtil.useSystemShare()) {
                    startIntentShare();
                } else {
                    startDingTalkShare();
                }
            }
        } else if (chooseSendType == 3) {
            ToastUtils.show(getResources().getString(R.string.fileSavedMsg));
            // The title-bar back button and "back to main" set closeFileOnExit to false, so the
            // file and activity close after the toast.
            if (!closeFileOnExit) {
                closeHQFile();
                closeActivity();
            }
        } else {
            // Covers sendType 2 and any unlisted value.
            saveToAlbum();
        }
    }

    /**
     * Sizes are passed as decimal byte strings, for example "120000" and "125400". The reply only
     * updates the user's capacity figures.
     */
    private void updateFileSize(final String fileSizeBefore, final String solidSize) {
        Log.e("finalSize", fileSizeBefore + "  " + solidSize);
        // The first argument is an empty string. The file is identified by name and by the MD5
        // hash of its current local copy.
        ApprovalApi.editFile("", currentFile.getFileName(), FileUtil.md5HashCode(currentFile.getLocalUrl()), fileSizeBefore, solidSize, new Callback<EditFileResponseBean>() {
            @Override
            public void onFailure(Call<EditFileResponseBean> call, Throwable t) {
                Log.e("WriteActivity", "onFailure: ");
            }

            @Override
            public void onResponse(Call<EditFileResponseBean> call, Response<EditFileResponseBean> response) {

                Log.e("WriteActivity", "onResponse: ");
                EditFileResponseBean responseBean = response.body();
                // The body is read without a null check, so the server must return a body. Only
                // succeed equal to 1 updates capacity.
                if(responseBean.getSucceed() == 1) {
                    AppContext.userInfo.setCapacity(responseBean.getData().getUsedCapacity());
                    AppContext.userInfo.setCapacityAllow(responseBean.getData().getTotalCapacity());
                }

            }
        });
    }

    /**
     * Gate in front of the save menu. Until the user opts out, a PDF-format notice appears, and
     * only its submit button opens the menu.
     */
    public void showSendConfirmDialog()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showSendPdfConfirmDialog = preferences.getBoolean("sendPDFFileConfirmDialog", true);
        if(showSendPdfConfirmDialog) {
            final BaseDialog dialog=new BaseDialog(context,R.layout.dialog_send_pdf_confirm);
            dialog.setText(R.id.tvContent,
                    "为保障文件安全性，文件将以 PDF格式分享");
            dialog.setViewClickListener(R.id.btn_submit, new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CheckBox checkBox= (CheckBox) dialog.findView(R.id.checkbox_no_show);
                    // The opt-out is stored as false under "sendPDFFileConfirmDialog". commit
                    // writes it before the menu opens.
                    if(checkBox.isChecked()) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("sendPDFFileConfirmDialog", false);
                        editor.commit();
                    }
                    showSaveMenu();
                }
            });
            dialog.show();

        } else {
            // After an opt-out, the save button opens the menu directly.
            showSaveMenu();
        }
    }

    /**
     * Runs on the main thread. Records a finished upload's URL by local path, and adopts it into
     * currentFile if it belongs to the open document, so that a later send no longer stops at the
     * still-uploading check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FirstSendEvent event) {
        remoteUrlMap.put(event.getLocalSearchId(),event.getRemoteUrl());
        String path=remoteUrlMap.get(currentFile.getLocalUrl());
        if(!StringUtils.isEmpty(path)){
            currentFile.setRemoteUrl(path);
        }
    }


    /**
     * Reacts to the signature-info broadcast. The "signSnap" extra is the image path, and the
     * "date" extra becomes the stored name.
     */
    class SignatureUploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("sign", "接收到广播");
            String filePath = intent.getStringExtra("signSnap");
            final String fileName = intent.getStringExtra("date");
            Log.e("sign", "date:  "+ fileName);
            if (AppContext.userInfo != null) {
                // 已经登陆
                final String filePathTemp = filePath;

                // The per-user "signautosave" preference, keyed as the uid followed by
                // "signautosave", defaults to true. Guests, and users who turned it off, get no
                // upload.
                if (PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "signautosave", true)) {
                    Thread signatureUploadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadSignatureFile(filePathTemp, fileName);
                        }
                    });
                    signatureUploadThread.start();
                }
            }
        }
    }

    /**
     * Deletes stored signatures named in the "file_name" extra. The extra must be present, because
     * split is called on it before the login check.
     */
    class SignatureDeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String fileName = intent.getStringExtra("file_name");
            Log.e("sign", fileName);
            // Names are separated by semicolons and empty pieces are skipped, so "a.png;;b.png;"
            // deletes a.png and b.png.
            String fileNames[] = fileName.split(";");
            if (AppContext.userInfo != null) {
                // 已经登陆
                for (final String fileNameTemp : fileNames) {
                    if(StringUtils.isEmpty(fileNameTemp)) {
                        continue;
                    }
                    // Each name is deleted on its own thread, so deletions can finish in any
                    // order.
                    Thread signatureDeleteThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            signatureStore.deleteSignature(fileNameTemp);
                        }
                    });
                    signatureDeleteThread.start();
                }
            }

        }
    }

    /**
     * Seal counterpart of SignatureUploadReceiver, using the "fileName" and "filePath" extras. It
     * has no auto-save preference, so every logged-in user's seals are uploaded.
     */
    class SealUploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String fileName = intent.getStringExtra("fileName");
            final String filePath = intent.getStringExtra("filePath");

            if (AppContext.userInfo != null) {
                // 已经登陆
                final String filePathTemp = filePath;

                Thread sealUploadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadSealFile(filePathTemp, fileName);
                    }
                });
                sealUploadThread.start();

            }

        }

    }

    /**
     * Same semicolon parsing as SignatureDeleteReceiver, applied to the seal store.
     */
    class SealDeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String fileName = intent.getStringExtra("file_name");
            String fileNames[] = fileName.split(";");
            if (AppContext.userInfo != null) {
                // 已经登陆
                for (final String fileNameTemp : fileNames) {
                    if(StringUtils.isEmpty(fileNameTemp)) {
                        continue;
                    }

                    Thread signatureDeleteThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sealStore.deleteSeal(fileNameTemp);
                        }
                    });
                    signatureDeleteThread.start();
                }
            }
        }
    }

    /**
     * Toolbar and scrawl-bar clicks. Signature and seal insertion need a login, and text insertion
     * does not.
     */
    @OnClick({R.id.tv_back, R.id.tv_save_file, R.id.ll_sign_word, R.id.ll_add_text, R.id.ll_add_scrawl,
            R.id.ll_thumbnail, R.id.ll_check_sign, R.id.ll_more, R.id.iv_close_scrawl_model,
            R.id.iv_clear_scrawl, R.id.iv_eraser_scrawl, R.id.iv_scrawl_pen_color,R.id.rl_handscrawl_left,
            R.id.rl_handscrawl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Sets sendType 3 and closeFileOnExit false before onBackPressed, so the later save
            // report closes the file and the activity.
            case R.id.tv_back:
                // 返回按钮
                sendType = 3;
                closeFileOnExit = false;
                onBackPressed();
                // If no activity is left on ActivityManager's list after going back, the main
                // screen is started so the app does not end up with nothing open.
                if (ActivityManager.INSTANCE.getActivities().size() <= 0 ) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
            case R.id.tv_save_file:
                // 保存文件操作，提交保存等
                if (AppContext.userInfo == null) {
                    startActivity(new Intent(context, LoginTypeActivity.class));
                    return;
                }
                showSendConfirmDialog();
                break;
            case R.id.ll_sign_word:
                // 签名
                if (AppContext.userInfo != null)
                {
                    // A per-user "unlock_sign" preference sends the user to UnLockActivity first.
                    // Request 8 inserts the signature in onActivityResult, and the return skips
                    // the direct insert.
                    boolean isOpen = PreferencesUtil.getBoolean(AppContext.userInfo.getUid() + "unlock_sign", false);
                    if (isOpen)
                    {
                        Intent i = new Intent(context, UnLockActivity.class);
                        i.putExtra("from", "sign");
                        startActivityForResult(i, 8);
                        return;
                    }
                    Log.e("WriteActivity", "onViewClicked: 签字");
                    insertHQSign();
                }
                break;
            case R.id.ll_add_text:
                // 文本
                insertHQText();
                break;
            case R.id.ll_add_scrawl:
                // 画笔
                rlScrawlSetBar.setVisibility(View.VISIBLE);
                llOperateBar.setVisibility(View.GONE);
                rlCommentTitle.setVisibility(View.VISIBLE);
                enterHQScrawlMode();
                break;
            case R.id.ll_thumbnail:
                // 缩略图
                showHQPDFThumbnail();
                break;
            case R.id.ll_check_sign:
                // 验证签字
                showHQPDFSignInfo();
                break;
            case R.id.ll_more:
                // 更多
                showShareMenu();
                break;
            case R.id.iv_close_scrawl_model:
                // 关闭涂鸦编辑
                rlScrawlSetBar.setVisibility(View.GONE);
                llOperateBar.setVisibility(View.VISIBLE);
                rlCommentTitle.setVisibility(View.GONE);
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_clean);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red_choose);
                exitHQScrawlMode();
                break;
            case R.id.iv_clear_scrawl:
                // 清除当前页涂鸦
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_clean);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red);
                ivClearScrawl.setImageResource(R.drawable.exe_coo_removed);
                clearHQCurrentPageScrawl();
                break;
            case R.id.iv_eraser_scrawl:
                // 橡皮擦
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_choose);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red);
                ivClearScrawl.setImageResource(R.drawable.exe_coo_remove);
                enterHQEraserMode();
                break;
            case R.id.iv_scrawl_pen_color:
                // 画笔颜色和粗细设置
                ivEraserScrawl.setImageResource(R.drawable.exe_coo_clean);
                ivScrawlPenColor.setImageResource(R.drawable.exe_coo_red_choose);
                ivClearScrawl.setImageResource(R.drawable.exe_coo_remove);
                openHQScrawlSettingPanel(ivScrawlPenColor);
                break;
            case R.id.rl_handscrawl_left:
                //上一页
                preHQScrawlModePage();
                break;
            case R.id.rl_handscrawl_right:
                //下一页
                nextHQScrawlModePage();
                break;

        }
    }

    /**
     * Called after a saved exit. fromType 0 callers get a sticky OthersImportBean, matching what
     * onBackPressed posts.
     */
    @Override
    protected void closeActivity() {
        finish();
        if (fromType == 0) {
            OthersImportBean event = new OthersImportBean();
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Unregisters all four receivers, including the two that onBackPressed may already have
     * removed, and unregisters EventBus before posting the closing events.
     */
    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(signatureUploadReceiver);
        localBroadcastManager.unregisterReceiver(sealUploadReceiver);
        localBroadcastManager.unregisterReceiver(signatureDeleteReceiver);
        localBroadcastManager.unregisterReceiver(sealDeleteReceiver);
        EventBus.getDefault().unregister(this);
        // Notifies the matching list by fileType: 4 posts OthersImportBean, 0 posts
        // RefreshReceiveBean with flag true, and 1 posts ThirdImportBean with flag false. Other
        // types post nothing.
        if (fileType == 4) {
            OthersImportBean event = new OthersImportBean();
            EventBus.getDefault().post(event);
        }
        if(fileType == 0){
            RefreshReceiveBean event = new RefreshReceiveBean();
            event.setFlag(true);
            EventBus.getDefault().post(event);
        }
        if(fileType == 1){
            ThirdImportBean event = new ThirdImportBean();
            event.setFlag(false);
            EventBus.getDefault().post(event);
        }
        // super.onDestroy runs last, after the receivers and EventBus have been released.
        super.onDestroy();

    }

    /**
     * Registers four LocalBroadcastManager receivers, for signature upload, signature removal,
     * seal upload and seal removal. Senders must use the same action strings from resources.
     */
    private void registerReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        signSnapFilter = new IntentFilter(getResources().getString(R.string.signInfoBroadcast));
        signatureUploadReceiver = new SignatureUploadReceiver();
        localBroadcastManager.registerReceiver(signatureUploadReceiver, signSnapFilter);
        signSyncFilter = new IntentFilter(getResources().getString(R.string.removeSignitureBroadcast));
        signatureDeleteReceiver = new SignatureDeleteReceiver();
        localBroadcastManager.registerReceiver(signatureDeleteReceiver, signSyncFilter);
        uploadFilter = new IntentFilter(getResources().getString(R.string.sealInfoBroadcast));
        sealUploadReceiver = new SealUploadReceiver();
        localBroadcastManager.registerReceiver(sealUploadReceiver, uploadFilter);
        deleteFilter = new IntentFilter(getResources().getString(R.string.removeSealBroadcast));
        sealDeleteReceiver = new SealDeleteReceiver();
        localBroadcastManager.registerReceiver(sealDeleteReceiver, deleteFilter);
    }

    /**
     * Hides only the operate bar. The title bar and save button stay available for locked files.
     */
    private void hideOperateBar() {
        llOperateBar.setVisibility(View.GONE);
    }

}

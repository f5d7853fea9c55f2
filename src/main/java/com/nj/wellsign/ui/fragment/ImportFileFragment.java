/*
 * Offers the ways to bring a file into the app: a camera photo, the album, a local file, a scan
 * through ScanActivity or AppPCVersionActivity, and a tip banner that opens
 * ImportWXAndQQFileActivity. onCreateView inflates a light or full layout and binds the views
 * through ButterKnife. onActivityCreated shows the tip if it was never tapped and hooks the title
 * bar's right icon to a popup; onDestroyView releases the bindings. For the three file sources, a
 * logged-out user is sent to login first. A user whose type is above zero goes straight on, while
 * any other user waits for an asynchronous count of remaining imports and is offered payment when
 * none are left. The popup repeats the WX/QQ import and scan actions and adds a dialer action
 * behind a phone permission request.
 */
package com.nj.wellsign.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.base.BaseFragment;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.ui.activity.LocalFile.LocalFileActivity;
import com.nj.wellsign.ui.activity.Scan.AppPCVersionActivity;
import com.nj.wellsign.ui.activity.Scan.ScanActivity;
import com.nj.wellsign.ui.activity.album.AlbumActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.ImportWXAndQQFileActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.camera.CameraNewActivity;
import com.nj.wellsign.ui.view.TitleBar;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.R;

import java.util.List;

/**
 *
 * 功能描述：导入文件fragment
 */
public class ImportFileFragment extends BaseFragment
{

    ////////////////////////////////////////////////
    ///////////////////变量区/////////////////////
    ////////////////////////////////////////////////

    //标题栏
    @BindView(R.id.title)
    public TitleBar title;

    @BindView(R.id.ll_import_file_photograph)
    LinearLayout llImportFilePhotograph;

    @BindView(R.id.ll_import_file_photoalbum)
    LinearLayout llImportFilePhotoalbum;

    @BindView(R.id.ll_import_file_mobile)
    LinearLayout llImportFileMobile;

    @BindView(R.id.ll_import_file_computer)
    LinearLayout llImportFileComputer;

    /**
     * The import tip banner. It stays visible only until it is first tapped; the hadShowImportTip
     * preference records that tap.
     */
    @BindView(R.id.rl_input_file)
    RelativeLayout rlInputFile;

    /**
     * The handle returned by ButterKnife.bind, kept so onDestroyView can release the same
     * bindings.
     */
    Unbinder unbinder;

    //弹出张并相关的变量
    private PopupWindow popupWindow;
    /**
     * Created lazily by the first showPopup together with popupWindow and reused afterwards. Its
     * children get popupClickListener once, at creation.
     */
    private View popupView;


    ////////////////////////////////////////////////
    ///////////////////事件区/////////////////////
    ////////////////////////////////////////////////


    //////////片段生命周期//////////
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.e("ImportFileFragment", "onCreateView: ");
        //加载布局
        rootView = inflater.inflate(AppContext.isLowEndDevice ? R.layout.fragment_import_file_light : R.layout.fragment_import_file, null);
        // Must run before onActivityCreated, which reads title and rlInputFile.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this the @BindView fields are null. The import-count callbacks below use only the
        // activity, intents and dialogs, not these fields.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Log.e("ImportFileFragment", "onActivityCreated: ");

        // Shrinks the title text on low-end devices; setupTitleBar applies the same size again.
        if (AppContext.isLowEndDevice)
        {
            title.setTitleTextSize(17);
        }

        //  第一次进入时提示，提示完成后将flag设置为已做过提示：
        if (!PreferencesUtil.getBoolean("hadShowImportTip", false))
        {
            // A missing preference reads as false, so a fresh install shows the banner. The flag
            // turns true only when the banner itself is tapped, in onViewClicked.
            rlInputFile.setVisibility(View.VISIBLE);
        }

        //设置标题栏
        setupTitleBar();

        new LoadingDialog(activity);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e("ImportFileFragment", "onResume: ");
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    /**
     * Shared by the four popup children set up in showPopup. Every branch closes the popup first,
     * including taps on the backdrop and any other id.
     */
    View.OnClickListener popupClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_popup_import_wx_qq:
                    dismissPopup();
                    Intent intent = new Intent(getContext(), ImportWXAndQQFileActivity.class);
                    // from = 1 is the same extra the tip banner sends, so
                    // ImportWXAndQQFileActivity receives both entries alike.
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    break;
                case R.id.btn_popup_scan:
                    dismissPopup();

                    // The scan is started through the host activity, so the scan result comes back
                    // to the activity's onActivityResult, not to this fragment.
                    IntentIntegrator integrator = new IntentIntegrator(activity);
                    integrator.setBeepEnabled(true);
                    // type 0 and fromType 0 travel as extras to ScanActivity. The computer card
                    // below passes the same pair, so both entries start an identical scan.
                    integrator.addExtra("type",0);
                    integrator.addExtra("fromType",0);

                    integrator.setCaptureActivity(ScanActivity.class);
                    integrator.initiateScan();
                    break;
                case R.id.btn_popup_to_pc:
                    dismissPopup();
                    // Acp requests CALL_PHONE at runtime; onGranted then builds the dial intent.
                    Acp manager = Acp.getInstance(activity);
                    AcpOptions.Builder builder = new AcpOptions.Builder();
                    builder.setPermissions(Manifest.permission.CALL_PHONE);
                    manager.request(builder.build(),
                            new AcpListener()
                            {
                                @Override
                                public void onGranted()
                                {
                                    // ACTION_DIAL only fills in the number in the dialer; the user
                                    // still places the call. The permission is checked again
                                    // before the activity starts, and if it is not granted nothing
                                    // opens.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                                    if (ContextCompat.checkSelfPermission(activity,
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                    {
                                        return;
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied(List<String> paramList)
                                {

                                }
                            });

                    break;
                // The full-screen backdrop behind the panel; a tap on it only closes the popup.
                case R.id.v_popup_background:
                    dismissPopup();
                    break;
                default:
                    dismissPopup();
            }
        }
    };

    /**
     * Handles taps on the four import cards and the tip banner, all wired by ButterKnife through
     * this annotation; the switch on the view id picks the action.
     */
    @OnClick({R.id.ll_import_file_photograph, R.id.ll_import_file_photoalbum, R.id.ll_import_file_mobile, R.id.ll_import_file_computer, R.id.rl_input_file})
    public void onViewClicked(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            // Photo import. A logged-out user goes to login. A user type above zero asks for the
            // camera permission and opens CameraNewActivity. Any other user is checked against the
            // remaining import count first.
            case R.id.ll_import_file_photograph:
                UserInfo userInfo = AppContext.userInfo;
                // AppContext.userInfo is null when nobody is logged in, so login is shown instead
                // of the import.
                if(userInfo == null){
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                }else{
                    // Types above zero skip the quota. Zero or negative types go through
                    // getFileImportRemainTimes.
                    if(userInfo.getUserType() > 0){
                        Acp manager = Acp.getInstance(getContext());
                        AcpOptions.Builder builder = new AcpOptions.Builder();
                        builder.setPermissions(Manifest.permission.CAMERA);
                        manager.request(builder.build(),
                                new AcpListener(){

                                    @Override
                                    public void onDenied(List<String> paramList)
                                    {

                                    }

                                    @Override
                                    public void onGranted()
                                    {
                                        startActivity(new Intent(getActivity(), CameraNewActivity.class));
                                    }

                                });
                    }else{
                        // The count arrives later in onFinished. The application context is
                        // passed, so the request does not hold this fragment's activity.
                        CheckUserUtils.getFileImportRemainTimes(AppContext.instance, new CheckUserUtils.GetFileImportRemainTimesCallback()
                        {
                            @Override
                            public void onFinished(int remainTimes)
                            {
                                // The screen was left before the count came.
                                if (!isAdded()) {
                                    return;
                                }
                                // Example: remainTimes 3 leads to the camera permission request,
                                // while 0 or a negative value shows the quota dialog.
                                if(remainTimes > 0){
                                    Log.e("ImportFileFragment","剩余可导入份数："+remainTimes);
                                    Acp manager = Acp.getInstance(getContext());
                                    AcpOptions.Builder builder = new AcpOptions.Builder();
                                    builder.setPermissions(Manifest.permission.CAMERA);
                                    manager.request(builder.build(),
                                            new AcpListener(){

                                                @Override
                                                public void onDenied(List<String> paramList)
                                                {

                                                }

                                                @Override
                                                public void onGranted()
                                                {
                                                    startActivity(new Intent(getActivity(), CameraNewActivity.class));
                                                }

                                            });
                                }else{
                                    // The message is filled with the current user's monthly total.
                                    // OK opens PayActivity and cancel only closes the dialog; both
                                    // buttons close it.
                                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                                    dialog.setFormatText(R.id.tv_dialog_message, R.string.not_have_remaining_file_import_content,
                                             AppContext.userInfo.getFileImportMonthTotalTimes());

                                    dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            startActivity(new Intent(activity, PayActivity.class));
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                    }
                }
                break;
            // Album import uses the same login and quota gate as photo import but opens
            // AlbumActivity without asking for the camera permission.
            case R.id.ll_import_file_photoalbum:
                userInfo = AppContext.userInfo;
                if(userInfo == null){
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                }else{
                    if(userInfo.getUserType() > 0){
                        startActivity(new Intent(getContext(), AlbumActivity.class));
                    }else{
                        CheckUserUtils.getFileImportRemainTimes(AppContext.instance, new CheckUserUtils.GetFileImportRemainTimesCallback()
                        {
                            @Override
                            public void onFinished(int remainTimes)
                            {
                                // Same guard as the photo branch: a count that arrives after the
                                // fragment is detached does nothing.
                                if (!isAdded()) {
                                    return;
                                }
                                if(remainTimes > 0){
                                    startActivity(new Intent(getContext(), AlbumActivity.class));
                                }else{
                                    // Same quota dialog as the photo branch, shown when the count
                                    // is zero or less.
                                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                                    dialog.setFormatText(R.id.tv_dialog_message, R.string.not_have_remaining_file_import_content,
                                            AppContext.userInfo.getFileImportMonthTotalTimes());

                                    dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            startActivity(new Intent(activity, PayActivity.class));
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                    }
                }
                break;
            // Local-file import uses the same gate again and opens LocalFileActivity once the user
            // passes.
            case R.id.ll_import_file_mobile:
                userInfo = AppContext.userInfo;
                if(userInfo == null){
                    startActivity(new Intent(activity, LoginTypeActivity.class));
                }else{
                    if(userInfo.getUserType() > 0){
                        startActivity(new Intent(getContext(), LocalFileActivity.class));
                    }else{
                        CheckUserUtils.getFileImportRemainTimes(AppContext.instance, new CheckUserUtils.GetFileImportRemainTimesCallback()
                        {
                            @Override
                            public void onFinished(int remainTimes)
                            {
                                if (!isAdded()) {
                                    return;
                                }
                                if(remainTimes > 0){
                                    Log.e("ImportFileFragment","剩余可导入份数："+remainTimes);
                                    startActivity(new Intent(getContext(), LocalFileActivity.class));
                                }else{
                                    // Same quota dialog as the other two branches; its OK button
                                    // leads to PayActivity.
                                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                                    dialog.setFormatText(R.id.tv_dialog_message, R.string.not_have_remaining_file_import_content,
                                            AppContext.userInfo.getFileImportMonthTotalTimes());

                                    dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            startActivity(new Intent(activity, PayActivity.class));
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.ll_import_file_computer:
                // is_skip_pc_page defaults to false, so AppPCVersionActivity is shown until that
                // preference is set true; after that the card starts the scan directly.
                if (PreferencesUtil.getBoolean("is_skip_pc_page", false))
                {
                    // Same scan setup as the popup's scan button, including the extras and
                    // ScanActivity as the capture screen.
                    IntentIntegrator integrator = new IntentIntegrator(activity);
                    integrator.setBeepEnabled(true);
                    integrator.addExtra("type",0);
                    integrator.addExtra("fromType",0);

                    integrator.setCaptureActivity(ScanActivity.class);
                    integrator.initiateScan();
                }
                else
                {
                    intent = new Intent(getContext(), AppPCVersionActivity.class);
                    startActivity(intent);
                }
                break;
            // Tapping the tip opens the import screen, hides the banner and stores the flag in one
            // click, so onActivityCreated leaves the banner hidden on later visits.
            case R.id.rl_input_file:
                //跳转到导入微信和qq文件的界面
                intent = new Intent(getContext(), ImportWXAndQQFileActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                //关闭显示
                rlInputFile.setVisibility(View.GONE);
                //标记为以做过提示
                PreferencesUtil.putBoolean("hadShowImportTip", true);

                break;
        }
    }

    ////////////////////////////////////////////////
    ///////////////////工具/////////////////////
    ////////////////////////////////////////////////

    /**
     * 显示popup
     */
    private void showPopup()
    {
        // The popup is built only once; later calls reuse the same window, view and listeners.
        if (popupWindow == null)
        {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_import_file, null);
            // MATCH_PARENT in both directions makes the popup cover the screen, so
            // v_popup_background can catch taps around the panel.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupView.findViewById(R.id.btn_popup_import_wx_qq).setOnClickListener(popupClickListener);
            popupView.findViewById(R.id.btn_popup_scan).setOnClickListener(popupClickListener);
            popupView.findViewById(R.id.btn_popup_to_pc).setOnClickListener(popupClickListener);
            popupView.findViewById(R.id.v_popup_background).setOnClickListener(popupClickListener);

            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(true);
            // Because the popup does not take focus, closing it goes through popupClickListener
            // rather than through the window itself.
            popupWindow.setFocusable(false);
        }

        // Anchored to this fragment's root view at the top with no offset, so the fragment's view
        // must exist. That holds while the title bar that calls this is on screen.
        popupWindow.showAtLocation(getView(), Gravity.TOP, 0, 0);

        //给背景层一个动画
        popupView.findViewById(R.id.v_popup_background).setAlpha(0);
        // Alpha is reset to 0 before each show, so the backdrop fades in over 300 ms every time,
        // not only the first.
        popupView.findViewById(R.id.v_popup_background).animate().alpha(1).setDuration(300);

        //给面板一个动画
        popupView.findViewById(R.id.ll_popup_panel).setTranslationY(100);
        // The panel starts 100 pixels lower and slides up to its place over the same 300 ms as the
        // backdrop fade.
        popupView.findViewById(R.id.ll_popup_panel).animate().translationY(0).setDuration(300);
    }

    /*
   关闭popup窗口
    */
    private void dismissPopup()
    {
        // Does nothing when the popup was never built or is already hidden, so every popup branch
        // can call it without checking.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }

    /*
    设置标题栏
     */
    private void setupTitleBar()
    {
        if (AppContext.isLowEndDevice)
            title.setTitleTextSize(17);

        // The title bar's right icon is the only caller of showPopup, so the popup cannot open
        // before setupTitleBar has run.
        title.setRightIconClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPopup();
            }
        });
    }
}

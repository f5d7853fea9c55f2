/*
 * Shows the signed-in user's profile from the shared AppContext.userInfo and turns each row into
 * an entry point: nickname, position and department open ModifyUserInfoActivity, phone and WeChat
 * open LoginBindActivity, and email opens a dialog that either binds or unbinds an address.
 * Changing the avatar is a chain of activity results. The popup starts the camera (request 7) or
 * the album (request 6), both of those hand off to the system crop action (request 5), and the
 * cropped file is uploaded with FileTransferUtils before its URL is saved through
 * ApprovalApi.updateUserInfo. The photoFile field carries the current image file from one step of
 * that chain to the next. Views, listeners and the email dialog are rebuilt on every onResume so
 * they reflect any change made on other screens.
 */
package com.nj.wellsign.ui.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.common.base.BaseActivity;
import com.mylhyl.acp.AcpListener;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.dialogs.dialog.EmailInputDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.model.network.UserData;
import com.nj.wellsign.ui.activity.login.LoginBindActivity;
import com.nj.wellsign.ui.view.AvatarImageView;
import com.nj.wellsign.utils.FileTransferUtils;
import com.nj.wellsign.utils.FileUtils;
import com.nj.wellsign.utils.HeadImageUtils;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private TextView phoneView;
    private TextView personIdView;
    private TextView wechatStatusView;
    private TextView emailView;
    private RelativeLayout avatarRow;
    private RelativeLayout nicknameRow;
    private RelativeLayout personIdRow;
    private RelativeLayout phoneRow;
    private RelativeLayout wechatRow;
    private RelativeLayout emailRow;
    private RelativeLayout positionRow;
    private TextView positionView;
    private RelativeLayout departmentRow;
    private TextView departmentView;

    private LinearLayout rootLayout;
    private Button cameraButton, albumButton, cancelButton;
    private PopupWindow popupWindow;
    /**
     * Temp image file for the current avatar step: the camera writes into it, then it is replaced
     * by a fresh crop output file, which is the file the upload step later reads.
     */
    private File photoFile;

    /**
     * Recreated by showBindDialog on every resume and after an unbind, so its mode (bind or
     * unbind) matches whether the user currently has an email.
     */
    private EmailInputDialog emailDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
    }

    /**
     * Setup runs here rather than in onCreate, so returning from an editor or bind screen re-reads
     * AppContext.userInfo and redraws every row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Read before the switch on every click; the phone and WeChat cases below treat it as a
        // string of flag characters, where '0' at a given index means that account is not bound.
        String bindState = AppContext.userInfo.getBindState();
        switch (view.getId()) {
            case R.id.tv_back_button:
                finish();
                break;

            //修改头像
            case R.id.rl_avatar_row:
                View view1 = null;
                // A new popup is built on each tap; its three buttons route back to this same
                // onClick, where the camera, album and cancel cases reach it through this field.
                popupWindow = new PopupWindow();
                LayoutInflater inflaterDl = (LayoutInflater) activity.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                //得到加载view
                view1 = inflaterDl.inflate(R.layout.dlg_album_camera_cancel, null);

                //得到各个控件的对象
                cameraButton = view1.findViewById(R.id.btn_camera);
                albumButton = view1.findViewById(R.id.btn_album);
                cancelButton = view1.findViewById(R.id.btn_cancel);

                //给按钮添加点击事件
                cameraButton.setOnClickListener(this);
                albumButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);

                // 加载弹出框的布局  
                popupWindow.setContentView(view1);

                //设置宽度  
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                //设置高度  
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                //设置焦点  
                popupWindow.setFocusable(true);
                //设置点击外部可取消  
                popupWindow.setOutsideTouchable(true);

                //实例化一个ColorDrawable颜色为半透明  
                ColorDrawable dw = new ColorDrawable(0x7F000000);
                //设置背景  
                popupWindow.setBackgroundDrawable(dw);

                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                }

                break;
            // Each popup button dismisses the popup first, then starts its step of the avatar
            // flow.
            case R.id.btn_camera:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                openCamera();
                break;

            case R.id.btn_album:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                openAlbum();
                break;

            case R.id.btn_cancel:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            //修改用户昵称页面
            case R.id.rl_nickname_row:
                intent = new Intent(activity, ModifyUserInfoActivity.class);
                intent.putExtra("modify_type", 1);
                startActivity(intent);
                break;
            case R.id.rl_phone_row:
                // Index 2 of bindState is the phone flag; bind_type 1 asks LoginBindActivity for
                // phone binding, and anything other than '0' only shows an "already bound" toast.
                if (bindState.charAt(2) == '0') {
                    intent = new Intent(activity, LoginBindActivity.class);
                    intent.putExtra("bind_type", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "已绑定手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_wechat_row:
                // Index 0 of bindState is the WeChat flag; bind_type 2 selects WeChat binding.
                if (bindState.charAt(0) == '0') {
                    intent = new Intent(activity, LoginBindActivity.class);
                    intent.putExtra("bind_type", 2);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "已绑定微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_email_row:
                // Both branches show the same dialog; when an email exists it is first copied into
                // the dialog so the unbind dialog built in showBindDialog can display it.
                if (StringUtils.isEmpty(AppContext.userInfo.getEmail())) {
                    emailDialog.show();
                } else {
                    emailDialog.email = AppContext.userInfo.getEmail();
                    emailDialog.show();
                }
                break;
            case R.id.rl_person_id_row:
                intent = new Intent(activity, MyPersonId.class);
                startActivity(intent);
                break;
            case R.id.rl_position_row:
                intent = new Intent(activity, ModifyUserInfoActivity.class);
                intent.putExtra("modify_type", 2);
                startActivity(intent);
                break;
            case R.id.rl_department_row:
                intent = new Intent(activity, ModifyUserInfoActivity.class);
                intent.putExtra("modify_type", 3);
                startActivity(intent);
                break;
        }
    }

    private String uploadedHeadUrl;

    /**
     * Camera permission is requested through the base class; only after it is granted is a temp
     * file created and passed to the camera as EXTRA_OUTPUT, so the full-size photo lands in
     * photoFile. Request code 7 is picked up in onActivityResult.
     */
    private void openCamera() {
        requestCamearPermission(new AcpListener() {
            @Override
            public void onGranted() {
                photoFile = HeadImageUtils.createTempCropFile();

                // Launches the system camera app.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用系统相机

                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(activity, photoFile));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 7);  //第二个参数为请求码，可以根据业务需求自己编号
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                Toast.makeText(activity, "相机权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the MediaStore image picker without a permission request; the picked image comes back
     * as a Uri under request code 6, and the crop step creates its own output file.
     */
    private void openAlbum() {

        photoFile = HeadImageUtils.createTempCropFile();

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 6);
    }

    /**
     * Chooses the email dialog mode from the current profile. With no email it builds mode 0,
     * which validates the typed address and asks the server to send an activation mail, leaving
     * the local profile unchanged. With an email it builds mode 1, which unbinds with no input and
     * then calls refreshUserInfo.
     */
    private void showBindDialog() {

        if (StringUtils.isEmpty(AppContext.userInfo.getEmail())) {
            emailDialog = new EmailInputDialog(activity, 0);
            emailDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An invalid address leaves the dialog open and sends nothing.
                    if (emailDialog.isInputValid()) {
                        emailDialog.dismiss();
                        // The address is trimmed before sending, so leading or trailing spaces
                        // never reach the server.
                        ApprovalApi.bindEmail(emailDialog.emailInput.getText().toString().trim(),
                                new Callback<TokenData>() {
                                    @Override
                                    public void onResponse(Call<TokenData> call,
                                                           Response<TokenData> response) {
                                        // A null body, such as from a non-2xx response, is
                                        // reported as a network error.
                                        TokenData value = response.body();
                                        if (value == null) {
                                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                            return;
                                        }
                                        // succeed == 1 only means the activation mail was sent;
                                        // the email row keeps showing "去绑定" until the profile is
                                        // reloaded.
                                        if (value.succeed == 1) {
                                            ToastUtils.showSuccess("已发送激活邮件，请到邮箱激活。");
                                        } else {
                                            ToastUtils.showError(value.msg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<TokenData> call, Throwable throwable) {
                                        ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                    }
                                });

                    }
                }
            });
        } else {
            emailDialog = new EmailInputDialog(activity, 1);
            emailDialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emailDialog.dismiss();
                    ApprovalApi.unbindEmail(new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            TokenData tokenData = response.body();
                            if (tokenData == null) {
                                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                                return;
                            }
                            // checkUser gets the raw succeed code before the success branch, so it
                            // sees failures as well as successes.
                            CheckUserUtils.checkUser(tokenData.succeed, activity);
                            if (tokenData.succeed == 1) {
                                // Unbinding changes the server profile, so the local copy is
                                // reloaded rather than edited in place.
                                refreshUserInfo();
                            } else {
                                ToastUtils.showError(tokenData.msg);
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable throwable) {
                            ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the profile by the current sid and replaces the global AppContext.userInfo. It then
     * redraws the rows and rebuilds the email dialog, which now lands in bind mode because the
     * email is empty. It is called only after an unbind succeeds, which is why its success toast
     * says "已解绑" (unbound).
     */
    private void refreshUserInfo() {
        ApprovalApi.getUserInfo(AppContext.userInfo.getSid(), new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                UserData refreshUserData = response.body();
                if (refreshUserData == null) {
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                    return;
                }
                CheckUserUtils.checkUser(refreshUserData.succeed, activity);
                if (refreshUserData.succeed == 1) {
                    AppContext.userInfo = refreshUserData.userInfo;
                    initData();
                    showBindDialog();
                    ToastUtils.showSuccess("已解绑");
                } else {
                    ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable throwable) {
                ToastUtils.showError("网络请求异常,建议在WIFI环境下重试");
            }
        });
    }

    /**
     * Fills every row from AppContext.userInfo and does nothing when that is null. For the avatar,
     * a cached bitmap from HeadImageUtils is used first; otherwise the OSS path is loaded with the
     * default avatar as placeholder and error image; otherwise the default avatar alone is used.
     */
    private void initData() {

        UserInfo userInfo = AppContext.userInfo;

        if (userInfo != null) {

            RequestBuilder<Drawable> requestBuilder = null;
            Bitmap headImage = HeadImageUtils.getCachedHeadBitmap();
            if (headImage != null) {
                // A cached bitmap skips the network entirely, so a freshly uploaded avatar appears
                // at once even before the server URL is reloaded.
                requestBuilder = Glide.with(activity).load(headImage);
            } else {
                String imagePath = userInfo.getHeadImgOSSPath();
                if (StringUtils.isEmpty(imagePath)) {
                    requestBuilder = Glide.with(activity).load(R.drawable.ic_default_avatar);
                } else {
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.ic_default_avatar)// 加载失败显示的图片
                            .placeholder(R.drawable.ic_default_avatar);// 加载成功前显示的图片
                    requestBuilder = Glide.with(activity).load(imagePath)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The first successful network load is cached, so later calls
                                    // to initData take the bitmap branch above.
                                    if (resource != null) {
                                        HeadImageUtils.cacheHeadImage(resource);
                                    } else {
                                        Glide.with(activity).load(R.drawable.ic_default_avatar).into(avatarView);
                                    }
                                    // Returning false lets Glide still place the resource into
                                    // avatarView itself.
                                    return false;
                                }
                            });
                }
            }
            // Each branch above assigns requestBuilder, so it is non-null here.
            requestBuilder.into(avatarView);

            String phone = userInfo.getPhone();
            String wechatStatus = userInfo.getOpenId();
            String email = userInfo.getEmail();
            // Empty phone and email show the "去绑定" (go bind) prompt in their rows. WeChat never
            // shows the openId itself, only "去绑定" or "已绑定" depending on whether it is empty.
            if (StringUtils.isEmpty(phone)) {
                phone = "去绑定";
            }
            if (StringUtils.isEmpty(wechatStatus)) {
                wechatStatus = "去绑定";
            } else {
                wechatStatus = "已绑定";
            }
            if (StringUtils.isEmpty(email)) {
                email = "去绑定";
            }

            wechatStatusView.setText(wechatStatus);
            emailView.setText(email);
            phoneView.setText(phone);
            nicknameView.setText(userInfo.getNickname());
            personIdView.setText(userInfo.getPersonId());
            String position = userInfo.getPosition();
            String department = userInfo.getDepartment();
            // Empty position and department show the "去设置" (go set) prompt instead of a blank row.
            if (StringUtils.isEmpty(position)) {
                position = "去设置";
            }
            if (StringUtils.isEmpty(department)) {
                department = "去设置";
            }
            positionView.setText(position);
            departmentView.setText(department);
        }

    }

    /**
     * Looks up each view and attaches this activity as the click listener. Because onResume calls
     * it every time, it finishes by rebuilding the email dialog for the current email state.
     */
    private void initView() {
        backButton = findViewById(R.id.tv_back_button);

        backButton.setOnClickListener(this);

        avatarView = findViewById(R.id.iv_avatar_view);
        nicknameView = findViewById(R.id.tv_nickname_view);
        phoneView = findViewById(R.id.tv_phone_view);
        wechatStatusView = findViewById(R.id.tv_wechat_status_view);
        emailView = findViewById(R.id.tv_email_view);
        avatarRow = findViewById(R.id.rl_avatar_row);
        avatarRow.setOnClickListener(this);
        nicknameRow = findViewById(R.id.rl_nickname_row);
        nicknameRow.setOnClickListener(this);
        personIdRow = findViewById(R.id.rl_person_id_row);
        personIdRow.setOnClickListener(this);
        // The root layout comes from the SDK's R class; it serves only as the anchor for the
        // avatar popup.
        rootLayout = findViewById(com.nj.wellsign.young.wellsignsdk.R.id.ll_root);
        phoneRow = findViewById(R.id.rl_phone_row);
        phoneRow.setOnClickListener(this);
        wechatRow = findViewById(R.id.rl_wechat_row);
        wechatRow.setOnClickListener(this);
        emailRow = findViewById(R.id.rl_email_row);
        emailRow.setOnClickListener(this);
        personIdView = findViewById(R.id.tv_person_id_view);
        positionRow = findViewById(R.id.rl_position_row);
        positionRow.setOnClickListener(this);
        departmentRow = findViewById(R.id.rl_department_row);
        departmentRow.setOnClickListener(this);
        positionView = findViewById(R.id.tv_position_view);
        departmentView = findViewById(R.id.tv_department_view);

        showBindDialog();
    }

    /**
     * Drives the avatar chain: 7 (camera) and 6 (album) both start a crop with request 5, and 5
     * uploads the result. Any result other than RESULT_OK is ignored, so cancelling any step
     * silently ends the chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 7) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            //com.android.camera.action.CROP这个action是用来裁剪图片用的
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The Uri is taken from the camera's output file before photoFile is reassigned below;
            // reversing that order would hand the crop app an empty file.
            Uri uri = FileUtils.getUriForFile(activity, photoFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            // 适配华为手机
            if (Build.MANUFACTURER.equals("HUAWEI")) {
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 9999);
            } else {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            }

            // The crop is asked for a 200×200 pixel output.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("noFaceDetection", false); // no face detection
            intent.putExtra("scale", true);

            // 必须传入一个 空的文件对象 以便系统在裁剪之后把裁剪好的图片传回来
            photoFile = HeadImageUtils.createTempCropFile();
            // The crop output uses a plain file Uri, unlike the camera step, which used
            // FileUtils.getUriForFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // return-data false makes the crop write to EXTRA_OUTPUT instead of returning a bitmap
            // in the result Intent.
            intent.putExtra("return-data", false);

            startActivityForResult(intent, 5);
        } else if (resultCode == RESULT_OK && requestCode == 6) {
            Uri imageUri = null;
            // For the album path the source image is the picked Uri itself; photoFile is not used
            // as input here.
            imageUri = data.getData();

            Intent intent = new Intent("com.android.camera.action.CROP");
            //com.android.camera.action.CROP这个action是用来裁剪图片用的
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");

            // 适配华为手机
            if (Build.MANUFACTURER.equals("HUAWEI")) {
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 9999);
            } else {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            }

            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("noFaceDetection", false); // no face detection
            intent.putExtra("scale", true);

            // As in the camera branch, a fresh temp file becomes the crop output that request 5
            // will read.
            photoFile = HeadImageUtils.createTempCropFile();

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);

            startActivityForResult(intent, 5);

        } else if (resultCode == RESULT_OK && requestCode == 5) {
            // FileTransferUtils is initialised before each upload. The loading dialog stays up
            // until the profile update answers or a failure occurs.
            FileTransferUtils.init(activity);

            LoadingDialog loadingDialog = new LoadingDialog(activity);
            try {
                loadingDialog.show();
                // The upload has two ways to fail: synchronously by throwing the exceptions caught
                // below, or asynchronously through onUploadFailed.
                FileTransferUtils.uploadFile(photoFile.getAbsolutePath(), new FileTransferUtils.UploadCallback() {
                    @Override
                    public void onUploadSuccess(String filePath, String fileUrl) {
                        // The avatar is saved in two steps: the file upload yields a URL, and that
                        // URL is then written to the profile under the "headImage" key.
                        uploadedHeadUrl = fileUrl;
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("headImage", uploadedHeadUrl);
                        ApprovalApi.updateUserInfo(paramsMap, new Callback<TokenData>() {
                            @Override
                            public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                loadingDialog.dismiss();
                                TokenData value = response.body();
                                if (value == null) {
                                    Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // checkUser gets the succeed code before the branch, as in the
                                // email calls.
                                CheckUserUtils.checkUser(value.succeed, activity);
                                if (value.succeed == 1) {
                                    // After the server accepts the avatar, the cropped file is
                                    // handed to HeadImageUtils and the temp crop images are
                                    // cleared in its callback, whether or not isOK is true.
                                    HeadImageUtils.loadHeadImageFile(photoFile, new ResultCallback() {
                                        @Override
                                        public void onResult(boolean isOK, String msg) {
                                            HeadImageUtils.clearTempCropImages();

                                        }
                                    });
                                    Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                                    // The avatar view shows the local cropped file at once instead
                                    // of downloading the new URL.
                                    Glide.with(activity).load(photoFile)
                                            .into(avatarView);
                                } else {
                                    Toast.makeText(activity, "修改失败：" +
                                            value.msg, Toast.LENGTH_SHORT).show();
                                }
                                // deleteOnExit only schedules deletion for when the process ends,
                                // so the file stays readable for the loads started just above.
                                photoFile.deleteOnExit();
                            }

                            @Override
                            public void onFailure(Call<TokenData> call, Throwable throwable) {
                                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                photoFile.deleteOnExit();
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed() {
                        loadingDialog.dismiss();
                        Toast.makeText(activity, "上传头像失败", Toast.LENGTH_SHORT).show();
                        Log.d("err", "err");
                        photoFile.deleteOnExit();
                    }
                });
            } catch (ClientException | ServiceException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                Toast.makeText(activity, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }

    }
}

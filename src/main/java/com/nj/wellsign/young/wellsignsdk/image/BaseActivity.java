/*
 * Base screen class that other activities extend to share setup and helpers. onCreate drops the
 * title bar, stores the activity as mContext, creates a Gson instance and a local broadcast
 * manager, then colours the status bar by API level. Subclasses get null-tolerant readers for view
 * tags and text, one-permission requests through the Acp library, an activity launcher that can
 * finish the caller, and a short toast helper.
 */
package com.nj.wellsign.young.wellsignsdk.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

/**
 * 父亲类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Public constant string; nothing in this class reads it.
     */
    public static final String APPVersion = "2.0";//App版本
    /**
     * Created in onCreate, so it is null if a subclass uses it before calling super.onCreate.
     */
    protected Gson gson;
    private LocalBroadcastManager localBroadcastManager; //本地广播
    protected Activity mContext;
    private int size;

    /**
     * 点击事件标识TAG取得 防止空指针异常
     */
    protected String getTag(View v) {
        // Falls back to "1" when the view or its tag is null, because the NullPointerException is
        // caught and only logged.
        String TAG = "1";
        try {
            TAG = v.getTag().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TAG;
    }

    /**
     * 取得输入框内容 防止空指针异常
     */

    protected String getText(TextView tv) {
        // Returns null rather than an empty string when tv is null, so callers must null-check the
        // result.
        String text = null;
        try {
            text = tv.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any setContentView call, which is why subclasses set their layout after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉自带标题栏

        mContext = this;
        gson = new Gson();


        //本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Above API 21 white is applied twice, first with false and then with true, so the true
        // form is applied last; API 21 and below get gray.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.setStatusBarColor(this, Color.WHITE, false);
            StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
        } else {
            StatusBarCompat.setStatusBarColor(this, Color.GRAY, true);
        }

        //保存到集合


        // On the framework's ActivityManager stack: LifecycleManager pushes every created activity.


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * 申请相机权限
     */

    protected void requestCamearPermission(AcpListener listener) {
        // Each request method builds options holding one permission, and the outcome reaches the
        // caller only through the listener it passes in.
        Acp permissionManager = Acp.getInstance(this);
        AcpOptions.Builder builder = new AcpOptions.Builder();
        builder.setPermissions(Manifest.permission.CAMERA);
        AcpOptions permissionRequest = builder.build();
        permissionManager.request(permissionRequest, listener);
    }

    /**
     * 申请读取手机状态权限
     */

    protected void requestReadPhoneState(AcpListener listener) {
        Acp permissionManager = Acp.getInstance(this);
        AcpOptions.Builder builder = new AcpOptions.Builder();
        builder.setPermissions(Manifest.permission.READ_PHONE_STATE);

        AcpOptions permissionRequest = builder.build();

        permissionManager.request(permissionRequest, listener);
    }

    /**
     * 申请写存储权限
     */

    protected void requestStoragePermission(AcpListener listener) {
        Acp permissionManager = Acp.getInstance(this);
        AcpOptions.Builder builder = new AcpOptions.Builder();
        builder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AcpOptions permissionRequest = builder.build();

        permissionManager.request(permissionRequest, listener);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // baseInit runs after every layout-resource setContentView, so any setup placed there sees
        // the inflated views.
        baseInit();
    }

    /**
     * 基本设置
     */
    private void baseInit() {

    }


    /**
     * 普通跳转
     *
     * @param isDstory 是否注销本界面
     * @param clazz    要跳转到的activity
     */
    protected void startActivity(boolean isDstory, Class<?> clazz) {
        // The new activity is started before finish, so with isDstory true the caller leaves the
        // back stack and Back skips it.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        if (isDstory) {
            finish();
        }
    }


 


    /**
     * 显示Toast信息
     */
    protected void showToast(String msg) {
        // Uses this activity as the context and the short duration.
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Base activity for the app's screens: on creation it drops the window title, keeps a reference to
 * itself and a shared Gson instance, and sets the status bar colour by API level. Subclasses get
 * helpers to start another screen, optionally finishing the current one, and to show a short
 * toast. They can also ask for the camera or phone-state permission through Acp, which reports the
 * result on the caller's AcpListener.
 */
package com.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

/**
 * Base for the app's activities: hides the title bar and sets the status bar colour. Each instance
 * is on the framework's ActivityManager stack, which LifecycleManager fills as activities are created.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null only until onCreate has run.
     */
    public Activity activity;
    protected Gson gson;

    private void baseInit() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e("BaseActivity", "onCreate: " + this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Must come before any setContentView call, because Android refuses window features once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;
        gson = new Gson();
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        /**
         * 为界面状态栏设置颜色
         */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Only API 22 and up take this branch, since the test is strictly above LOLLIPOP (21);
            // a device on API 21 gets the gray bar below.
            StatusBarCompat.setStatusBarColor(this, Color.WHITE, false);
            StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
        } else {
            StatusBarCompat.setStatusBarColor(this, Color.GRAY, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("class", getClass().toString() + "销毁");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        baseInit();
    }

    protected void startActivity(boolean isEnd, Class<?> acitivity) {
        Intent intent = new Intent(this, acitivity);
        startActivity(intent);
        // With isEnd true the current screen finishes right after the launch, so Back does not
        // return to it.
        if (isEnd) {
            finish();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }



    protected void requestCamearPermission(AcpListener listener) {
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions
                (Manifest.permission.CAMERA).build(), listener);
    }

    protected void requestReadPhoneState(AcpListener listener){
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions
                (Manifest.permission.READ_PHONE_STATE).build(), listener);
    }
}

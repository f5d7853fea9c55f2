/*
 * Runs a full-screen camera screen that collects up to nine saved photos and passes their paths
 * on. Each path reported by onPhotoSaved is appended to capturedPaths and shown as a count. The OK
 * button starts a background thread that waits for CameraContainer.savingCount to reach zero and
 * then messages resultHandler, which opens ChooseSortActivity with the paths. pickType from the
 * launching intent picks the flow. With 1, the next screen is started for a result, and a
 * RESULT_OK carrying draftData is passed back to this activity's caller. Otherwise this activity
 * starts the next screen and finishes.
 */
package com.nj.wellsign.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.activity.album.AlbumActivity;
import com.nj.wellsign.ui.activity.album.ChooseSortActivity;
import com.nj.wellsign.ui.activity.approval.AddNewApprovalActivity;
import com.nj.wellsign.ui.camera.util.PhotoResult;
import com.nj.wellsign.ui.camera.view.CameraContainer;
import com.nj.wellsign.ui.camera.view.CameraView;
import com.nj.wellsign.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 拍照页（相机界面）
 */

public class CameraNewActivity extends BaseActivity implements CameraContainer.CaptureListener, View.OnClickListener {
    private CameraContainer cameraContainer;
    /**
     * Read from the launching intent's "type" extra, defaulting to 0, and forwarded to the next
     * screen. Only the value 1 changes behaviour in this class.
     */
    private int pickType;
    private String rootPath;
    private ImageButton captureButton;
    private ImageView flashButton;
    private TextView flashLabel;
    private TextView photoCountView;
    /**
     * Paths in the order they were saved. The list grows only in onPhotoSaved and is put whole
     * into the intent for ChooseSortActivity.
     */
    private ArrayList<String> capturedPaths;
    /**
     * Set when OK starts waiting, so repeated taps do not start more waiting threads;
     * onActivityResult resets it.
     */
    private boolean waitingForCaptures;

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there even though the message comes from a worker thread. The message's
     * content is ignored; any message triggers the hand-off.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(activity, ChooseSortActivity.class);
            intent.putStringArrayListExtra("list", capturedPaths);
            intent.putExtra("type", pickType);
            intent.putExtra("fromType", 1);
            // With pickType 1, this activity stays open to receive the result under request code
            // 1. Otherwise it is replaced by the next screen.
            if (pickType == 1) {
                startActivityForResult(intent, 1);
            } else {
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because
        // features cannot be added once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any exception while building the screen is reported with the camera-permission toast,
        // and the activity then finishes.
        try {
            setContentView(R.layout.camera_new);
            pickType = getIntent().getIntExtra("type", 0);
            cameraContainer = findViewById(R.id.container);
            captureButton = (ImageButton) findViewById(R.id.btn_capture_photo);
            flashButton = (ImageView) findViewById(R.id.iv_flash);
            photoCountView = (TextView) findViewById(R.id.tv_count);
            photoCountView.setText("0");
            flashLabel = findViewById(R.id.tv_flash_label);
            captureButton.setOnClickListener(this);
            findViewById(R.id.close_btn).setOnClickListener(this);
            findViewById(R.id.ll_flash).setOnClickListener(this);
            findViewById(R.id.btn_camera_back).setOnClickListener(this);
            findViewById(R.id.btn_camera_ok).setOnClickListener(this);
            rootPath = "test";
            cameraContainer.setRootPath(rootPath);
            capturedPaths = new ArrayList<>();
            // The initial icon and label follow the container's current mode: only OFF gets the
            // unlit icon, and any other mode gets the lit one.
            if (cameraContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                flashButton.setBackgroundResource(R.mipmap.icon_camera_flash_unlight);
                flashLabel.setText("关闭");
            } else {
                flashButton.setBackgroundResource(R.mipmap.icon_camera_flash_light);
                flashLabel.setText("打开");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("抱歉，好签没有拍照权限，请先去权限管理开启好签拍照权限");
            finish();
        }
    }

    @Override
    public void onPhotoCaptured(Bitmap bitmap, boolean isLand) {

    }

    @Override
    public void onPhotoSaved(PhotoResult result) {
        System.out.println("拍照返回了");
        captureButton.setClickable(true);
        capturedPaths.add(result.imagePath);
        // The shown count is the list size after adding, so the third saved photo shows 3.
        photoCountView.setText("" + capturedPaths.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result resets the wait flag, so OK can be used again after the next screen
        // comes back without success.
        waitingForCaptures = false;
        // Request code 1 is used both by the hand-off to ChooseSortActivity and by the album path,
        // so either one ending with RESULT_OK arrives here. The draftData extra is copied into a
        // new intent, which becomes this activity's result before it finishes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent(activity, AddNewApprovalActivity.class);
            intent.putExtra("draftData", data.getSerializableExtra("draftData"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //关闭拍照
            case R.id.btn_camera_back:
                finish();
                break;

            //拍照
            case R.id.btn_capture_photo:
                // The limit counts saved photos. The button stays disabled until onPhotoSaved, so
                // with 8 saved photos a tap takes the ninth, and the next tap is refused.
                if (capturedPaths.size() >= 9) {
                    ToastUtils.show("最多允许拍9张照片");
                    return;
                }
                captureButton.setClickable(false);
                cameraContainer.takePicture(this);
                break;

            //闪光灯
            case R.id.ll_flash:

                // Two-state toggle: OFF becomes ON, and every other mode, AUTO included, becomes
                // OFF.
                if (cameraContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.ON);
                    flashButton.setBackgroundResource(R.mipmap.icon_camera_flash_light);
                    flashLabel.setText("打开");
                } else {
                    cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
                    flashButton.setBackgroundResource(R.mipmap.icon_camera_flash_unlight);
                    flashLabel.setText("关闭");
                }
                break;

            //去相册
            case R.id.close_btn: {
                Intent intent = new Intent(activity, AlbumActivity.class);
                intent.putExtra("type", pickType);
                intent.putExtra("fromType", 1);
                // With pickType 1, the album is opened for a result and this screen stays.
                // Otherwise this screen is replaced.
                if (pickType == 1) {
                    startActivityForResult(intent, 1);
                    return;
                }
                startActivity(intent);
                finish();
                break;
            }

            //拍完成
            case R.id.btn_camera_ok:
                // OK needs at least one saved photo, and only one waiting thread runs at a time.
                if (capturedPaths.size() == 0) {
                    ToastUtils.show("请先拍摄照片");
                    return;
                }
                if (waitingForCaptures) {
                    return;
                }
                waitingForCaptures = true;
                waitForCaptures();
                break;
        }
    }

    // waits until all pending photos are saved, then hands the list to the handler
    private void waitForCaptures() {
        // The thread rechecks savingCount in a loop without sleeping. Once it reads zero, it sends
        // a single message and ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean flag = true;
                while (flag) {
                    if (cameraContainer.savingCount == 0) {
                        flag = false;
                        // Sending a message moves the hand-off to the handler's main thread, so
                        // startActivity and finish do not run on this worker thread.
                        resultHandler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();
    }
}

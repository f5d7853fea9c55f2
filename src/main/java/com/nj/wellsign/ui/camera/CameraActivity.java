/*
 * Runs a full-screen camera screen whose capture, flash, camera-switch, back and preview controls
 * all report to one onClick, while CameraContainer drives the camera itself. On start, the preview
 * shows a photo from the folder that CameraFileUtils derives from rootPath. A capture disables the
 * capture button and hands this activity to the container as its listener. The container then
 * reports through onPhotoCaptured, which replaces the preview with a thumbnail, and through
 * onPhotoSaved, which re-enables the button.
 */
package com.nj.wellsign.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.common.base.BaseActivity;
import com.nj.wellsign.R;
import com.nj.wellsign.ui.activity.album.AlbumActivity;
import com.nj.wellsign.ui.camera.util.PhotoResult;
import com.nj.wellsign.ui.camera.util.CameraFileUtils;
import com.nj.wellsign.ui.camera.imageview.FilterImageView;
import com.nj.wellsign.ui.camera.view.CameraContainer;
import com.nj.wellsign.ui.camera.view.CameraView;

import java.io.File;
import java.util.List;

public class CameraActivity extends BaseActivity implements CameraContainer.CaptureListener, View.OnClickListener {
    private CameraContainer cameraContainer;
    private String rootPath;
    private FilterImageView previewImage;
    private ImageView overlayView, switchButton;
    private ImageButton captureButton;
    private ImageView flashButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, because window features must be
        // set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);

        findViewById(R.id.root);

        cameraContainer = findViewById(R.id.container);

        previewImage = (FilterImageView) findViewById(R.id.image_photo);
        overlayView = (ImageView) findViewById(R.id.video_mark);
        captureButton = (ImageButton) findViewById(R.id.btn_capture_photo);
        switchButton = (ImageView) findViewById(R.id.btn_switch_camera);
        flashButton = (ImageView) findViewById(R.id.iv_flash);

        previewImage.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        // The same rootPath is given to the container and used for loadLatestPhoto's folder
        // lookup, so both work from one value.
        rootPath = "test";
        cameraContainer.setRootPath(rootPath);
        //loading latest photo by rootPath
        loadLatestPhoto();
    }

    /**
     * Shows the first .jpg in the list returned by CameraFileUtils.listFiles for the folder. A
     * null or empty list clears the preview and shows the overlay. A file that fails to decode
     * returns early and leaves the preview and overlay as they were. Otherwise the overlay is
     * shown when the file's path contains "video", for example .../video/a.jpg, and hidden for
     * .../photo/a.jpg.
     */
    private void loadLatestPhoto() {
        List<File> fileList = null;
        String filePath = CameraFileUtils.getFolderPath(this, 2, rootPath);
        fileList = CameraFileUtils.listFiles(filePath, ".jpg");
        if (fileList != null && fileList.size() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileList.get(0).getAbsolutePath());
            if (bitmap == null) return;
            previewImage.setImageBitmap(bitmap);
            if (fileList.get(0).getAbsolutePath().contains("video")) {
                overlayView.setVisibility(View.VISIBLE);
            } else {
                overlayView.setVisibility(View.GONE);
            }
        } else {
            previewImage.setImageBitmap(null);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPhotoCaptured(Bitmap bitmap, boolean isLand) {
        if (null != bitmap) {
            //update image preview
            Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap, 213, 213);
            previewImage.setImageBitmap(thumbnailBitmap);
            // Here the overlay follows isLand, whereas loadLatestPhoto decides it from the file
            // path.
            overlayView.setVisibility(isLand ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onPhotoSaved(PhotoResult result) {
        // Re-enables the button that onClick disabled before takePicture, so a new capture cannot
        // start until the previous one has been saved.
        captureButton.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //去相册
            case R.id.ib_back:
                startActivity(new Intent(activity, AlbumActivity.class));
                break;

            //拍照
            case R.id.btn_capture_photo:
                captureButton.setClickable(false);
                cameraContainer.takePicture(this);
                break;

            //闪光灯
            case R.id.iv_flash:
                // Each tap moves the flash one step through ON → OFF → AUTO → TORCH → ON and
                // updates the icon. A mode outside these four leaves both the mode and the icon
                // unchanged.
                if (cameraContainer.getFlashMode() == CameraView.FlashMode.ON) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
                    flashButton.setImageResource(R.mipmap.camera_flash_off);
                } else if (cameraContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.AUTO);
                    flashButton.setImageResource(R.mipmap.camera_flash_auto);
                } else if (cameraContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.TORCH);
                    flashButton.setImageResource(R.mipmap.camera_flash_on);
                } else if (cameraContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
                    cameraContainer.setFlashMode(CameraView.FlashMode.ON);
                    flashButton.setImageResource(R.mipmap.camera_flash_torch);
                }
                break;

            case R.id.btn_switch_camera:
                cameraContainer.switchCamera();
                break;

            // Taps on the preview image are received but do nothing.
            case R.id.image_photo:break;
        }
    }
}

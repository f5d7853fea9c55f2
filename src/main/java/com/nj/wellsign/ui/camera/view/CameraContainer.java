/*
 * Stacks a CameraView and a TempImageView, then binds CameraX preview and still capture to the
 * hosting lifecycle once the camera provider is ready. Flash and lens choices live in fields, so
 * each rebind re-applies them. takePicture writes a JPEG under rootPath and counts it in
 * savingCount while in flight. On success it fades the decoded picture over the preview and hands
 * the listener both the picture and the saved file.
 */
package com.nj.wellsign.ui.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.nj.wellsign.ui.camera.util.CameraFileUtils;
import com.nj.wellsign.ui.camera.util.PhotoResult;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * The camera screens' viewfinder: CameraX's preview and still capture bound to the screen's
 * lifecycle, the flash, the front/back switch, and a short fade of each new photo over the preview.
 * Photos go to the image folder under the root path.
 */
public class CameraContainer extends FrameLayout {

    /** Told of each photo: first its picture once its fade has run, then the saved file. */
    public interface CaptureListener {
        /**
         * Called with the decoded photo when TempImageView reports its fade ended; isLand is true
         * when the picture is wider than tall.
         */
        void onPhotoCaptured(Bitmap bitmap, boolean isLand);

        void onPhotoSaved(PhotoResult result);

        /** The fade of a new photo has ended (the container passes the photo on as captured). */
        default void onImageAnimationEnd(Bitmap bitmap, boolean isLand) {
        }
    }

    /** Photos taken whose files are not written yet. */
    public volatile int savingCount;

    private final CameraView cameraView;
    private final TempImageView tempImageView;
    private final Executor mainExecutor;
    /**
     * Built once and reused across rebinds, so the surface provider set in the constructor and the
     * flash mode set later persist when the lens switches.
     */
    private final Preview preview = new Preview.Builder().build();
    private final ImageCapture imageCapture = new ImageCapture.Builder().build();
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    private CameraView.FlashMode flashMode = CameraView.FlashMode.OFF;
    private String rootPath = "";

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainExecutor = ContextCompat.getMainExecutor(context);
        cameraView = new CameraView(context);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The preview is added first and the temp image second, so the fading photo draws above
        // the live picture.
        tempImageView = new TempImageView(context);
        tempImageView.setVisibility(GONE);
        addView(tempImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview.setSurfaceProvider(cameraView);
        imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
        // The provider arrives asynchronously; its listener runs on the main thread, and any
        // failure getting it or binding shows a toast instead of crashing.
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
                bindCamera();
            } catch (Exception e) {
                Toast.makeText(getContext(), "相机打开失败", Toast.LENGTH_SHORT).show();
            }
        }, mainExecutor);
    }

    private void bindCamera() {
        // Clears earlier bindings first, since the same use cases cannot stay bound to the old
        // lens while being bound to the new one.
        cameraProvider.unbindAll();
        CameraSelector selector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        // The context must be a LifecycleOwner, such as an AppCompat activity; the camera then
        // opens and closes with that lifecycle.
        camera = cameraProvider.bindToLifecycle((LifecycleOwner) getContext(), selector, preview, imageCapture);
        // A newly bound camera starts with the torch off, so TORCH is re-applied here; this also
        // covers a torch chosen before the provider was ready.
        camera.getCameraControl().enableTorch(flashMode == CameraView.FlashMode.TORCH);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public CameraView.FlashMode getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
        this.flashMode = flashMode;
        // TORCH falls to the default branch, so the capture flash is off and only the torch below
        // lights; ON gives capture flash on and torch off.
        switch (flashMode) {
            case ON:
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                break;
            case AUTO:
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                break;
            default:
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                break;
        }
        // Before the first bind there is no camera, and bindCamera applies the stored mode then.
        if (camera != null) {
            camera.getCameraControl().enableTorch(flashMode == CameraView.FlashMode.TORCH);
        }
    }

    /** Turns from the back camera to the front one and back. */
    public void switchCamera() {
        lensFacing = lensFacing == CameraSelector.LENS_FACING_BACK
                ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
        // Before the provider is ready only the field changes, and the first bind uses it.
        if (cameraProvider != null) {
            bindCamera();
        }
    }

    /** Takes a photo into the image folder; the listener hears of it as the class comment says. */
    public void takePicture(final CaptureListener listener) {
        String folder = CameraFileUtils.getFolderPath(getContext(), CameraFileUtils.TYPE_IMAGE, rootPath);
        // Named by the current time in milliseconds, in a folder made on demand.
        final File file = new File(folder, System.currentTimeMillis() + ".jpg");
        // Raised before the capture starts and lowered in whichever callback follows, so zero
        // means no photo is being written.
        savingCount++;
        imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), mainExecutor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults results) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // An undecodable file gives a null bitmap and counts as upright; for
                        // example 4000x3000 is landscape, while 3000x4000 and square pictures are
                        // not.
                        boolean isLand = bitmap != null && bitmap.getWidth() > bitmap.getHeight();
                        savingCount--;
                        showCaptured(bitmap, isLand, listener);
                        listener.onPhotoSaved(new PhotoResult(file.getAbsolutePath(), isLand));
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        savingCount--;
                        // On failure the listener hears nothing; only a toast shows.
                        Toast.makeText(getContext(), "拍照失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showCaptured(Bitmap bitmap, boolean isLand, final CaptureListener listener) {
        tempImageView.setImageBitmap(bitmap);
        tempImageView.setNotifyOnEnd(isLand);
        // Adapts the caller's listener for TempImageView: only the fade-end callback is forwarded,
        // as onPhotoCaptured, and the other two do nothing.
        tempImageView.setListener(new CaptureListener() {
            @Override
            public void onPhotoCaptured(Bitmap bitmap, boolean isLand) {
            }

            @Override
            public void onPhotoSaved(PhotoResult result) {
            }

            @Override
            public void onImageAnimationEnd(Bitmap bitmap, boolean isLand) {
                listener.onPhotoCaptured(bitmap, isLand);
            }
        });
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(400);
        tempImageView.startAnimation(fade);
    }
}

/*
 * Acts as CameraX's surface provider: it keeps the latest surface request and answers it with a
 * Surface over its SurfaceTexture, either at once or when the texture becomes available.
 */
package com.nj.wellsign.ui.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.core.content.ContextCompat;

/** The camera's live picture: CameraX's preview drawn on a texture. */
public class CameraView extends TextureView implements Preview.SurfaceProvider, TextureView.SurfaceTextureListener {

    /** How the flash fires: always, never, when dark, or stays lit. */
    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    private SurfaceRequest pendingRequest;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceRequested(@NonNull SurfaceRequest request) {
        // Only the newest request is kept; an older unanswered one is declined so CameraX does not
        // wait on it.
        if (pendingRequest != null) {
            pendingRequest.willNotProvideSurface();
        }
        pendingRequest = request;
        if (isAvailable()) {
            provide(getSurfaceTexture());
        }
    }

    private void provide(SurfaceTexture texture) {
        SurfaceRequest request = pendingRequest;
        // Cleared before answering, so a request is provided at most once.
        pendingRequest = null;
        Size size = request.getResolution();
        // Sizes the texture buffer to the camera's chosen resolution, not to the view's size.
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(texture);
        // The Surface is released once CameraX reports it is done with it.
        request.provideSurface(surface, ContextCompat.getMainExecutor(getContext()), result -> surface.release());
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        if (pendingRequest != null) {
            provide(texture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}

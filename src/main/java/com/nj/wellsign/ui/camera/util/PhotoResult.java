package com.nj.wellsign.ui.camera.util;

/** A photo the camera has written: where it lies and whether it was taken sideways. */
public class PhotoResult {
    public String imagePath;
    public boolean isLand;

    public PhotoResult(String imagePath, boolean isLand) {
        this.imagePath = imagePath;
        this.isLand = isLand;
    }
}

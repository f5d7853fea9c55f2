// Stands in for OpenCV (org.opencv): OpenCVLoader.
package org.opencv.android;

import android.content.Context;

/** Loads OpenCV: here its few image operations are plain Java, so there is nothing to load. */
public final class OpenCVLoader {
    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";

    private OpenCVLoader() {
    }

    public static boolean initDebug() {
        return true;
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        return true;
    }
}

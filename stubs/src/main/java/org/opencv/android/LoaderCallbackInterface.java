// Stands in for OpenCV (org.opencv): LoaderCallbackInterface.
package org.opencv.android;

/** Told whether the OpenCV library could be loaded. */
public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 255;

    void onManagerConnected(int status);
}

// Stands in for OpenCV (org.opencv): BaseLoaderCallback.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

/** The default LoaderCallbackInterface: logs a failed load (this OpenCV is plain Java and always loads). */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV could not be loaded, status " + status);
        }
    }
}

/*
 * Gives every ILifecycleEventListener callback an empty body, so a subclass overrides only the
 * events it handles and the rest do nothing.
 */
package com.nj.wellsign.young.verticalScreen.hq.manager.event;

import android.app.Activity;
import android.os.Bundle;

/** An ILifecycleEventListener that ignores every event; override the ones of interest. */
public abstract class LifecycleEventListener implements ILifecycleEventListener {
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * The default writes nothing to outState, so a subclass that does not override this adds no
     * saved state.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}

package com.nj.wellsign.young.verticalScreen.hq.manager.event;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks relayed by AppEventManager. It calls every registered listener in
 * registration order, on the thread that invoked AppEventManager. A listener registered twice
 * receives each event twice.
 */
public interface ILifecycleEventListener {

    /**
     * called when an activity is first created.
     *
     * @param activity           the created activity
     * @param savedInstanceState the previous activity's instance state..
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * called when an activity starts.
     *
     * @param activity the started activity
     */
    void onStart(Activity activity);

    /**
     * called when an activity resumes.
     *
     * @param activity the resumed activity
     */
    void onResume(Activity activity);

    /**
     * called when an activity is paused.
     *
     * @param activity the paused activity
     */
    void onPause(Activity activity);

    /**
     * called when an activity stops.
     *
     * @param activity the stopped activity
     */
    void onStop(Activity activity);

    /**
     * called when an activity is destroyed.
     *
     * @param activity the destroyed activity
     */
    void onDestroy(Activity activity);

    /**
     * called when an activity saves its state.
     *
     * @param activity the current activity
     * @param outState the bundle to save state into
     */
    void onSaveInstanceState(Activity activity, Bundle outState);
}

/*
 * Forwards fragment lifecycle callbacks to page tracking, keying each fragment by its class name
 * plus its identity hash code so that two live instances of one class are tracked apart.
 * Pre-attach opens a load record and view creation marks the view on the owned PageLoadTracker.
 * Resume and pause start and end the page on the shared PageTracker, and destroy passes only the
 * context to the load tracker. The key is rebuilt in each callback rather than stored, and it
 * matches across callbacks because an object's identity hash code does not change during its
 * lifetime. The other overrides only call super.
 */
package com.tordenix.rum.capture.fragment.androidx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordenix.rum.android.sdk.page.PageLoadTracker;
import com.tordenix.rum.android.sdk.page.PageTracker;

public class CaptureFragmentAndroidX extends FragmentManager.FragmentLifecycleCallbacks {

    public static final String TAG = "CaptureFragmentAndroidX";
    /**
     * One PageLoadTracker serves every fragment this callbacks object observes; the unique key
     * separates their records.
     */
    public final PageLoadTracker tracker = new PageLoadTracker();

    /**
     * Generates a unique key for a fragment by appending the fragment's identity hash code
     * to the given key.
     *
     * @param key              The base key for the fragment.
     * @param fragmentActivity The fragment whose identity hash code is used.
     * @return A unique key for the fragment.
     */
    private String generateUniqueKey(String key, Fragment fragmentActivity) {
        int fragmentHash = System.identityHashCode(fragmentActivity);
        // For example, a fragment of class HomeFragment whose identity hash is 12345 gets the key
        // "HomeFragment_fragment_12345".
        return key + "_fragment_" + fragmentHash;
    }

    /**
     * Retrieves the simple name of the fragment's class. If it is empty, returns the full class name.
     *
     * @param fragment The fragment instance.
     * @return The name of the fragment class.
     */
    private String getFragmentName(Fragment fragment) {
        String fragmentName = fragment.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so they fall back to the binary name, such
        // as Outer$1.
        return !fragmentName.isEmpty() ? fragmentName : fragment.getClass().getName();
    }

    @Override
    public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentAttached(fm, f, context);
    }

    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDestroyed(fm, f);
        Context activity = f.getContext();
        // Unlike the other tracked callbacks, no key is built here; only the fragment's context is
        // handed to the tracker.
        tracker.onPageDestroyed(activity);
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDetached(fm, f);
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentPaused(fm, f);
        String name = getFragmentName(f);
        final String uniqueKey = generateUniqueKey(name, f);
        // The page ends under the same key that onFragmentResumed used to start it, so each resume
        // and pause pair refers to one instance.
        PageTracker.getInstance().onPageEnd(uniqueKey);
    }

    @Override
    public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentPreAttached(fm, f, context);
        String name = getFragmentName(f);
        final String uniqueKey = generateUniqueKey(name, f);
        Context activity = f.getContext();
        // This runs before onAttach, so it is the earliest tracked step for this key, ahead of
        // view creation and resume.
        tracker.onPageCreate(activity, uniqueKey);
    }

    @Override
    public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentPreCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);
        String name = getFragmentName(f);
        final String uniqueKey = generateUniqueKey(name, f);
        // The plain class name is the page name and the unique key names the instance, so two
        // instances of one class share a display name.
        PageTracker.getInstance().onPageStart(name, "fragment", uniqueKey);
    }

    @Override
    public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
        super.onFragmentSaveInstanceState(fm, f, outState);
    }

    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentStarted(fm, f);
    }

    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentStopped(fm, f);
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        String name = getFragmentName(f);
        final String uniqueKey = generateUniqueKey(name, f);
        Context activity = f.getContext();
        tracker.onViewCreated(activity, uniqueKey);
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
    }
}

/*
 * Feeds fragment lifecycle events into page tracking, using the class name joined with the
 * fragment's identity hash code as the key, so separate instances of one fragment class never
 * share records. The owned PageLoadTracker receives pre-attach and view-creation events under that
 * key, plus a context-only call on destroy. PageTracker starts a page on resume and ends it on
 * pause. Because an object's identity hash is fixed for its lifetime, recomputing the key in each
 * callback always yields the same string for one fragment. The remaining overrides just call
 * super.
 */
package com.tordenix.rum.capture.fragment.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordenix.rum.android.sdk.page.PageLoadTracker;
import com.tordenix.rum.android.sdk.page.PageTracker;

public class CaptureFragmentSupport extends FragmentManager.FragmentLifecycleCallbacks {
    public static final String TAG = "CaptureFragmentSupport";
    /**
     * A single tracker shared by all fragments this callbacks object sees; the per-instance key
     * keeps their load records apart.
     */
    public final PageLoadTracker tracker = new PageLoadTracker();

    /**
     * Generates a unique key for a fragment by appending the fragment's identity hash code
     * to the given key.
     *
     * @param key The base key for the fragment.
     * @param fragmentActivity The fragment whose identity hash code is used.
     * @return A unique key for the fragment.
     */
    private String generateUniqueKey(String key, Fragment fragmentActivity) {
        int fragmentHash = System.identityHashCode(fragmentActivity);
        // For example, class ListFragment with identity hash 678 gives
        // "ListFragment_fragment_678".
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
        // An anonymous fragment class has an empty simple name, so the binary name, for example
        // Outer$2, is used instead.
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
        // No key is passed here; the tracker receives only the fragment's context.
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
        // The key is identical to the one built on resume for this instance, pairing the page end
        // with its start.
        PageTracker.getInstance().onPageEnd(uniqueKey);
    }

    @Override
    public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentPreAttached(fm, f, context);
        String name = getFragmentName(f);
        final String uniqueKey = generateUniqueKey(name, f);
        Context activity = f.getContext();
        // This is the first tracked callback in the lifecycle, firing before onAttach and before
        // the view and resume steps that use the same key.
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
        // The class name is the visible page name, while the key separates instances that share
        // it.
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
        // This marks view creation for the record that pre-attach opened under the same key.
        tracker.onViewCreated(activity, uniqueKey);
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
    }
}

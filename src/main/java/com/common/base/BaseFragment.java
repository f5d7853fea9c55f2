/*
 * Base fragment that stores its host in activity once the host has been created, and logs the
 * concrete subclass name.
 */
package com.common.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;

public class BaseFragment extends Fragment {
    /**
     * Null until onActivityCreated runs.
     */
    public FragmentActivity activity;
    protected View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Log.e("class", this.getClass().toString());
    }
}

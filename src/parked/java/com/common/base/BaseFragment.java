package com.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

public class BaseFragment extends Fragment {
    public FragmentActivity activity;
    protected View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null until this point, so code running in onCreateView must not rely on it.
        activity = getActivity();
        Log.e("class", this.getClass().toString());
    }
}

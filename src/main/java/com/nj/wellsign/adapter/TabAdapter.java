package com.nj.wellsign.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The main screen's bottom tabs: one fragment of the list shows in the container, the others are
 * hidden. A fragment is added the first time its tab is chosen and keeps its state afterwards.
 */
public class TabAdapter {
    /** The tab the main screen opens on (its second: the file lists), as MainActivity's first current tab. */
    private static final int FIRST_TAB = 1;

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private int currentIndex = -1;

    public TabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
    }

    public void init() {
        setup(FIRST_TAB);
    }

    /** Shows the fragment at index and hides the one shown before. */
    public void setup(int index) {
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments.get(currentIndex));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }
}

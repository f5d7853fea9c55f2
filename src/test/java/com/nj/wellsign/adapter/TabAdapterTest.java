/*
 * Checks TabAdapter in a bare FragmentActivity whose only view is a FrameLayout with
 * R.id.fl_content, the container id the adapter is given. The test calls init and then setup with
 * tab indices, and idles the main looper after each call so that any posted fragment transaction
 * has run before the added and hidden flags are read.
 */
package com.nj.wellsign.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nj.wellsign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The older main screen's bottom tabs: it opens on the file lists, one tab's fragment shows, a tab chosen again keeps its fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabAdapterTest {

    /**
     * Gives the adapter a container to work with, since a fragment added to R.id.fl_content needs
     * a view with that id in the activity.
     */
    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.fl_content);
            setContentView(content);
        }
    }

    @Test
    public void opensOnTheSecondTab_showsOneFragmentAtATime_andKeepsAChosenTabsFragment() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit transactions.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        TabAdapter tabs = new TabAdapter(activity, fragments, R.id.fl_content);

        tabs.init();
        shadowOf(Looper.getMainLooper()).idle();
        // init shows index 1 and not index 0; fragment 0 is never added anywhere in this test.
        assertTrue(fragments.get(1).isAdded());
        assertFalse(fragments.get(0).isAdded());

        tabs.setup(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing index 2 hides fragment 1 rather than leaving it visible, and shows fragment 2.
        assertTrue(fragments.get(1).isHidden());
        assertFalse(fragments.get(2).isHidden());

        tabs.setup(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragments.get(1).isHidden());
        assertTrue(fragments.get(2).isHidden());
        // Fragment 1 is still attached to this same host after it is shown again. Choosing tab 1 a
        // second time never adds fragment 0.
        assertSame(activity, fragments.get(1).getActivity());
        assertFalse(fragments.get(0).isAdded());
    }
}

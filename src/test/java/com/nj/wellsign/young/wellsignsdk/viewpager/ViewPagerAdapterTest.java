/*
 * Builds a pager over three handwriting layers, lets it show them, then clears the adapter. It
 * checks that the pager can lay itself out again and that the adapter then reports zero pages.
 */
package com.nj.wellsign.young.wellsignsdk.viewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nj.wellsign.young.quill.HandWriterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** The pager of handwriting pages. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {

    @Test
    public void clearingTheShownPagesLeavesThePagerEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<View> pages = new ArrayList<>();
        ArrayList<HandWriterView> layers = new ArrayList<>();
        // Each layer is added to both lists as the same object, so pages and layers hold the same
        // three views.
        for (int i = 0; i < 3; i++) {
            HandWriterView layer = new HandWriterView(activity);
            pages.add(layer);
            layers.add(layer);
        }
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages, null, layers);
        pager.setAdapter(adapter);
        // Running the main looper's queued tasks lets the pager fill in its pages before clear is
        // called.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        adapter.clear();
        // the pager lays its pages out again
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        // Measuring at exactly 400 by 400 px makes the pager lay out again after clear. An
        // exception here fails the test before the count is checked.
        pager.measure(size, size);

        assertEquals(0, adapter.getCount());
    }
}

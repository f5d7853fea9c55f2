/*
 * Builds the form text popup over a FrameLayout for a field of subtype "3". It opens the calendar
 * through the popup's click listener and presses the picker's button, found by its text. The
 * callback passed to the popup records every value it hands back, and the last value must be
 * today's date formatted as yyyy-MM-dd.
 */
package com.nj.wellsign.young.wellsignsdk.Util.popuwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.nj.wellsign.young.wellsignsdk.bean.FormPopuShowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The form text popup's calendar: a picked date is what the field gets. */
@RunWith(RobolectricTestRunner.class)
public class FormTextPopuWindowUtilTest {

    @Test
    public void aDatePickedFromTheCalendarReachesTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FormPopuShowInfo info = new FormPopuShowInfo();
        info.setScreenRectF(new RectF(0, 0, 200, 40));
        info.setSubtype("3");
        // The old content differs from any date, so a matching value can only come from the
        // picker.
        info.setContent("old");
        List<String> values = new ArrayList<>();
        FormTextPopuWindowUtil popup = new FormTextPopuWindowUtil(activity, new FrameLayout(activity), info, (val, vals) -> values.add(val));
        popup.calendarClickListener.onClick(new View(activity));
        ArrayList<View> submit = new ArrayList<>();
        // The search covers the whole content view, so the picker's views must be attached to the
        // activity. The first match is clicked.
        activity.findViewById(android.R.id.content).findViewsWithText(submit, "确定", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        // the picker opens on today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), values.get(values.size() - 1));
    }
}

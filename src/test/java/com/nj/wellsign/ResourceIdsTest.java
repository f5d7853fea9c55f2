package com.nj.wellsign;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The numeric ids that the code's hand-written R classes give stay those of the linked resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void handWrittenIdsResolveToTheirResources() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(2131886163, R.string.app_name);
        assertEquals("app_name", context.getResources().getResourceEntryName(2131886163));
        assertEquals("WellSign", context.getString(R.string.app_name));
    }
}

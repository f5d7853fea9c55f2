package com.nj.wellsign.ui.activity.LocalFile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The local file screen (the import tab opens it) checks the SDK licence in its picture list and, with none here, closes. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

    @Test
    public void theLocalFileScreenClosesWithoutTheSdkLicence() {
        ActivityController<LocalFileActivity> controller = Robolectric.buildActivity(LocalFileActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}

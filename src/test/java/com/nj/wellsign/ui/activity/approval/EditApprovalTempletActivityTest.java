/*
 * Checks that EditApprovalTempletActivity stays open when its save button is tapped after the
 * template failed to load. Each test points AppContext at a fresh MockWebServer and a signed-in
 * user. Both are reset afterwards.
 */
package com.nj.wellsign.ui.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Editing an approval template: the screen loads its levels and saves the changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class EditApprovalTempletActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and its own
     * request count.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppContext.baseUrl = server.url("/").toString();
        // Gson fills the fields from JSON without a constructor, giving uid "2" and a mobile
        // token.
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        AppContext.userInfo = null;
        server.shutdown();
    }

    @Test
    public void aNewTitleIsNotReportedSavedWhenTheTemplateDidNotLoad() throws Exception {
        // The only queued answer is a 500, so the template load fails.
        server.enqueue(new MockResponse().setResponseCode(500));
        Intent intent = new Intent().putExtra("templetId", 4L).putExtra("titleBar", "Leave").putExtra("color", "#4A90E2");
        EditApprovalTempletActivity screen = Robolectric.buildActivity(EditApprovalTempletActivity.class, intent).setup().get();
        // Each of the 100 rounds runs the posted main-looper work and then waits 10 ms, which is
        // about one second in total. This gives the background load time to fail and post its
        // callback.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one request reached the server: the failed load, with no retry.
        assertEquals(1, server.getRequestCount());

        ((EditText) screen.findViewById(R.id.etTitle)).setText("Trip");
        screen.findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A screen that saved and closed would be finishing, so false shows the new title was not
        // reported saved.
        assertFalse(screen.isFinishing());
    }
}

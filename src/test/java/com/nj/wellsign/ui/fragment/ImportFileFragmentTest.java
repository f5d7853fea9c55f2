/*
 * Checks that the import page survives a count-of-imports reply that arrives after its host is
 * destroyed. A free user (userType 0) is built from JSON, and the photo-album entry is tapped. The
 * test waits until the server has received the request, with no reply queued yet. The host is then
 * paused, stopped and destroyed, the reply is queued, and the looper is idled for about half a
 * second; the test passes if nothing throws.
 */
package com.nj.wellsign.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The import page of the older main screen: a free user's import first asks how many imports are left. */
@RunWith(RobolectricTestRunner.class)
public class ImportFileFragmentTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppContext.baseUrl = server.url("/").toString();
        // The uid and tokenMobile only fill in the user; no assertion reads them.
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\",\"userType\":0}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        AppContext.userInfo = null;
        server.shutdown();
    }

    @Test
    public void leavingBeforeTheCountOfImportsLeftComesDoesNotCrash() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ImportFileFragment page = new ImportFileFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        page.getView().findViewById(R.id.ll_import_file_photoalbum).performClick();
        // The looper is not idled while waiting here, so the request count rises without any
        // main-thread work.
        for (int i = 0; i < 500 && server.getRequestCount() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, server.getRequestCount());
        host.pause().stop().destroy();

        // Until this point the queue was empty, so the server held the request open past the
        // destruction of the host.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"remainFreeTimes\":3}}"));
        // Fifty rounds of idling, about half a second, give the late reply's handling a chance to
        // run on the main looper; nothing is asserted afterwards.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

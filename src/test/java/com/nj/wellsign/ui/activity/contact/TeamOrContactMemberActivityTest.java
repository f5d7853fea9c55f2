/*
 * Checks that TeamOrContactMemberActivity survives answers that arrive after it is destroyed. Each
 * test lets a request reach the server, destroys the page, and only then lets the server answer.
 * It then runs the main looper for a while, and the test passes if nothing throws.
 */
package com.nj.wellsign.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A team member's page: its answers may come after the page is closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class TeamOrContactMemberActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppContext.baseUrl = server.url("/").toString();
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        AppContext.userInfo = null;
        server.shutdown();
    }

    /**
     * The loop polls only the server's request count, without idling the looper, for up to about 5
     * seconds. It then asserts the exact count, so an extra request also fails.
     */
    private void waitForRequests(int count) throws InterruptedException {
        for (int i = 0; i < 500 && server.getRequestCount() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, server.getRequestCount());
    }

    /**
     * The loop runs 50 rounds of main-looper work with 10 ms waits, about half a second, so late
     * callbacks get to run.
     */
    private static void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void closingThePageBeforeTheMemberArrivesDoesNotCrash() throws Exception {
        // Nothing is queued yet, and MockWebServer's queue dispatcher holds a request until an
        // answer is enqueued. The member load is therefore left waiting.
        Intent intent = new Intent().putExtra("cid", 5L).putExtra("uid", 3L).putExtra("type", 0);
        ActivityController<TeamOrContactMemberActivity> page = Robolectric.buildActivity(TeamOrContactMemberActivity.class, intent).setup();
        waitForRequests(1);
        // The page is destroyed while its member request is still unanswered.
        page.pause().stop().destroy();

        // Enqueuing releases the held request, so its answer reaches a destroyed page.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"member_info\":{\"nickName\":\"An\",\"uid\":3,\"adminFlag\":0}}}"));
        idleAWhile();
    }

    @Test
    public void closingThePageBeforeTheAdminAnswerDoesNotCrash() throws Exception {
        // The member answer is queued first, so the page loads and its admin switch can be used.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"member_info\":{\"nickName\":\"An\",\"uid\":3,\"adminFlag\":0}}}"));
        Intent intent = new Intent().putExtra("cid", 5L).putExtra("uid", 3L).putExtra("type", 0).putExtra("adminFlag", true);
        ActivityController<TeamOrContactMemberActivity> page = Robolectric.buildActivity(TeamOrContactMemberActivity.class, intent).setup();
        waitForRequests(1);
        idleAWhile();
        page.get().findViewById(R.id.setAdminSwitch).performClick();
        // The second request is the one sent by the switch tap.
        waitForRequests(2);
        page.pause().stop().destroy();

        // The refused admin answer is released only after the page is gone.
        server.enqueue(new MockResponse().setBody("{\"succeed\":0,\"msg\":\"no\"}"));
        idleAWhile();
    }
}

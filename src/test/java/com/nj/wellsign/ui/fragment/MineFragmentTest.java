/*
 * Tests the "mine" tab with nobody signed in, hosted in a bare AppCompatActivity, with requests
 * going to a MockWebServer. setUp queues one failure reply for the first request. The first test
 * checks the sign-in text and that tapping the account row starts LoginTypeActivity. The second
 * test queues a banner list as the next reply, resumes the host to fetch it, uses waitFor until a
 * banner view exists, and taps it, again expecting LoginTypeActivity.
 */
package com.nj.wellsign.ui.fragment;

import android.os.Looper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.jallavio.framework.toast.TipsToast;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;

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

/** The "mine" tab signed out: the guest's sign-in prompt, and the account row and a banner lead to the login options. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MineFragmentTest.TestApp.class)
public class MineFragmentTest {
    private final MockWebServer server = new MockWebServer();

    public static class TestApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            AppHelper.INSTANCE.init(this, BuildType.TESTING);
            TipsToast.INSTANCE.init(this);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Queued first, so the tab's first request receives a failure ("succeed" 0).
        server.enqueue(new MockResponse().setBody("{\"succeed\":0}"));
        AppContext.baseUrl = server.url("/approval/").toString();
        // Cleared before each test, since every case here shows the guest view.
        AppContext.userInfo = null;
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife keeps clicks off until its posted re-enable runs: let it run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        // With no user, the name field shows the sign-in prompt in place of a name.
        assertEquals("登录/注册", ((TextView) mine.getView().findViewById(R.id.tv_fragment_bottom_home_user_name)).getText().toString());
        mine.getView().findViewById(R.id.ll_fragment_bottom_home_user_info).performClick();

        // getNextStartedActivity returns the intent recorded for the tap, or null if nothing was
        // started.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGuestTappingABannerIsAskedToSignIn() throws Exception {
        // Second in the queue, so this reply answers the request made on resume.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"adList\":[{\"imageUrl\":\"/ad.png\",\"redirectUrl\":\"https://example.com/ad\",\"remark\":\"活动\"}]}}"));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The first banner request gets no banners; the next one, on resuming, gets one.
        waitFor(() -> server.getRequestCount() == 1);
        // Pausing and resuming the host makes the fragment send the second banner request.
        controller.pause().resume();
        View bannerLayout = mine.getView().findViewById(R.id.rl_banner);
        waitFor(() -> bannerLayout.getVisibility() == View.VISIBLE);
        // The first child of the banner view is taken as the pager, and that view's first child as
        // the holder of the pages; once the holder has a child, a banner page has been bound.
        ViewGroup pager = (ViewGroup) ((ViewGroup) mine.getView().findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> ((ViewGroup) pager.getChildAt(0)).getChildCount() > 0);

        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();

        // The guest's tap on the banner starts the login options rather than the banner's redirect
        // address.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Idles the main looper in 10 ms steps, up to 500 rounds or about five seconds. If done never
     * becomes true, the loop simply ends and the caller's next step fails instead.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

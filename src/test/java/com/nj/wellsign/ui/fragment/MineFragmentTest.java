package com.nj.wellsign.ui.fragment;

import android.os.Looper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The "mine" tab signed out: the guest's sign-in prompt, and the account row leads to the login options. */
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
        server.enqueue(new MockResponse().setBody("{\"succeed\":0}"));
        AppContext.baseUrl = server.url("/approval/").toString();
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

        assertEquals("登录/注册", ((TextView) mine.getView().findViewById(R.id.tv_fragment_bottom_home_user_name)).getText().toString());
        mine.getView().findViewById(R.id.ll_fragment_bottom_home_user_info).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
    }
}

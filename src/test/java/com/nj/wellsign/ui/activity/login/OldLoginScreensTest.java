/*
 * Opens the older login screens under a test application that sets up the framework helpers. The
 * tests check that the login-type options start LoginNewActivity on the password page. They also
 * check that login_type 1 opens the pager on the SMS page, and that the password page sends its
 * login request once push is started.
 */
package com.nj.wellsign.ui.activity.login;

import org.junit.After;
import android.os.Looper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.jallavio.framework.toast.TipsToast;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.thirdparty.upush.UPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The older login screens open on their layouts and bindings, and lead to the chosen login page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldLoginScreensTest.TestApp.class)
public class OldLoginScreensTest {

    /**
     * The application initialises AppHelper in TESTING mode and TipsToast before any activity is
     * built.
     */
    public static class TestApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            AppHelper.INSTANCE.init(this, BuildType.TESTING);
            TipsToast.INSTANCE.init(this);
        }
    }

    @After
    public void tearDown() {
        // ButterKnife keeps clicks off until its posted re-enable runs: let it run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePasswordOptionOpensTheLoginPagerOnThePasswordPage() {
        LoginTypeActivity options = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();

        options.findViewById(R.id.rl_pw_login).performClick();

        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        // With -1 as the default, a missing extra fails the check instead of passing as 0.
        assertEquals(0, next.getIntExtra("login_type", -1));
    }

    @Test
    public void theLoginPagerOpensOnTheRequestedSmsPage() {
        Intent intent = new Intent().putExtra("login_type", 1);
        LoginNewActivity pager = Robolectric.buildActivity(LoginNewActivity.class, intent).setup().get();

        // login_type 1 selects the pager's second page, and the title follows that page.
        assertEquals(1, pager.vpLogin.getCurrentItem());
        assertEquals("短信登录", ((TextView) pager.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void afterThePushStartThePasswordPageSendsItsLogin() throws Exception {
        // This server is local to the one test that sends a request, and it is shut down at the
        // end of the test.
        MockWebServer server = new MockWebServer();
        // The server answers with an error, since the test checks only that the request was sent.
        server.enqueue(new MockResponse().setBody("{\"succeed\":2,\"msg\":\"账号或密码错误\"}"));
        server.start();
        AppContext.baseUrl = server.url("/approval/").toString();
        // Push is started before the screen is built, as the test name requires.
        UPushManager.init();
        LoginNewActivity pager = Robolectric.buildActivity(LoginNewActivity.class, new Intent().putExtra("login_type", 0)).setup().get();
        // The first fragment is the password page because login_type is 0.
        View page = pager.getSupportFragmentManager().getFragments().get(0).requireView();
        ((EditText) page.findViewById(R.id.et_login_username_input)).setText("13800000000");
        ((EditText) page.findViewById(R.id.et_login_psw_input)).setText("pass1234");

        page.findViewById(R.id.bt_Login).performClick();

        // takeRequest waits up to 5 seconds for the click's background request.
        assertEquals("/approval/loginByPassword", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        server.shutdown();
    }
}

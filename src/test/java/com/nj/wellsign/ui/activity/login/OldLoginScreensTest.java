package com.nj.wellsign.ui.activity.login;

import org.junit.After;
import android.os.Looper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.jallavio.framework.toast.TipsToast;
import com.nj.wellsign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older login screens open on their layouts and bindings, and lead to the chosen login page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldLoginScreensTest.TestApp.class)
public class OldLoginScreensTest {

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
        assertEquals(0, next.getIntExtra("login_type", -1));
    }

    @Test
    public void theLoginPagerOpensOnTheRequestedSmsPage() {
        Intent intent = new Intent().putExtra("login_type", 1);
        LoginNewActivity pager = Robolectric.buildActivity(LoginNewActivity.class, intent).setup().get();

        assertEquals(1, pager.vpLogin.getCurrentItem());
        assertEquals("短信登录", ((TextView) pager.findViewById(R.id.title_text)).getText().toString());
    }
}

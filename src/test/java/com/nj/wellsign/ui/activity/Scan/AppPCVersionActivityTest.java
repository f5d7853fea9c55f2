/*
 * Builds AppPCVersionActivity with a signed-in user whose personId is P1 and drives it as its skip
 * row and the barcode scanner would. Scan results go straight into onActivityResult instead of
 * running the scanner. Outcomes are read from shared preferences, the latest toast and the next
 * started activity.
 */
package com.nj.wellsign.ui.activity.Scan;

import android.os.Looper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.jallavio.framework.toast.TipsToast;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The PC-version page: its skip box is remembered, a scanned login code opens the PC login, one's own code is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppPCVersionActivityTest.TestApp.class)
public class AppPCVersionActivityTest {

    /**
     * AppHelper and TipsToast are set up here, before any activity exists, so the page finds them
     * ready when it is built.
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
        // userInfo is static, so it is cleared to keep this user out of later tests.
        AppContext.userInfo = null;
    }

    @Test
    public void theSkipRowIsRememberedAndAScannedCodeIsHandled() {
        UserInfo me = new UserInfo("Li", "13800000000");
        me.setPersonId("P1");
        AppContext.userInfo = me;
        AppPCVersionActivity page = Robolectric.buildActivity(AppPCVersionActivity.class).setup().get();

        page.findViewById(R.id.ll_skip).performClick();
        // The skip click is stored under is_skip_pc_page.
        assertEquals(true, PreferencesUtil.getBoolean("is_skip_pc_page", false));

        // A scanned text equal to the user's own personId gets the refusal toast and starts
        // nothing.
        page.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("scan_result", "P1"));
        assertEquals("不能添加自己哦", ShadowToast.getTextOfLatestToast());

        // A login address opens LoginWebActivity and is passed on unchanged as codeData.
        page.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("scan_result", "https://pc.example/login?code=1"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://pc.example/login?code=1", next.getStringExtra("codeData"));
    }
}

/*
 * Checks that the number lock counts wrong PINs across separate screen instances. The code 2580 is
 * stored for uid u7. Then, up to five times, a fresh UnLockActivity is started, four taps of the
 * key-1 button enter a wrong PIN, and the screen is left through its back button. The test passes
 * once any attempt starts LoginTypeActivity, so the count must be kept outside any single
 * activity.
 */
package com.nj.wellsign.ui.activity.write;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The number lock: five wrong PINs log the user out, though the screen is closed and opened again between them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecurityForSignAndSealActivityTest.TestApp.class)
public class UnLockActivityTest {

    @Test
    public void theFifthWrongPinLogsOutAcrossReopenedScreens() throws InterruptedException {
        UserInfo user = new UserInfo("签字人", "13800000000");
        user.setUid("u7");
        PreferencesUtil.putString("u7number_code", "2580");
        Intent started = null;
        // Stops as soon as a login screen is started; the assertion below expects that to have
        // happened by the fifth try at the latest.
        for (int attempt = 0; attempt < 5 && started == null; attempt++) {
            AppContext.userInfo = user;
            UnLockActivity screen = Robolectric.buildActivity(UnLockActivity.class,
                    new Intent().putExtra("from", "sign")).setup().get();
            for (int i = 0; i < 4; i++) {
                screen.findViewById(R.id.key1Button).performClick();
            }
            // Waits and then idles, so any follow-up posted after the fourth digit has run before
            // the started activity is read.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(screen).getNextStartedActivity();
            // Leaves the screen through its own back button, as a user would between attempts,
            // rather than destroying it directly.
            screen.findViewById(R.id.backButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LoginTypeActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }
}

/*
 * Enters a wrong old PIN five times on ModifyNumberCodeActivity. The PIN 2580 is stored under
 * "u9number_code" and 1111 is typed each time. Five wrong tries are expected to start the login
 * screen and clear AppContext.userInfo.
 */
package com.nj.wellsign.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.write.SecurityForSignAndSealActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changing the PIN: five wrong old PINs log the user out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecurityForSignAndSealActivityTest.TestApp.class)
public class ModifyNumberCodeActivityTest {

    @Test
    public void theFifthWrongOldPinLogsOut() throws InterruptedException {
        UserInfo user = new UserInfo("签字人", "13800000000");
        user.setUid("u9");
        AppContext.userInfo = user;
        // The preference key is the uid followed by "number_code", so it must match the uid set
        // above.
        PreferencesUtil.putString("u9number_code", "2580");
        ModifyNumberCodeActivity screen = Robolectric.buildActivity(ModifyNumberCodeActivity.class).setup().get();
        for (int attempt = 0; attempt < 5; attempt++) {
            for (int i = 0; i < 4; i++) {
                // One attempt is four taps on key 1, which gives 1111.
                screen.findViewById(R.id.key_1).performClick();
            }
            // The wait and idle let each full entry be handled before the next attempt.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Comparing null-safely makes "nothing started" fail the assertion instead of throwing.
        assertEquals(LoginTypeActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        assertEquals(null, AppContext.userInfo);
    }
}

/*
 * Tests setting the signature password by tapping the on-screen digit keys: the PIN is typed once,
 * then repeated. Each test opens the screen from "sign" with a user whose uid is u7, and reads the
 * results from PreferencesUtil keys that begin with that uid. A matching repeat finishes the
 * screen and stores the code and the unlock flag; a different repeat shows the error layout and
 * stores nothing.
 */
package com.nj.wellsign.ui.activity.write;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.jallavio.framework.toast.TipsToast;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Setting the signature password: the same four digits twice unlock signing; a different repeat starts over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecurityForSignAndSealActivityTest.TestApp.class)
public class SecurityForSignAndSealActivityTest {

    /**
     * The application used for these tests; its onCreate initialises the framework helper and the
     * toast helper, which the screens need before they start.
     */
    public static class TestApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            AppHelper.INSTANCE.init(this, BuildType.TESTING);
            TipsToast.INSTANCE.init(this);
        }
    }

    /**
     * Digit-to-button table: index n holds the id of the key for digit n, so type() can map a
     * character straight to a view.
     */
    private static final int[] KEYS = {R.id.ivDigitButton0, R.id.ivDigitButton1, R.id.ivDigitButton2,
            R.id.ivDigitButton3, R.id.ivDigitButton4, R.id.ivDigitButton5, R.id.ivDigitButton6,
            R.id.ivDigitButton7, R.id.ivDigitButton8, R.id.ivDigitButton9};

    private SecurityForSignAndSealActivity screen;

    @Before
    public void openScreen() {
        UserInfo user = new UserInfo("签字人", "13800000000");
        user.setUid("u7");
        AppContext.userInfo = user;
        // Every test opens a fresh screen, with the user already placed in AppContext before setup
        // runs.
        screen = Robolectric.buildActivity(SecurityForSignAndSealActivity.class,
                new Intent().putExtra("from", "sign")).setup().get();
    }

    private void type(String pin) throws InterruptedException {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns the characters '0' to '9' into indexes 0 to 9; for "2580" the
            // clicks go to KEYS[2], KEYS[5], KEYS[8] and KEYS[0]. Any other character would index
            // out of range.
            screen.findViewById(KEYS[digit - '0']).performClick();
        }
        // The boxes are cleared by a message sent 200 ms later from a worker thread.
        Thread.sleep(400);
        // Idling after the sleep runs the clearing message along with anything else queued, so the
        // next type() starts from empty boxes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // ButterKnife keeps clicks off until its posted re-enable runs: let it run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSamePinTwiceUnlocksSigning() throws InterruptedException {
        type("2580");
        type("2580");

        assertTrue(screen.isFinishing());
        // The stored keys join the uid and a name with no separator: uid u7 gives "u7number_code".
        assertEquals("2580", PreferencesUtil.getString("u7number_code"));
        assertTrue(PreferencesUtil.getBoolean("u7unlock_sign", false));
        assertFalse(PreferencesUtil.getBoolean("u7first_use_sign", true));
    }

    @Test
    public void aDifferentRepeatShowsTheErrorAndAsksForTheFirstPinAgain() throws InterruptedException {
        type("1111");
        type("1112");

        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_error_layout).getVisibility());
        // The code key reads back as an empty string, so nothing was saved for u7.
        assertEquals("", PreferencesUtil.getString("u7number_code"));
        assertFalse(PreferencesUtil.getBoolean("u7unlock_sign", false));
    }
}

/*
 * Checks that a key other than back leaves the order and invoice page open. With a signed-in user
 * in AppContext, the activity is started and a volume-up press, down then up, is dispatched to it;
 * the only assertion is that the activity is not finishing.
 */
package com.nj.wellsign.ui.activity.more;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order and invoice page stays open for keys other than back. */
@RunWith(RobolectricTestRunner.class)
public class OrderManageActivityTest {

    @After
    public void tearDown() {
        // Drains queued main-looper work and clears the shared user, since AppContext is static
        // and outlives this test.
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
    }

    @Test
    public void aVolumeKeyLeavesThePageOpen() {
        UserInfo user = new UserInfo("Li", "13800000000");
        user.setSid("sid-1");
        AppContext.userInfo = user;
        OrderManageActivity screen = Robolectric.buildActivity(OrderManageActivity.class).setup().get();

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));

        assertFalse(screen.isFinishing());
    }
}

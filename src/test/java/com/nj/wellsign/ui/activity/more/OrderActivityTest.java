/*
 * Checks the order page's back-key handling under Robolectric. A signed-in user is placed in the
 * shared AppContext, the activity is started, the invoice view is opened by a click, and a full
 * back-key press is sent. The page must stay open and show its back button again, which the test
 * takes as the return to the order list.
 */
package com.nj.wellsign.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order page's back key steps back through its states. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @After
    public void tearDown() {
        // Runs whatever the activity left queued on the main looper, then clears the shared user
        // so the next test starts signed out.
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
    }

    @Test
    public void backOnTheInvoiceViewReturnsToTheOrdersAndKeepsThePageOpen() {
        UserInfo user = new UserInfo("Li", "13800000000");
        user.setSid("sid-1");
        AppContext.userInfo = user;
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        screen.findViewById(R.id.invoiceButton).performClick();

        // Both the down and the up event are sent: the activity's default back handling starts on
        // the down event and acts on the up event, so sending one alone would not exercise the
        // full key path.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backButton).getVisibility());
    }
}

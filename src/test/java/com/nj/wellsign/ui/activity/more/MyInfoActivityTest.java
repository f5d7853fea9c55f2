/*
 * Opens MyInfoActivity for a user with a person ID and no e-mail, with one accepted answer queued.
 * The test checks the shown rows, binds an address through the e-mail dialog, and checks the
 * request and the dialog's dismissal.
 */
package com.nj.wellsign.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** My info: the rows show the account, and an account without an e-mail binds the address typed in the e-mail row. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
    /**
     * Each test instance gets its own server, which setUp starts and tearDown shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppContext.baseUrl = server.url("/approval/").toString();
        UserInfo me = new UserInfo("Li", "13800000000");
        // The person ID is set so its row shows "P1".
        me.setPersonId("P1");
        AppContext.userInfo = me;
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife keeps clicks off until its posted re-enable runs: let it run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
        server.shutdown();
    }

    @Test
    public void theEmailRowBindsTheTypedAddress() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"msg\":\"ok\"}"));
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("P1", ((TextView) screen.findViewById(R.id.tv_person_id_view)).getText().toString());
        // A user built without an e-mail shows the binding prompt in the e-mail row.
        assertEquals("去绑定", ((TextView) screen.findViewById(R.id.tv_email_view)).getText().toString());

        screen.findViewById(R.id.rl_email_row).performClick();
        // ShadowDialog returns the dialog most recently shown, here the one opened by the e-mail
        // row.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_email)).setText("li@example.com");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        // Idling lets the accepted answer's callback close the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/approval/bindEmail", request.getPath());
        // The address is form-encoded, so "@" is sent as "%40".
        assertEquals("email=li%40example.com", request.getBody().readUtf8());
        // The dialog closes once the server accepts the binding.
        assertEquals(false, dialog.isShowing());
    }
}

/*
 * Drives LogoutAccountActivity with and without a signed-in user. Without a user it opens the
 * login screen at once. With a user, it types a captcha and sends a code, then types the code and
 * confirms. It expects the requestLogout call with that code, a cleared AppContext.userInfo and
 * the login screen. The server is started only by the test that needs it.
 */
package com.nj.wellsign.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Account deletion: once the server accepts the code, the user is forgotten and the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutAccountActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
        server.shutdown();
    }

    @Test
    public void withoutASignedInUserTheLoginOpens() throws Exception {
        // AppContext.userInfo is null here, so the screen starts the login screen as soon as it is
        // set up.
        LogoutAccountActivity screen = Robolectric.buildActivity(LogoutAccountActivity.class).setup().get();

        assertEquals(LoginTypeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAcceptedCodeDeletesTheAccountAndOpensTheLogin() throws Exception {
        server.start();
        AppContext.baseUrl = server.url("/approval/").toString();
        AppContext.userInfo = new UserInfo("Li", "13800000000");
        // every call (the captcha image too) is accepted
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"succeed\":1,\"msg\":\"ok\"}");
            }
        });
        LogoutAccountActivity screen = Robolectric.buildActivity(LogoutAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_captcha)).setText("AB12");
        // The captcha is typed before the send-code tap, which triggers its own request.
        screen.findViewById(R.id.btn_send_code).performClick();
        ((EditText) screen.findViewById(R.id.et_code)).setText("123456");
        screen.findViewById(R.id.btn_logout).performClick();

        // The loop polls for up to 100 rounds of 20 ms until the accepted logout clears the user.
        for (int i = 0; i < 100 && AppContext.userInfo != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecordedRequest request;
        // Earlier calls, such as the captcha image and the send-code request, are skipped until
        // the requestLogout request is found. Each takeRequest waits up to 5 seconds.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!"/approval/requestLogout".equals(request.getPath()));
        // The code is sent as a form-encoded body.
        assertEquals("code=123456", request.getBody().readUtf8());
        assertNull(AppContext.userInfo);
        assertEquals(LoginTypeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

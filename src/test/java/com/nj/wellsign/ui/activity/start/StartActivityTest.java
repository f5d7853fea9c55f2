/*
 * Drives the older start screen in three cases. Without the PDF SDK licence, it finishes at once
 * with a failure toast. The two login tests point AppContext.baseUrl at a MockWebServer and mark a
 * first install in PreferencesUtil; they then store an encrypted sid with auto-login on, and
 * starting the screen must call loginBySid with the decrypted sid. The last test goes on to
 * getParseToken and checks that the parse token becomes the session id while the stored sid is
 * left unchanged.
 */
package com.nj.wellsign.ui.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.utils.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The older start screen goes no further without the PDF SDK's licence. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void withoutTheSdkLicenceTheStartScreenCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // The finish and the toast are both seen right after setup(), with no looper idling, so
        // both happen during the create-to-resume path.
        assertEquals(true, start.isFinishing());
        assertEquals("foxit授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStartRegistersForPushSoTheNextStartSignsInWithTheSavedLogin() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one reply is queued, a failure body, so this test checks the loginBySid request
        // path but not a successful login.
        server.enqueue(new MockResponse().setBody("{\"succeed\":0}"));
        server.start();
        AppContext.baseUrl = server.url("/approval/").toString();
        PreferencesUtil.putBoolean("isFirstInstall", true);

        Robolectric.buildActivity(StartActivity.class).setup();
        // No push token comes here: the push start writes its stand-in token after five seconds.
        for (int i = 0; i < 80 && TextUtils.isEmpty(PreferencesUtil.getString("login", "umeng_token")); i++) {
            // Up to 80 rounds of 100 ms, about eight seconds, which covers the five-second delay
            // noted above; each round idles the main looper so posted work can run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The first start must have set the shared push agent; only then are the auto-login
        // settings written for the second start.
        assertNotNull(AppContext.pushAgent);
        PreferencesUtil.putBoolean("login", "auto_login", true);
        PreferencesUtil.putString("login", "sid", CryptoUtils.encrypt("sid-1"));
        // The second start reads the encrypted sid and, with auto-login on, sends it decrypted as
        // the sid query parameter.
        Robolectric.buildActivity(StartActivity.class).setup();

        // takeRequest waits up to five seconds because the request is made off the test thread.
        assertEquals("/approval/loginBySid?sid=sid-1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        server.shutdown();
    }

    @Test
    public void theAutoLoginTradesTheSavedSidForTheParseSessionAndKeepsTheSid() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two replies, in the order the requests arrive: loginBySid returns the user with uid and
        // sid, then getParseToken returns the parse token.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"uid\":\"u1\",\"sid\":\"sid-1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"parseToken\":\"r:parse-1\"}}"));
        server.start();
        AppContext.baseUrl = server.url("/approval/").toString();
        // Clears the user and the session id, so the session assertion below can pass only if the
        // start screen sets them.
        AppContext.userInfo = null;
        AppContext.setSessionId(null);
        PreferencesUtil.putBoolean("isFirstInstall", true);
        // A push token is already stored here, so unlike the previous test there is no loop
        // waiting for one.
        PreferencesUtil.putString("login", "umeng_token", "push-1");
        PreferencesUtil.putBoolean("login", "auto_login", true);
        PreferencesUtil.putString("login", "sid", CryptoUtils.encrypt("sid-1"));

        Robolectric.buildActivity(StartActivity.class).setup();

        assertEquals("/approval/loginBySid?sid=sid-1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Idles the main looper in 100 ms steps, up to about five seconds, until the server has
        // counted two requests, so that the handling of the login reply can run and send
        // getParseToken.
        for (int i = 0; i < 50 && server.getRequestCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("/approval/getParseToken?sid=sid-1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        for (int i = 0; i < 50 && AppContext.getSessionId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("r:parse-1", AppContext.getSessionId());
        // The saved sid is read back through decrypt; the parse-token exchange must not overwrite
        // it.
        assertEquals("sid-1", CryptoUtils.decrypt(PreferencesUtil.getString("login", "sid")));
        // Static AppContext state is reset at the end of the test itself because this class has no
        // @After.
        AppContext.userInfo = null;
        AppContext.setSessionId(null);
        server.shutdown();
    }
}

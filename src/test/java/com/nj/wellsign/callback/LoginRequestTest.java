/*
 * Feeds hand-built Retrofit responses straight into LoginRequest's onResponse and onFailure, with
 * no network, and checks the process-wide state the login leaves behind. A successful answer must
 * set AppContext.userInfo, store the account through PreferencesUtil, post three sticky refresh
 * events on the default EventBus and start StartActivity from the given activity. A refused or
 * failed login must report false to the caller's listener and leave userInfo null. setUp and
 * tearDown clear userInfo and the sticky events, because both outlive a single test.
 */
package com.nj.wellsign.callback;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.ui.activity.start.StartActivity;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.model.event.LoginRefreshImportBean;
import com.nj.wellsign.model.event.LoginRefreshReceiveBean;
import com.nj.wellsign.model.event.LoginRefreshSendBean;
import com.nj.wellsign.model.network.UserData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** The last step of the older logins: who is signed in afterwards, what is remembered, what is reloaded, what the caller hears. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private Activity activity;
    /**
     * Stays null until the listener runs. assertTrue or assertFalse on a null Boolean would throw
     * when it is unboxed.
     */
    private Boolean succeeded;
    private String message;

    @Before
    public void setUp() {
        AppHelper.INSTANCE.init(RuntimeEnvironment.getApplication(), BuildType.TESTING);
        // The activity is only built, not created; it serves as the context whose next started
        // activity is read afterwards.
        activity = Robolectric.buildActivity(Activity.class).get();
        AppContext.userInfo = null;
    }

    @After
    public void tearDown() {
        AppContext.userInfo = null;
        EventBus.getDefault().removeStickyEvent(LoginRefreshImportBean.class);
        EventBus.getDefault().removeStickyEvent(LoginRefreshReceiveBean.class);
        EventBus.getDefault().removeStickyEvent(LoginRefreshSendBean.class);
    }

    /**
     * withoutPassword decides whether the password is stored. The phone number and password are
     * fixed so the stored preferences can be compared against them.
     */
    private LoginRequest request(boolean withoutPassword) {
        return new LoginRequest(activity, withoutPassword, "13800000000", "secret", (success, text) -> {
            succeeded = success;
            message = text;
        });
    }

    /**
     * Wraps a UserData parsed by Gson from the given JSON in a successful Response, standing where
     * the network answer would be.
     */
    private static Response<UserData> answer(String json) {
        return Response.success(new Gson().fromJson(json, UserData.class));
    }

    @Test
    public void aPasswordLoginSignsTheUserInAndRemembersTheAccount() {
        // The Call argument is null, so onResponse must work from the response alone. succeed 1 is
        // success, tokenMobile becomes the sid, and company.is_admin "1" makes getIsAdmin true.
        request(false).onResponse(null, answer("{\"succeed\":1,\"data\":{\"tokenMobile\":\"s1\",\"company\":{\"is_admin\":\"1\"}}}"));

        assertTrue(succeeded);
        assertEquals("s1", AppContext.userInfo.getSid());
        assertTrue(AppContext.userInfo.getIsAdmin());
        assertEquals("13800000000", PreferencesUtil.getString("wellsign", "username"));
        assertEquals("secret", PreferencesUtil.getString("wellsign", "password"));
        assertTrue(PreferencesUtil.getBoolean("login", "auto_login"));
        // the older main screen's 我导入的, 我收到的, 我发送的 (their fragments' onRefreshEvent) sync the user's files from the server
        assertTrue(EventBus.getDefault().getStickyEvent(LoginRefreshImportBean.class).isFlag());
        assertTrue(EventBus.getDefault().getStickyEvent(LoginRefreshReceiveBean.class).isFlag());
        assertTrue(EventBus.getDefault().getStickyEvent(LoginRefreshSendBean.class).isFlag());
        // Robolectric records the StartActivity intent instead of launching it.
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginWithoutPasswordKeepsNoPasswordAndARefusalSignsNobodyIn() {
        // This data has no company, so getIsAdmin reads false. A login without a password stores
        // an empty password string.
        request(true).onResponse(null, answer("{\"succeed\":1,\"data\":{\"tokenMobile\":\"s2\"}}"));
        assertEquals("", PreferencesUtil.getString("wellsign", "password"));
        assertFalse(AppContext.userInfo.getIsAdmin());

        AppContext.userInfo = null;
        // succeed 2 is a refusal; its msg reaches the listener unchanged and nobody is signed in.
        request(false).onResponse(null, answer("{\"succeed\":2,\"msg\":\"账号被锁定\"}"));
        assertFalse(succeeded);
        assertEquals("账号被锁定", message);
        assertNull(AppContext.userInfo);

        // A transport failure also reports false and leaves userInfo null.
        request(false).onFailure(null, new java.io.IOException());
        assertFalse(succeeded);
        assertSame(null, AppContext.userInfo);
    }
}

/*
 * Checks that the pay page's bridge method createTeam acts only while the web view shows a page of
 * the pay site. The web view is first pointed at an outside address, where createTeam must start
 * nothing. It is then pointed at AppContext.personUrl carrying the user's sid as token, where
 * createTeam must start AddTeamActivity.
 */
package com.nj.wellsign.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.contact.AddTeamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay page's bridge acts for the pages of the pay site only. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
    }

    @Test
    public void onlyThePaySitesPagesCanCreateATeam() {
        UserInfo user = new UserInfo("Li", "13800000000");
        user.setSid("sid-1");
        AppContext.userInfo = user;
        PayActivity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        WebView webView = screen.findViewById(R.id.webView);

        // From an address outside the pay site, calling createTeam must leave no started activity
        // recorded.
        webView.loadUrl("https://example.com/elsewhere");
        screen.createTeam();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Built from AppContext.personUrl with the same sid that was set on the user, so the page
        // counts as one of the pay site's.
        webView.loadUrl(AppContext.personUrl + "tokenMobile=sid-1&deviceType=android");
        screen.createTeam();
        assertEquals(AddTeamActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks the share page in two ways. First, its bridge method closeShare finishes the activity
 * only while the web view shows an address under AppContext.shareUrl. Second, with no signed-in
 * user the page loads the share address with an empty tokenMobile value. Both tests find the web
 * view by its id and compare against AppContext.shareUrl.
 */
package com.nj.wellsign.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share page's bridge acts for the pages of the share site only. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppActivityTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
    }

    @Test
    public void onlyTheShareSitesPagesCanCloseTheSharePage() {
        UserInfo user = new UserInfo("Li", "13800000000");
        user.setSid("sid-1");
        AppContext.userInfo = user;
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        WebView webView = screen.findViewById(R.id.share_webView);

        // From an outside address, closeShare must leave the page open.
        webView.loadUrl("https://example.com/elsewhere");
        screen.closeShare();
        assertFalse(screen.isFinishing());

        webView.loadUrl(AppContext.shareUrl + "tokenMobile=sid-1");
        screen.closeShare();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGuestGetsTheSharePageWithoutAToken() {
        // Set to null explicitly, so the address is built with nothing after "tokenMobile=", which
        // is what the assertion below expects as the last loaded URL.
        AppContext.userInfo = null;
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        WebView webView = screen.findViewById(R.id.share_webView);
        assertEquals(AppContext.shareUrl + "tokenMobile=", shadowOf(webView).getLastLoadedUrl());
    }
}

/*
 * Checks the approval screen's tabs under Robolectric. The titles must line up with the pages that
 * createFragments builds. The template tab's title bar button must start the template editor. The
 * tab layout must be rebuilt with five tabs when the fragment's view returns from the back stack.
 * A template list answer that arrives after its page is removed must not throw. Each test builds
 * its own host activity, while AppContext.userInfo and baseUrl are shared statics set directly.
 */
package com.nj.wellsign.ui.fragment.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.approval.EditApprovalTempletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Each approval tab is named for what it lists: the initiated list (type 3) is 我发起, the template page 模板, whose title bar icon adds a template. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTabsTest {
    @Test
    public void eachTabIsNamedForItsList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApprovalFragment approvals = new ApprovalFragment();
        // Added with no container id; the titles are read from this attached instance.
        host.getSupportFragmentManager().beginTransaction().add(approvals, null).commitNow();

        List<String> titles = approvals.getTabTitles();
        // Pages come from a separate, unattached instance, so createFragments is expected to work
        // without a host; pages 3 and 4 are matched with titles 3 and 4.
        List<BaseFragment> pages = new ApprovalFragment().createFragments();
        assertEquals(3, pages.get(3).getArguments().getInt("type"));
        assertEquals("我发起", titles.get(3));
        assertTrue(pages.get(4) instanceof ApprovalTempletFragment);
        assertEquals("模板", titles.get(4));
    }

    @Test
    public void theTemplateTabsTitleIconOpensTheTemplateEditor() {
        // The title bar action runs with a user set; the test clears it again at the end.
        AppContext.userInfo = new UserInfo("Li", "13800000000");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApprovalFragment approvals = new ApprovalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, approvals).commitNow();
        // Runs posted work so the tabs exist before one is selected.
        shadowOf(Looper.getMainLooper()).idle();
        approvals.selectTab(4);

        assertTrue(approvals.titleBar.rightButton.isShown());
        // The button is expected to carry an image background rather than text or a plain color.
        assertTrue(approvals.titleBar.rightButton.getBackground() instanceof BitmapDrawable);
        approvals.titleBar.rightButton.performClick();
        assertEquals(EditApprovalTempletActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        AppContext.userInfo = null;
        // Drains the looper after clearing the user so queued work does not spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabsComeBackWhenTheScreenReturnsFromTheBackStack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApprovalFragment approvals = new ApprovalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, approvals).commitNow();
        // Replacing with back stack entry destroys the approval fragment's view while the fragment
        // itself is kept.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();

        // Popping creates the view again, so the tab count checks that tabs are set up on the new
        // view rather than carried from the old one.
        host.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = approvals.getView().findViewById(R.id.approval_tl_sub_index);
        // Five tabs with the template page last, the same order as in the first test.
        assertEquals(5, tabs.getTabCount());
        assertEquals("模板", tabs.getTabAt(4).getText().toString());
    }

    @Test
    public void leavingTheTemplatePageWhileItsListLoadsDoesNotCrash() throws Exception {
        MockWebServer server = new MockWebServer();
        // One page of templates (total_page_size 1) with a single entry, so the load needs just
        // one request.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"total_page_size\":1,\"template_list\":[{\"id\":4,\"name\":\"Leave\"}]}}"));
        server.start();
        AppContext.baseUrl = server.url("/").toString();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApprovalTempletFragment templates = new ApprovalTempletFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, templates).commitNow();

        // Starts the load, then removes the page before its answer can be handled.
        templates.refreshData();
        host.getSupportFragmentManager().beginTransaction().remove(templates).commitNow();
        // the answer comes after the page's views are unbound
        for (int i = 0; i < 500 && server.getRequestCount() == 0; i++) {
            Thread.sleep(10);
        }
        // After the request arrives, idles the looper 50 times so the response handler runs
        // against the removed page; a crash there fails the test.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one request, so no retry or further page was asked for.
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}

/*
 * Builds ChooseApprovalTempletActivity under the app's own AppContext application. It answers the
 * template-list requests from a MockWebServer queue, with one enqueued response per expected
 * request. Each test drains the main looper until the adapter or the empty hint reflects the
 * answer, then checks it. The refresh test drives choice and reload by calling onItemClick and
 * refresh directly, with no touches.
 */
package com.nj.wellsign.ui.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.ApprovalTempletListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Starting an approval from a template: the screen asks for the first page of templates and lists them; none shows the hint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ChooseApprovalTempletTest {
    /**
     * Answers come back in the order they were enqueued.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Rooted at "/", so request paths begin with the endpoint name, as the first test checks.
        AppContext.baseUrl = server.url("/").toString();
        // A user with a token is in place before the screen asks for templates.
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        AppContext.userInfo = null;
        server.shutdown();
    }

    /**
     * Drains the main looper every 10 ms until the adapter holds size items, up to about 5 s. It
     * returns the adapter either way and leaves the check to the caller.
     */
    private static BaseQuickAdapter<?, ?> waitForList(ChooseApprovalTempletActivity screen, int size) throws InterruptedException {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvTemplet)).getAdapter();
        for (int i = 0; i < 500 && adapter.getData().size() != size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return adapter;
    }

    @Test
    public void theTemplatesOfTheFirstPageAreListed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"total_page_size\":1,\"template_list\":["
                + "{\"id\":4,\"name\":\"Leave\",\"flowColor\":\"#4A90E2\"},{\"id\":5,\"name\":\"Trip\",\"flowColor\":\"#4A90E2\"}]}}"));
        ChooseApprovalTempletActivity screen = Robolectric.buildActivity(ChooseApprovalTempletActivity.class).setup().get();

        List<String> names = new ArrayList<>();
        for (Object template : waitForList(screen, 2).getData()) {
            names.add(((ApprovalTempletListData.DataBean.TemplateListBean) template).getName());
        }
        // takeRequest gives the first recorded request, for page 1.
        assertEquals("/getApprovalTemplateList?page=1", server.takeRequest().getPath());
        assertEquals(Arrays.asList("Leave", "Trip"), names);
    }

    @Test
    public void aRefreshThatShortensTheListClearsTheChoice() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"total_page_size\":1,\"template_list\":["
                + "{\"id\":4,\"name\":\"Leave\",\"flowColor\":\"#4A90E2\"},{\"id\":5,\"name\":\"Trip\",\"flowColor\":\"#4A90E2\"}]}}"));
        ChooseApprovalTempletActivity screen = Robolectric.buildActivity(ChooseApprovalTempletActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = waitForList(screen, 2);
        // Chooses Trip at position 1; the view is passed as null.
        screen.onItemClick(adapter, null, 1);

        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"total_page_size\":1,\"template_list\":["
                + "{\"id\":4,\"name\":\"Leave\",\"flowColor\":\"#4A90E2\"}]}}"));
        // The new list has one item, so the old choice at position 1 has no row left.
        screen.refresh();
        adapter = waitForList(screen, 1);
        // Choosing position 0 afterwards must select Leave.
        screen.onItemClick(adapter, null, 0);

        assertEquals(true, ((ApprovalTempletListData.DataBean.TemplateListBean) adapter.getData().get(0)).isSelected);
    }

    @Test
    public void aRefusedListShowsTheEmptyHint() throws Exception {
        // succeed 0 marks a refused answer; its msg is not checked.
        server.enqueue(new MockResponse().setBody("{\"succeed\":0,\"msg\":\"no\"}"));
        ChooseApprovalTempletActivity screen = Robolectric.buildActivity(ChooseApprovalTempletActivity.class).setup().get();
        View hint = screen.findViewById(R.id.tvNoItem);
        // First waits, without draining the looper and for up to about 5 s, until the server has
        // recorded the request.
        for (int i = 0; i < 500 && server.getRequestCount() == 0; i++) {
            Thread.sleep(10);
        }
        // Then drains the looper until the hint shows, giving up after about 1 s.
        for (int i = 0; i < 100 && hint.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}

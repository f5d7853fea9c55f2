/*
 * Exercises SearchAddActivity's search action against a mock server, first with an empty field and
 * then with a phone number. The test application sets up the framework helpers the screen needs.
 * An empty search only toasts. A filled one sends a search request and fills the list adapter with
 * the server's rows.
 */
package com.nj.wellsign.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallavio.framework.global.AppHelper;
import com.jallavio.framework.model.BuildType;
import com.jallavio.framework.toast.TipsToast;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Searching for a contact or team: an empty search is refused, a search lists what the server found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchAddActivityTest.TestApp.class)
public class SearchAddActivityTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * This stands in for the app's own Application class and sets up AppHelper in TESTING mode and
     * TipsToast before any activity is built.
     */
    public static class TestApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            AppHelper.INSTANCE.init(this, BuildType.TESTING);
            TipsToast.INSTANCE.init(this);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // The base URL carries an "/approval/" prefix, so every asserted path starts with it.
        AppContext.baseUrl = server.url("/approval/").toString();
        AppContext.userInfo = new UserInfo("Li", "13800000000");
    }

    @After
    public void tearDown() throws Exception {
        AppContext.userInfo = null;
        server.shutdown();
    }

    @Test
    public void aSearchListsTheFoundUsersAndAnEmptyOneIsRefused() throws Exception {
        SearchAddActivity screen = Robolectric.buildActivity(SearchAddActivity.class).setup().get();
        TextView input = screen.findViewById(R.id.etSearch);

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With nothing typed, the search is refused by a toast before any request is made.
        assertEquals("请输入手机号/好签号/邮箱查询", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // One user is found, so exactly one row is expected.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":[{\"type\":1,\"uid\":9,"
                + "\"name\":\"Wang\",\"phone\":\"13900000000\",\"personId\":\"P9\"}]}"));
        input.setText("13900000000");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rvReshlt);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The loop polls the adapter's data for up to 500 rounds of 10 ms while running
        // main-looper work, so the response callback can fill it.
        for (int i = 0; i < 500 && rows.getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // measure(0, 0) passes UNSPECIFIED for both sides. The layout that follows then binds the
        // row views whose text is read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // The typed number is sent as the content query parameter.
        assertEquals("/approval/search?content=13900000000", server.takeRequest().getPath());
        assertEquals(1, rows.getData().size());
        assertEquals("Wang", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}

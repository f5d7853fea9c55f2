/*
 * Runs EditTeamActivity as an admin against a mock server. Each test queues one team-load answer,
 * one success and one refusal, and waits for the screen to show it. It then taps the team-ID row
 * and checks what the tap starts. Static state is set in setUp and cleared in tearDown.
 */
package com.nj.wellsign.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.more.MyPersonId;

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

/** An admin opens a team from the team list: the team loads, and its team-ID row opens the team's ID page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class EditTeamActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppContext.baseUrl = server.url("/").toString();
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife keeps clicks off until its posted re-enable runs: let it run before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
        server.shutdown();
    }

    @Test
    public void theTeamIdRowOpensTheTeamsIdPage() throws Exception {
        // The team has teamId "T5", 10 member places and one member. The screen's title is built
        // from these counts.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"adminFlag\":true,\"Id\":5,\"teamId\":\"T5\","
                + "\"teamName\":\"Alpha\",\"maxMemberNum\":10,\"currentMemberNum\":1,\"memberInfo\":[{\"uid\":2,\"nickName\":\"Me\"}]}}"));
        // The cid 5 from the intent is sent as the query parameter checked at the end.
        Intent intent = new Intent().putExtra("cid", 5L).putExtra("adminFlag", true);
        EditTeamActivity screen = Robolectric.buildActivity(EditTeamActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.title);
        // The loop polls until the title reads "团队(1/10)", the current and maximum member counts
        // from the body. This shows that the load has been applied before the tap.
        for (int i = 0; i < 500 && !title.getText().toString().equals("团队(1/10)"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        screen.findViewById(R.id.teamIdLayout).performClick();

        // Robolectric records started activities instead of launching them, so the row's tap can
        // be read back here.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyPersonId.class.getName(), next.getComponent().getClassName());
        assertEquals("T5", next.getStringExtra("teamId"));
        // This request is the team load, which used the cid from the intent.
        assertEquals("/getTeamMemberList?cid=5", server.takeRequest().getPath());
    }

    @Test
    public void theTeamIdRowWaitsForARefusedTeamLoad() throws Exception {
        // succeed 0 marks a refused load, and its msg "no" is what the screen toasts.
        server.enqueue(new MockResponse().setBody("{\"succeed\":0,\"msg\":\"no\"}"));
        Intent intent = new Intent().putExtra("cid", 5L).putExtra("adminFlag", true);
        EditTeamActivity screen = Robolectric.buildActivity(EditTeamActivity.class, intent).setup().get();
        // String.valueOf turns a missing toast into "null" rather than throwing, so the loop keeps
        // polling until "no" appears.
        for (int i = 0; i < 500 && !"no".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        screen.findViewById(R.id.teamIdLayout).performClick();

        // After a refused load the row only toasts a failure and starts no page.
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

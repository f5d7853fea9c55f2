/*
 * Runs DeleteOrAddTeamMemberActivity with type 0 against one queued member list and reads the
 * adapter's items back as nicknames. The list is expected to leave out the signed-in user and come
 * back sorted by name.
 */
package com.nj.wellsign.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.TeamMemberListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The older team-member screen loads the team from the server, leaves out the signed-in user and lists the rest by letter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class TeamMemberListTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        AppContext.baseUrl = server.url("/").toString();
        // uid "2" is the signed-in user, who appears in the member list below as "Me".
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        AppContext.userInfo = null;
        server.shutdown();
    }

    @Test
    public void theTeamIsListedByLetterWithoutTheSignedInUser() throws Exception {
        // The members come in the order Zhou, Me, An, so the expected result shows both the
        // removal and the reordering.
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"memberInfo\":["
                + "{\"nickName\":\"Zhou\",\"uid\":1},{\"nickName\":\"Me\",\"uid\":2},{\"nickName\":\"An\",\"uid\":3}]}}"));
        Intent intent = new Intent().putExtra("cid", 5L).putExtra("type", 0);
        DeleteOrAddTeamMemberActivity screen = Robolectric.buildActivity(DeleteOrAddTeamMemberActivity.class, intent)
                .setup().get();

        // The adapter is read directly, so the check does not depend on row views being laid out.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.chooseMemberRv)).getAdapter();
        // The loop polls for up to 500 rounds of 10 ms while running main-looper work until the
        // loaded members reach the adapter.
        for (int i = 0; i < 500 && adapter.getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<String> names = new ArrayList<>();
        for (Object member : adapter.getData()) {
            names.add(((TeamMemberListData.DataBean.MemberInfoBean) member).nickName);
        }
        assertEquals("/getTeamMembers?cid=5", server.takeRequest().getPath());
        // "Me" (uid 2) is dropped, and An comes before Zhou although Zhou came first in the body.
        assertEquals(List.of("An", "Zhou"), names);
    }
}

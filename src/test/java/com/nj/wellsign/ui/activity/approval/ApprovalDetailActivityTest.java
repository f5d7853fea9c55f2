/*
 * Opens ApprovalDetailActivity for workflow 7 as a user who is not its starter and submits the
 * last level while Parse flowSignData requests fail. It then waits for the state dialog to show
 * the submission-failed text. One MockWebServer answers the approval REST API and also the Parse
 * server, reached through ParseRESTCommand's static server URL set by reflection. The failure is
 * switched on only after the screen has loaded.
 */
package com.nj.wellsign.ui.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.parse.ParseObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An approval waiting for the signed-in user: submitting its last level. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalDetailActivityTest {
    private final MockWebServer server = new MockWebServer();
    private URL parseServer;
    private String pdf;
    /**
     * Set on the test thread and read on the server's dispatch thread, hence volatile.
     */
    private volatile boolean signaturesFail;

    private static Field server() throws Exception {
        Field f = Class.forName("com.parse.ParseRESTCommand").getDeclaredField("server");
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/approval/getApprovalDetail")) {
                    // The starter's uid 3 differs from the uid 2 that setUp signs in.
                    return new MockResponse().setBody("{\"succeed\":1,\"data\":{\"signed_level_num\":1,\"start_user_info\":{\"uid\":3},"
                            + "\"workflow\":{\"id\":7,\"name\":\"Leave\",\"userList\":[],\"fileList\":[{\"fileId\":\"f1\",\"localPath\":\"" + pdf + "\"}]}}}");
                }
                if (path.startsWith("/approval/approveLevel")) {
                    // is_last true tells the screen that this approval was its final level.
                    return new MockResponse().setBody("{\"succeed\":1,\"data\":{\"is_last\":true}}");
                }
                // Only the flowSignData class fails, and only once signaturesFail is set.
                if (path.startsWith("/parse/classes/flowSignData") && signaturesFail) {
                    // late enough for the submitting state to be drawn
                    return new MockResponse().setResponseCode(400).setBody("{\"code\":1,\"error\":\"down\"}").setHeadersDelay(300, TimeUnit.MILLISECONDS);
                }
                // Every other request, approval or Parse, gets an empty result list.
                return new MockResponse().setBody("{\"results\":[],\"count\":0}");
            }
        });
        server.start();
        // Named in the detail response; created after start, but read only when a detail request
        // arrives.
        pdf = File.createTempFile("contract", ".pdf").getPath();
        AppContext.baseUrl = server.url("/approval/").toString();
        // Kept so tearDown can hand the Parse SDK its original URL back.
        parseServer = (URL) server().get(null);
        server().set(null, server.url("/parse/").url());
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        server().set(null, parseServer);
        server.shutdown();
        // Clears anything pinned during the test.
        ParseObject.unpinAll();
        AppContext.userInfo = null;
    }

    @Test
    public void aFailedSignatureFetchAtTheLastLevelShowsTheSubmissionFailed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class).putExtra("workflowId", 7L);
        ApprovalDetailActivity screen = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
        // A fixed second of looper draining for the detail to arrive; the loop does not check
        // whether it has.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Set only after loading, so earlier flowSignData requests still got the empty answer.
        signaturesFail = true;
        screen.findViewById(R.id.tv_submit).performClick();
        // Confirms in the dialog that the submit click raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();

        String failed = screen.getString(R.string.approval_submit_failed);
        TextView state = null;
        // The latest dialog is looked up again each round because it can change while the submit
        // runs. The loop stops once its tv_approval_state reads approval_submit_failed, or after
        // about 5 s.
        for (int i = 0; i < 500 && (state == null || !failed.contentEquals(state.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            state = ShadowDialog.getLatestDialog().findViewById(R.id.tv_approval_state);
        }
        assertEquals(failed, state.getText().toString());
    }
}

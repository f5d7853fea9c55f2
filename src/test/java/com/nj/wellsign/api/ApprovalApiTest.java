/*
 * Runs ApprovalApi's static calls against a local MockWebServer that AppContext.baseUrl points at,
 * then checks both the recorded request and the parsed body. Each call is asynchronous and reports
 * through a Retrofit Callback. The into helper stores the body or the failure in AtomicReferences,
 * and await polls for the answer while draining the main looper, where Retrofit delivers callbacks
 * on Android. The sid header comes from the static AppContext.userInfo, which tearDown resets so a
 * signed-in user does not carry over into another test.
 */
package com.nj.wellsign.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.ContactListData;
import com.nj.wellsign.model.network.DelFileResponseBean;
import com.nj.wellsign.model.network.TokenData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The older version's HTTP interface: the address, the session header, the form fields and the answer. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalApiTest {
    /**
     * JUnit makes a new instance for each test, so each test starts and shuts down its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The asserted request paths are this /approval/ prefix followed by the endpoint name, for
        // example /approval/getContactList.
        AppContext.baseUrl = server.url("/approval/").toString();
    }

    @After
    public void tearDown() throws Exception {
        // The approval test expects no sid header, so it relies on userInfo being null here.
        AppContext.userInfo = null;
        server.shutdown();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper each
     * round so a posted callback can run. A failure sets only the error, so await then waits the
     * full time and returns null, and the caller's later assertions fail on that null.
     */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    private static <T> Callback<T> into(final AtomicReference<T> answer, final AtomicReference<Throwable> error) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only the body is kept. For a non-2xx status Retrofit gives a null body, which
                // await cannot tell apart from no answer yet.
                answer.set(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                error.set(t);
            }
        };
    }

    @Test
    public void aListRequestCarriesTheSessionAndReadsTheAnswer() throws Exception {
        UserInfo user = new UserInfo("Li", "13800000000");
        user.setSid("sid-1");
        AppContext.userInfo = user;
        server.enqueue(new MockResponse().setBody(
                "{\"succeed\":1,\"data\":{\"user_list\":[{\"nickName\":\"Li\",\"uid\":7}]}}"));
        AtomicReference<ContactListData> answer = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        ApprovalApi.getContactList(into(answer, error));

        ContactListData data = await(answer);
        // takeRequest returns the first request the server received; each test enqueues one
        // response and makes one call.
        RecordedRequest request = server.takeRequest();
        assertNull(error.get());
        assertEquals("GET", request.getMethod());
        assertEquals("/approval/getContactList", request.getPath());
        // The sid stored on AppContext.userInfo travels as a request header named sid.
        assertEquals("sid-1", request.getHeader("sid"));
        assertEquals(1, data.succeed);
        assertEquals("Li", data.data.getUserList().get(0).nickName);
    }

    @Test
    public void anApprovalPostsItsFormWithoutASessionWhenSignedOut() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"succeed\":0,\"msg\":\"no\"}"));
        AtomicReference<TokenData> answer = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        ApprovalApi.approveLevel(42L, "同意", into(answer, error));

        TokenData data = await(answer);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/approval/approveLevel", request.getPath());
        assertNull(request.getHeader("sid"));
        // The form-encoded body carries the long 42 as plain digits and the remark 同意 as its UTF-8
        // bytes, percent-encoded.
        assertEquals("workflowId=42&remark=%E5%90%8C%E6%84%8F", request.getBody().readUtf8());
        // succeed 0 still arrives through onResponse, because the refusal is in the body and not
        // in the HTTP status.
        assertEquals("no", data.msg);
    }

    @Test
    public void aDeleteReadsAUsedCapacityAboveTwoGigabytes() throws Exception {
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so usedCapacity has to be read as a
        // long. 5368709120 is 5 × 1073741824.
        server.enqueue(new MockResponse().setBody(
                "{\"succeed\":1,\"data\":{\"usedCapacity\":3000000000,\"totalCapacity\":5368709120}}"));
        AtomicReference<DelFileResponseBean> answer = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        ApprovalApi.deleteFile("1024", into(answer, error));

        assertEquals(3000000000L, await(answer).getData().getUsedCapacity());
    }
}

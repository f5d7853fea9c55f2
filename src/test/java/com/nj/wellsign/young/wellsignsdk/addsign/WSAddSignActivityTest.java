/*
 * Drives WSAddSignActivity against a mock server that answers the template save. The base URL and
 * token are set as they would be after the licence check, and the activity opens for user u1. The
 * save button stays unclickable until a stroke is drawn with synthetic touch events. Once save is
 * pressed, the test polls until the activity finishes and checks the request path, the returned
 * template id and that both returned files are non-empty.
 */
package com.nj.wellsign.young.wellsignsdk.addsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A signature drawn on the SDK's signature screen is saved as a template and handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WSAddSignActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The base URL and token are static, so they are reset here and no later test sees this
        // server or token.
        server.shutdown();
        Constant.SDKO_BASE_URL = null;
        Constant.setSdkoUserToken(null);
    }

    @Test
    public void aDrawnStrokeEnablesSaveAndSaveHandsOnTheTemplate() throws Exception {
        // The reply is queued before the server starts. Its tmplId "t1" comes back in the result
        // intent.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"tmplId\":\"t1\"}}"));
        server.start();
        // what SDKOManager.initSDKOAuth sets once the licence has passed
        Constant.SDKO_BASE_URL = server.url("").toString().replaceAll("/$", "");
        // This is called only after the base URL is set, so the URLs it builds point at the mock
        // server.
        SDKORequestUtil.initUrl();
        Constant.setSdkoUserToken("token");

        Intent intent = new Intent().putExtra("userId", "u1");
        WSAddSignActivity activity = Robolectric.buildActivity(WSAddSignActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View save = activity.findViewById(R.id.img_addsign_save);
        assertFalse(save.isClickable());

        View pad = activity.findViewById(R.id.addsign_handwriteview);
        long t = SystemClock.uptimeMillis();
        // The stroke goes down at (50,50). Ten moves follow, each adding 10 to x and 5 to y at 16
        // ms steps, and it lifts at (150,100) after 200 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50 + i * 10, 50 + i * 5, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 150, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The cover view is hidden once a stroke exists.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cover).getVisibility());
        assertTrue(save.isClickable());
        save.performClick();
        // The loop polls up to 250 times, 20 ms apart, which is about 5 s, for the upload and the
        // result.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // If no request arrives within 1 s, the result is null and the path check fails.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().endsWith("/sdko/api/sign/signTmpl"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("t1", result.getStringExtra("tmplIdString"));
        // Both extras hold file paths, and each file must have content.
        assertTrue(new File(result.getStringExtra("bezierString")).length() > 0);
        assertTrue(new File(result.getStringExtra("base64String")).length() > 0);
    }
}

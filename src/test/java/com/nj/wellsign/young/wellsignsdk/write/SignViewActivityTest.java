/*
 * Runs the signing screen under Robolectric on a one-page PDF built with PDFBox, once with the SDK
 * permission flag set and a mock signing server, and once without. Screen empties the parameter
 * and camera hooks and sets the activity_write layout. openedFile sets the flag, registers a
 * signer and opens the file. The first test waits for the server's file id, then feeds a pad
 * result and captures the broadcast it causes; the second waits for the page count. tearDown
 * drains the looper and clears the static server settings between tests.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nj.wellsign.R;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFViewReopenTest;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFViewSignLocalFileTest;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The older signing screen (WriteActivity's base): the file opened for signing, and a signature from the pad. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the pad's picture placed by the second stays drawn in the next screen
public class SignViewActivityTest {
    /**
     * Shared by the first test through signingServiceStarted, and shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    /** The screen with the older reader's layout, as WriteActivity sets it up. */
    public static class Screen extends SignViewActivity {
        @Override
        protected void initParam() {
        }

        @Override
        protected void initContentView(Bundle savedInstanceState) {
            setContentView(R.layout.activity_write);
        }

        @Override
        protected void getCameraFunction() {
        }

        @Override
        protected void releaseCameraFunction() {
        }
    }

    @After
    public void tearDown() throws Exception {
        // Runs pending main-looper work before the server stops, so nothing queued reaches a
        // closed server.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        // These are static, so they are cleared here or the next test would see the previous
        // test's base URL and token.
        Constant.SDKO_BASE_URL = null;
        Constant.setSdkoUserToken(null);
    }

    /** A one-page PDF with no file id opened in the screen, after the SDK's start has passed or with none. */
    private static Screen openedFile(boolean sdkStarted, String name) throws Exception {
        // The flag setter is static and not publicly reachable, so it is called by reflection with
        // a null receiver after setAccessible.
        java.lang.reflect.Method grant = SDKOManager.class.getDeclaredMethod("setSdkoPermissionAccessFlag", boolean.class);
        grant.setAccessible(true);
        grant.invoke(null, sdkStarted);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The signer is registered before the file is opened.
        screen.wsHQMethodRegSigner("uid1", "user", null);
        File pdf = new File(screen.getCacheDir(), name + ".pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        Map<String, Object> properties = new HashMap<>();
        // One empty id, matching the single file passed below.
        properties.put("fileIdArray", Collections.singletonList(""));
        // The path, name, an empty string and an empty map are passed as parallel one-element
        // lists, one entry each for the one file.
        screen.openHQFile(Collections.singletonList(pdf.getPath()), Collections.singletonList(name),
                Collections.singletonList(""), Collections.singletonList(new HashMap<>()), properties);
        return screen;
    }

    @Test
    public void theFileIsOneOfTheStoreAndThePadSignatureIsPlacedFromItsFiles() throws Exception {
        WSPDFViewSignLocalFileTest.signingServiceStarted(server);
        // Puts the SDK database file in the application's cache directory.
        Constant.dbFilePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdko.db").getAbsolutePath();
        Screen screen = openedFile(true, "contract");
        // Polls at most 100 times with 50 ms sleeps, about five seconds in all. Sleeping lets
        // other threads progress, and idle runs whatever they posted to the main looper.
        for (int i = 0; i < 100 && !"s1".equals(screen.fileIds.get(0)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // takeRequest returns the first request the mock server recorded.
        assertEquals("/sdko/api/sign/file", server.takeRequest().getPath());
        assertEquals("s1", screen.fileIds.get(0));

        // A one-element array, because the anonymous receiver can only capture effectively final
        // locals but can still write into an array.
        String[] snap = new String[1];
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                snap[0] = intent.getStringExtra("signSnap");
            }
        }, new IntentFilter(screen.getString(R.string.signInfoBroadcast)));
        // the pad (WSAddSignActivity) hands back the paths of its picture and strokes files
        File picture = new File(screen.getCacheDir(), "sign.png");
        // Calls onActivityResult directly, as the pad would return. The picture file is never
        // written; only its path is handed over.
        screen.onActivityResult(SignViewActivity.REQUEST_ADD_SIGN, Activity.RESULT_OK, new Intent()
                .putExtra("base64String", picture.getPath()).putExtra("bezierString", "strokes.txt").putExtra("tmplIdString", "t1"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The signSnap extra carries the picture path unchanged.
        assertEquals(picture.getPath(), snap[0]);
        WSPDFViewReopenTest.closeAndWait(screen.findViewById(R.id.hq_pdf_view));
    }

    @Test
    public void aFileWithoutAnIdIsShownInTheScreen() throws Exception {
        Screen screen = openedFile(false, "received"); // no SDK start (the older start): the file is only shown
        WSPDFView pdfView = screen.findViewById(R.id.hq_pdf_view);
        // Same five-second poll, here until the view reports pages.
        for (int i = 0; i < 100 && pdfView.getCurrentFilePageCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // One page, matching the single PDPage saved by openedFile.
        assertEquals(1, pdfView.getCurrentFilePageCount());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.read_docview_ly)).getChildCount());
        WSPDFViewReopenTest.closeAndWait(pdfView);
    }
}

/*
 * Registers a local one-page PDF with a mocked signing server, places a signature-pad picture with
 * its stroke file on it, saves it, exports it, and then reads the PDF's page content for path
 * operators. Each SDK call reports through a Result, and the test polls that Result while it pumps
 * the main looper. The view field is shared with the @After method, which closes the view, shuts
 * the server down and clears the static settings.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The older signing screen's file (WriteActivity): a local file opened for signing becomes a file of the store, and a
 * signature from the signature pad placed on it is written into the PDF when it is saved (export).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WSPDFViewSignLocalFileTest {
    /**
     * The server answers in the order the answers were queued, so the registration answer must be
     * used by the open before the export takes the signing answer.
     */
    private final MockWebServer server = new MockWebServer();
    private WSPDFView view;

    @After
    public void close() throws Exception {
        WSPDFViewReopenTest.closeAndWait(view);
        server.shutdown();
        // These Constant fields are static and outlive the test, so they are reset here to keep
        // the base URL and token from reaching the next test.
        Constant.SDKO_BASE_URL = null;
        Constant.setSdkoUserToken(null);
    }

    /** Keeps the result of an SDK call. */
    private static class Result implements WSCallBack {
        /**
         * Stays null until the callback runs, so if await gives up, unboxing it in assertTrue
         * throws a NullPointerException instead of failing the assertion.
         */
        Boolean success;
        WSResult result;

        @Override
        public void result(boolean success, WSResult result) {
            this.success = success;
            this.result = result;
        }

        @Override
        public void onProgress(int progress) {
        }

        /**
         * Gives up after at most 100 rounds of 200 ms of looper time and 20 ms of real sleep,
         * which is 20 s of looper time and about 2 s of wall time.
         */
        Result await() throws InterruptedException {
            // a save already running (the layer's own) makes another wait its turn, 200 ms at a time
            for (int i = 0; i < 100 && success == null; i++) {
                // idleFor runs the main-thread messages due within the next 200 ms of looper time,
                // and the sleep lets background threads post more.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(20);
            }
            return this;
        }
    }

    /** The signing service on the server, answering a file's registration (s1) and its signing, as the SDK's start leaves it once the licence has passed. */
    public static void signingServiceStarted(MockWebServer server) throws Exception {
        // The sequenceId s1 becomes the open's result data and the key of the store record checked
        // below.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"sequenceId\":\"s1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"signWebVOList\":[{\"success\":true,"
                + "\"sequenceId\":\"s1\",\"filename\":\"contract.pdf\",\"signature\":\"sig\",\"buildNo\":0,\"signVersion\":1}]}}"));
        server.start();
        Constant.SDKO_BASE_URL = server.url("").toString().replaceAll("/$", "");
        SDKORequestUtil.initUrl();
        Constant.setSdkoUserToken("token");
    }

    @Test
    public void aPadSignatureOnALocalFileIsSavedIntoThePdf() throws Exception {
        signingServiceStarted(server);
        // The method is invoked with a null receiver, so it is static, and the flag it sets is not
        // reset in close().
        java.lang.reflect.Method grant = SDKOManager.class.getDeclaredMethod("setSdkoPermissionAccessFlag", boolean.class);
        grant.setAccessible(true);
        grant.invoke(null, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceHelper.init(activity.getResources());
        WellSign.setHqSignerInfo("user", "uid1", "签字", "", "");
        Constant.dbFilePath = new File(activity.getCacheDir(), "sdko.db").getAbsolutePath();
        File pdf = new File(activity.getCacheDir(), "contract.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        view = new WSPDFView(activity);
        activity.setContentView(view);

        Result opened = new Result();
        view.openLocalFile(pdf.getPath(), "", opened);
        assertTrue(opened.await().success);
        assertEquals("s1", opened.result.getData());
        // takeRequest returns the first recorded request, which is the file's registration made by
        // openLocalFile.
        assertEquals("/sdko/api/sign/file", server.takeRequest().getPath());
        // The record is found by the server's sequenceId and the uid given to setHqSignerInfo.
        assertEquals(pdf.getPath(), DataBaseUtil.findSignFileInfo(view.mDbHelper, "s1", "uid1").getLocalFilePath());

        // the pad's files: its picture and its strokes (WSAddSignActivity's form)
        File picture = new File(activity.getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff000000);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder points = new StringBuilder();
        // This builds 12 points zig-zagging across the 120x40 box: x runs 0, 10, …, 110 and y
        // alternates 5, 35, giving "(0,5)(10,35)(20,5)…".
        for (int i = 0; i < 12; i++) {
            points.append("(").append(10 * i).append(",").append(i % 2 == 0 ? 5 : 35).append(")");
        }
        File strokes = new File(activity.getCacheDir(), "sign.txt");
        Files.write(strokes.toPath(), ("{\"id\":\"1\",\"bornRectSize\":\"120.0,40.0\",\"lineArray\":[{\"color\":\"#000000\","
                + "\"gridArray\":[\"" + points + "\"]}]}").getBytes(StandardCharsets.UTF_8));
        view.insertSign(picture.getPath(), strokes.getPath(), "t1", null);
        Result saved = new Result();
        // The placed signature is saved before the export, so that the export has a saved
        // signature object to write into the file.
        view.saveLocalTempSignObject(saved);
        assertTrue(saved.await().success);
        Result exported = new Result();
        // Ids and paths are paired by their position in the two lists.
        WellSign.exportFile(activity, Collections.singletonList("s1"), Collections.singletonList(pdf.getPath()), exported);

        assertTrue(String.valueOf(exported.await().result), exported.success);
        try (PDDocument document = PDDocument.load(pdf)) {
            // ISO-8859-1 maps each byte to one char, so the content operators can be matched as
            // text.
            String content = new String(document.getPage(0).getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
            // the signature's strokes are drawn as paths
            assertTrue(content, content.contains(" m\n"));
        }
    }
}

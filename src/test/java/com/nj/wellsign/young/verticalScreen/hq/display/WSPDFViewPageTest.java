package com.nj.wellsign.young.verticalScreen.hq.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A blank page appended to the open file: the server's new file replaces it, the view shows it again (at the new page) and the caller is told. */
@RunWith(RobolectricTestRunner.class)
public class WSPDFViewPageTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Constant.SDKO_BASE_URL = null;
        Constant.setSdkoUserToken(null);
        Constant.dbFilePath = null;
    }

    private static byte[] pdf(int pages) throws Exception {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    private static void idleWhile(boolean[] waiting) throws Exception {
        for (int i = 0; i < 100 && waiting[0]; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The file opened in a new view, with its record in the view's store (signature sig1). */
    private static WSPDFView openStoredFile(Activity activity, File file) throws Exception {
        ResourceHelper.init(activity.getResources());
        WellSign.setHqSignerInfo("user", "uid1", "签字", "", "");
        Constant.SDKO_FILE_ID = "file1";
        // the store's file, as SDKOManager's setup names it
        Constant.dbFilePath = new File(activity.getFilesDir(), "sdko.db").getAbsolutePath();
        WSPDFView view = new WSPDFView(activity);
        activity.setContentView(view);
        SignFileInfo info = new SignFileInfo();
        info.setSequenceId("file1");
        info.setSignerId("uid1");
        info.setSignature("sig1");
        info.setLocalFilePath(file.getAbsolutePath());
        DataBaseUtil.insertNewFileRecord(view.mDbHelper, info);

        boolean[] opening = {true};
        WSPDFView.runOpenFile(view, file.getAbsolutePath(), "", view, (success, errorCode) -> opening[0] = false);
        idleWhile(opening);
        return view;
    }

    @Test
    public void appendedBlankPageIsShownAndReported() throws Exception {
        server.start();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"pdfUrl\":\"" + server.url("/new.pdf") + "\"}}"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(pdf(2))));
        // what SDKOManager.initSDKOAuth sets once the licence has passed
        Constant.SDKO_BASE_URL = server.url("").toString().replaceAll("/$", "");
        SDKORequestUtil.initUrl();
        Constant.setSdkoUserToken("token");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "one-page.pdf");
        java.nio.file.Files.write(file.toPath(), pdf(1));
        WSPDFView view = openStoredFile(activity, file);
        boolean[] appending = {true};
        WSResult[] result = {null};
        view.appendPage(1, true, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult wsResult) {
                appending[0] = false;
                result[0] = wsResult;
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        idleWhile(appending);

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().endsWith("/sign/page"));
        assertEquals("sig1", request.getHeader("signature"));
        assertTrue("the append is reported once the view shows the new file", result[0] != null && result[0].getCode() == 0);
        assertEquals(2, view.getCurrentFilePageCount());
        // the viewer opened the new file again: it shows the new page
        assertEquals(1, view.getCurrentPageIndex());
        close(view);
    }

    /**
     * A deleted page: the server's new file replaces the local one and the caller is told; the view does not open the
     * file again on its own (it threw "cannot open document"), as its caller (RemovePDFPageCoroutine, then the draft
     * box) removes the local copies and downloads them again before it reloads the view.
     */
    @Test
    public void deletedPageLeavesTheReloadToTheCaller() throws Exception {
        server.start();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"pdfUrl\":\"" + server.url("/new.pdf") + "\"}}"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(pdf(1))));
        Constant.SDKO_BASE_URL = server.url("").toString().replaceAll("/$", "");
        SDKORequestUtil.initUrl();
        Constant.setSdkoUserToken("token");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "two-pages.pdf");
        java.nio.file.Files.write(file.toPath(), pdf(2));
        WSPDFView view = openStoredFile(activity, file);

        boolean[] deleting = {true};
        boolean[] deleted = {false};
        view.deletePage(2, 2, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult wsResult) {
                // what the caller does at once: the local copy goes, to be downloaded again
                file.delete();
                deleted[0] = success;
                deleting[0] = false;
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        idleWhile(deleting);
        idle(20);

        assertTrue(deleted[0]);
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().endsWith("/sign/page/del"));
        close(view);
    }

    /** 继续填写表单's 确定 on a file whose only form is the PDF's own empty text field on page 3: the view shows page 3. */
    @Test
    public void locateUnInputFormShowsThePageOfAnEmptyPdfField() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "form.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm form = new com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField field = new com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField(form);
            field.setPartialName("name");
            com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(new com.tom_roush.pdfbox.pdmodel.common.PDRectangle(100, 600, 200, 30));
            widget.setPage(document.getPage(2));
            document.getPage(2).getAnnotations().add(widget);
            form.getFields().add(field);
            document.save(file);
        }
        WSPDFView view = openStoredFile(activity, file);
        assertEquals(0, view.getCurrentPageIndex());
        // behind the SDK's licence, as the check that asks 继续填写表单
        java.lang.reflect.Method grant = com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager.class.getDeclaredMethod("setSdkoPermissionAccessFlag", boolean.class);
        grant.setAccessible(true);
        grant.invoke(null, true);

        view.locateUnInputFormPosition();
        idle(10);

        assertEquals(2, view.getCurrentPageIndex());
        close(view);
    }

    private static void close(WSPDFView view) throws Exception {
        WSPDFViewReopenTest.closeAndWait(view);
    }
}

/*
 * Runs the PDF import flow under Robolectric from a fake media index to the write screen. A
 * content provider lists one PDF from shadow external storage. The local-file screen's PDF page
 * shows that PDF as a row, and a tap opens the name dialog. Its confirm is expected to start
 * WriteActivity, save a myImport record in Parse's local datastore and copy the file under the
 * user's folder. A MockWebServer with one queued success body answers the flow's request, and
 * tearDown drains the main looper before clearing the shared user.
 */
package com.nj.wellsign.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.dialogs.dialog.InputDialog;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.ui.activity.LocalFile.LocalFileActivity;
import com.nj.wellsign.ui.activity.write.WriteActivity;
import com.parse.ParseQuery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Importing a PDF picked from the phone's files: the name dialog's confirm copies it, records it and opens it. */
@RunWith(RobolectricTestRunner.class)
public class PDFFragmentTest {
    /**
     * Gets its response queued and is started inside the test; tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    /** The phone's media index with one PDF (the fragment pages with "offset" in the sort order). */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query reads its path for the row, so
         * it must be non-null by then.
         */
        static File pdf;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor.addRow needs exactly as many values as projection columns, so the query
            // must ask for three; the values go in as path, name and a date value.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first page gets the row: no sort, a sort without paging, or one ending in
            // offset 0 returns it; a later page such as offset 20 comes back empty, so paging
            // stops instead of repeating the file.
            if (sort == null || !sort.contains("offset") || sort.endsWith("offset 0")) {
                cursor.addRow(new Object[]{pdf.getPath(), "contract", "1700000000"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() throws Exception {
        // Runs anything still queued on the main looper before the shared state below is cleared,
        // so late callbacks still see the user.
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.userInfo = null;
        server.shutdown();
    }

    /**
     * Polls up to 500 times, about 5 seconds, idling the main looper each round so posted
     * callbacks run; on timeout it returns quietly and leaves the failure to the next step or
     * assertion.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPickedPdfIsImportedAndOpened() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"succeed\":1,\"data\":{\"remainFreeTimes\":10}}"));
        server.start();
        // Points the app's HTTP base at the mock server, keeping the path prefix so requests
        // resolve under it.
        AppContext.baseUrl = server.url("/approval/").toString();
        // uid 7 names the user folder that the copy is checked in at the end (7/myimport).
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"7\",\"userType\":0}", UserInfo.class);
        Media.pdf = new File(Environment.getExternalStorageDirectory(), "contract.pdf");
        // Writes a minimal PDF header and end marker so the listed file exists with content.
        try (FileOutputStream out = new FileOutputStream(Media.pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        Robolectric.setupContentProvider(Media.class, "media");
        LocalFileActivity screen = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
        PDFFragment pdfPage = null;
        // Keeps the last PDFFragment among the screen's fragments; if none is found, the getView
        // call below throws a NullPointerException.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PDFFragment) {
                pdfPage = (PDFFragment) fragment;
            }
        }
        RecyclerView list = pdfPage.getView().findViewById(R.id.rv_officeFragment);
        // The list fills asynchronously from the provider query, so the test waits for the first
        // row view before tapping it.
        waitFor(() -> list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        // The dialog and then the started activity are posted, so each is waited for before it is
        // read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        nameDialog.findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WriteActivity.class.getName(), next.getComponent().getClassName());
        // The record is found by the name without extension, as the provider's name column gives
        // it.
        assertEquals(1, ParseQuery.getQuery("myImport").fromLocalDatastore().whereEqualTo("fileName", "contract").count());
        // The copy lands under rootDir/<uid>/myimport with the .pdf name added back.
        assertEquals(true, new File(AppContext.rootDir, "7/myimport/contract.pdf").exists());
    }
}

/*
 * Drives the home screen's received and import list adapters on RecyclerViews inside bare
 * Robolectric activities, laid out by hand at a fixed size so rows bind without a frame loop.
 * Transfers run on background threads, so tests sleep and idle the main looper in bounded loops
 * before reading rows. They count transfers through the shadowed object store's put counter and
 * the FileTransferUtils log tag. Tests that load or transfer files install a user in the static
 * AppContext.userInfo and clear it before asserting.
 */
package com.nj.wellsign.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.callback.ImportCallback;
import com.nj.wellsign.manager.AppInitializer;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.file.FileImport;
import com.nj.wellsign.model.file.FileReceived;
import com.nj.wellsign.utils.FileTransferUtilsTest;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home lists bind their rows by state (a received file on the device as downloaded, also when its list was reloaded during the download), a download's progress, or a rebind while a row's transfer runs, reaches its row without starting the transfer again, and a failed upload is kept in the import record. */
@RunWith(RobolectricTestRunner.class)
public class HomeListAdaptersTest {

    /**
     * Builds a received row with a fixed size of 2048 and marked as read, leaving the transfer
     * fields to each caller.
     */
    private static FileReceived received(String name, String signState) {
        FileReceived file = new FileReceived();
        file.setFileName(name);
        file.setFileSize("2048");
        file.setSignState(signState);
        file.setRead(true);
        return file;
    }

    /**
     * Shows the rows with a HomeReceivedAdapter in a new activity and lays the list out at once,
     * so its children are the bound rows when this returns.
     */
    private static RecyclerView shown(List<FileReceived> rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new HomeReceivedAdapter(rows));
        activity.setContentView(list);
        return laidOut(list);
    }

    /**
     * RecyclerView creates and binds child views during layout, so calling this after a data
     * change is what makes getChildAt return the rebound rows. It returns the list so calls can be
     * chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void receivedRowsShowWhetherTheyWaitForASignature() {
        // Rows with sign states "1" and "8" are expected to show the waiting and the signed label
        // respectively.
        RecyclerView list = shown(Arrays.asList(received("a", "1"), received("b", "8")));

        assertEquals("待签署", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("已签署", ((TextView) list.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("a", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aReceivedFileOnTheDeviceIsShownDownloadedAfterAReload() throws Exception {
        // The Parse layer is initialised first; the record is then pinned to the local datastore
        // while it is still marked as downloading.
        AppInitializer.init();
        UserInfo user = new UserInfo("user", "13800000000");
        user.setUid("u1");
        AppContext.userInfo = user;
        ParseObject record = new ParseObject(AppInitializer.CLASS_RECEIVE);
        record.put("userID", "u1");
        record.put("fileName", "contract");
        record.put("remoteUrl", "oss/contract.pdf");
        record.put("signState", "1");
        record.put("fileResult", FileReceived.DOWNLOADING);
        record.pin();
        // The matching PDF already exists in the user's received folder, so the loader finds it on
        // disk even though the stored state says downloading.
        Files.write(new File(user.getReceivedDir(), "contract.pdf").toPath(), new byte[]{'%', 'P', 'D', 'F'});
        List<FileReceived> rows = new ArrayList<>();
        AppInitializer.getInstance().loadReceivedFiles(rows::addAll, 1);
        // Loading completes through a callback, so this waits up to 200 rounds of 25 ms, idling
        // the main looper each time, until rows arrive.
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        AppContext.userInfo = null;

        // A sign button on the first row is what marks it as shown downloaded.
        assertNotNull(shown(rows).getChildAt(0).findViewById(R.id.btn_sign));
    }

    @Test
    @Config(shadows = FileTransferUtilsTest.StoredObjects.class)
    public void aRowReloadedWhileItsDownloadRunsIsShownDownloadedWhenItEnds() throws Exception {
        UserInfo user = new UserInfo("user", "13800000000");
        user.setUserType(1);
        AppContext.userInfo = user;
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "received/contract.pdf");
        List<FileReceived> loaded = new ArrayList<>();
        List<FileReceived> reloaded = new ArrayList<>();
        // Builds two lists of equal but separate row objects that point at the same local file:
        // one to show first and one to swap in later.
        for (List<FileReceived> rows : Arrays.asList(loaded, reloaded)) {
            FileReceived row = received("contract", "1");
            row.setRemoteUrl("example/file/20240101/row/contract.pdf"); // the one object the stand-in bucket holds
            row.setLocalUrl(local.getPath());
            row.setFileResult(FileReceived.DOWNLOADING);
            rows.add(row);
        }
        RecyclerView list = shown(loaded);
        // Waits at most about 5 s until the running download has written at least 20480 bytes
        // locally.
        for (int i = 0; i < 200 && local.length() < 20480; i++) {
            Thread.sleep(25);
        }
        // the list is reloaded (new row objects) once the file is written, before the download's 100 % reaches the row
        ((HomeReceivedAdapter) list.getAdapter()).setNewData(reloaded);
        laidOut(list);
        // Twenty rounds of idling and 25 ms sleeps let the download's completion reach the main
        // thread before the list is laid out again.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        laidOut(list);
        AppContext.userInfo = null;

        assertNotNull(list.getChildAt(0).findViewById(R.id.btn_sign));
    }

    @Test
    @Config(shadows = FileTransferUtilsTest.StoredObjects.class)
    public void aDownloadsProgressShowsOnItsRowWithoutStartingItAgain() throws Exception {
        AppContext.userInfo = new UserInfo("user", "13800000000");
        FileImport file = new FileImport();
        file.setFileName("contract");
        file.setRemoteUrl("oss/contract.pdf"); // not in the stand-in bucket: each download fails and logs it
        file.setFileResult(FileImport.DOWNLOADING);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new HomeImportAdapter(new ArrayList<>(Arrays.asList(file))));
        activity.setContentView(list);
        laidOut(list);

        // This is a partial rebind whose payload of 40 the adapter shows as progress; the row must
        // not start a second download for it.
        list.getAdapter().notifyItemChanged(0, 40);
        laidOut(list);
        // Gives the background download attempt time to fail and log before the log count is read.
        Thread.sleep(300);
        AppContext.userInfo = null;

        assertEquals(40, ((ProgressBar) list.getChildAt(0).findViewById(R.id.importProgress)).getProgress());
        // One log entry means one download attempt, from the first bind only.
        assertEquals(1, ShadowLog.getLogsForTag("FileTransferUtils").size());
    }

    @Test
    @Config(shadows = FileTransferUtilsTest.StoredObjects.class)
    public void rowsBoundAgainWhileTheirTransfersRunDoNotStartThemAgain() throws Exception {
        AppContext.userInfo = new UserInfo("user", "13800000000");
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        FileImport upload = new FileImport();
        upload.setFileName("draft");
        upload.setFileSize("8");
        upload.setLocalUrl(pdf.getPath());
        upload.setRemoteUrl("example/file/20240101/row/draft.pdf");
        upload.setFileResult(FileImport.UPLOAD);
        FileImport download = new FileImport();
        download.setFileName("contract");
        download.setRemoteUrl("oss/contract.pdf"); // not in the stand-in bucket: each download fails and logs it
        download.setFileResult(FileImport.DOWNLOADING);
        // Resets the shadow store's static put counter, since earlier tests in the same process
        // may have raised it.
        FileTransferUtilsTest.StoredObjects.puts = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new HomeImportAdapter(new ArrayList<>(Arrays.asList(upload, download))));
        activity.setContentView(list);
        laidOut(list);

        FileReceived reply = received("reply", "8");
        reply.setLocalUrl(pdf.getPath());
        reply.setRemoteUrl("example/file/20240101/row/reply.pdf");
        reply.setFileResult(FileReceived.UPLOAD);
        // A received-list upload row reuses the same PDF, so the two lists together hold two
        // uploads and one download.
        RecyclerView replies = shown(new ArrayList<>(Arrays.asList(reply)));

        // the lists are reloaded, as the home screens do on each file event
        list.getAdapter().notifyDataSetChanged();
        replies.getAdapter().notifyDataSetChanged();
        laidOut(list);
        laidOut(replies);
        Thread.sleep(300);
        AppContext.userInfo = null;

        // The two puts are the two uploads from the first binds; the full rebinds above must add
        // none, and the download logs once.
        assertEquals(2, FileTransferUtilsTest.StoredObjects.puts);
        assertEquals(1, ShadowLog.getLogsForTag("FileTransferUtils").size());
    }

    @Test
    public void failedUploadMarksTheImportRecordFailed() {
        FileImport file = new FileImport();
        file.setFileName("draft");
        file.setFileResult(FileImport.UPLOAD);
        file.setLocalSearchId("up1");
        // An array holds the flag because the anonymous callback can only capture effectively
        // final locals.
        boolean[] pinned = new boolean[1];
        FileImportManager.getInstance().addFileImport(file, new ImportCallback() {
            @Override
            public void onSuccess() {
                pinned[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        // Waits until the record is stored, idling the main looper between 25 ms sleeps; the
        // checked InterruptedException is wrapped because the test method declares none.
        for (int i = 0; i < 200 && !pinned[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        List<FileImport> rows = new ArrayList<>(Arrays.asList(file));
        HomeImportAdapter adapter = new HomeImportAdapter(rows);

        // The listener gets a rotation animator on a view whose context is an activity instance
        // that was built but never set up.
        new FileUploadListener(adapter, file, ObjectAnimator.ofFloat(new View(Robolectric.buildActivity(Activity.class).get()), "rotation", 0f, 360f)).onFailure();

        assertEquals(FileImport.FAILED, file.getFileResult());
        // The stored record, found by the local search id set above, must read as failed as well,
        // not only the in-memory row.
        assertEquals(FileImport.FAILED, FileImportManager.getInstance().findByLocalSearchId("up1").getInt("fileResult"));
    }
}

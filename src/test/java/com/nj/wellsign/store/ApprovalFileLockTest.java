/*
 * Drives LocalUserStore and ApprovalDetailActivity against one MockWebServer that stands in for
 * the approval REST API under /approval/ and for the Parse server under /parse/. The Parse side is
 * swapped in by writing ParseRESTCommand's static server URL through reflection. The dispatcher
 * keeps the last JSON saved to import record f1, so each test can compare that remote save with
 * the copy Parse pins in its local datastore. setUp redirects both endpoints before any store or
 * screen call, and tearDown restores the Parse URL and unpins every local object so no lock state
 * reaches the next test.
 */
package com.nj.wellsign.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.event.SynchronizationBean;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.ui.activity.approval.ApprovalDetailActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An approval's files are locked in it when it is sent (the import lists and the file picker read the lock) and unlocked when it is cancelled or deleted. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalFileLockTest {
    /**
     * One server for both endpoints; requests are told apart only by path prefix and method.
     */
    private final MockWebServer parse = new MockWebServer();
    private URL parseServer;
    /**
     * Null until the first PUT to myImport/f1 arrives; read after each lock or unlock to see what
     * was sent.
     */
    private JSONObject lastImportSave;
    /**
     * Assigned after the server starts, but the dispatcher reads it only when a detail request
     * arrives, so the detail names an existing file.
     */
    private String pdf;

    /**
     * The field is static, hence get(null) and set(null, ...); a fresh Field is looked up and
     * opened on each call.
     */
    private static Field server() throws Exception {
        Field f = Class.forName("com.parse.ParseRESTCommand").getDeclaredField("server");
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        parse.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = request.getBody().readUtf8();
                // Workflow 7 holds file f1, and its starter's uid 2 matches the uid setUp signs in
                // with.
                if (path.startsWith("/approval/getApprovalDetail")) {
                    return new MockResponse().setBody("{\"succeed\":1,\"data\":{\"signed_level_num\":1,\"start_user_info\":{\"uid\":2},"
                            + "\"workflow\":{\"id\":7,\"name\":\"Leave\",\"userList\":[],\"fileList\":[{\"fileId\":\"f1\",\"localPath\":\"" + pdf + "\"}]}}}");
                }
                if (path.startsWith("/approval/deleteDraftWorkflow")) {
                    return new MockResponse().setBody("{\"succeed\":1}");
                }
                // Only a PUT to this record counts as a save; a body that is not JSON gets a 400
                // and leaves lastImportSave as it was.
                if (request.getMethod().equals("PUT") && path.startsWith("/parse/classes/myImport/f1")) {
                    try {
                        lastImportSave = new JSONObject(body);
                    } catch (Exception e) {
                        return new MockResponse().setResponseCode(400);
                    }
                    return new MockResponse().setBody("{\"updatedAt\":\"2026-01-01T00:00:00.000Z\"}");
                }
                // A query can come as a POST whose body carries "_method":"GET", so both forms are
                // answered as reads. myImport lists f1, unlocked and owned by user 2; any other
                // class lists nothing.
                if (request.getMethod().equals("GET") || body.contains("\"_method\":\"GET\"")) {
                    return new MockResponse().setBody(path.startsWith("/parse/classes/myImport")
                            ? "{\"results\":[{\"objectId\":\"f1\",\"userID\":\"2\",\"fileName\":\"contract\",\"fileResult\":0,\"isLocked\":false}]}"
                            : "{\"results\":[]}");
                }
                // Any other write gets an objectId built from nanoTime, so each created object has
                // its own id.
                return new MockResponse().setBody("{\"objectId\":\"d" + System.nanoTime() + "\",\"createdAt\":\"2026-01-01T00:00:00.000Z\"}");
            }
        });
        parse.start();
        pdf = File.createTempFile("contract", ".pdf").getPath();
        AppContext.baseUrl = parse.url("/approval/").toString();
        // Saved before the swap so tearDown can give the Parse SDK its starting URL back.
        parseServer = (URL) server().get(null);
        server().set(null, parse.url("/parse/").url());
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        server().set(null, parseServer);
        parse.shutdown();
        // Drops the pinned myImport copy that the lock calls leave in the local datastore.
        ParseObject.unpinAll();
        AppContext.userInfo = null;
    }

    /** A draft holding the imported file f1. */
    private static ApprovalDraftData.DraftData draftOfTheImportedFile() {
        // Only fileId is set: it is the key used by both the PUT path and the local datastore
        // lookup.
        ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean file = new ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean();
        file.fileId = "f1";
        ApprovalDraftData.DraftData draft = new ApprovalDraftData.DraftData();
        draft.fileList.add(file);
        return draft;
    }

    @Test
    public void sendingLocksTheImportedFileAndCancellingUnlocksIt() throws Exception {
        ApprovalDraftData.DraftData draft = draftOfTheImportedFile();

        // The arguments 7 and 1 come back on the record as workFlowId and lockType; the sent body
        // and the pinned copy must agree.
        assertTrue(LocalUserStore.saveDraftLocally(draft, 7, 1));
        assertTrue(lastImportSave.getBoolean("isLocked"));
        ParseObject imported = ParseQuery.getQuery("myImport").fromLocalDatastore().get("f1");
        assertTrue(imported.getBoolean("isLocked"));
        assertEquals(1, imported.getInt("lockType"));
        assertEquals(7, imported.getLong("workFlowId"));

        // Passing -1 and 0 releases the lock: the sent body and the local copy then both read
        // isLocked false.
        assertTrue(LocalUserStore.saveDraftLocally(draft, -1, 0));
        assertFalse(lastImportSave.getBoolean("isLocked"));
        assertFalse(ParseQuery.getQuery("myImport").fromLocalDatastore().get("f1").getBoolean("isLocked"));
    }

    @Test
    public void deletingAnInitiatedApprovalUnlocksItsFiles() throws Exception {
        ApprovalDraftData.DraftData draft = draftOfTheImportedFile();
        assertTrue(LocalUserStore.saveDraftLocally(draft, 7, 1));

        // Type 3 with workflowId 7 opens the approval that was just locked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class).putExtra("type", 3).putExtra("workflowId", 7L);
        ApprovalDetailActivity screen = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
        // The detail loads over HTTP, so the main looper is drained every 10 ms, up to about 5 s,
        // until the undo button shows.
        for (int i = 0; i < 500 && !screen.findViewById(R.id.tv_undo).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        screen.findViewById(R.id.tv_undo).performClick();
        // Confirms in the dialog that the undo click raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // Waits the same way for the screen to close before the lock state is read.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(lastImportSave.getBoolean("isLocked"));
        assertFalse(ParseQuery.getQuery("myImport").fromLocalDatastore().get("f1").getBoolean("isLocked"));
        // the import list is told to read the unlocked records, as after a cancel
        assertNotNull(EventBus.getDefault().removeStickyEvent(SynchronizationBean.class));
    }
}

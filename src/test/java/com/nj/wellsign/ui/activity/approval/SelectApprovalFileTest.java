/*
 * Drives SelectApprovalFileActivity against an import pinned in the Parse local datastore.
 * tapFirstRow pins the import, opens the picker, taps the first row and the finish button, and
 * returns the DraftData from the result intent. Both tests call it, one without a draft and one
 * with a draft built for the same id.
 */
package com.nj.wellsign.ui.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nj.wellsign.R;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.manager.FileImportManager;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.parse.ParseObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking an imported file for an approval: the user's uploaded imports are listed, and the one picked goes back. */
@RunWith(RobolectricTestRunner.class)
public class SelectApprovalFileTest {
    /**
     * Idling first lets posted work finish, and unpinning all objects keeps one test's import out
     * of the next test's list.
     */
    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ParseObject.unpinAll();
        AppContext.userInfo = null;
    }

    /** Pins the user's import id, opens the picker (with the draft of it when asked), taps the first row and finishes. */
    private ApprovalDraftData.DraftData tapFirstRow(String id, boolean withDraft) throws Exception {
        // The uid "2" matches the userID stored on the import below, so the picker lists it as the
        // user's own.
        AppContext.userInfo = new Gson().fromJson("{\"uid\":\"2\",\"tokenMobile\":\"s\"}", UserInfo.class);
        ParseObject imported = new ParseObject("myImport");
        imported.setObjectId(id);
        imported.put("userID", "2");
        imported.put("fileName", "contract");
        imported.put("remoteUrl", "file/contract.pdf");
        imported.put("fileResult", 0);
        // pin() stores the object only in the local datastore, with no server call.
        imported.pin();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectApprovalFileActivity.class);
        if (withDraft) {
            // The draft comes from FileImportManager for the same id, so the picker opens with
            // that file already picked.
            intent.putExtra("draftData", FileImportManager.getDraftData(id));
        }
        SelectApprovalFileActivity screen = Robolectric.buildActivity(SelectApprovalFileActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_file);
        // The loop polls for up to 500 rounds of 10 ms. Each round measures and lays the list out
        // at 720×1280, because rows exist as child views only after a layout pass.
        for (int i = 0; i < 500 && rows.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 1280);
        }
        rows.getChildAt(0).performClick();
        screen.findViewById(R.id.tv_finished).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // With a result of RESULT_OK, the picked files come back as a serializable "draftData"
        // extra.
        return (ApprovalDraftData.DraftData) shadowOf(screen).getResultIntent().getSerializableExtra("draftData");
    }

    @Test
    public void aPickedImportGoesBackToTheApproval() throws Exception {
        ApprovalDraftData.DraftData picked = tapFirstRow("f1", false);
        assertEquals("f1", picked.fileList.get(0).fileId);
        assertEquals("file/contract.pdf", picked.fileList.get(0).fileUrl);
    }

    /** 发起审批 on an import opens the approval with a draft of that file: in the picker it comes checked, a tap unchecks it. */
    @Test
    public void theDraftsFileComesCheckedAndATapUnchecksIt() throws Exception {
        // The row started checked from the draft, so the tap unchecked it and zero files come
        // back.
        assertEquals(0, tapFirstRow("f2", true).fileList.size());
    }
}

/*
 * Opens a three-page file from the SDK's local store in WSPDFView, the way the readers call
 * openRemoteFileEx, then places content and checks what lands in the store. The content is a
 * picture, a pen stroke, a date field on another page, a riding seal beside a field, an edit made
 * while the server is out of reach, and a plain save. Each test calls open() first. The view it
 * builds is kept in a field so the @After method can close it. Saves answer through a callback and
 * may retry on a 200 ms delay, so the tests move the looper clock forward until the answer comes.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.features.reader.domain.model.FormStateMapper;
import com.nj.wellsign.features.reader.domain.model.FormTextType;
import com.nj.wellsign.features.reader.presentation.state.FormState;
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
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

import java.io.File;
import java.util.Collections;
import java.util.List;

/** A draft or template opened in the SDK's view as the readers open it: what is placed is saved to the store. */
@RunWith(RobolectricTestRunner.class)
public class WSPDFViewDraftTest {
    /**
     * Set by open() and shared with close(), which ends the view's work after every test.
     */
    private WSPDFView view;

    /**
     * Drains the main looper once per round and sleeps 50 ms between rounds, so the view's
     * background threads can post their results.
     */
    private void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** A 3-page file of the store opened as the readers open it (openRemoteFileEx). */
    private Result open() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = new File(activity.getCacheDir(), "three-pages.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(pdf);
        }
        ResourceHelper.init(activity.getResources());
        WellSign.setHqSignerInfo("user", "uid1", "签字", "", "");
        // Set before the view is created. The tests then reach the store through that view's
        // mDbHelper.
        Constant.dbFilePath = new File(activity.getCacheDir(), "sdko.db").getAbsolutePath();
        view = new WSPDFView(activity);
        activity.setContentView(view);
        // a file of the store opened as the readers open it: its record, no passwords
        SignFileInfo info = new SignFileInfo();
        info.setSequenceId("draft-file");
        info.setSignerId("uid1");
        // The record is stored under draft-file and signer uid1, the same id and signer that the
        // open call and every later query use.
        DataBaseUtil.insertNewFileRecord(view.mDbHelper, info);
        // The permission flag is reached through reflection and made accessible. A static method
        // is invoked with null as its receiver.
        java.lang.reflect.Method grant = SDKOManager.class.getDeclaredMethod("setSdkoPermissionAccessFlag", boolean.class);
        grant.setAccessible(true);
        grant.invoke(null, true);
        Result opened = new Result();
        // Passes one file id, no passwords, one path and one false flag. The open answers through
        // opened.
        view.openRemoteFileEx(Collections.singletonList("draft-file"), Collections.<String>emptyList(),
                Collections.singletonList(pdf.getAbsolutePath()), Collections.singletonList(false), 6, 0, opened);
        // Waits at most 50 rounds, about 2.5 s of sleeps. If the open never answers, result stays
        // null, and the caller's assertTrue then fails.
        for (int i = 0; i < 50 && opened.result == null; i++) {
            idle(1);
        }
        return opened;
    }

    /** Keeps the result of an SDK call. */
    private static class Result implements WSCallBack {
        Boolean result;

        @Override
        public void result(boolean success, WSResult wsResult) {
            result = success;
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    @After
    public void close() throws Exception {
        // the layer's last redraw and the viewer's render threads end here, not in the next test
        WSPDFViewReopenTest.closeAndWait(view);
    }

    @Test
    public void aPicturePlacedAfterScribbleModeIsSavedToTheStore() throws Exception {
        assertTrue(open().result);
        // The pen is switched to writing and back to normal before the picture goes in; that
        // sequence is what this test covers.
        view.setPenType(WellSign.HQ_PENTYPE_WRITE);
        view.setPenType(WellSign.HQ_PENTYPE_NORMAL);
        view.insertPicture(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));

        Result saved = new Result();
        view.saveLocalTempSignObject(saved);
        // a save already running (the layer's own) makes this one wait its turn, 200 ms at a time
        for (int i = 0; i < 10 && saved.result == null; i++) {
            // idleFor moves the looper's clock forward 200 ms, so a retry posted with that delay
            // runs. Ten rounds allow up to 2 s.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }

        assertTrue(saved.result);
        // Exactly one record for this file, this signer and page 0 must be in the store.
        assertEquals(1, DataBaseUtil.getTempSignObjectByFileIdAndPageNoAndSigner(view.mDbHelper, "draft-file",
                Constant.signUser.getUserId(), 0, 1).size());
    }

    /** Waits for the store save, which retries every 200 ms while another one runs. */
    private void save() {
        // The same wait as in the picture test; the test ends here if the save does not succeed.
        Result saved = new Result();
        view.saveLocalTempSignObject(saved);
        for (int i = 0; i < 10 && saved.result == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(saved.result);
    }

    @Test
    public void aStrokeWrittenWithThePenIsSavedWithTheIdOfItsWriting() throws Exception {
        assertTrue(open().result);
        view.setPenType(WellSign.HQ_PENTYPE_WRITE);
        HandWriterView layer = view.getHandWriteView();
        float x = layer.getWidth() / 2f;
        float y = layer.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart, each 8 right and 5 down, end at (x + 80, y + 50). The up event
        // lifts the pen there 200 ms after the down.
        for (int i = 1; i <= 10; i++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x + i * 8, y + i * 5, 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x + 80, y + 50, 0));
        // The pen goes back to normal before the save, the same order the picture test uses.
        view.setPenType(WellSign.HQ_PENTYPE_NORMAL);
        save();

        List<SignObject> strokes = DataBaseUtil.getTempSignObjectByFileIdAndPageNoAndSigner(view.mDbHelper, "draft-file",
                Constant.signUser.getUserId(), 0, 3);
        assertEquals(1, strokes.size());
        // the commit groups a page's strokes by this id
        assertTrue(strokes.get(0).getLocalContent().contains("stroke_id"));
    }

    @Test
    public void aDateFieldPlacedOnPageTwoIsStoredAndShownOnPageTwo() throws Exception {
        assertTrue(open().result);
        // Page index 1 is the second page. The stored record must carry page number 1, and the
        // second vertical page must hold the new field.
        view.jumpToPage(1);
        idle(10);
        // 签署域 › 文本 › 日期类型, on the shown page only, as the form settings sheet hands it over
        HqFormDetail date = FormStateMapper.INSTANCE.mapToFormDetail(new FormState.Text());
        date.setTextType(FormTextType.DateDash.getType());
        view.processHqForm(date);
        idle(10);

        List<SignObject> forms = FormHelpUtil.getAllHqFormObject(view.mDbHelper, "draft-file");
        assertEquals(1, forms.size());
        assertEquals(1, forms.get(0).getPageNo());
        assertEquals(1, view.getHandWriteView().getBook().getVerticalPage(1).hqForms.size());
    }

    @Test
    public void aRidingSealPlacedOnAPageWithADateFieldShowsAtOnce() throws Exception {
        assertTrue(open().result);
        HqFormDetail date = FormStateMapper.INSTANCE.mapToFormDetail(new FormState.Text());
        date.setTextType(FormTextType.DateDash.getType());
        view.processHqForm(date);
        idle(10);
        // 签署域 › 骑缝章 (全部页)
        view.processHqForm(FormStateMapper.INSTANCE.mapToFormDetail(new FormState.RiddingStamp()));
        idle(10);

        List<GraphicsHqForm> forms = view.getHandWriteView().getBook().getVerticalPage(0).hqForms;
        assertEquals(2, forms.size());
        assertEquals(24, forms.get(1).graphicsType);
    }

    @Test
    public void aSavedFormEditedWhileTheServerIsOutOfReachIsKept() throws Exception {
        assertTrue(open().result);
        HqFormDetail date = FormStateMapper.INSTANCE.mapToFormDetail(new FormState.Text());
        date.setTextType(FormTextType.DateDash.getType());
        view.processHqForm(date);
        idle(10);
        // committed, then edited with the server out of reach
        DataBaseUtil.updateTempObjectToServerSaved(view.mDbHelper, "draft-file", "uid1");
        SignFileInfo info = DataBaseUtil.findSignFileInfo(view.mDbHelper, "draft-file", "uid1");
        info.setSignature("sig1");
        DataBaseUtil.updateFileInfo(view.mDbHelper, "draft-file", info);
        Constant.setSdkoUserToken("token");
        Constant.SDKO_BASE_URL = "http://127.0.0.1:1";
        SDKORequestUtil.initUrl();
        view.processHqForm(date);
        // Waits until at least one form record appears, for up to 50 rounds, then expects exactly
        // one: the edit must neither drop the record nor add a second.
        for (int i = 0; i < 50 && FormHelpUtil.getAllHqFormObject(view.mDbHelper, "draft-file").isEmpty(); i++) {
            idle(1);
        }

        assertEquals(1, FormHelpUtil.getAllHqFormObject(view.mDbHelper, "draft-file").size());
    }

    @Test
    public void aTemplateWithoutPasswordsOpensAndSaves() throws Exception {
        assertTrue(open().result);
        // The blank three-page file must report all three pages.
        assertEquals(3, view.getCurrentFilePageCount());
        Result saved = new Result();
        // Here the result is read right after the call, with no wait loop.
        view.saveLocalTempSignObject(saved);
        assertTrue(saved.result);
    }
}

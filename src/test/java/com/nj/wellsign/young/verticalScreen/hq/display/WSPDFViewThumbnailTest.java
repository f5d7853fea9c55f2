package com.nj.wellsign.young.verticalScreen.hq.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The thumbnail dialog shows one picture a page of the open file; a tap on one shows that page. */
@RunWith(RobolectricTestRunner.class)
public class WSPDFViewThumbnailTest {

    @Test
    public void thumbnailTapJumpsToItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = new File(activity.getCacheDir(), "three-pages.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(pdf);
        }
        WSPDFView view = WSPDFViewOpenTest.opened(activity, pdf, "thumbnail-file");

        // the readers' page indicator follows what the view tells its page listener
        final int[] shownPage = followShownPage(view);
        view.showPdfThumbnail();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout pages = (LinearLayout) ((ScrollView) Shadows.shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(3, pages.getChildCount());
        pages.getChildAt(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, view.getCurrentPageIndex());
        assertEquals(2, shownPage[0]);

        // a swipe away (dismissPdfThumbnail) closes the thumbnails shown again
        view.showPdfThumbnail();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        view.dismissPdfThumbnail();
        assertFalse(again.isShowing());
        // The viewer's render threads outlive the test: close the file and let their last messages run here.
        WSPDFViewReopenTest.closeAndWait(view);
    }

    /** The page index the view tells its page listener last (-1 before it tells one). */
    static int[] followShownPage(WSPDFView view) {
        int[] shown = {-1};
        view.setPDFEventCallback(new WSPDFView.PDFViewCallback() {
            @Override
            public void onSolidResult(boolean success, int errorCode) {
            }

            @Override
            public void onSolidProgress(int page) {
            }

            @Override
            public void onPageIndexChanged(int pageIndex, int totalPage) {
                shown[0] = pageIndex;
            }
        });
        return shown;
    }
}

package com.nj.wellsign.young.verticalScreen.hq.display;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;

import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** A picture inserted into an open file lands on the shown page's handwriting layer, at the visible page centre. */
@RunWith(RobolectricTestRunner.class)
public class WSPDFViewInsertTest {

    private static WSPDFView openOnePageFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = new File(activity.getCacheDir(), "one-page.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        return WSPDFViewOpenTest.opened(activity, pdf, "insert-file");
    }

    @Test
    public void insertedPictureLandsOnTheCurrentPageAtItsVisibleCentre() throws Exception {
        WSPDFView view = openOnePageFile();
        Activity activity = (Activity) view.getContext();

        view.insertPicture(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));

        assertEquals(1, view.getHandWriteView().getPage().images.size());
        GraphicsImage image = view.getHandWriteView().getPage().images.getFirst();
        Image2Json json = image.getImage2Json();
        PointF centre = view.getPdfCenterPosition();
        float pdfHeight = view.getCurrentPage().getPdfHeight();
        float pdfWidth = view.getCurrentPage().getPdfWidth();
        assertEquals(5, json.getImageType());
        assertEquals(centre.x, json.getCenterX(), 1f);
        assertEquals(centre.y, json.getCenterY(), 1f);
        assertEquals(Math.round(pdfWidth / 3), json.getBitmapWidth(), 1);

        // a sign grid: four columns over the shown page, told to the app
        view.insertMultiSignArea();
        assertEquals(1, view.getHandWriteView().getPage().areas.size());
        assertEquals(4, view.getHandWriteView().getPage().areas.getFirst().getArea2Json().getColumn());
        assertEquals("gridEditBroadcast", Shadows.shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        // a tap selecting the sign area reaches the host's sign-area callback
        final int[] touched = {0};
        view.setSignAreaTouchCallback(() -> touched[0]++);
        view.getHandWriteView().callShowViewListener(view.getHandWriteView().getPage().areas.getFirst());
        assertEquals(1, touched[0]);
        WSPDFViewReopenTest.closeAndWait(view);
    }

    /** A signature of a template keeps its picture, which the commit sends with the signature (the finished file shows it). */
    @Test
    public void insertedSignatureCarriesItsPictureToTheServer() throws Exception {
        WSPDFView view = openOnePageFile();
        File png = new File(((Activity) view.getContext()).getCacheDir(), "sig.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // stored under a file of its own, so the other tests' file opens without it
        Constant.SDKO_FILE_ID = "insert-sign-file";
        view.insertSign(png.getAbsolutePath(), null, "t1", null);

        com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject box = new com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject();
        box.setObjType(1);
        box.setLocalContent(com.alibaba.fastjson2.JSON.toJSONString(java.util.List.of(view.getHandWriteView().getPage().images.getFirst().getImage2Json())));
        java.util.Map<String, String> elements = new java.util.HashMap<>();
        com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer sent =
                com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil.generateImageSignObjectList(box, elements, view.getCurrentPage()).get(0);
        org.junit.Assert.assertNotNull(elements.get(sent.getiR()));
        Constant.SDKO_FILE_ID = "insert-file"; // the id the view's file was opened under, which its close looks for
        WSPDFViewReopenTest.closeAndWait(view);
    }

    /** A symbol of 特殊符号 is drawn on the layer while the layer keeps its move tool (the reader's own tool). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void insertedSymbolIsDrawnOnTheLayer() throws Exception {
        WSPDFView view = openOnePageFile();
        view.setPenType(3);
        Bitmap symbol = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        symbol.eraseColor(Color.RED);

        view.insertEmojiImage(symbol);
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        HandWriterView layer = view.getHandWriteView();
        Bitmap shown = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(shown));
        android.graphics.RectF box = layer.getPage().images.getFirst().getBoundingBox();
        assertEquals(Color.RED, shown.getPixel((int) box.centerX(), (int) box.centerY()));
        WSPDFViewReopenTest.closeAndWait(view);
    }

    /** A saved picture, selected: its bar's 删除 asks the host's 删除签名 (SavedSignObjectDeleteRequested), and leaves it. */
    @Test
    public void theBarsDeleteOfASavedPictureAsksTheHost() throws Exception {
        WSPDFView view = openOnePageFile();
        view.insertPicture(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
        GraphicsImage image = view.getHandWriteView().getPage().images.getFirst();
        image.serverSaved = true;
        java.util.List<Object> asked = new java.util.ArrayList<>();
        view.setPdfViewEventListener(event -> {
            if (event instanceof PDFViewEvent.SavedSignObjectDeleteRequested) {
                asked.add(((PDFViewEvent.SavedSignObjectDeleteRequested) event).getGraphics());
            }
        });

        view.getHandWriteView().callShowViewListener(image);
        java.util.ArrayList<android.view.View> delete = new java.util.ArrayList<>();
        view.findViewsWithText(delete, "删除", android.view.View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();

        assertEquals(java.util.List.of(image), asked);
        assertEquals(1, view.getHandWriteView().getPage().images.size());
        WSPDFViewReopenTest.closeAndWait(view);
    }

    /** A tapped picture shows its bar, off its corner buttons; a tap on empty space ends the selection and its bar. */
    @Test
    public void aTapOnEmptySpaceTakesTheBarAway() throws Exception {
        WSPDFView view = openOnePageFile();
        view.insertPicture(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
        android.graphics.RectF box = view.getHandWriteView().getPage().images.getFirst().getRectF();

        tap(view, box.centerX(), box.centerY());
        java.util.ArrayList<android.view.View> bar = new java.util.ArrayList<>();
        view.findViewsWithText(bar, "删除", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, bar.size());
        android.view.View shown = (android.view.View) bar.get(0).getParent();
        int top = ((android.widget.RelativeLayout.LayoutParams) shown.getLayoutParams()).topMargin;
        int button = com.nj.wellsign.young.wellsignsdk.Util.DensityUtil.dip2px(view.getContext(), 24);
        org.junit.Assert.assertTrue(top + shown.getMeasuredHeight() <= box.top - button || top >= box.bottom + button);

        tap(view, 5, 5);
        bar.clear();
        view.findViewsWithText(bar, "删除", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, bar.size());
        WSPDFViewReopenTest.closeAndWait(view);
    }

    /** A picture just placed is selected as a tapped one is: a tap on empty space takes its bar away too. */
    @Test
    public void aTapOnEmptySpaceTakesAPlacedPicturesBarAway() throws Exception {
        WSPDFView view = openOnePageFile();
        view.insertPicture(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
        java.util.ArrayList<android.view.View> bar = new java.util.ArrayList<>();
        view.findViewsWithText(bar, "删除", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, bar.size());

        // outside the page, before any touch on one
        tap(view, 5, 5);
        bar.clear();
        view.findViewsWithText(bar, "删除", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, bar.size());
        WSPDFViewReopenTest.closeAndWait(view);
    }

    private static void tap(WSPDFView view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.getHandWriteView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getHandWriteView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}

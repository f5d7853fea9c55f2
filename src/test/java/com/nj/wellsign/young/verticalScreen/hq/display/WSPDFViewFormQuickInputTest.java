/*
 * Drives the quick-fill windows of WSPDFView. Some tests use PDFs built with PDFBox inside the
 * test; others use a file from WSPDFViewReopenTest with sign areas placed in the store beforehand.
 * A test opens the file, shows a popup, reaches its views through Robolectric's latest popup
 * window, clicks or types, and drains the main looper. It then checks the view's forms, the list
 * of user changes kept per file id, or the stored records. The drawing tests run in native
 * graphics mode, so page drawing writes real pixels. Every test that opens a file closes it at the
 * end so its render threads do not carry into the next test.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSON;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.form.GraphicsBaseForm;
import com.nj.wellsign.young.quill.form.GraphicsFormSignature;
import com.nj.wellsign.young.quill.form.GraphicsFormText;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SharedPreferencesUtil;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.ServerFormObj;
import com.nj.wellsign.young.wellsignsdk.entrance.FormActionCallback;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDRadioButton;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** The quick fill of a PDF's forms: each field shows in the window, a tap on an option fills it and typed text is kept and shown at its field. */
@RunWith(RobolectricTestRunner.class)
public class WSPDFViewFormQuickInputTest {

    /**
     * Gives a check box or radio widget a 16 by 16 box at (x, 700) on the page. Its normal
     * appearance has two states, the on name and Off, and starts in Off. The widget is then added
     * to the page's annotations. The test later expects the radio's on names to be shown as its
     * option labels.
     */
    private static PDAnnotationWidget button(PDDocument doc, PDPage page, PDAnnotationWidget widget, float x, String on) throws Exception {
        widget.setRectangle(new PDRectangle(x, 700, 16, 16));
        widget.setPage(page);
        COSDictionary normal = new COSDictionary();
        normal.setItem(COSName.getPDFName(on), new PDAppearanceStream(doc).getCOSObject());
        normal.setItem(COSName.Off, new PDAppearanceStream(doc).getCOSObject());
        PDAppearanceDictionary appearance = new PDAppearanceDictionary();
        appearance.setNormalAppearance(new PDAppearanceEntry(normal));
        widget.setAppearance(appearance);
        widget.setAppearanceState("Off");
        page.getAnnotations().add(widget);
        return widget;
    }

    /** The PDF opened in a new view after the SDK's start-up, as the app does it (its form cache lives in the SDK's preferences). */
    private static WSPDFView openForms(Activity activity, File pdf) throws Exception {
        SharedPreferencesUtil.init(activity);
        return WSPDFViewOpenTest.opened(activity, pdf, "quick-input-file");
    }

    @Test
    public void checkBoxAndRadioOptionsFillOnATapAndTypedTextIsKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = new File(activity.getCacheDir(), "forms.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDCheckBox agree = new PDCheckBox(form);
            agree.setPartialName("同意");
            // The check box sits at x 60 and the radio choices at x 120 and 160, all at y 700. The
            // test expects the second choice in the second row of the radio list.
            button(doc, page, agree.getWidgets().get(0), 60, "Yes");
            PDRadioButton sex = new PDRadioButton(form);
            sex.setPartialName("性别");
            PDAnnotationWidget male = button(doc, page, new PDAnnotationWidget(), 120, "男");
            PDAnnotationWidget female = button(doc, page, new PDAnnotationWidget(), 160, "女");
            // Each radio widget is tied to its field both ways: through the widget's Parent entry
            // and through the field's widget list.
            male.getCOSObject().setItem(COSName.PARENT, sex);
            female.getCOSObject().setItem(COSName.PARENT, sex);
            sex.setWidgets(Arrays.asList(male, female));
            PDTextField name = new PDTextField(form);
            name.setPartialName("姓名");
            PDAnnotationWidget nameWidget = name.getWidgets().get(0);
            nameWidget.setRectangle(new PDRectangle(60, 650, 120, 20));
            nameWidget.setPage(page);
            page.getAnnotations().add(nameWidget);
            // Only fields in the form's field list are part of the form.
            form.getFields().addAll(Arrays.asList(agree, sex, name));
            doc.save(pdf);
        }
        WSPDFView view = openForms(activity, pdf);

        view.showFormQuickInputWindow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The window is the newest popup the app showed. Its content view holds every list and
        // text box the test reaches.
        View window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        RecyclerView checkBoxes = window.findViewById(R.id.rv_checkbox_list);
        // A click on the first row itself, not on its button, must check that row's button.
        checkBoxes.getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CompoundButton) checkBoxes.getChildAt(0).findViewById(R.id.rb_item)).isChecked());

        RecyclerView radios = window.findViewById(R.id.rv_radio_list);
        assertEquals("女", ((TextView) radios.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // Picking the second choice must uncheck the first, so the radio rows act as one group.
        radios.getChildAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CompoundButton) radios.getChildAt(0).findViewById(R.id.rb_item)).isChecked());
        assertTrue(((CompoundButton) radios.getChildAt(1).findViewById(R.id.rb_item)).isChecked());

        // a typed value is kept as the user's change once the field is left
        EditText typed = window.findViewById(R.id.et_content);
        typed.requestFocus();
        typed.setText("张三");
        typed.clearFocus();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean kept = false;
        // The change list is read back by the file id the view was opened with in openForms.
        for (ServerFormObj change : FormHelpUtil.getUserChangeForm("quick-input-file")) {
            kept |= "姓名".equals(change.getFn()) && "张三".equals(change.getFv());
        }
        assertTrue(kept);
        // and shows where the PDF has the field: the centre of 姓名 (60,650, 120x20) is 660 pt above the foot of the page
        GraphicsFormText shown = null;
        // The field is looked up by name among page 0's forms. shown stays null if no form has
        // that name, and the next assertion then throws.
        for (GraphicsBaseForm form : view.getHandWriteView().getBook().getPage(0).forms) {
            if ("姓名".equals(form.filedName)) {
                shown = (GraphicsFormText) form;
            }
        }
        assertEquals("张三", shown.content);
        assertEquals(660f, shown.getCenterPoint().docPoint.y, 1f);

        // The viewer's render threads outlive the test: close the file and let their last messages run here.
        WSPDFViewReopenTest.closeAndWait(view);
    }

    @Test
    public void aFieldOnPageThreeIsListedAndKeptUnderPageThree() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = new File(activity.getCacheDir(), "page-three.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                doc.addPage(new PDPage());
            }
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDTextField address = new PDTextField(form);
            address.setPartialName("地址");
            PDAnnotationWidget widget = address.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(60, 650, 120, 20));
            // The widget goes on the third page, both in its own page entry and in that page's
            // annotations.
            widget.setPage(doc.getPage(2));
            doc.getPage(2).getAnnotations().add(widget);
            form.getFields().add(address);
            doc.save(pdf);
        }
        WSPDFView view = openForms(activity, pdf);

        view.showFormQuickInputWindow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The window labels the page one-based, so index 2 shows as the third page. The stored
        // change keeps the zero-based index 2.
        assertEquals("第 3 页", ((TextView) window.findViewById(R.id.tv_page_number)).getText().toString());
        EditText typed = window.findViewById(R.id.et_content);
        typed.requestFocus();
        typed.setText("南京");
        typed.clearFocus();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean kept = false;
        for (ServerFormObj change : FormHelpUtil.getUserChangeForm("quick-input-file")) {
            kept |= "地址".equals(change.getFn()) && "南京".equals(change.getFv()) && change.getPageIndex() == 2;
        }
        assertTrue(kept);
        WSPDFViewReopenTest.closeAndWait(view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignatureFieldOfThePdfIsDrawnWithItsFlag() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WSPDFView view = openForms(activity, signatureFieldPdf(activity, "signature-field.pdf"));
        // Ten rounds give the view time to load the page's forms before they are read.
        WSPDFViewReopenTest.idle(10);
        Page page = view.getHandWriteView().getBook().getPage(0);
        // The PDF's signature field must become a signature form on the page layer.
        assertTrue(page.forms.getFirst() instanceof GraphicsFormSignature);

        // the page draws, the field with its green flag in its corner
        Bitmap drawn = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        // Every pixel is scanned for an opaque one that is strongly green and low in red, the
        // colour the test takes as the flag.
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        boolean flag = false;
        for (int pixel : pixels) {
            flag |= Color.green(pixel) > 0x90 && Color.red(pixel) < 0x40 && Color.alpha(pixel) == 0xFF;
        }
        assertTrue(flag);
        WSPDFViewReopenTest.closeAndWait(view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignatureFieldFilledByATapIsInWhatTheSaveSends() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WSPDFView view = openForms(activity, signatureFieldPdf(activity, "tapped-signature.pdf"));
        WSPDFViewReopenTest.idle(10);
        // the host answers a tapped picture field with the picture the user picks for it
        String picked = picture(activity.getCacheDir(), "tapped.png");
        // The callback acts as the host: when a picture field is tapped, it inserts the picked
        // file at once, passing on the form type, field name and quick-input flag.
        view.setFormImageChangeCallBack(new FormActionCallback() {
            @Override
            public void onFormAreaTouch() {
            }

            @Override
            public void onDismissQuickInput() {
            }

            @Override
            public void onImageChange(String formType, int pageIndex, String fieldName, String rect, boolean quickInput) {
                view.insertFormImageOrSignature(formType, fieldName, picked, quickInput);
            }
        });
        HandWriterView layer = view.getHandWriteView();
        // The tap goes at the centre of the field's box, as the layer computes that box before
        // rotation, so it lands inside the field.
        RectF field = layer.getFormObj("签名").caculateRectBeforeRotate();
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 100 ms apart, make a tap.
        layer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, field.centerX(), field.centerY(), 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, field.centerX(), field.centerY(), 0));
        WSPDFViewReopenTest.idle(5);

        boolean sent = false;
        for (ServerFormObj change : FormHelpUtil.getUserChangeForm("quick-input-file")) {
            // The change must carry the field name, type code 16 and the picked file's path as its
            // value.
            sent |= "签名".equals(change.getFn()) && change.getObjType() == 16 && picked.equals(change.getFv());
        }
        assertTrue(sent);
        WSPDFViewReopenTest.closeAndWait(view);
    }

    /** A one-page PDF whose only field is the signature field 签名 at (60, 600, 160 × 80). */
    private static File signatureFieldPdf(Activity activity, String name) throws Exception {
        File pdf = new File(activity.getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDSignatureField signature = new PDSignatureField(form);
            signature.setPartialName("签名");
            PDAnnotationWidget widget = signature.getWidgets().get(0);
            // PDFBox rectangles are a lower-left corner plus width and height, so the field spans
            // x 60 to 220 and y 600 to 680.
            widget.setRectangle(new PDRectangle(60, 600, 160, 80));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            form.getFields().add(signature);
            doc.save(pdf);
        }
        return pdf;
    }

    /** The signer's sign area objId on page pageIndex, as the sender placed it, in the store. */
    private static void storeSignArea(String objId, int pageIndex) {
        // The detail is assigned to uid1. The area is centred at (300, 400) with a size of 120 by
        // 60.
        HqFormDetail detail = new HqFormDetail();
        detail.setFormType(20);
        detail.setFormName("签名");
        detail.setFormId(objId);
        AssignUserBean signer = new AssignUserBean();
        signer.setUserId("uid1");
        detail.setAssignUser(signer);
        HqForm2Json area = new HqForm2Json();
        area.setObjId(objId);
        area.setPageIndex(pageIndex);
        area.setCenterX(300);
        area.setCenterY(400);
        area.setAreaWidth(120);
        area.setAreaHeight(60);
        area.setHqFormDetail(detail);
        SignObject record = new SignObject();
        record.setObjType(20);
        record.setPageNo(pageIndex);
        record.setObjId(objId);
        record.setSequenceId("draft-file");
        record.setSignerId("uid1");
        record.setOperSignerId("uid1");
        // The record is stored as already server-saved, under file id draft-file. Its content is a
        // JSON array holding this one area, the form the tests parse back with HqForm2Json.
        record.setServerSaved(1);
        record.setLocalContent(JSON.toJSONString(Collections.singletonList(area)));
        // A view is built on an activity that is not set up, only to reach its database helper.
        DataBaseUtil.insertOrUpdateTempObjectById(new WSPDFView(Robolectric.buildActivity(Activity.class).get()).mDbHelper,
                Collections.singletonList(record));
    }

    /**
     * Writes a blank 120 by 60 PNG and returns its absolute path, which the tests pass on as the
     * picked picture.
     */
    private static String picture(File dir, String name) throws Exception {
        File picked = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked.getAbsolutePath();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignAreaOnAPageNotShownIsFilledFromTheQuickFill() throws Exception {
        File pdf = WSPDFViewReopenTest.storedFile();
        // The area is stored on page 1 before the view opens the file.
        storeSignArea("area66", 1);
        WSPDFView view = WSPDFViewReopenTest.open(pdf);
        // shown follows the page the view shows. The test expects it to move to page 1, where the
        // area is, after the row click.
        int[] shown = WSPDFViewThumbnailTest.followShownPage(view);
        final String[] asked = {null};
        // The callback keeps the object id the view asks the host to fill.
        view.setHqFormTouchCallback((objectId, formDetail, quickInput) -> asked[0] = objectId);

        view.showHqFormQuickInputWindow();
        WSPDFViewReopenTest.idle(2);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cl_main).performClick();
        WSPDFViewReopenTest.idle(5);
        assertEquals("area66", asked[0]);
        assertEquals(1, shown[0]);

        // the host fills the area with the picture picked for it
        String picked = picture(pdf.getParentFile(), "signature.png");
        view.insertHqFormContent("area66", 20, picked, null, true, false, false);
        WSPDFViewReopenTest.idle(5);
        SignObject filled = DataBaseUtil.searchSignObject(view.mDbHelper, "draft-file", "area66");
        // The stored content is a JSON array of areas; its first area's detail must now hold the
        // picked path.
        assertEquals(picked, JSON.parseArray(filled.getLocalContent(), HqForm2Json.class).get(0).getHqFormDetail().getContent());
        WSPDFViewReopenTest.closeAndWait(view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedThroughTheQuickFillShowsInItsRowWithItsClear() throws Exception {
        File pdf = WSPDFViewReopenTest.storedFile();
        storeSignArea("area1", 0);
        storeSignArea("area2", 0);
        WSPDFView view = WSPDFViewReopenTest.open(pdf);
        view.showHqFormQuickInputWindow();
        WSPDFViewReopenTest.idle(2);
        ViewGroup rows = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_page_content);
        // The clear buttons are taken before any fill, so the test expects the rows to be updated
        // in place rather than rebuilt.
        View clear1 = rows.getChildAt(0).findViewById(R.id.iv_content_clear);
        View clear2 = rows.getChildAt(1).findViewById(R.id.iv_content_clear);
        // the host fills the first area with the picture picked for it through the list
        view.insertHqFormContent("area1", 20, picture(pdf.getParentFile(), "sign1.png"), null, true, false, false);
        WSPDFViewReopenTest.idle(5);
        assertEquals(View.VISIBLE, clear1.getVisibility());
        assertEquals(View.GONE, clear2.getVisibility());

        // its ✕ empties the area and the row asks again
        clear1.performClick();
        WSPDFViewReopenTest.idle(5);
        // The emptied row shows its tip again, and the stored area's content must be empty.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_tip).getVisibility());
        SignObject emptied = DataBaseUtil.searchSignObject(view.mDbHelper, "draft-file", "area1");
        assertTrue(android.text.TextUtils.isEmpty(JSON.parseArray(emptied.getLocalContent(), HqForm2Json.class).get(0).getHqFormDetail().getContent()));

        // Filling area2 must now show only the second row's clear button; the first stays hidden
        // after being emptied.
        view.insertHqFormContent("area2", 20, picture(pdf.getParentFile(), "sign2.png"), null, true, false, false);
        WSPDFViewReopenTest.idle(5);
        assertEquals(View.VISIBLE, clear2.getVisibility());
        assertEquals(View.GONE, clear1.getVisibility());
        WSPDFViewReopenTest.closeAndWait(view);
    }

    @Test
    public void savingOneSignAreaOfAPageLeavesTheOtherAreaOfThatPageAsItWas() throws Exception {
        WSPDFViewReopenTest.storedFile();
        // The store is reached through a new view's helper, and no file is opened here.
        com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper db = new WSPDFView(Robolectric.buildActivity(Activity.class).get()).mDbHelper;
        SignObject[] areas = new SignObject[2];
        for (int i = 0; i < 2; i++) {
            areas[i] = new SignObject();
            areas[i].setObjType(20);
            areas[i].setObjId("area" + i);
            areas[i].setSequenceId("two-areas");
            areas[i].setSignerId("uid1");
            areas[i].setLocalContent("content" + i);
        }
        // Both areas are inserted under one file id; then only area0 is written again with new
        // content.
        DataBaseUtil.insertOrUpdateTempObjectById(db, Arrays.asList(areas));
        areas[0].setLocalContent("filled");
        DataBaseUtil.insertOrUpdateTempObjectById(db, Collections.singletonList(areas[0]));
        assertEquals("filled", DataBaseUtil.searchSignObject(db, "two-areas", "area0").getLocalContent());
        // area1 keeps content1: writing one record by its id must leave the other record of the
        // same file unchanged.
        assertEquals("content1", DataBaseUtil.searchSignObject(db, "two-areas", "area1").getLocalContent());
    }

    /** A text that another signer wrote in an area not assigned to this user shows in the quick fill, locked. */
    @Test
    public void aTextFilledByAnotherSignerCannotBeTypedOverInTheQuickFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // uid1 is the current signer while the area belongs to uid2, so the row must lock its text
        // box.
        com.nj.wellsign.young.wellsignsdk.entrance.WellSign.setHqSignerInfo("user", "uid1", "签字", "", "");
        HqFormDetail detail = new HqFormDetail();
        detail.setFormType(22);
        detail.setFormName("备注");
        detail.setContent("乙方已填");
        HqForm2Json area = new HqForm2Json();
        area.setObjId("text1");
        area.setSignUserId("uid2");
        area.setHqFormDetail(detail);
        // The row is built straight from a one-area list, without opening any file.
        View row = new com.nj.wellsign.young.wellsignsdk.view.HqFormPageItemView(activity, Collections.singletonList(area), 1,
                null, new com.nj.wellsign.young.wellsignsdk.listener.FormImageChangeSubject(), null);
        assertFalse(row.findViewById(R.id.et_content).isEnabled());
    }
}

/*
 * Covers fixing signers' strokes into a PDF. First comes the licence check on SolidPdfDataUtil.
 * Then VerticalBook reads each signer's JSON file from a map of signer id to path and puts the
 * strokes on zero-based pages, and a page renders its strokes into a real PDF page, which is saved
 * and read back with PDFBox. A signer's file is a JSON list of sign objects whose objectBody is
 * itself a JSON list of stroke JSON strings, so each stroke is encoded twice. A blank file yields
 * nothing, while a missing file makes the book's constructor throw.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.google.gson.Gson;

import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.jtar.data.Storage;
import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.wellsignsdk.bean.SignUser;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.zaltero.gsdk.pdf.PDFDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The signatures that an approval's last level fixes into its PDFs, and the licence before it. */
@RunWith(RobolectricTestRunner.class)
public class SolidPdfDataUtilTest {
    /**
     * Each test gets fresh files, which are deleted after it runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void withoutAValidLicenceNothingIsFixed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SolidPdfDataUtil util = new SolidPdfDataUtil(activity, "", "", new SignUser("u1", "Ann", ""));
        // An empty serial and key give return code -1. The malformed key below is only required to
        // give some nonzero code.
        assertEquals(-1, util.authenticate(activity, "", "").getReturnCode());
        assertNotEquals(0, util.authenticate(activity, "serial", "not a key").getReturnCode());
    }

    @Test
    public void aSignersStrokesComeOnTheirPageAndGoIntoThePdf() throws Exception {
        File signs = folder.newFile("u1.json");
        Gson gson = new Gson();
        Map<String, String> stroke = new HashMap<>();
        // -16777216 is 0xFF000000 read as a signed int, which is opaque black, stored here as
        // text.
        stroke.put("pen_color", "-16777216");
        stroke.put("doc_pen_thickness", "2");
        // Gson writes each PointF as an object with x and y fields, in list order.
        stroke.put("doc_points", gson.toJson(Arrays.asList(new PointF(10, 10), new PointF(60, 40), new PointF(90, 80))));
        // The stroke is serialised to a string first and then wrapped in a list, giving the double
        // encoding the reader expects.
        String body = gson.toJson(Collections.singletonList(gson.toJson(stroke)));
        Map<String, String> onPage1 = new HashMap<>();
        onPage1.put("objectTypeID", "3");
        onPage1.put("pageNo", "1");
        onPage1.put("objectBody", body);
        // This is a copy of the same object placed on page 5. The book below has only two pages,
        // and the assertions show that this object adds nothing.
        Map<String, String> pastTheEnd = new HashMap<>(onPage1);
        pastTheEnd.put("pageNo", "5");
        String objects = gson.toJson(Arrays.asList(onPage1, pastTheEnd));
        try (FileOutputStream out = new FileOutputStream(signs)) {
            out.write(objects.getBytes(StandardCharsets.UTF_8));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> pathMap = new HashMap<>();
        pathMap.put("u1", signs.getPath());
        // The book reads every signer's file in its constructor. The later tests rely on this,
        // because a blank or missing file shows its effect already at construction.
        VerticalBook book = new VerticalBook(new Storage(activity), pathMap, 0, 2, activity, "a.pdf");

        assertEquals(2, book.pagesSize());
        assertTrue(book.getPage(0).isEmpty());
        // pageNo "1" lands on getPage(1), so page numbers in the objects are zero-based, and page
        // 0 stays empty.
        Page page = book.getPage(1);
        assertEquals(1, page.strokes.size());
        assertEquals("u1", page.strokes.get(0).signerId);
        // The second point's x is 60, so the points keep their order within the stroke.
        assertEquals(Float.valueOf(60f), page.strokes.get(0).x().get(1));
        assertTrue(book.needsSolidify());
        // With no signers at all there are no strokes, so nothing needs fixing.
        assertFalse(new VerticalBook(new Storage(activity), Collections.<String, String>emptyMap(), 0, 2, activity, "b.pdf").needsSolidify());

        // PDFBox on Android must be initialised with a context before it loads or saves documents.
        PDFBoxResourceLoader.init(activity);
        File pdf = folder.newFile("a.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        PDFDocument document = new PDFDocument(pdf.getPath(), "");
        // An identity matrix draws the stroke coordinates onto the page unchanged.
        page.renderToPage(document.getPage(0), new Matrix(), 0);
        File saved = new File(pdf.getPath() + ".out");
        com.zaltero.gsdk.utils.FileHandler handler = com.zaltero.gsdk.utils.FileHandler.create(saved.getPath(), 2);
        // The save is started and then driven by continueProgress before the file is read back.
        document.startSaveToFile(handler, 0).continueProgress(0);
        try (PDDocument doc = PDDocument.load(saved)) {
            String content = new String(com.tom_roush.pdfbox.io.IOUtils.toByteArray(doc.getPage(0).getContents()), StandardCharsets.US_ASCII);
            // "rg" sets a fill colour and "c" followed by "f" draws a curve and fills it. The
            // stroke therefore reaches the content stream as a filled Bézier outline, and the
            // whole stream is printed if the check fails.
            assertTrue(content, content.contains(" rg\n") && content.contains(" c\nf\n"));
        }
    }

    /** A signer's blank file gives that signer nothing, beside the others' strokes. */
    @Test
    public void aSignersBlankFileGivesNoStrokes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // newFile creates the file with zero bytes.
        Map<String, String> pathMap = Collections.singletonMap("u1", folder.newFile("blank.json").getPath());
        assertFalse(new VerticalBook(new Storage(activity), pathMap, 0, 2, activity, "d.pdf").needsSolidify());
    }

    /** A signer's file that cannot be read fails the book, rather than fixing the PDF without that signer. */
    @Test(expected = java.io.UncheckedIOException.class)
    public void aSignersFileThatCannotBeReadFailsTheBook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This path is never created, so reading it fails inside the constructor.
        Map<String, String> pathMap = Collections.singletonMap("u1", new File(folder.getRoot(), "gone.json").getPath());
        new VerticalBook(new Storage(activity), pathMap, 0, 2, activity, "c.pdf");
    }
}

/*
 * Builds a two-page PDF encrypted with AES-256, with a blue square on the first page. It asks
 * PdfPageBitmapProvider for page bitmaps over a range of pages with a password. At Medium quality
 * each bitmap is half the page's size in points. A wrong password, or a range that starts past the
 * last page, gives null instead of a list.
 */
package com.nj.wellsign.young.wellsignsdk.bridge;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.PDFDocument;
import com.artifex.mupdf.fitz.Path;
import com.artifex.mupdf.fitz.Rect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import kotlin.ranges.IntRange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Page bitmaps of a password-protected PDF, drawn through the PDF engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPageBitmapProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String makePdf() throws Exception {
        String path = new File(folder.getRoot(), "two-pages.pdf").getPath();
        Document document = new PDFDocument();
        // The first page is 200x300 and the second 400x100, so the sizes tell the two bitmaps
        // apart.
        document.createPage(new Rect(0, 0, 200, 300), 0, 0, 1);
        document.createPage(new Rect(0, 0, 400, 100), 0, 1, 1);
        Path square = new Path();
        square.moveTo(0, 0);
        square.lineTo(20, 0);
        square.lineTo(20, 20);
        square.lineTo(0, 20);
        square.closePath();
        document.addPath(square, 0, Color.BLUE, 1);
        // "open" is the password that opens the file and "edit" is the owner password.
        document.save(path, "encrypt=aes-256,user-password=open,owner-password=edit");
        // This frees the engine's native document after saving.
        document.destroy();
        return path;
    }

    @Test
    public void drawsEveryPageInRangeWithTheOpenPassword() throws Exception {
        String path = makePdf();

        // The range 0..5 asks for more pages than exist, and only the two real pages come back.
        List<Bitmap> bitmaps = PdfPageBitmapProvider.providePageBitmaps(new IntRange(0, 5), PdfBitmapQuality.Medium.INSTANCE, path, "open");

        assertEquals(2, bitmaps.size());
        // Medium halves each side: 200x300 becomes 100x150 and 400x100 becomes 200x50.
        assertEquals(100, bitmaps.get(0).getWidth());
        assertEquals(150, bitmaps.get(0).getHeight());
        assertEquals(200, bitmaps.get(1).getWidth());
        assertEquals(50, bitmaps.get(1).getHeight());
        // The 20x20 square halves to 10x10, so (5,5) is inside it and (90,140) is on the white
        // page.
        assertEquals(Color.BLUE, bitmaps.get(0).getPixel(5, 5));
        assertEquals(Color.WHITE, bitmaps.get(0).getPixel(90, 140));
    }

    @Test
    public void givesNothingForAWrongPasswordOrARangePastTheEnd() throws Exception {
        String path = makePdf();

        assertNull(PdfPageBitmapProvider.providePageBitmaps(new IntRange(0, 1), PdfBitmapQuality.Medium.INSTANCE, path, "wrong"));
        // A range that starts at 2 begins past the last index, 1, so nothing is returned.
        assertNull(PdfPageBitmapProvider.providePageBitmaps(new IntRange(2, 3), PdfBitmapQuality.Medium.INSTANCE, path, "open"));
    }
}

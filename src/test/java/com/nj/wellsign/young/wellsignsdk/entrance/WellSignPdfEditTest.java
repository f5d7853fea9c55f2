/*
 * Before each test, an encrypted two-page PDF is rebuilt from scratch, so no test sees another's
 * edits. The tests cover telling the open password from the owner password, page edits through
 * WellSign's static calls checked by page sizes and a rendered bitmap, and removing and then
 * setting the passwords. authPasswordType gives 0 for a wrong password, 2 for the open password, 4
 * for the owner password and 1 for an empty password on an unprotected file.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.PDFDocument;
import com.artifex.mupdf.fitz.Path;
import com.artifex.mupdf.fitz.Rect;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfBitmapQuality;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfPageBitmapProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import kotlin.ranges.IntRange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK's page edits and password calls on a PDF file, through the PDF engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WellSignPdfEditTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String path;

    /** Page 0 is 200 x 300 with a blue square in its top-left corner, page 1 is 400 x 100. */
    @Before
    public void makePdf() throws Exception {
        path = new File(folder.getRoot(), "contract.pdf").getPath();
        Document document = new PDFDocument();
        document.createPage(new Rect(0, 0, 200, 300), 0, 0, 1);
        document.createPage(new Rect(0, 0, 400, 100), 0, 1, 1);
        Path square = new Path();
        square.moveTo(0, 0);
        square.lineTo(20, 0);
        square.lineTo(20, 20);
        square.lineTo(0, 20);
        square.closePath();
        document.addPath(square, 0, Color.BLUE, 1);
        document.save(path, "encrypt=aes-256,user-password=open,owner-password=edit");
        document.destroy();
    }

    @Test
    public void tellsTheOpenAndEditPasswordsApart() {
        assertTrue(WellSign.checkHaveOpenPassword(path));
        assertTrue(WellSign.checkHaveEditPassword(path));
        assertEquals(0, WellSign.authPasswordType(path, "wrong"));
        assertEquals(2, WellSign.authPasswordType(path, "open"));
        assertEquals(4, WellSign.authPasswordType(path, "edit"));
    }

    @Test
    public void pageEditsAreSavedEncryptedAndReadBack() {
        // The call returns the new page count: 2 + 1 = 3.
        assertEquals(3, WellSign.addBlankPage(path, "open", true, null));
        // A 90° turn of page 0 makes its 200x300 size read back as 300x200.
        assertTrue(WellSign.rotatePage(path, "open", new int[]{0}, new int[]{90}));
        assertTrue(WellSign.deletePage(path, "open", new Integer[]{1}));
        // The order [1, 0] swaps the two pages that remain.
        WellSign.sortPage(path, "open", new int[]{1, 0});

        List<Float[]> sizes = WellSign.getAllPageSize(path, "open");
        assertEquals(2, sizes.size());
        assertArrayEquals(new Float[]{400f, 100f}, sizes.get(0));
        // After the three edits and the swap, the 400x100 page comes first and the turned page
        // second.
        assertArrayEquals(new Float[]{300f, 200f}, sizes.get(1));
        // The open password still opens the file, so the edits were saved with the encryption
        // intact.
        assertEquals(2, WellSign.authPasswordType(path, "open"));
        // The square turns with its page: a quarter turn clockwise puts it in the top-right corner.
        Bitmap turned = PdfPageBitmapProvider.providePageBitmaps(new IntRange(1, 1), PdfBitmapQuality.High.INSTANCE, path, "open").get(0);
        assertEquals(Color.BLUE, turned.getPixel(295, 5));
        assertEquals(Color.WHITE, turned.getPixel(5, 5));
    }

    @Test
    public void passwordsAreRemovedAndSetAgain() {
        // The owner password is the one given for removing protection.
        WellSign.removePassword(path, "edit");
        assertFalse(WellSign.checkHaveOpenPassword(path));
        // With no password left, the empty password gives 1.
        assertEquals(1, WellSign.authPasswordType(path, ""));

        // The file is unprotected now, so the old passwords are empty.
        WellSign.resetPassword(path, "", "", "new-open", "new-edit");
        assertTrue(WellSign.checkHaveOpenPassword(path));
        // The old open password no longer opens the file.
        assertEquals(0, WellSign.authPasswordType(path, "open"));
        assertEquals(2, WellSign.authPasswordType(path, "new-open"));
        assertEquals(4, WellSign.authPasswordType(path, "new-edit"));
    }
}

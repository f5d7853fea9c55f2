// Stand-in for the PDF SDK's PDFPage: size, rotation and the device-to-page transform of one page, on
// pdfbox-android.
package com.zaltero.gsdk.pdf;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.utils.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PDFPage {
    final PDFDocument document;
    final PDPage page;

    PDFPage(PDFDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    public PDFDocument getDocument() {
        return document;
    }

    /** The page's (crop box) size, before its rotation. */
    public Size getSize() throws PDFException {
        PDRectangle box = page.getCropBox();
        return new Size(box.getWidth(), box.getHeight());
    }

    /** The page's rotation: 0, 1 (90 degrees clockwise), 2 (180) or 3 (270). */
    public int getRotation() throws PDFException {
        return ((page.getRotation() % 360 + 360) % 360) / 90;
    }

    /** The page is read when it is used; there is nothing to parse ahead. */
    public Progress startParse(int flags) throws PDFException {
        return new Progress(null);
    }

    /**
     * The matrix that takes device points in deviceRect to page points in pageRect (whose top and
     * bottom may be given the other way round to turn y upwards), with the device showing the page
     * turned clockwise by rotate quarter turns.
     */
    public Matrix transformDeviceToPage(Rect deviceRect, RectF pageRect, int rotate) throws PDFException {
        if (deviceRect.width() == 0 || deviceRect.height() == 0 || rotate < 0 || rotate > 3) {
            throw new PDFException(-9);
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(-deviceRect.left, -deviceRect.top);
        matrix.postScale(1f / deviceRect.width(), 1f / deviceRect.height());
        Matrix turn = new Matrix();
        switch (rotate) {
            case 1:
                turn.setValues(new float[]{0, 1, 0, -1, 0, 1, 0, 0, 1});
                break;
            case 2:
                turn.setValues(new float[]{-1, 0, 1, 0, -1, 1, 0, 0, 1});
                break;
            case 3:
                turn.setValues(new float[]{0, -1, 1, 1, 0, 0, 0, 0, 1});
                break;
            default:
                break;
        }
        matrix.postConcat(turn);
        matrix.postScale(pageRect.right - pageRect.left, pageRect.bottom - pageRect.top);
        matrix.postTranslate(pageRect.left, pageRect.top);
        return matrix;
    }

    /** Adds content-stream operators (page space) on top of the page's content. */
    public void appendContent(String operators) throws PDFException {
        try (PDPageContentStream stream = new PDPageContentStream(document.document, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
            stream.saveGraphicsState();
            stream.appendRawCommands(operators.getBytes(StandardCharsets.US_ASCII));
            stream.restoreGraphicsState();
        } catch (IOException e) {
            throw new PDFException(-1, e);
        }
    }

    /** Draws a JPEG file into the page-space box x, y, width, height, on top of the page's content. */
    public void drawJpeg(File jpeg, float x, float y, float width, float height) throws PDFException {
        try (InputStream in = new FileInputStream(jpeg);
             PDPageContentStream stream = new PDPageContentStream(document.document, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
            PDImageXObject image = JPEGFactory.createFromStream(document.document, in);
            stream.drawImage(image, x, y, width, height);
        } catch (IOException e) {
            throw new PDFException(-1, e);
        }
    }
}

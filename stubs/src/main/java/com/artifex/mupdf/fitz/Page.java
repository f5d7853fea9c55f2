// Stand-in for the vendor-modified MuPDF Page: size, drawing into a Bitmap and text search of one page,
// done with pdfbox-android. Page space is MuPDF's: points, origin at the top-left of the shown page.
package com.artifex.mupdf.fitz;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.artifex.mupdf.fitz.android.AndroidDrawDevice;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Page {
    final Document document;
    final PDPage page;

    Page(Document document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    int index() {
        return document.pd.getPages().indexOf(page);
    }

    int rotation() {
        return ((page.getRotation() % 360) + 360) % 360;
    }

    /** Width of the page as shown (crop box, turned by /Rotate), in points. */
    public float getPdfWidth() {
        PDRectangle box = page.getCropBox();
        return rotation() % 180 == 0 ? box.getWidth() : box.getHeight();
    }

    /** Height of the page as shown (crop box, turned by /Rotate), in points. */
    public float getPdfHeight() {
        PDRectangle box = page.getCropBox();
        return rotation() % 180 == 0 ? box.getHeight() : box.getWidth();
    }

    /** The matrix from page space (shown page, y downwards) to the PDF user space of the page. */
    com.tom_roush.pdfbox.util.Matrix toPdf() {
        PDRectangle box = page.getCropBox();
        float x0 = box.getLowerLeftX(), y0 = box.getLowerLeftY(), x1 = box.getUpperRightX(), y1 = box.getUpperRightY();
        switch (rotation()) {
            case 90:
                return new com.tom_roush.pdfbox.util.Matrix(0, 1, 1, 0, x0, y0);
            case 180:
                return new com.tom_roush.pdfbox.util.Matrix(-1, 0, 0, 1, x1, y0);
            case 270:
                return new com.tom_roush.pdfbox.util.Matrix(0, -1, -1, 0, x1, y1);
            default:
                return new com.tom_roush.pdfbox.util.Matrix(1, 0, 0, -1, x0, y1);
        }
    }

    /** The page-space point of PDF user-space point (x, y). */
    float[] fromPdf(float x, float y) {
        com.tom_roush.pdfbox.util.Matrix m = toPdf();
        float a = m.getScaleX(), b = m.getShearY(), c = m.getShearX(), d = m.getScaleY();
        float det = a * d - b * c, dx = x - m.getTranslateX(), dy = y - m.getTranslateY();
        return new float[]{(d * dx - c * dy) / det, (a * dy - b * dx) / det};
    }

    /**
     * Draws the page into the device's Bitmap: ctm maps page space to device pixels, and the Bitmap's
     * top-left pixel is the device's origin. The page is drawn on white.
     */
    public void run(NativeDevice device, Matrix ctm, Object cookie) {
        AndroidDrawDevice draw = (AndroidDrawDevice) device;
        Canvas canvas = new Canvas(draw.bitmap);
        canvas.translate(-draw.xOrigin, -draw.yOrigin);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setValues(new float[]{ctm.a, ctm.c, ctm.e, ctm.b, ctm.d, ctm.f, 0, 0, 1});
        canvas.concat(matrix);
        Paint background = new Paint();
        background.setColor(Color.WHITE);
        try {
            new PDFRenderer(document.pd).renderPageToGraphics(index(), background, canvas, 1f, 1f);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds needle on the page, ignoring case, and gives one Quad per line of each hit (page space).
     * Runs of white space in the page text count as one space.
     */
    public Quad[] search(String needle) {
        final StringBuilder text = new StringBuilder();
        final List<TextPosition> positions = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String string, List<TextPosition> textPositions) {
                    for (TextPosition position : textPositions) {
                        for (int i = 0; i < position.getUnicode().length(); i++) {
                            text.append(position.getUnicode().charAt(i));
                            positions.add(position);
                        }
                    }
                }

                @Override
                protected void writeWordSeparator() {
                    space();
                }

                @Override
                protected void writeLineSeparator() {
                    space();
                }

                private void space() {
                    if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
                        text.append(' ');
                        positions.add(null);
                    }
                }
            };
            int number = index() + 1;
            stripper.setStartPage(number);
            stripper.setEndPage(number);
            stripper.writeText(document.pd, new StringWriter());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        String wanted = needle.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        List<Quad> quads = new ArrayList<>();
        if (wanted.isEmpty()) {
            return new Quad[0];
        }
        for (int at = haystack.indexOf(wanted); at >= 0; at = haystack.indexOf(wanted, at + wanted.length())) {
            addQuads(positions.subList(at, at + wanted.length()), quads);
        }
        return quads.toArray(new Quad[0]);
    }

    private static void addQuads(List<TextPosition> hit, List<Quad> quads) {
        float left = 0, right = 0, top = 0, baseline = 0;
        boolean open = false;
        for (TextPosition p : hit) {
            if (p == null) {
                continue;
            }
            if (open && Math.abs(p.getY() - baseline) > p.getHeight() / 2) {
                quads.add(new Quad(left, top, right, top, left, baseline, right, baseline));
                open = false;
            }
            if (!open) {
                left = p.getX();
                right = p.getX() + p.getWidth();
                baseline = p.getY();
                top = p.getY() - p.getHeight();
                open = true;
            } else {
                left = Math.min(left, p.getX());
                right = Math.max(right, p.getX() + p.getWidth());
                top = Math.min(top, p.getY() - p.getHeight());
            }
        }
        if (open) {
            quads.add(new Quad(left, top, right, top, left, baseline, right, baseline));
        }
    }

    /** Pages hold nothing native; the document keeps what they refer to. */
    public void destroy() {
    }
}

// Stand-in for MuPDF's fitz Path: a path in page space (points, y downwards) that Document.addPath fills.
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Path {
    private final List<float[]> segments = new ArrayList<>();

    public void moveTo(float x, float y) {
        segments.add(new float[]{x, y});
    }

    public void lineTo(float x, float y) {
        segments.add(new float[]{0, x, y});
    }

    public void curveTo(float cx1, float cy1, float cx2, float cy2, float ex, float ey) {
        segments.add(new float[]{cx1, cy1, cx2, cy2, ex, ey});
    }

    public void closePath() {
        segments.add(new float[0]);
    }

    boolean isEmpty() {
        return segments.isEmpty();
    }

    /** Writes the path operators; the stream's matrix already maps page space to PDF space. */
    void writeTo(PDPageContentStream stream) throws IOException {
        for (float[] s : segments) {
            if (s.length == 2) {
                stream.moveTo(s[0], s[1]);
            } else if (s.length == 3) {
                stream.lineTo(s[1], s[2]);
            } else if (s.length == 6) {
                stream.curveTo(s[0], s[1], s[2], s[3], s[4], s[5]);
            } else {
                stream.closePath();
            }
        }
    }
}

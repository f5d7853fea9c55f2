// Stand-in for MuPDF's fitz PDFAnnotation: an annotation of a page and its MuPDF type number.
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.util.Arrays;
import java.util.List;

public class PDFAnnotation {
    /** MuPDF's annotation type numbers, in order (PDF_ANNOT_TEXT = 0 ... PDF_ANNOT_PROJECTION = 27). */
    static final List<String> TYPES = Arrays.asList("Text", "Link", "FreeText", "Line", "Square", "Circle",
            "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Redact", "Stamp", "Caret",
            "Ink", "Popup", "FileAttachment", "Sound", "Movie", "RichMedia", "Widget", "Screen", "PrinterMark",
            "TrapNet", "Watermark", "3D", "Projection");

    final PDAnnotation annotation;

    PDFAnnotation(PDAnnotation annotation) {
        this.annotation = annotation;
    }

    /** The MuPDF type number of the annotation's /Subtype; -1 for one MuPDF does not know. */
    public int getType() {
        return TYPES.indexOf(annotation.getSubtype());
    }
}

// Stand-in for MuPDF's fitz PDFPage: a Page of a PDF, with its annotations.
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFPage extends Page {
    PDFPage(Document document, PDPage page) {
        super(document, page);
    }

    /** The page's annotations, form widgets left out (MuPDF lists those apart). */
    public PDFAnnotation[] getAnnotations() {
        List<PDFAnnotation> annotations = new ArrayList<>();
        try {
            for (PDAnnotation annotation : page.getAnnotations()) {
                if (!"Widget".equals(annotation.getSubtype())) {
                    annotations.add(new PDFAnnotation(annotation));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return annotations.toArray(new PDFAnnotation[0]);
    }
}

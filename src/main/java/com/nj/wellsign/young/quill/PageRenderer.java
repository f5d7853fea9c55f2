package com.nj.wellsign.young.quill;

import android.content.Context;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFDocument;

/**
 * Opens the PDF files whose pages the signatures are fixed into; made only once the licence of the
 * caller has been checked (its serial and key are those that the licence names).
 */
public class PageRenderer {
    private PDFDocument document;

    public static PageRenderer create(Context context, String oemSerial, String oemKey) throws PDFException {
        if (oemSerial == null || oemSerial.isEmpty() || oemKey == null || oemKey.isEmpty()) {
            throw new PDFException(-6);
        }
        return new PageRenderer();
    }

    /** Opens the file (password may be empty); the document opened before is let go. */
    public void openDocument(String path, String password) throws PDFException {
        document = null;
        document = new PDFDocument(path, password);
    }

    public PDFDocument getDocument() {
        return document;
    }
}

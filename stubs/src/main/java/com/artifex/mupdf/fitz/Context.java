// Stand-in for MuPDF's fitz Context: emptyStore drops the cached resources of closed documents.
package com.artifex.mupdf.fitz;

public class Context {
    /** pdfbox-android keeps no store across documents; what is left to free is the Java heap. */
    public static void emptyStore() {
        System.gc();
    }
}

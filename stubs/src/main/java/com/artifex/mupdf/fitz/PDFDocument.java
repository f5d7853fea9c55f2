// Stand-in for MuPDF's fitz PDFDocument: a PDF Document, new and empty or opened from a file, with
// its page-level edits (delete, rotate, reorder), done with pdfbox-android.
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.util.ArrayList;
import java.util.List;

public class PDFDocument extends Document {
    /** A new document without pages. */
    public PDFDocument() {
        pd = new PDDocument();
    }

    PDFDocument(byte[] source) {
        this.source = source;
        pd = load(source, "");
        locked = pd == null;
    }

    /** False for a new document: there is no file to add an update to. */
    public boolean canBeSavedIncrementally() {
        return source != null;
    }

    public void deletePage(int number) {
        doc().removePage(number);
    }

    /** Turns page pages[i] by degrees[i] (clockwise, a multiple of 90) more than it is turned now. */
    public void rotatePages(int[] pages, int[] degrees) {
        for (int i = 0; i < pages.length; i++) {
            PDPage page = doc().getPage(pages[i]);
            page.setRotation((((page.getRotation() + degrees[i]) % 360) + 360) % 360);
        }
    }

    /** Puts the pages in the given order: the new page i is the old page order[i]. */
    public void sortPages(int[] order) {
        List<PDPage> old = new ArrayList<>();
        for (PDPage page : doc().getPages()) {
            old.add(page);
        }
        for (PDPage page : old) {
            pd.getPages().remove(page);
        }
        for (int index : order) {
            pd.getPages().add(old.get(index));
        }
    }
}

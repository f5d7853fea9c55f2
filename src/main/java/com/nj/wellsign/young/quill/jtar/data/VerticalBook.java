package com.nj.wellsign.young.quill.jtar.data;

import android.content.Context;

import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.jtar.data.undo.UndoManager;

import java.util.LinkedList;

/**
 * The book of a PDF: one page of graphics for each page of the document, at the document page's
 * index (pages are inserted as the document's pages are shown).
 */
public class VerticalBook extends Book {

    private final Context context;
    private UndoManager bookModifiedListener;

    public VerticalBook(Storage storage, String title, Context context) {
        super(storage, title);
        this.context = context;
    }

    public LinkedList<Page> getPages() {
        return pages;
    }

    public int pagesSize() {
        return pages.size();
    }

    public Page getPage(int index) {
        return pages.get(index);
    }

    /** The page of the given index, or null if the book has none there yet. */
    public Page getVerticalPage(int index) {
        return judgePageExit(index) ? pages.get(index) : null;
    }

    public int indexOf(Page page) {
        return pages.indexOf(page);
    }

    /** Whether the book has a page at the given index. */
    public boolean judgePageExit(int index) {
        return index >= 0 && index < pages.size();
    }

    /** Inserts an empty page in the style of the given page at the index (at the end if past it). */
    public Page insertPage(Page styleOf, int index) {
        Page page = new Page(tagManager);
        if (styleOf != null) {
            page.setPaperType(styleOf.getPaperType());
            page.setAspectRatio(styleOf.getAspectRatio());
        }
        pages.add(Math.min(Math.max(index, 0), pages.size()), page);
        return page;
    }

    /** Puts the page at the index (at the end if past it). */
    public void addPage(Page page, int index) {
        pages.add(Math.min(Math.max(index, 0), pages.size()), page);
    }

    /** Removes every page; the current page is then none until one is set. */
    public void removeAllPages() {
        pages.clear();
        setCurrentPage(null);
    }

    /** The undo manager that records this book's changes. */
    public void setOnBookModifiedListener(UndoManager listener) {
        this.bookModifiedListener = listener;
    }
}

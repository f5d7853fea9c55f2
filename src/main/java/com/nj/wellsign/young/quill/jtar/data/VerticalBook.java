package com.nj.wellsign.young.quill.jtar.data;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.quill.artist.LineStyle;
import com.nj.wellsign.young.quill.jtar.data.undo.UndoManager;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.SdkObjectData;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.Map;

/**
 * The book of a PDF: one page of graphics for each page of the document, at the document page's
 * index (pages are inserted as the document's pages are shown).
 */
public class VerticalBook extends Book {

    private final Context context;
    private UndoManager bookModifiedListener;
    private final LineStyle penConfig = new LineStyle();

    public VerticalBook(Storage storage, String title, Context context) {
        super(storage, title);
        this.context = context;
    }

    /**
     * The signatures to fix into the PDF at filePath, of pageCount pages: each entry of pathMap is
     * a signer (key) and the file of their sign objects as the server keeps them (a JSON list of
     * SdkObjectData); the strokes among them go on their pages, as that signer's.
     */
    public VerticalBook(Storage storage, Map<String, String> pathMap, int keyIndex, int pageCount, Context context, String filePath) {
        this(storage, filePath, context);
        removeAllPages();
        for (int i = 0; i < pageCount; i++) {
            newPage();
        }
        setCurrentPage(pages.isEmpty() ? null : pages.getFirst());
        Gson gson = new Gson();
        for (Map.Entry<String, String> entry : pathMap.entrySet()) {
            String text;
            try {
                text = new String(Files.readAllBytes(new File(entry.getValue()).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                throw new UncheckedIOException(e);
            }
            // a blank file holds no sign objects (the parser gives no list for it)
            if (text.trim().isEmpty()) {
                continue;
            }
            for (SdkObjectData object : JSONArray.parseArray(text, SdkObjectData.class)) {
                if (!String.valueOf(Constant.ServerObjType.SIGN_TYPE_SIGNX).equals(object.getObjectTypeID())
                        || !judgePageExit(Integer.parseInt(object.getPageNo()))) {
                    continue;
                }
                for (String json : JSONArray.parseArray(object.getObjectBody(), String.class)) {
                    Stroke stroke = Stroke.fromJson(json, gson);
                    if (stroke != null) {
                        stroke.signerId = entry.getKey();
                        stroke.signerName = object.getSignerName();
                        pages.get(Integer.parseInt(object.getPageNo())).addStroke(stroke);
                    }
                }
            }
        }
    }

    /** The pen that lines made for this book are drawn with. */
    public LineStyle getPenConfig() {
        return penConfig;
    }

    /** Whether any page holds something to fix into the PDF. */
    public boolean needsSolidify() {
        for (Page page : pages) {
            if (!page.isEmpty()) {
                return true;
            }
        }
        return false;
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

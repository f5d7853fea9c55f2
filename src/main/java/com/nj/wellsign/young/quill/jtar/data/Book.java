package com.nj.wellsign.young.quill.jtar.data;

import com.nj.wellsign.young.quill.Page;

import java.util.LinkedList;
import java.util.UUID;

/** A notebook: its pages, the one being written on, and its id. A new book has one empty page. */
public class Book {

    protected final Storage storage;
    protected final String title;
    protected final TagManager tagManager = new TagManager();
    protected final LinkedList<Page> pages = new LinkedList<>();
    private final UUID uuid = UUID.randomUUID();
    private Page currentPage;

    public Book(Storage storage, String title) {
        this.storage = storage;
        this.title = title;
        currentPage = newPage();
    }

    public UUID getUUID() {
        return uuid;
    }

    /** Adds an empty page at the end and returns it. */
    public Page newPage() {
        Page page = new Page(tagManager);
        pages.add(page);
        return page;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Page page) {
        currentPage = page;
    }
}

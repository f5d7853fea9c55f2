/*
 * Pairs a document with a page index; PageViewManager keeps one per page.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

class PageEntry {
    DV_Document document;
    int pageIndex;

    PageEntry(DV_Document document, int pageIndex) {
        this.document = document;
        this.pageIndex = pageIndex;
    }
}

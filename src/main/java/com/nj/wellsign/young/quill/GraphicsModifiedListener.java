package com.nj.wellsign.young.quill;

/**
 * Told by HandWriterView when graphics are made, erased or a page is cleared; the listener carries
 * the change out (and may record it, as the undo manager does).
 */
public interface GraphicsModifiedListener {

    void onGraphicsCreateListener(Page page, int pageIndex, Graphics graphics);

    void onGraphicsEraseListener(Page page, int pageIndex, Graphics graphics);

    void onPageClearListener(Page page, int pageIndex);
}

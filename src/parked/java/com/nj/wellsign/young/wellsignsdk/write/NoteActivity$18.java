/*
 * Renders one PDF page into a Bitmap for NoteActivity and installs it in a HandWriterView, with
 * all inputs held in final fields. run renders the page at book.indexOf(page) and retries once on
 * a recycled result. A null result is retried through renderPageBitmap while the view and the
 * renderer still show this page; otherwise isRendering is cleared. A bitmap for a page the view
 * has left is dropped. Otherwise the bitmap is installed, and the work finishes via message 5 or a
 * posted NoteActivity$18$1.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;

import java.io.PrintStream;

class NoteActivity$18 implements Runnable {
    final NoteActivity this$0;
    final int val$width;
    final int val$height;
    final float val$scale;
    /**
     * The page's position is found with book.indexOf on every use, not stored as a number.
     */
    final Page val$page;
    final HandWriterView val$view;
    final boolean val$reload;
    final boolean val$postToHandler;
    final boolean val$keepScale;

    NoteActivity$18(NoteActivity activity, int width, int height, float scale, Page page, HandWriterView view, boolean reload, boolean postToHandler, boolean keepScale) {
        this.this$0 = activity;
        this.val$width = width;
        this.val$height = height;
        this.val$scale = scale;
        this.val$page = page;
        this.val$view = view;
        this.val$reload = reload;
        this.val$postToHandler = postToHandler;
        this.val$keepScale = keepScale;
    }

    public void run() {
        // With no document, a console line is printed and nothing else changes, not even
        // isRendering.
        if (this.this$0.pdfRenderer.getDocument() == null) {
            PrintStream out = System.out;
            StringBuilder builder = new StringBuilder();
            String text = "get\u5230\u7684document\u662fnull\uff0c\u8fd4\u56de\u4e86";
            builder.append(text);
            out.println(builder.toString());
        } else {
            // A fixed 0 is passed as the last renderPage argument.
            Bitmap bitmap = this.this$0.pdfRenderer.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), 0);
            String tag = "LKY";
            // One retry only. A second recycled bitmap continues on to the checks below.
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = this.this$0.pdfRenderer.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), 0);
            }

            if (bitmap == null) {
                // The retry requires the view, the book and the renderer to agree on the page. A
                // stale request just clears the busy flag.
                if (this.val$view.getPageIndex() == this.this$0.book.indexOf(this.val$page) && this.this$0.book.indexOf(this.val$page) == this.this$0.pdfRenderer.getCurrentPage()) {
                    this.this$0.renderPageBitmap(this.val$page, this.val$width, this.val$height, this.val$scale, this.val$reload, this.val$postToHandler, this.val$keepScale, this.val$view);
                } else {
                    this.this$0.isRendering = false;
                }

                Log.e(tag, "\u89e3\u6790\u7684\u65f6\u5019bitmap\u4e3a\u7a7a");
            } else if (this.val$view.getPageIndex() != this.this$0.book.indexOf(this.val$page)) {
                this.this$0.isRendering = false;
                Log.e(tag, "\u624b\u5199\u677f\u7684page\u548cbook\u5bf9\u5e94\u7684page\u4e0d\u4e00\u6837");
            } else {
                // The note layer follows the bitmap height only for an unzoomed render.
                if (this.val$scale == 1.0F) {
                    this.val$view.setNoteLayer(bitmap.getHeight(), this.this$0.context);
                }

                // A reload resets the page and zoom before setting the bitmap. Otherwise setBitmap
                // swaps only the image, and keepScale decides whether the zoom is kept.
                if (this.val$reload) {
                    this.val$view.setPageAndZoomOut(this.val$page);
                    this.val$view.setPageBitmap(bitmap, this.this$0.context);
                } else {
                    this.val$view.setBitmap(bitmap, this.val$keepScale);
                }

                // pageListener is attached to the background of the page now in the view, on every
                // successful install.
                this.val$view.getPage().getBackground().setChangeListener(this.this$0.pageListener);
                // Message 5 replaces the posted follow-up, so on this path isRendering is not
                // cleared here.
                if (this.val$postToHandler) {
                    Message message = new Message();
                    message.what = 5;
                    this.this$0.messageHandler.sendMessage(message);
                } else {
                    this.this$0.uiHandler.post(new NoteActivity$18$1(this));
                }

                // Invalidated at once on both completion paths.
                this.val$view.invalidateView();
            }
        }

    }
}

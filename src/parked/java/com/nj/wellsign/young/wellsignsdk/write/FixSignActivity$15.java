/*
 * Renders one page of the PDF into a Bitmap and installs it in a HandWriterView. Every render
 * argument is kept in a final field. run renders the page at book.indexOf(page) and retries once
 * if the result is already recycled. A null result is retried through renderPageBitmap while the
 * view and the renderer both still point at this page; otherwise isRendering is cleared. A result
 * for a page the view no longer shows is dropped. Any other result is installed, and the work
 * finishes either with message 5 to messageHandler or with FixSignActivity$15$1 posted to
 * uiHandler.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;

import java.io.PrintStream;

class FixSignActivity$15 implements Runnable {
    final FixSignActivity this$0;
    final int val$width;
    final int val$height;
    final float val$scale;
    /**
     * The page is located through book.indexOf each time it is needed, so the index always
     * reflects the book's current order.
     */
    final Page val$page;
    final HandWriterView val$view;
    final boolean val$reload;
    final boolean val$postToHandler;
    final boolean val$keepScale;

    FixSignActivity$15(FixSignActivity activity, int width, int height, float scale, Page page, HandWriterView view, boolean reload, boolean postToHandler, boolean keepScale) {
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
        // With no document loaded, run only prints a console message. isRendering is left
        // unchanged and nothing is retried.
        if (this.this$0.pdfRenderer.getDocument() == null) {
            PrintStream out = System.out;
            StringBuilder builder = new StringBuilder();
            String text = "get\u5230\u7684document\u662fnull\uff0c\u8fd4\u56de\u4e86";
            builder.append(text);
            out.println(builder.toString());
        } else {
            // The final argument is a fixed 0, where the SignView variants pass their renderMode
            // instead.
            Bitmap bitmap = this.this$0.pdfRenderer.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), 0);
            String tag = "LKY";
            // A recycled result is rendered again once. If the second bitmap is also recycled, it
            // is kept and goes on to the checks below.
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = this.this$0.pdfRenderer.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), 0);
            }

            if (bitmap == null) {
                // The retry happens only when the view, the book and the renderer all agree on
                // this page. Otherwise the request is stale and the busy flag is cleared.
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
                // The note layer is sized from the bitmap height only for an unzoomed render
                // (scale 1.0).
                if (this.val$scale == 1.0F) {
                    this.val$view.setNoteLayer(bitmap.getHeight(), this.this$0.context);
                }

                // A reload resets the view's page and zoom before taking the bitmap. Without a
                // reload, only the bitmap changes, and keepScale decides whether the current zoom
                // is kept.
                if (this.val$reload) {
                    this.val$view.setPageAndZoomOut(this.val$page);
                    this.val$view.setPageBitmap(bitmap, this.this$0.context);
                } else {
                    this.val$view.setBitmap(bitmap, this.val$keepScale);
                }

                // Registered again on every install, so pageListener follows the background of
                // whatever page the view now holds.
                this.val$view.getPage().getBackground().setChangeListener(this.this$0.pageListener);
                // With postToHandler set, completion goes only through message 5.
                // FixSignActivity$15$1 is then not posted here, and isRendering is not cleared by
                // this path.
                if (this.val$postToHandler) {
                    Message message = new Message();
                    message.what = 5;
                    this.this$0.messageHandler.sendMessage(message);
                } else {
                    this.this$0.uiHandler.post(new FixSignActivity$15$1(this));
                }

                // The view is invalidated right away on both completion paths. The posted
                // follow-up runs later.
                this.val$view.invalidateView();
            }
        }

    }
}

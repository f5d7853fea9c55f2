/*
 * Renders one page of SignViewActivity's document with a caller-chosen renderMode and installs the
 * result in a HandWriterView. run renders the page at book.indexOf(page) and retries once on a
 * recycled result. A null result is retried through renderPageBitmap while the view and the
 * document still agree on this page. Any bitmap has its size recorded on the activity and is
 * handed to the document, before the view is even checked. If the view still shows this page, the
 * bitmap is installed and the work finishes via message 5 or a posted SignViewActivity$20$1. At
 * scale 1.0 the render also sets fitByHeight and Constant.standardWidth/standardHeight, which
 * later installs and fallbacks read.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

class SignViewActivity$20 implements Runnable {
    final SignViewActivity this$0;
    final int val$width;
    final int val$height;
    final float val$scale;
    final Page val$page;
    /**
     * Passed unchanged to renderPage and to any retry. The follow-up runnable also reads it, where
     * -1 sets Constant.firstRenderDone.
     */
    final int val$renderMode;
    final HandWriterView val$view;
    final boolean val$reload;
    final boolean val$postToHandler;
    final boolean val$keepScale;

    SignViewActivity$20(SignViewActivity activity, int width, int height, float scale, Page page, int renderMode, HandWriterView view, boolean reload, boolean postToHandler, boolean keepScale) {
        this.this$0 = activity;
        this.val$width = width;
        this.val$height = height;
        this.val$scale = scale;
        this.val$page = page;
        this.val$renderMode = renderMode;
        this.val$view = view;
        this.val$reload = reload;
        this.val$postToHandler = postToHandler;
        this.val$keepScale = keepScale;
    }

    public void run() {
        // With no document object, run does nothing at all, not even logging.
        if (this.this$0.document != null) {
            if (this.this$0.document.getDocument() == null) {
                System.out.println("get到的document是null，返回了");
            } else {
                Bitmap firstBitmap = this.this$0.document.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), this.val$renderMode);
                Bitmap bitmap;
                // One retry. A second recycled bitmap is still used.
                if (firstBitmap != null && firstBitmap.isRecycled()) {
                    bitmap = this.this$0.document.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), this.val$renderMode);
                } else {
                    bitmap = firstBitmap;
                }
                if (bitmap == null) {
                    // A null result for a page the view or document has left is dropped silently,
                    // with no flag change.
                    if (this.val$view.getPageIndex() == this.this$0.book.indexOf(this.val$page) && this.this$0.book.indexOf(this.val$page) == this.this$0.document.getCurrentPage()) {
                        Log.e("parseCurPDFBitmap","currentHandWriterView");
                        this.this$0.renderPageBitmap(this.val$page, this.val$width, this.val$height, this.val$scale, this.val$reload, this.val$postToHandler, this.val$keepScale, this.val$view,this.val$renderMode);
                    }
                } else {
                    // Height goes to zoomScale and width to currentZoom. For example, a 1080x1527
                    // render sets zoomScale 1527 and currentZoom 1080. This happens before the
                    // page check, so even a render that is not drawn updates these and the
                    // document's rendered bitmap.
                    this.this$0.zoomScale = bitmap.getHeight();
                    this.this$0.currentZoom = bitmap.getWidth();
                    this.this$0.document.setRenderedBitmap(bitmap, this.val$scale);

                    // When the view shows another page, nothing more is done here. The else branch
                    // handles the matching page.
                    if (this.val$view.getPageIndex() != this.this$0.book.indexOf(this.val$page));
                    else {
                        if (this.val$scale == 1.0F) {
                            // For example, with initialPage 1080, a 1080-wide render sets
                            // fitByHeight true and a 900-wide one sets it false. Zoomed renders
                            // keep the last decision.
                            if (bitmap.getWidth() == this.this$0.initialPage) {
                                this.this$0.fitByHeight = true;
                                Log.e("widthStandard", "宽度");
                            }
                            else
                            {
                                Log.e("widthStandard", "高度");
                                this.this$0.fitByHeight = false;
                            }
                            // Global page size, overwritten by every unzoomed render that matches
                            // the view.
                            Constant.standardWidth  = bitmap.getWidth();
                            Constant.standardHeight = bitmap.getHeight();
                        }

                        if (this.val$scale ==1.0f)
                        {
                            Log.e("parseCurPDFBitmap", "scale");
                            // This must follow the fitByHeight decision above, since the new flag
                            // is passed in.
                            this.val$view.setPageSize(bitmap.getWidth(),bitmap.getHeight(),this.this$0.fitByHeight,this.this$0.context);
                        }

                        // A reload fits the page and installs the full bitmap. Otherwise
                        // setPartialBitmap swaps the image, with keepScale deciding whether the
                        // zoom is kept.
                        if (this.val$reload) {
                            this.val$view.setPageWithFit(this.val$page, this.this$0.fitByHeight);
                            this.val$view.setFullBitmap(bitmap, this.this$0.fitByHeight, this.this$0.context,this.this$0.initialPage,this.this$0.pageMargin);

                        }
                        else
                        {
                            this.val$view.setPartialBitmap(bitmap, this.val$keepScale,this.this$0.initialPage,this.this$0.pageMargin);
                        }
                        // The background size is set from initialPage and pageMargin on every
                        // install, not only at scale 1.0.
                        this.val$view.getPage().getBackground().setSize(this.this$0.initialPage,this.this$0.pageMargin);
                        // Message 5 replaces the posted follow-up, so the dialog, orientation and
                        // firstRenderDone steps in SignViewActivity$20$1 do not run here.
                        if (this.val$postToHandler) {
                            Message newMessage = new Message();
                            newMessage.what = 5;
                            this.this$0.messageHandler.sendMessage(newMessage);

                        } else {
                            this.this$0.uiHandler.post(new SignViewActivity$20$1(this));
                        }
                        // Invalidated at once on both completion paths.
                        this.val$view.invalidateView();
                    }
                }
            }
        }
    }
}

/*
 * Renders one page through SignViewApprovalActivity's pdfRenderer with a caller-chosen renderMode
 * and installs it in a HandWriterView. run renders the page at book.indexOf(page) and retries once
 * if the result is recycled. A null result is retried through renderPageBitmap while the view and
 * the renderer still show this page; otherwise needsRefresh is cleared. Any bitmap has its size
 * recorded and is handed to the renderer before the page check. Only a bitmap for the page the
 * view still shows is installed, finishing via message 5 or a posted
 * SignViewApprovalActivity$20$1. Scale 1.0 renders also decide fitWidth and publish
 * Constant.standardWidth/standardHeight.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

import java.io.PrintStream;

class SignViewApprovalActivity$20 implements Runnable {
    final SignViewApprovalActivity this$0;
    final int val$width;
    final int val$height;
    final float val$scale;
    final Page val$page;
    /**
     * Sent unchanged to renderPage and to every retry. The follow-up sets Constant.firstRenderDone
     * when it is -1.
     */
    final int val$renderMode;
    final HandWriterView val$view;
    final boolean val$reload;
    final boolean val$postToHandler;
    final boolean val$keepScale;

    SignViewApprovalActivity$20(SignViewApprovalActivity activity, int width, int height, float scale, Page page, int renderMode, HandWriterView view, boolean reload, boolean postToHandler, boolean keepScale) {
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
        // With a null pdfRenderer, run returns without doing anything.
        if (this.this$0.pdfRenderer != null) {
            // With no document, only a console line is printed, and needsRefresh is left
            // unchanged.
            if (this.this$0.pdfRenderer.getDocument() == null) {
                PrintStream out = System.out;
                StringBuilder builder = new StringBuilder();
                String text = "get到的document是null，返回了";
                builder.append(text);
                out.println(builder.toString());
            } else {
                Bitmap firstBitmap = this.this$0.pdfRenderer.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), this.val$renderMode);
                Bitmap bitmap;
                // One retry only. A second recycled bitmap goes on to the checks below.
                if (firstBitmap != null && firstBitmap.isRecycled()) {
                    bitmap = this.this$0.pdfRenderer.renderPage(this.val$width, this.val$height, this.val$scale, this.this$0.book.indexOf(this.val$page), this.val$renderMode);
                } else {
                    bitmap = firstBitmap;
                }

                if (bitmap == null) {
                    // The retry requires the view, the book and the renderer to agree on this
                    // page. Otherwise the stale request just clears needsRefresh.
                    if (this.val$view.getPageIndex() == this.this$0.book.indexOf(this.val$page) && this.this$0.book.indexOf(this.val$page) == this.this$0.pdfRenderer.getCurrentPage()) {
                        Log.e("parseCurPDFBitmap", "currentHandWriterView");
                        this.this$0.renderPageBitmap(this.val$page, this.val$width, this.val$height, this.val$scale, this.val$reload, this.val$postToHandler, this.val$keepScale, this.val$view, this.val$renderMode);
                    } else {
                        this.this$0.needsRefresh = false;
                    }

                } else {
                    // Height goes to zoomRatio and width to pageScale. For example, a 1080x1527
                    // render gives zoomRatio 1527 and pageScale 1080. This runs even when the view
                    // has moved on, as does the renderer update below.
                    this.this$0.zoomRatio = bitmap.getHeight();
                    this.this$0.pageScale = bitmap.getWidth();
                    this.this$0.pdfRenderer.setRenderedBitmap(bitmap, this.val$scale);
                    // A bitmap for a page the view no longer shows is cached in the renderer but
                    // not drawn, and no flag is touched.
                    if (this.val$view.getPageIndex() == this.this$0.book.indexOf(this.val$page)) {
                        if (this.val$scale == 1.0F) {
                            // For example, with containerWidth 1080, a 1080-wide render sets
                            // fitWidth true and a 900-wide one sets it false. Zoomed renders keep
                            // the last value.
                            if (bitmap.getWidth() == this.this$0.containerWidth) {
                                this.this$0.fitWidth = true;
                                Log.e("widthStandard", "宽度");
                            } else {
                                Log.e("widthStandard", "高度");
                                this.this$0.fitWidth = false;
                            }

                            // Global page size, overwritten by each unzoomed render that matches
                            // the view.
                            Constant.standardWidth = bitmap.getWidth();
                            Constant.standardHeight = bitmap.getHeight();
                        }

                        if (this.val$scale == 1.0F) {
                            Log.e("parseCurPDFBitmap", "scale");
                            // This needs fitWidth already decided above, because the new value is
                            // passed in.
                            this.val$view.setPageSize(bitmap.getWidth(), bitmap.getHeight(), this.this$0.fitWidth, this.this$0.context);
                        }

                        // A reload fits the page and installs the full bitmap. Otherwise
                        // setPartialBitmap swaps the image, with keepScale deciding whether the
                        // zoom is kept.
                        if (this.val$reload) {
                            this.val$view.setPageWithFit(this.val$page, this.this$0.fitWidth);
                            this.val$view.setFullBitmap(bitmap, this.this$0.fitWidth, this.this$0.context, this.this$0.containerWidth, this.this$0.currentPageIndex);
                        } else {
                            this.val$view.setPartialBitmap(bitmap, this.val$keepScale, this.this$0.containerWidth, this.this$0.currentPageIndex);
                        }

                        // Every install sizes the background from containerWidth and
                        // currentPageIndex, in the same order as the bitmap calls above.
                        this.val$view.getPage().getBackground().setSize(this.this$0.containerWidth, this.this$0.currentPageIndex);
                        // Message 5 replaces the posted follow-up, so needsRefresh, orientation
                        // and firstRenderDone are not handled on this path.
                        if (this.val$postToHandler) {
                            Message newMessage = new Message();
                            newMessage.what = 5;
                            this.this$0.messageHandler.sendMessage(newMessage);
                        } else {
                            this.this$0.uiHandler.post(new SignViewApprovalActivity$20$1(this));
                        }

                        // Invalidated at once on both completion paths. The posted follow-up runs
                        // later.
                        this.val$view.invalidateView();
                        return;
                    }
                }

            }
        }
    }
}

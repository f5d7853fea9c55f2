/*
 * Runs on the thread behind uiHandler after SignViewActivity$20 has installed a page bitmap. If
 * the view has no page, it is given the book's current page, fitted with the activity's
 * fitByHeight. It then runs one activity helper on the view, plus a second one while
 * Constant.pendingRefresh is set. After refreshing, a reload closes the loading dialog and passes
 * the first shape to a helper chosen by the shape's type. Finally it unlocks orientation,
 * re-renders when the page's background bitmap has been recycled, and marks the first render done
 * for renderMode -1.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import android.util.Log;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

class SignViewActivity$20$1 implements Runnable {
    /**
     * The posting runnable, whose view, page, size, mode and flags are reused here.
     */
    final SignViewActivity$20 this$1;

    SignViewActivity$20$1(SignViewActivity$20 outer) {
        this.this$1 = outer;
    }

    public void run() {
        // The fallback page uses the same fit flag that SignViewActivity$20 chose at scale 1.0.
        if (this.this$1.val$view.getPage() == null) {
            this.this$1.val$view.setPageWithFit(this.this$1.this$0.book.getCurrentPage(), this.this$1.this$0.fitByHeight);
        }
        SignViewActivity.access$8800(this.this$1.this$0, this.this$1.val$view);
        // pendingRefresh is a global flag cleared right after use, so only the first completion
        // after it is set runs the extra helper.
        if (Constant.pendingRefresh) {
            SignViewActivity.access$9300(this.this$1.this$0, this.this$1.val$view);
            Constant.pendingRefresh = false;
        }
        this.this$1.val$view.refreshView();
        // Only a reload with the loading dialog still showing closes it and checks the page's
        // first shape.
        if (this.this$1.val$reload && this.this$1.this$0.loadingDialog != null && this.this$1.this$0.loadingDialog.isShowing()) {
            this.this$1.this$0.loadingDialog.dismiss();
            // Only index 0 is checked. Other types, and later shapes, are skipped.
            if (this.this$1.val$view.getPage().getShapes().size() > 0) {
                Graphics geometry = (Graphics)this.this$1.val$view.getPage().getShapes().get(0);
                if (geometry instanceof GraphicsSignArea) {
                    SignViewActivity.access$6100(this.this$1.this$0, (GraphicsSignArea)geometry);
                } else if (geometry instanceof GraphicsImage) {
                    SignViewActivity.access$6200(this.this$1.this$0, (GraphicsImage)geometry);
                }
            }
        }

        // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR.
        this.this$1.this$0.setRequestedOrientation(4);
        if (this.this$1.val$page != null 
        && this.this$1.val$page.getBackground() != null 
        && this.this$1.val$page.getBackground().getBitmap() != null 
        && this.this$1.val$page.getBackground().getBitmap().isRecycled()) {
            Log.e("parseCurPDFBitmap", "getPDFBackground");
            // This re-render always passes true for reload, so the next install takes the
            // setPageWithFit and setFullBitmap path whatever the first request asked for.
            this.this$1.this$0.renderPageBitmap(this.this$1.val$page, this.this$1.val$width, this.this$1.val$height,
                    this.this$1.val$scale, true, this.this$1.val$postToHandler, this.this$1.val$keepScale, this.this$1.val$view,
                    this.this$1.val$renderMode);
        }
        int state = this.this$1.val$renderMode;
        // Only a renderMode of -1 marks Constant.firstRenderDone.
        if (state == -1)
        {
            Constant.firstRenderDone = true;
        }
        // Logged after every completion. The fallback at the top gave the view a page if it had
        // none.
        Log.e("parseCurPDFBitmap","次数"+this.this$1.val$view.getPage().getCount());
    }
}

/*
 * Runs on the thread behind uiHandler after SignViewApprovalActivity$20 has installed a page
 * bitmap. If the view has no page, it gets the book's current page fitted with fitWidth. It then
 * runs one activity helper on the view, plus a second one while Constant.pendingRefresh is set,
 * and refreshes. On a reload it closes the dialog and passes the first shape to a helper chosen by
 * the shape's type. It then clears needsRefresh, unlocks orientation, re-renders in full when the
 * background bitmap was recycled, and marks the first render done for renderMode -1.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import android.util.Log;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

class SignViewApprovalActivity$20$1 implements Runnable {
    /**
     * The posting runnable, whose captured render arguments are reused below.
     */
    final SignViewApprovalActivity$20 this$1;

    SignViewApprovalActivity$20$1(SignViewApprovalActivity$20 outer) {
        this.this$1 = outer;
    }

    public void run() {
        if (this.this$1.val$view.getPage() == null) {
            // fitWidth is the flag the render runnable sets for scale 1.0 renders.
            this.this$1.val$view.setPageWithFit(this.this$1.this$0.book.getCurrentPage(), this.this$1.this$0.fitWidth);
        }

        SignViewApprovalActivity.access$9000(this.this$1.this$0, this.this$1.val$view);
        // pendingRefresh is a global flag that is reset right after use, so the extra helper runs
        // once per setting.
        if (Constant.pendingRefresh) {
            SignViewApprovalActivity.access$9500(this.this$1.this$0, this.this$1.val$view);
            Constant.pendingRefresh = false;
        }

        this.this$1.val$view.refreshView();
        // Only a reload while the dialog is still showing closes it and examines the first shape.
        if (this.this$1.val$reload && this.this$1.this$0.dialog != null && this.this$1.this$0.dialog.isShowing()) {
            this.this$1.this$0.dialog.dismiss();
            // Only index 0 is examined. Other types, and later shapes, are ignored.
            if (this.this$1.val$view.getPage().getShapes().size() > 0) {
                Graphics geometry = (Graphics)this.this$1.val$view.getPage().getShapes().get(0);
                if (geometry instanceof GraphicsSignArea) {
                    SignViewApprovalActivity.access$6100(this.this$1.this$0, (GraphicsSignArea)geometry);
                } else if (geometry instanceof GraphicsImage) {
                    SignViewApprovalActivity.access$6200(this.this$1.this$0, (GraphicsImage)geometry);
                }
            }
        }

        // Cleared before the re-render check, as in the stale-request path of the render runnable.
        this.this$1.this$0.needsRefresh = false;
        // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR.
        this.this$1.this$0.setRequestedOrientation(4);
        if (this.this$1.val$page != null && this.this$1.val$page.getBackground() != null && this.this$1.val$page.getBackground().getBitmap() != null && this.this$1.val$page.getBackground().getBitmap().isRecycled()) {
            Log.e("parseCurPDFBitmap", "getPDFBackground");
            // Reload is forced to true, so the resulting install resets the page and takes the
            // full bitmap path.
            this.this$1.this$0.renderPageBitmap(this.this$1.val$page, this.this$1.val$width, this.this$1.val$height, this.this$1.val$scale, true, this.this$1.val$postToHandler, this.this$1.val$keepScale, this.this$1.val$view, this.this$1.val$renderMode);
        }

        // A renderMode of -1 is the only case that marks Constant.firstRenderDone.
        if (this.this$1.val$renderMode == -1) {
            Constant.firstRenderDone = true;
        }

        // Logged on every completion. The view was given a page at the top if it had none.
        Log.e("parseCurPDFBitmap", "次数" + this.this$1.val$view.getPage().getCount());
    }
}

/*
 * Finishes a page render on the thread behind uiHandler, after FixSignActivity$15 has put a new
 * bitmap into the view. It hides the progress indicator and gives the view the book's current page
 * if it has no page. It refreshes the view, and on a reload it closes the loading dialog and
 * passes the page's first shape to an activity helper picked by the shape's type. It then clears
 * isRendering and lets the screen rotate again. If the page's background bitmap has been recycled
 * in the meantime, it starts another render.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.GraphicsImage;

class FixSignActivity$15$1 implements Runnable {
    /**
     * The runnable that posted this one; its captured render arguments are reused below.
     */
    final FixSignActivity$15 this$1;

    FixSignActivity$15$1(FixSignActivity$15 outer) {
        this.this$1 = outer;
    }

    public void run() {
        this.this$1.this$0.hideProgress();
        // A view that has no page falls back to the book's current page, so the later calls that
        // read getPage() have a page to use.
        if (this.this$1.val$view.getPage() == null) {
            this.this$1.val$view.setPageAndZoomOut(this.this$1.this$0.book.getCurrentPage());
        }
        this.this$1.val$view.refreshView();
        // The dialog handling only runs on a reload while the dialog is still showing, so a
        // partial or zoom render leaves any open dialog alone.
        if (this.this$1.val$reload && this.this$1.this$0.loadingDialog != null && this.this$1.this$0.loadingDialog.isShowing()) {
            this.this$1.this$0.loadingDialog.dismiss();
            // Only the shape at index 0 is checked. A first shape of any other type, and every
            // later shape, is skipped.
            if (this.this$1.val$view.getPage().getShapes().size() > 0) {
                Graphics geometry = (Graphics)this.this$1.val$view.getPage().getShapes().get(0);
                if (geometry instanceof GraphicsSignArea) {
                    FixSignActivity.access$4700(this.this$1.this$0, (GraphicsSignArea)geometry);
                } else if (geometry instanceof GraphicsImage) {
                    FixSignActivity.access$4800(this.this$1.this$0, (GraphicsImage)geometry);
                }
            }
        }

        // Cleared before the re-render check below, so a re-render starts with the flag already
        // false.
        this.this$1.this$0.isRendering = false;
        // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR, so the sensor decides the orientation
        // again.
        this.this$1.this$0.setRequestedOrientation(4);
        // Each null check guards the next call in the chain. A render with the same arguments is
        // requested only when a bitmap exists and has been recycled.
        if (this.this$1.val$page != null && this.this$1.val$page.getBackground() != null && this.this$1.val$page.getBackground().getBitmap() != null && this.this$1.val$page.getBackground().getBitmap().isRecycled()) {
            this.this$1.this$0.renderPageBitmap(this.this$1.val$page, this.this$1.val$width, this.this$1.val$height, this.this$1.val$scale, this.this$1.val$reload, this.this$1.val$postToHandler, this.this$1.val$keepScale, this.this$1.val$view);
        }

    }
}

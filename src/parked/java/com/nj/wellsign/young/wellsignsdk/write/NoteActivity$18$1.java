/*
 * Runs on the thread behind uiHandler after NoteActivity$18 has installed a page bitmap. It gives
 * the view the book's current page if it has none and refreshes the view. On a reload it closes
 * the loading dialog and passes the first shape to an activity helper chosen by the shape's type.
 * It then clears isRendering and unlocks orientation. If the page's background bitmap has since
 * been recycled, it renders again with the same arguments.
 */
package com.nj.wellsign.young.wellsignsdk.write;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.GraphicsImage;

class NoteActivity$18$1 implements Runnable {
    /**
     * The runnable that posted this one, which supplies the view, page and render arguments.
     */
    final NoteActivity$18 this$1;

    NoteActivity$18$1(NoteActivity$18 outer) {
        this.this$1 = outer;
    }

    public void run() {
        // The fallback page makes sure the getPage() calls below have a page to work on.
        if (this.this$1.val$view.getPage() == null) {
            this.this$1.val$view.setPageAndZoomOut(this.this$1.this$0.book.getCurrentPage());
        }

        this.this$1.val$view.refreshView();
        // Only a reload whose loading dialog is still showing dismisses it and inspects the
        // shapes.
        if (this.this$1.val$reload && this.this$1.this$0.loadingDialog != null && this.this$1.this$0.loadingDialog.isShowing()) {
            this.this$1.this$0.loadingDialog.dismiss();
            // Only the shape at index 0 is examined. Shapes of other types, and later shapes, are
            // ignored.
            if (this.this$1.val$view.getPage().getShapes().size() > 0) {
                Graphics geometry = (Graphics)this.this$1.val$view.getPage().getShapes().get(0);
                if (geometry instanceof GraphicsSignArea) {
                    NoteActivity.access$4800(this.this$1.this$0, (GraphicsSignArea)geometry);
                } else if (geometry instanceof GraphicsImage) {
                    NoteActivity.access$4900(this.this$1.this$0, (GraphicsImage)geometry);
                }
            }
        }

        // Cleared before a possible re-render below.
        this.this$1.this$0.isRendering = false;
        // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR.
        this.this$1.this$0.setRequestedOrientation(4);
        // The chained null checks stop at the first missing part. A re-render is triggered only
        // for a bitmap that exists and has been recycled.
        if (this.this$1.val$page != null && this.this$1.val$page.getBackground() != null && this.this$1.val$page.getBackground().getBitmap() != null && this.this$1.val$page.getBackground().getBitmap().isRecycled()) {
            this.this$1.this$0.renderPageBitmap(this.this$1.val$page, this.this$1.val$width, this.this$1.val$height, this.this$1.val$scale, this.this$1.val$reload, this.this$1.val$postToHandler, this.this$1.val$keepScale, this.this$1.val$view);
        }

    }
}

package com.nj.wellsign.young.quill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The handler of the move tool: the layer's pictures, texts and forms are drawn as they stand;
 * every touch is left to the document viewer, which scrolls and zooms the pages.
 */
class TouchHandlerMoveZoom extends TouchHandlerABC {

    TouchHandlerMoveZoom(HandWriterView handWriterView) {
        super(handWriterView);
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    protected void draw(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void destroy() {
    }
}

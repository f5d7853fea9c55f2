package com.nj.wellsign.young.quill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The handler of the move tool: nothing is drawn; every touch is left to the document viewer,
 * which scrolls and zooms the pages.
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
    }

    @Override
    protected void destroy() {
    }
}

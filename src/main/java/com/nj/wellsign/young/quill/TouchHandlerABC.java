package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.nj.wellsign.young.quill.pen.Hardware;

/**
 * Base of the touch handlers that HandWriterView hands its touch events to, one per tool. It
 * holds the graphics object and the control point (touchPosition) that a touch has picked.
 */
public abstract class TouchHandlerABC {

    protected final HandWriterView handWriterView;

    public GraphicsControlPoint touchGraphics;
    public int touchPosition;

    protected TouchHandlerABC(HandWriterView handWriterView) {
        this.handWriterView = handWriterView;
    }

    protected abstract boolean onTouchEvent(MotionEvent event);

    /** Draws what the handler shows while it works (e.g. the eraser circle) onto the view's canvas. */
    protected abstract void draw(Canvas canvas, Bitmap bitmap);

    /** Called when the view takes the touch away from the handler (page change, tool change). */
    protected void interrupt() {
    }

    protected abstract void destroy();

    protected Context getContext() {
        return handWriterView.getContext();
    }

    protected Page getPage() {
        return handWriterView.getPage();
    }

    /** Whether the view lets two fingers zoom. */
    protected boolean isZoom() {
        return handWriterView.isZoom();
    }

    /** True if the event may write: always, unless the view takes pen input only and it is no pen. */
    protected boolean useForWriting(MotionEvent event) {
        return !handWriterView.getOnlyPenInput() || Hardware.isPenEvent(event);
    }
}

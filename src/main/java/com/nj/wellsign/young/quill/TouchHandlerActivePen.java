package com.nj.wellsign.young.quill;

import android.view.MotionEvent;

import com.nj.wellsign.young.quill.pen.Hardware;

/** The pen handler when only a pen may write: touches of a finger are left to the viewer. */
class TouchHandlerActivePen extends TouchHandlerPassivePen {

    TouchHandlerActivePen(HandWriterView handWriterView) {
        super(handWriterView);
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        if (!Hardware.isPenEvent(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}

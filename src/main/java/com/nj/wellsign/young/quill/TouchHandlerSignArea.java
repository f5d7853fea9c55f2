/*
 * Signature-area handler: the control-point base with the view's pen-only setting; destroy frees
 * nothing.
 */
package com.nj.wellsign.young.quill;

public class TouchHandlerSignArea extends TouchHandlerControlpointABC {

    TouchHandlerSignArea(HandWriterView handWriterView) {
        super(handWriterView,handWriterView.getOnlyPenInput());

    }

    @Override
    protected void destroy() {

    }
}

/*
 * Text handler: the control-point base with the view's pen-only setting; destroy frees nothing.
 */
package com.nj.wellsign.young.quill;

public class TouchHandlerText extends TouchHandlerControlpointABC {

    TouchHandlerText(HandWriterView handWriterView) {
        super(handWriterView, handWriterView.getOnlyPenInput());
    }

    @Override
    protected void destroy() {

    }

}

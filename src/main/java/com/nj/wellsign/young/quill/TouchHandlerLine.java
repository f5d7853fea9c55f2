/*
 * Control-point touch handler for line art that takes the view's pen-only input setting.
 */
package com.nj.wellsign.young.quill;

import java.util.LinkedList;

public class TouchHandlerLine extends TouchHandlerControlpointABC {

    protected TouchHandlerLine(HandWriterView handWriterView) {
        super(handWriterView, handWriterView.getOnlyPenInput());
    }
	
	@Override
	protected void destroy() {
	}
    /**
     * Gives the base class the page's lineArt list as the objects to act on.
     */
    @Override
    protected LinkedList<? extends GraphicsControlPoint> getGraphicsObjects() {
        return getPage().lineArt;
    }

}

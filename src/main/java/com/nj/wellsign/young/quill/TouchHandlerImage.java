/*
 * Control-point touch handler for images that passes on the view's pen-only input setting.
 */
package com.nj.wellsign.young.quill;

public class TouchHandlerImage extends TouchHandlerControlpointABC {
	
	TouchHandlerImage (HandWriterView sketchPad_) {
		super(sketchPad_, sketchPad_.getOnlyPenInput());
	}
	
	@Override
	protected void destroy() {
	}

}

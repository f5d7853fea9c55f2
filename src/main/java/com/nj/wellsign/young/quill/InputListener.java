/*
 * Callbacks that an input layer reports to its host: picking images and forms, showing and editing
 * text, showing the toolbar, single clicks, page-turn requests that return a boolean, PDF bitmap
 * parsing requests, eraser clearing, stroke completion, graphics changes, and filling a form grid
 * from a multi-sign form.
 */
package com.nj.wellsign.young.quill;

import com.nj.wellsign.young.quill.form.GraphicsBaseForm;

public interface InputListener {
	public void onPickImageListener(GraphicsImage graphicsImage);
	
	public void onPickFormListener(GraphicsBaseForm hqForm);
	
	public void onShowTextViewListener(GraphicsEditText graphicsEditText);

	public void onEditTextListener(GraphicsEditText graphicsEditText);	//双击修改
	
	public void onShowGrahicsToolBar(GraphicsControlPoint graphicsControlPoint);
	
	public void onEditImageListener(GraphicsImage graphics);
	
	public void onSingleClick();
	
	public boolean onNextPage(float offset);
	
	public boolean onPrePage(float offset);
	
	public void onParsePDFBitmap(final int currentDocIndex,final int docWidth,final float scale,boolean b);
	
	public void onEraserCleanListener();
	
	public void onStrokeFinishedListener();
	
	public void onGraphicsChanged(int action,boolean isAddGraph);
	
	/*
	 * 把grapicsHqForm 的所有数据，将事件<code>t</code>填写进去
	 */
	public void onFillHqFormGrid(GraphicsHqFormMultiSign t, GraphicsHqForm grapicsHqForm);
}

/*
 * Callbacks for adding and removing content on a Page by graphics object, by index or by a list of
 * strokes, plus forwarding of raw touch events to an overlying view.
 */
package com.nj.wellsign.young.quill;

import android.view.MotionEvent;

import java.util.LinkedList;

public interface HandwringListerner {
	public void add(Page page, Graphics graphics);
	public void remove(Page page, Graphics graphics);
	public void add(Page page, int index);
	public void remove(Page page, int index);
	public void add(Page page,LinkedList<Stroke> undoArray);
	public void remove(Page page,LinkedList<Stroke> undoArray);
	public void overlayViewTouch(MotionEvent event);//让上层视图也能监听到事件
}

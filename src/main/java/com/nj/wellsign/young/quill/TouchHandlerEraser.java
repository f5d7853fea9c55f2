/*
 * Turns single-pointer drags into erasure of the strokes inside a padded square around the
 * pointer. It also applies two-finger pinch steps as a combined scale and pan of the page, and
 * shows the zoom percentage in a dialog. onTouchEvent records the pen pointer on down and erases
 * on each move while no second finger is tracked and isZoom is false. It captures a second finger
 * on pointer-down only when isZoom() reports true. moveOrZoom reads the old and new finger
 * positions kept in the shared fields, updates the page transform, pen thickness and palm shield,
 * then stores the new positions as the baseline for the next call.
 */
package com.nj.wellsign.young.quill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.dialog.ScaleDialog;

/**
 * Erases the strokes under the pen and handles two-finger zooming while the eraser is active.
 */
public class TouchHandlerEraser extends TouchHandlerABC {

    // 缩小放大
    private float newX, oldX;
    private float newY, oldY;
    private float newX1, oldX1, oldX2;
    private float newY1, oldY1, oldY2;
    private float newX2, oldXX1;
    private float newY2, oldXX2;
    /**
     * Horizontal offset and background top edge captured after the last zoom step; they are passed
     * to parsePDFBitmap when a tracked finger lifts.
     */
    private int zoomX, zoomY;//记录放大缩小是的0,0坐标

    /**
     * Message codes that mHandler tells apart by what: SCALE carries the current scale in obj,
     * DISMISS carries nothing.
     */
    private static final int SCALE = 1;
    private static final int DISMISS = 2;

    private int moveX;
    /**
     * Pointer id of the erasing finger, or -1 when none is tracked; fingerId2 holds the second
     * pinch finger the same way.
     */
    private int penID = -1;
    private int fingerId2 = -1;

    // represents the moving section
    private final RectF mRectF = new RectF();
    /**
     * Set by moveOrZoom and cleared when a tracked finger lifts; while it is set, moves do not
     * erase.
     */
    private boolean isZoom = false;
    private int moveY;

    private ScaleDialog scaleDialog = ScaleDialog.createDialog(getContext(), R.layout.dialog_scale);
    
    protected TouchHandlerEraser(HandWriterView handWriterView) {
        super(handWriterView);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that creates
     * this handler, and the worker threads below reach the dialog only through it.
     */
    private Handler mHandler = new Handler() {
        //在主线程中,任何消息的区别都是通过消息的what来区分的
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCALE:

                    float scale = (float) msg.obj;
                    // Shows scale relative to the initial scale as a percentage: a scale of 1.5
                    // with an initial scale of 1.0 gives 150%.
                    int result = (int) ((scale / getPage().getInitScale()) * 100);
                    String scaleValue = result + "%";
                    scaleDialog.setMessage(scaleValue);
                    break;

                case DISMISS:
                    scaleDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

  
    
    @Override
    protected void destroy() {
    }

    @Override
    protected void draw(Canvas canvas, Bitmap toolbitmap) {
        // Copies the tool bitmap onto the canvas at the origin with no paint.
        canvas.drawBitmap(toolbitmap, 0, 0, null);
    }

    /**
     * Returns the ratio of the current finger spread to the previous one, so fingers 100 px apart
     * that move to 150 px apart give 1.5.
     */
    private float pinchZoomScaleFactor() {
        float distanceBefore = (oldX1 - oldX2) * (oldX1 - oldX2) + (oldY1 - oldY2) * (oldY1 - oldY2);
        // A squared spread under 100 means the fingers were within 10 px, too close for a stable
        // ratio, so no zoom is applied.
        if (distanceBefore < 100) return 1;
        distanceBefore = (float) Math.sqrt(distanceBefore);

        float distanceAfter = (newX1 - newX2) * (newX1 - newX2) + (newY1 - newY2) * (newY1 - newY2);
        distanceAfter = (float) Math.sqrt(distanceAfter);

        float scale = distanceAfter / distanceBefore;
        float dx = newX1 - newX2;
        float dy = newY1 - newY2;
        float s = (dx + dy)/2;
        s = Math.abs(s);
        // limit the resulting zoom to 10 times the initial scale
        float finalScale = getPage().getTransform().scale / getPage().getInitScale() * scale;
        if (s < 0) {
            return 1;
        } else if (finalScale > 10) {
            // Caps the result so the scale ends at exactly 10 times initial: at 4 times initial
            // with a ratio of 3, the product 12 exceeds 10, so 10/4 = 2.5 is returned.
            return 10 / (getPage().getTransform().scale / getPage().getInitScale());

        } else {
            return scale;
        }
    }

    /**
     * Applies one pinch step; old and new positions of both fingers must already be in the fields.
     */
    public void moveOrZoom() {
        System.out.println("走橡皮这边的放大缩小了");
        Page page = getPage();
        float offsetx = page.transformation.offset_x;
        float offsety = page.transformation.offset_y;
        float scale = page.transformation.scale;
        float factor = pinchZoomScaleFactor();

        scale *= factor;

        float bx = handWriterView.canvas.getWidth();
        float by = handWriterView.canvas.getHeight();
        float maxBoard = Math.max(bx, by);
        float minBoard = Math.min(bx, by);

        float fx1 = (oldX1 + oldX2) / 2;
        float fy1 = (oldY1 + oldY2) / 2;
        float fx2 = (newX1 + newX2) / 2;
        float fy2 = (newY1 + newY2) / 2;

        // Scales the offset about the old finger midpoint, then moves that point to the new
        // midpoint, so content under the fingers follows them: with offset 0, factor 2 and both
        // midpoints at 100, the offset becomes -100, and content that was at screen 100 stays at
        // 100.
        offsetx *= factor;
        offsetx -= fx1 * factor;
        offsetx += fx2;
        offsety *= factor;
        offsety -= fy1 * factor;
        offsety += fy2;

        page.setTransform(offsetx, offsety, scale, handWriterView.canvas);
        // Pen thickness shrinks in step with zoom so strokes keep their size on the page: at twice
        // the initial scale it is half the initial thickness, and at or below the initial scale it
        // stays at the initial thickness.
        if (page.getInitScale() >= scale) {
            float lineWidth = handWriterView.getInitPenThickness();
            handWriterView.setPenThickness(lineWidth);
        } else {
            float penThickness = handWriterView.getInitPenThickness() * (page.getInitScale() / scale);
            handWriterView.setPenThickness(penThickness);
        }

        // The palm shield uses the initial bitmap height when not zoomed in and the current bitmap
        // height otherwise.
        if (scale <= page.getInitScale()) {
            handWriterView.initPalmShield(page.getPDFBackground().getBitmapInitHeight(), getContext());

        } else {
            handWriterView.initPalmShield(page.getPDFBackground().getBitmapHeight(), getContext());
        }

        page.draw(handWriterView.canvas);
        handWriterView.refresh();

        // The new positions become the baseline, so the next call measures only the change since
        // this one.
        oldX1 = newX1;
        oldX2 = newX2;
        oldY1 = newY1;
        oldY2 = newY2;
            zoomX = (int) offsetx;
            zoomY = (int) page.getPDFBackground().getRectF().top;
        isZoom = true;
        //开一个线程进行放大缩小监听
        scaleDialog.show();

        // The current scale goes through mHandler instead of being set directly, so the percentage
        // text is set on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = SCALE;
                message.obj = getPage().getTransform().scale;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    @Override
    protected boolean onTouchEvent(MotionEvent currentevent) {
    	// A move with no tracked pen starts an erase as if it were a down, after the same
    	// read-only, palm-shield and useForWriting checks, then falls through to the move handling
    	// below.
    	if(currentevent.getActionMasked() == MotionEvent.ACTION_MOVE && penID == -1) {
    		if (getPage().is_readonly) {
    			return true;
    		}
            if (handWriterView.isOnPalmShield(currentevent)) {
                return true;

            }

    		if (useForWriting(currentevent) == false) {
    			return true;
    		}
			penID = currentevent.getPointerId(0);

			newX = currentevent.getX();
			oldX = newX;
			newX1 = newX;
			oldX1 = newX1;

			newY = currentevent.getY();
			oldY = newY;
			newY1 = newY;
			oldY1 = newY1;
		}
        
        if(currentevent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getPage().is_readonly) {
                handWriterView.toastIsReadonly();
                return true;

            }

            if (handWriterView.isOnPalmShield(currentevent)) {
                return true;

            }

            if (useForWriting(currentevent) == false) {
                return true;
            }
            // Takes the first pointer as the pen and drops any second finger; old and new
            // positions start equal.
            penID = currentevent.getPointerId(0);
            this.fingerId2 = -1;

            newX = currentevent.getX();
            oldX = newX;
            newX1 = newX;
            oldX1 = newX1;

            newY = currentevent.getY();
            oldY = newY;
            newY1 = newY;
            oldY1 = newY1;

            return true;

        }
        
        if (currentevent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (this.penID == -1) return true;
            int index = currentevent.findPointerIndex(this.penID);
            if (index == -1) return true;
            newX = currentevent.getX(index);
            newY = currentevent.getY(index);
            oldX = newX;
            oldY = newY;
            int indexX1 = currentevent.findPointerIndex(this.penID);
            newX1 = currentevent.getX(indexX1);
            newY1 = currentevent.getY(indexX1);
            //-1说明无第二个手指
            if (this.fingerId2 != -1) {
                int indexX2 = currentevent.findPointerIndex(fingerId2);
                if (indexX2 == -1) return true;
                newX2 = currentevent.getX(indexX2);
                newY2 = currentevent.getY(indexX2);
            } else {
                if (!isZoom) {
                    System.out.println("橡皮这边的擦除笔迹了");
                    float scale = handWriterView.getPage().getTransform().scale;
                    float lastScale = handWriterView.getPage().getInitScale();
                    // Old and new were just set equal, so the rectangle is a single point;
                    // insetting by -30 turns it into a 60 by 60 square centred on the pointer, and
                    // the strokes within it are erased.
                    mRectF.set(oldX, oldY, newX, newY);
                    mRectF.sort();
                    float delta;
                        delta = 30;
                    mRectF.inset(-delta, -delta);
                    handWriterView.eraseStrokesIn(mRectF);
                }
            }
            return true;
        }
        
        
        if(currentevent.getActionMasked() == MotionEvent.ACTION_UP) {
            // dismiss the scale dialog on the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = DISMISS;
                    mHandler.sendMessage(message);
                }
            }).start();
        	// The stroke-finished callback fires only if the lifting pointer is the tracked pen;
        	// the pen is released either way and false is returned.
        	if(this.penID == currentevent.getPointerId(0)) {
        		handWriterView.removeDataCheck();
    	        //完成一个笔画
	            handWriterView.callOnStrokeFinishedListener();
        	}
        	penID = -1;
        	
	        return false;
        }
	
		if(currentevent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// Cancel clears both tracked fingers without the stroke callback and leaves isZoom
			// unchanged.
			fingerId2 = -1;
			
        	penID = -1;
        	
	        return true;
		}
        if(currentevent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {    // 双指  
            if (handWriterView.isOnPalmShield(currentevent)) {
                return true;

            }

            if (getPage().is_readonly) {
                handWriterView.toastIsReadonly();
                return true;

            }
		    // A second finger is taken only while isZoom() reports true and a pen is tracked, and
		    // only the first extra finger is kept.
		    if (this.isZoom() == false) return true;
		    if (this.penID == -1) return true;
        	if (fingerId2 != -1) return true; // already got it

            int index = currentevent.getActionIndex();
            newX2 = currentevent.getX(index);
            oldXX2 = newX2;
            oldX2 = newX2;
            newY2 = currentevent.getY(index);
            oldY2 = newY2;
            fingerId2 = currentevent.getPointerId(index);
            
            return true;  
        }
        
        if(currentevent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {  // 多指
            if (this.isZoom() == false) return true;
	        if (this.penID == -1) return true;

            int idx  = currentevent.getActionIndex();
            int pointerID = currentevent.getPointerId(idx);
            // Lifting any other finger is ignored; lifting either tracked finger ends the gesture.
            if (pointerID != this.penID && pointerID != fingerId2) return true;

            // our pen finger LOST -> make it invalid
            fingerId2 = -1;
            penID = -1;
            //让未拖动前的图片再显示完
            System.out.println("第三个手指抬起这边的局部渲染");
            // Re-renders the background at the position held in zoomX and zoomY and at the scale
            // relative to initial, before zoom mode is cleared.
            handWriterView.parsePDFBitmap(zoomX, zoomY, getPage().getTransform().scale/getPage().getInitScale(), true);
            isZoom = false;
            return true;
        } 

        return false;
        
    }

}

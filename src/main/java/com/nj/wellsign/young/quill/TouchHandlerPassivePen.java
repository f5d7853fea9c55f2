/*
 * Turns touch events into handwriting strokes and two-finger pinch and pan changes on the current
 * page. A first pointer down starts a stroke. Each move appends sampled points, with pressure
 * taken from a stylus or estimated from finger speed. Long strokes are split into new ones. A
 * second pointer that lands within 200 ms of the first is tracked for a pinch, which moveOrZoom
 * applies to the page transform, pen thickness and palm shield while a dialog shows the zoom
 * percentage. Lifting a pinch finger hides that dialog and either reports a single click or
 * re-renders the PDF bitmap at the recorded offsets.
 */
package com.nj.wellsign.young.quill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.nj.wellsign.young.quill.pen.Hardware;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.dialog.ScaleDialog;

import java.util.ArrayList;
import java.util.List;

public class TouchHandlerPassivePen extends TouchHandlerPenABC {
    /**
     * Positions of the two tracked pointers at the last applied pinch step; moveOrZoom copies the
     * new values into these after each step, so each scale factor is relative to the previous
     * step.
     */
    private float oldX1, oldY1, oldX2, oldY2;
    /**
     * Pointer ids of the first and second tracked fingers; -1 means that slot tracks nothing.
     */
    private int fingerId1 = -1;
    private int fingerId2 = -1;
    private VelocityTracker velocityTracker;
    /**
     * Passed to computeCurrentVelocity with units of 1, so each velocity component is in pixels
     * per millisecond and capped at 7; computePressure divides by the same value.
     */
    private float maxSpeed = 7;
    private Stroke stroke = null;
    private float oldPressure;
    private float newPressure;
    private long newT, oldT;
    private float newX1, newY1, newX2, newY2;
    /**
     * X positions of the two pointers at the moment they went down; only flip reads them.
     */
    private float oldXX1, oldXX2;
    /**
     * Page offsets computed by move; moveXOld keeps the previous moveX so a change in horizontal
     * position can be detected.
     */
    private int moveXOld, moveY, moveX;
    /**
     * Offsets recorded by moveOrZoom and passed to parsePDFBitmap when a pinch finger lifts.
     */
    private int zoomX, zoomY;
    private ScaleDialog scaleDialog;
    /**
     * Message codes for mHandler: SCALE updates the dialog text, DISMISS hides the dialog.
     */
    private final static int SCALE = 1;
    private final static int DISMISS = 2;
    private View view;

    /**
     * Empties the current stroke and redraws it; does nothing when no stroke exists.
     */
    private void cleanZoomData() {
        if (stroke != null) {
            stroke.clear();
            handWriterView.drawStroke(stroke);
        }
    }

    /**
     * Returns false only if an exception is thrown, for example when stroke is null or its screen
     * point list is shorter than xList; the move handler then stops and returns false.
     */
    private boolean checkIfUseNewStroke(boolean isPen) {
        try {
            // once the stroke gets too long, start a new one that keeps the last four points
            if (xList.size() > 200) {
                int size = xList.size();
                List<Float> xl = new ArrayList<>();
                List<Float> yl = new ArrayList<>();
                List<Float> pl = new ArrayList<>();
                List<PointF> pointFs = new ArrayList<>();
                List<PointF> pointFs_old = stroke.getScreenPoints();
                // Copies the last four samples in order. For example, with 201 points it copies
                // indices 197 to 200, so the new stroke starts where the old one ended.
                for (int i = 4; i > 0; i--) {
                    xl.add(xList.get(size - i));
                    yl.add(yList.get(size-i));
                    pl.add(pressureList.get(size-i));
                    pointFs.add(pointFs_old.get(size-i));
                }
                xList.clear();
                yList.clear();
                pressureList.clear();
                xList.addAll(xl);
                yList.addAll(yl);
                pressureList.addAll(pl);
                stroke = saveStroke();
                stroke.setScreenPoints(pointFs);
                stroke.isPen = isPen;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param handWriterView parent
     */
    protected TouchHandlerPassivePen(HandWriterView handWriterView) {
        super(handWriterView);
        this.view = handWriterView;
        // One dialog per handler: moveOrZoom shows it, while a pointer lifting and destroy dismiss
        // it.
        scaleDialog = ScaleDialog.createDialog(getContext(), R.layout.dialog_scale);
    }

    @Override
    protected void destroy() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        scaleDialog.dismiss();
    }

    /**
     * Scale factor of a two-finger pinch, limited to ten times the initial scale.
     *
     * @return
     */
    private float pinchZoomScaleFactor() {
        // Ratio of the current finger distance to the previous one. Returns 1 when the previous
        // distance is under 10 px, so tiny finger gaps cannot produce huge factors.
        float diffX1, diffY1, diffX2, diffY2;
        diffX1 = oldX1 - oldX2;
        diffY1 = oldY1 - oldY2;
        float oldDiff = (float) Math.sqrt(diffX1 * diffX1 + diffY1 * diffY1);
        if (oldDiff < 10) {
            return 1;
        }
        diffX2 = newX1 - newX2;
        diffY2 = newY1 - newY2;
        float newDiff = (float) Math.sqrt(diffX2 * diffX2 + diffY2 * diffY2);
        float diffFactor = newDiff / oldDiff;
        float pingJun = Math.abs((diffX2 + diffY2) / 2);
        // Zoom relative to the initial scale after applying this factor. If it would pass 10, the
        // returned factor lands it exactly on 10: at 8x with diffFactor 1.5 (12x), it returns 10/8
        // = 1.25. There is no lower limit.
        float invalidscaleFactor = diffFactor * (getPage().getTransform().scale / getPage().getInitScale());
        if (pingJun < 0) {
            return 1;
        }
        if (invalidscaleFactor > 10) {
            return 10 / (getPage().getTransform().scale / getPage().getInitScale());
        }
        return diffFactor;
    }

    public void flip() {
        float oldXCenter = (oldXX1 + oldXX2) / 2;
        float newXCenter = (newX1 + newX2) / 2;
        float scaleFactor = newXCenter - oldXCenter;
        if (scaleFactor > 1 && getPage().transformation.scale == getPage().getInitScale()) {
        } else if (scaleFactor > 1 && Math.abs(getPage().transformation.offset_x) == 0) {

        } else if (scaleFactor < -1 && getPage().transformation.scale == getPage().getInitScale()) {
        } else if (scaleFactor < -1 && Math.abs(getPage().transformation.offset_x) == getPage().getInitScale()) {
        }
    }


    /**
     * Pans the page by the first finger's movement since oldX1/oldY1 and does nothing when there
     * is no PDF background. It does not update oldX1/oldY1 itself.
     */
    private void move() {
        float translationX = newX1 - oldX1;
        float translationY = newY1 - oldY1;
        Page page = getPage();
        System.out.println("dx:"+translationX+",dy:"+translationY);
        if (page.getPDFBackground() == null) {
            return;
        }
        Transformation trans = page.transformation.offset(translationX,translationY);

        page.setTransform(trans,handWriterView.canvas);
        page.draw(handWriterView.canvas);
        handWriterView.invalidate();
        Transformation transformation = page.getTransform();
        // The axis that follows the page transform depends on isWidthStandard; the other axis is
        // read from the background rectangle and clamped to at most 0.
        if (page.isWidthStandard()){
            moveX = (int) transformation.offset_x;
            moveY = (int) (page.getPDFBackground().getRectF().top);
            if (moveY>0) {
                moveY = 0;
            }
        }else {
            moveX = (int) (page.getPDFBackground().getRectF().left);
            moveY = (int) transformation.offset_y;
            if (moveX>0){
                moveX=0;
            }
        }
        // While the horizontal position keeps changing, the parent is kept from intercepting the
        // gesture; once it stops changing, the parent may take the gesture again.
        if (moveXOld != moveX) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (moveXOld == moveX) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        moveXOld = moveX;
    }

    /**
     * Applies the pinch zoom and pan of the two tracked fingers to the page.
     */
    public  void moveOrZoom() {
        Page page = getPage();
        float transformationX = page.transformation.offset_x;
        float transformationY = page.transformation.offset_y;
        float transformationS = page.transformation.scale;
        // Scale factor for this step, already capped so the zoom never exceeds 10x the initial
        // scale.
        float scaleFactor = pinchZoomScaleFactor();
        transformationS = transformationS * scaleFactor;
        int canvasW = this.handWriterView.canvas.getWidth();
        int canvasH = this.handWriterView.canvas.getHeight();
        float oldXCenter = (oldX1 + oldX2) / 2;
        float oldYCenter = (oldY1 + oldY2) / 2;
        float newXCenter = (newX1 + newX2) / 2;
        float newYCenter = (newY1 + newY2) / 2;
        // A screen point s moves to f·(s − oldCenter) + newCenter, so the old pinch midpoint lands
        // on the new one. With offset 0, old center 100, new center 120 and f 2, dx = −200 + 120 =
        // −80, and point 100 maps to 2·100 − 80 = 120.
        float dx = (transformationX) * scaleFactor - oldXCenter * scaleFactor + newXCenter;
        float dy = (transformationY) * scaleFactor - oldYCenter * scaleFactor + newYCenter;
        page.setTransform(dx, dy, transformationS, this.handWriterView.canvas);

        // Pen thickness shrinks in proportion to zoom above the initial scale, so the strokes look
        // the same on the page: at 2x with an initial thickness of 4, it becomes 2. At or below
        // the initial scale it stays at the initial value.
        if (page.getInitScale() >= transformationS) {
            this.handWriterView.setPenThickness(handWriterView.getInitPenThickness());
        } else {
            float newPenThinkness = handWriterView.getInitPenThickness()* (page.getInitScale() / transformationS);
            this.handWriterView.setPenThickness(newPenThinkness);

        }

        // The palm shield is rebuilt either from the bitmap's initial height or from the zoomed
        // bitmap size and position.
        if (transformationS <= page.getInitScale()){
            System.out.println("走上面设置原始的高度了");
            handWriterView.initPalmShield(page.getPDFBackground().getBitmapInitHeight(), getContext());
        }else {
              handWriterView.initPalmShield(page.getPDFBackground().getBitmapWidth(),page.getPDFBackground().getBitmapHeight(), page.isWidthStandard(),getContext(),(int) page.getPDFBackground().getRectF().left, (int) page.getPDFBackground().getRectF().top, (int) transformationS);
        }
        page.draw(this.handWriterView.canvas);
        handWriterView.invalidate();
        // Makes the next pinchZoomScaleFactor call incremental.
        oldX1 = newX1;
        oldX2 = newX2;
        oldY1 = newY1;
        oldY2 = newY2;
        // Same axis rule as in move, but the free axis uses the new dx or dy.
        if (page.isWidthStandard()){
            zoomX = (int) dx;
            zoomY = (int) (page.getPDFBackground().getRectF().top);
            if (zoomY>0){
                zoomY=0;
            }
        }else {
            zoomX= (int) (page.getPDFBackground().getRectF().left);
            zoomY= (int) dy;
            if (zoomX>0){
                zoomX=0;
            }
        }
        scaleDialog.show();
        // A background thread posts a SCALE message carrying the current scale; mHandler processes
        // it and updates the dialog text.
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

    /**
     * Estimates finger pressure from speed: 1 − (|vx| + |vy|) / 7, floored at 0.3, then averaged
     * with oldPressure. For vx = 2 and vy = 1.5 this gives 0.5, and with oldPressure 1 the result
     * is 0.75. An oldPressure of 0 is treated as 1.
     */
    private void computePressure() {
        if (oldPressure == 0) {
            oldPressure = 1;
        }
        float pressure = 1 - (Math.abs(velocityTracker.getXVelocity()) + Math.abs(velocityTracker.getYVelocity())) / maxSpeed;
        if (pressure <= 0.3) {
            pressure = 0.3f;
        }
        newPressure = (pressure + oldPressure) / 2;

    }

    @Override
    protected void draw(Canvas canvas, Bitmap buffer) {
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    @Override
    protected void interrupt() {
        super.interrupt();
        fingerId1 = -1;
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int toolType = 0;
        // A pen is reported either by Hardware or by a stylus tool type on the first pointer.
        // toolType stays 0 when Hardware already flags a pen.
        boolean isPen = Hardware.isPenEvent(event);
        if (!isPen) {
            toolType = event.getToolType(0);
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                isPen = true;
            }
        }

        if (action == MotionEvent.ACTION_DOWN) {
            newT = oldT = System.currentTimeMillis();
            cleanData();
            newX1 = oldX1 = event.getX();
            oldXX1 = event.getX();
            oldY1 = newY1 = event.getY();
            // A first pointer still tracked from an unfinished gesture only clears the slot; this
            // down is consumed without starting a stroke, although positions were already
            // recorded.
            if (fingerId1 != -1) {
                fingerId1 = -1;
                return true;
            }

            if (handWriterView.isOnPalmShield(event)) {
                return false;
            }
            if (getPage().is_readonly) {
                handWriterView.toastIsReadonly();
                return true;
            }
            // Points are recorded only while Constant.sampling() is true. The first point's
            // pressure comes from the stylus, or is 1 for a finger.
            if (Constant.sampling()) {
                xList.add(oldXX1);
                yList.add(oldY1);
                if (isPen) {
                    oldPressure = event.getPressure();
                    newPressure = oldPressure;
                } else {
                    oldPressure = 1;
                    newPressure = 1;
                }
                pressureList.add(newPressure);
            }
            initPenStyle();
            stroke = saveStroke();
            stroke.isPen = isPen;
            fingerId1 = event.getPointerId(0);
            fingerId2 = -1;
            // Reuses one tracker across gestures; destroy recycles it.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }
            velocityTracker.addMovement(event);
            return true;

        } else if (action == MotionEvent.ACTION_MOVE) {

            if (handWriterView.isOnPalmShield(event)) {
                System.out.println("不在手写区域内，返回了");
                return false;
            }
            // Moves are ignored until a first pointer is tracked and present in this event.
            if (fingerId1 == -1) {
                return true;
            }
            int pointerIndex1 = event.findPointerIndex(fingerId1);

            if (pointerIndex1 == -1) {
                return true;

            }
            newX1 = event.getX(pointerIndex1);
            newY1 = event.getY(pointerIndex1);
            velocityTracker.addMovement(event);
            velocityTracker.computeCurrentVelocity(1, maxSpeed);

            if (!isPen) {
                computePressure();
            } else {
                newPressure = event.getPressure(pointerIndex1);
            }
            int n = event.getHistorySize();
            if (!checkIfUseNewStroke(isPen)) {
                return false;
            }
            // Historical samples are added in order before the current point. If one falls on the
            // palm shield, the page is redrawn and the rest of this event is dropped.
            for (int i = 0; i < n; i++) {
                float historicalX = event.getHistoricalX(pointerIndex1, i);
                float historicalY = event.getHistoricalY(pointerIndex1, i);

                if (handWriterView.isOnPalmShield(historicalX, historicalY)) {//如果点在掌盾.
                    handWriterView.drawPage(stroke);
                    return true;
                }
                if (Constant.sampling()) {
                    xList.add(historicalX);
                    yList.add(historicalY);
                    // For finger input, each historical sample records newPressure from
                    // computePressure, while oldPressure is moved toward the reported pressure.
                    if (!isPen) {
                        float pressure = (oldPressure + event.getHistoricalPressure(pointerIndex1, i)) / 2;
                        pressureList.add(newPressure);
                        oldPressure = pressure;
                    } else {
                        pressureList.add(event.getHistoricalPressure(pointerIndex1, i));
                    }
                }
            }
            if (!handWriterView.isOnPalmShield(newX1, newY1)) {//如果没有点在掌盾.

                if (Constant.sampling()) {
                    xList.add(newX1);
                    yList.add(newY1);
                    oldPressure = newPressure;
                    pressureList.add(newPressure);
                }
            }
            // The stroke is updated and redrawn only while no page change is in progress.
            if (!handWriterView.isChangePage()) {
                stroke.putXYP(xList, yList, pressureList);
                handWriterView.drawPage(stroke);
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP) {

            fingerId1 = -1;
            if (fingerId2 != -1) {
                fingerId2 = -1;
            }
            if (stroke != null) {
                handWriterView.callOnStrokeFinishedListener();
            }

            // toolType holds a value only when Hardware did not flag a pen; for finger input in
            // pen-only mode, the PDF bitmap is re-rendered at the move offsets and the current
            // zoom ratio.
            if (toolType == MotionEvent.TOOL_TYPE_FINGER
                    && handWriterView.onlyEPenInput
                    && fingerId2 == -1) {
                handWriterView.parsePDFBitmap(moveX, moveY, getPage().getTransform().scale / getPage().getInitScale(), true);
            }
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {

            fingerId1 = -1;
            fingerId2 = -1;
            return true;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {

            // A second finger that lands more than 200 ms after the first down is not taken as a
            // pinch and is left unhandled.
            if (System.currentTimeMillis() - newT > 200) {
                return false;
            }
            if (handWriterView.isOnPalmShield(event)) {
                return true;
            }
            if (getPage().is_readonly) {
                handWriterView.toastIsReadonly();
                return true;
            }
            if (!isZoom()) {
                return true;
            }
            if (fingerId1 == -1) {
                return true;
            }
            if (fingerId2 != -1) {
                return true;
            }
            // Records the second finger at the pointer that just went down, using both the new and
            // old slots, so the first pinch step starts from a factor of 1.
            int pointerIndex2 = event.getActionIndex();
            newX2 = oldX2 = event.getX(pointerIndex2);
            oldXX2 = event.getX(pointerIndex2);
            newY2 = oldY2 = event.getY(pointerIndex2);
            fingerId2 = event.getPointerId(pointerIndex2);
            return true;

        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Every pointer up posts DISMISS before any checks, so the scale dialog hides even
            // when no pinch was tracked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = DISMISS;
                    mHandler.sendMessage(message);
                }
            }).start();

            if (!isZoom()) {
                return true;
            }
            if (fingerId1 == -1) {
                return true;
            }
            int actionIndex = event.getActionIndex();
            int pointerId = event.getPointerId(actionIndex);
            // Only a lift of one of the two tracked fingers ends the pinch.
            if (fingerId1 != pointerId && fingerId2 != pointerId) {
                return true;
            }
            // Within 100 ms of the first down, and with a signed x drift of less than 100, the
            // gesture is taken as a tap: a single click fires after 200 ms and tracking is kept.
            if (System.currentTimeMillis() - oldT < 100) {//判断是否大于这个时间有移动还是否是缩放.
                if (newX1 - oldX1 < 100) {
                    handler.sendEmptyMessageDelayed(0, 200);

                    return true;
                }
            }
            // Otherwise the pinch ends and the PDF bitmap is re-rendered at the zoom offsets.
            fingerId2 = -1;
            fingerId1 = -1;
            handWriterView.parsePDFBitmap(zoomX, zoomY, getPage().getTransform().scale / getPage().getInitScale(), true);
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {

            fingerId2 = -1;
            fingerId1 = -1;
            return true;
        }
        return false;
        //not handled
    }

    /**
     * For SCALE, obj is the page scale, shown as a truncated percentage of the initial scale: a
     * scale of 1.5 with an initial scale of 1 shows "150%".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCALE) {
                float scal = (float) msg.obj;
                scal = scal / getPage().getInitScale() * 100;
                String text = (int)scal + "%";
                scaleDialog.setMessage(text);

            } else if (msg.what == DISMISS) {
                scaleDialog.dismiss();
            }
        }
    };
    /**
     * Any message to this handler triggers the view's single-click callback; it is sent with a 200
     * ms delay after a two-finger tap.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            handWriterView.callOnSingleClick();
        }
    };

}

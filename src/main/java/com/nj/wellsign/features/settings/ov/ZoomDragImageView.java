/*
 * Shows an image that the user pans with one finger and pinch-zooms with two, by editing
 * matrixNow, which onDraw concatenates onto the canvas before the drawable is drawn. onTouch
 * switches between drag and zoom modes. In drag mode, moves go through imgTransport, which clamps
 * the pan offset kept in mCurrentScalePoint. In zoom mode, moves post-scale matrixNow about the
 * finger midpoint and multiply total_scale. When a second finger lifts, checkZoomValid snaps a
 * scale outside [MIN_SCALE, MAX_SCALE] back to that bound. Pan and pinch steps redraw and, if a
 * callback is set, pass true to onChange.
 */
package com.nj.wellsign.features.settings.ov;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

import kotlin.jvm.functions.Function1;

public class ZoomDragImageView extends AppCompatImageView implements View.OnTouchListener {

    /**
     * Upper bound for total_scale, enforced only when a second finger lifts, so during a pinch
     * total_scale can pass it for a while.
     */
    private static final float MAX_SCALE = 10000f;
    /**
     * Lower bound; at scale 1 one-finger drags do nothing, because the move branch requires
     * total_scale > 1.
     */
    private static final float MIN_SCALE = 1f;

    /**
     * Gesture modes; 0 means no gesture is in progress.
     */
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final String TAG = "ZoomDragImageView";
    /**
     * Read only in initData during construction, so changing it afterwards does not affect whether
     * the view listens for touches.
     */
    private boolean support_touch = true;
    // 记录是拖拉照片模式还是放大缩小照片模式
    private int mode = 0;
    // 累计的缩放比例
    float total_scale = 1;
    /**
     * The transform actually drawn: onDraw concatenates it and getImageMatrix returns it, so
     * callers and the touch code share this one instance.
     */
    private Matrix matrixNow = new Matrix();
    /**
     * Snapshot of the transform at the start of a gesture, exposed through getBeforeImageMatrix.
     */
    private Matrix matrixBefore = new Matrix();
    /**
     * Never modified, so it stays the identity; resets copy it into matrixNow to drop all pan and
     * zoom.
     */
    private Matrix mInitializationMatrix = new Matrix();
    private PointF actionDownPoint = new PointF();
    /**
     * Last finger position in a drag; each move pans by the delta from it and then overwrites it,
     * so deltas are never counted twice.
     */
    private PointF dragPoint = new PointF();
    private PointF startPoint = new PointF();
    /**
     * Pivot for the max-scale snap, set once after the first layout from the view's size and its
     * top position in the window.
     */
    private PointF mInitializationScalePoint = new PointF();

    /**
     * Pan offset accumulated in pixels; imgTransport clamps it, the max-scale snap applies it
     * again, and it is reset to (0, 0) at minimum scale.
     */
    private PointF mCurrentScalePoint = new PointF(0, 0);
    // 记录两点之间的中点
    private PointF midPoint = new PointF(0, 0);
    // 两指之间的起始距离
    private float startDis;
    // 缩放的比例
    float current_scale;
    private Function1<Boolean, kotlin.Unit> onChange;

    public ZoomDragImageView(Context context) {
        this(context, null);
    }

    public ZoomDragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomDragImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    /**
     * Acts only in zoom mode. Above MAX_SCALE it rebuilds the matrix from the identity, as a scale
     * about mInitializationScalePoint followed by the stored pan. Below MIN_SCALE it returns to
     * the identity and clears the pan. Returns false after a snap and true otherwise; onTouch
     * ignores the result.
     */
    private boolean checkZoomValid() {
        if (mode == MODE_ZOOM) {
            if (total_scale > MAX_SCALE) {
                // Reset max scale
                resetToMaxStatus();
                this.matrixNow.set(mInitializationMatrix);
                matrixNow.postScale(MAX_SCALE, MAX_SCALE, mInitializationScalePoint.x, mInitializationScalePoint.y);
                matrixNow.postTranslate(mCurrentScalePoint.x, mCurrentScalePoint.y);
                invalidate();
                if (onChange != null) {
                    onChange.invoke(true);
                }
                return false;
            }
            // Example: pinching in to total_scale 0.6 resets it to 1, and the image jumps back to
            // its unzoomed, unpanned place.
            if (total_scale < MIN_SCALE) {
                // Reset min scale
                resetToMinStatus();
                this.matrixNow.set(mInitializationMatrix);
                invalidate();
                if (onChange != null) {
                    onChange.invoke(true);
                }
                return false;
            } else {
                // Scale is in range: only notify and redraw.
                if (onChange != null) {
                    onChange.invoke(true);
                }
                invalidate();
            }
        }
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold at least two
     * pointers; (0,0) and (30,40) give 50.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void initData() {
        if (support_touch)
            setOnTouchListener(this);
        // Waits for layout because getWidth and getHeight are 0 before it; the listener removes
        // itself, so the pivot is computed once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] locations = new int[2];
                        getLocationInWindow(locations);
                        int Y = locations[1];
                        // Integer halves: a view 1080 wide and 600 high whose top is at 200 in the
                        // window gives the pivot (540, 500).
                        mInitializationScalePoint.set(getWidth() / 2,
                                Y + getHeight() / 2);
                        Log.e("jdoe", "控件 宽：" + mInitializationScalePoint.x + "高：" + mInitializationScalePoint.y);
                    }
                });
    }

    /**
     * Midpoint of the first two pointers, used as the pivot for pinch scaling.
     */
    private PointF mid(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    private void resetToMaxStatus() {
        total_scale = MAX_SCALE;
    }

    private void resetToMinStatus() {
        mCurrentScalePoint.set(0, 0);
        total_scale = MIN_SCALE;
    }

    /**
     * Returns false whatever the movement; when total_scale is exactly 1, it also drops any pan by
     * restoring the identity matrix.
     */
    boolean checkClick(float moveX, float moveY, float downX, float downY) {
        Math.abs(moveX - downX);
        Math.abs(moveY - downY);
        if (total_scale == 1) {
            matrixNow.set(mInitializationMatrix);
            invalidate();
        }
        return false;
    }

    public Matrix getBeforeImageMatrix() {
        return matrixBefore;
    }

    /**
     * Returns the live matrixNow, so a caller that changes the returned matrix changes what is
     * drawn.
     */
    @Override
    public Matrix getImageMatrix() {
        return matrixNow;
    }

    /**
     * Based on the view's size, not the bitmap's: a height of 800 at total_scale 2.5 gives 2000.
     */
    public float getInitializationBitmapHeight() {
        return getHeight() * 1 * total_scale;
    }

    public float getInitializationBitmapWidth() {
        return getWidth() * 1 * total_scale;
    }

    public float getmCurrentScalePointX() {
        return mCurrentScalePoint.x;
    }

    public float getmCurrentScalePointY() {
        return mCurrentScalePoint.y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Pans by (x, y) but clamps the accumulated offset on each axis to ±(total_scale − 1) × size /
     * 2, so the image edges stay outside the view. For example, width 1000 at scale 3 allows x in
     * [-1000, 1000]. An axis that hits its limit moves only as far as the limit in this step.
     */
    public void imgTransport(float x, float y) {

        // Adds first, then clamps; the step x or y is cut by the overshoot. Example with limit
        // 1000, offset 900 and x = 300: the offset becomes 1200, x becomes 100, and the offset is
        // set to 1000.
        mCurrentScalePoint.set(mCurrentScalePoint.x + x, mCurrentScalePoint.y + y);

        // At total_scale 1 both limits are 0, so every pan step is cancelled.
        if (mCurrentScalePoint.x >= (total_scale - 1) * getWidth() / 2) {
            x -= mCurrentScalePoint.x - (total_scale - 1) * getWidth() / 2;
            mCurrentScalePoint.x = (total_scale - 1) * getWidth() / 2;
        } else if (mCurrentScalePoint.x <= -((total_scale - 1) * getWidth()) / 2) {
            x -= mCurrentScalePoint.x + ((total_scale - 1) * getWidth()) / 2;
            mCurrentScalePoint.x = -((total_scale - 1) * getWidth()) / 2;
        }

        if (mCurrentScalePoint.y >= (total_scale - 1) * getHeight() / 2) {
            y -= mCurrentScalePoint.y - (total_scale - 1) * getHeight() / 2;
            mCurrentScalePoint.y = (total_scale - 1) * getHeight() / 2;
        } else if (mCurrentScalePoint.y <= -((total_scale - 1) * getHeight()) / 2) {
            y -= mCurrentScalePoint.y + ((total_scale - 1) * getHeight()) / 2;
            mCurrentScalePoint.y = -((total_scale - 1) * getHeight()) / 2;
        }

        Log.e(TAG, "mCurrentScalePoint.x:" + mCurrentScalePoint.x + "   x:" + x);

        // postTranslate applies after the existing scale, so the pan is in screen pixels whatever
        // the zoom.
        matrixNow.postTranslate(x, y);
        invalidate();
        if (onChange != null) {
            onChange.invoke(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White is painted before the concat, so any area the shrunk or panned image does not
        // cover shows white.
        canvas.drawColor(Color.WHITE);
        if (this.matrixNow != null) {
            canvas.concat(this.matrixNow);
        }
        // The superclass draws the drawable on the canvas that is already transformed.
        super.onDraw(canvas);
    }

    /**
     * Always returns true, consuming every event so that the move and up events of the gesture
     * keep arriving.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TrackInstrument.trackViewOnTouch(v, event);
        // Once zoomed, stops parent views from taking over the gesture; ACTION_UP gives it back.
        if (total_scale != 1.0f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // Masking removes the pointer index from pointer-down and pointer-up actions so that they
        // match the constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            /******************** 第一个手指按下 **********************/
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                // Snapshot of the current transform at the start of the gesture.
                matrixBefore.set(getImageMatrix());
                matrixNow.set(getImageMatrix());
                dragPoint.set(event.getX(), event.getY());
                actionDownPoint.set(event.getX(), event.getY());
                break;

            /******************** 第二个手指按下 **********************/
            case MotionEvent.ACTION_POINTER_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mode = MODE_ZOOM;
                startPoint.set(event.getX(), event.getY());
                startDis = distance(event);
                // 如果两个手指距离大于10像素的时候才算是执行缩小
                if (startDis > 10f) {
                    matrixBefore.set(getImageMatrix());
                    matrixNow.set(getImageMatrix());
                }
                break;
            /******************** 手指移动 **********************/
            case MotionEvent.ACTION_MOVE:
                // 第一个手指输入的时候，单一移动按住屏幕的时候
                if (mode == MODE_DRAG && total_scale > 1) {
                    // Delta since the previous move event, in view coordinates.
                    float x = event.getX() - dragPoint.x;
                    float y = event.getY() - dragPoint.y;

                    dragPoint.set(event.getX(), event.getY());
                    imgTransport(x, y);

                } else if (mode == MODE_ZOOM) {
                    // 第二个手指输入的时候
                    float doubleDis = distance(event);
                    // Pivot for this step's scale, so the content under the fingers stays roughly
                    // still.
                    midPoint = mid(event);
                    // 两个手指距离大于10像素时才缩放
                    if (doubleDis > 10f) {
                        // The ratio is step by step, since startDis is updated on every move;
                        // going from 200 px to 220 px gives 1.1 and raises total_scale from 2 to
                        // 2.2.
                        current_scale = doubleDis / startDis;
                        total_scale *= current_scale;
                        // 缩放
                        matrixNow.postScale(current_scale, current_scale, midPoint.x, midPoint.y);
                        invalidate();
                        if (onChange != null) {
                            onChange.invoke(true);
                        }
                    }
                    // Updated even when the spacing is 10 px or less, so the next ratio is
                    // measured against the latest spacing.
                    startDis = doubleDis;
                }
                break;

            /******************** 手指移离屏幕 **********************/
            case MotionEvent.ACTION_UP:
                // Lets parent views intercept touches again once the last finger lifts.
                getParent().requestDisallowInterceptTouchEvent(false);
                mode = 0;
                break;

            /******************** 第二个手指移离屏幕 **********************/
            case MotionEvent.ACTION_POINTER_UP:
                // Clamping happens only here, which lets a pinch pass the limits until a finger
                // lifts; the case then falls through to default.
                checkZoomValid();
                mode = 0;

            default:
                break;
        }
        return true;
    }

    /**
     * Clears scale, pan and the pivots and restores the identity, without calling onChange. The
     * pivot becomes (0, 0) and is not worked out again, because the layout listener ran only once.
     */
    public void resetImageMatrix() {
        total_scale = MIN_SCALE;
        mInitializationScalePoint = new PointF();
        midPoint = new PointF(0, 0);

        mCurrentScalePoint.set(new PointF(0, 0));

        matrixNow.set(mInitializationMatrix);
        invalidate();
    }

    /**
     * The callback gets true after each pan or pinch step and after checkZoomValid; null turns the
     * notifications off.
     */
    public void setChangeCallback(Function1<Boolean, kotlin.Unit> callback) {
        onChange = callback;
    }

    /**
     * Copies the matrix into matrixNow and keeps no reference to the caller's object; total_scale
     * and the pan offset are left unchanged, so later pan limits still use them.
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        matrixNow.set(matrix);
        invalidate();
    }
}

// Stands in for SmartCropper (me.pqpo.smartcropperlib): CropImageView.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap (fit centre) with a four-corner crop frame (points in bitmap pixels: left-top,
 * right-top, right-bottom, left-bottom) whose corners can be dragged; crop() straightens the framed
 * quadrilateral into a rectangle. Corners outside the bitmap hide the frame.
 */
public class CropImageView extends AppCompatImageView {
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point[] cropPoints;
    private int maskAlpha = 86;
    private boolean dragLimit = true;
    private boolean showGuideLine = true;
    private int dragging = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.parseColor("#00FFFF"));
        linePaint.setStrokeWidth(density);
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.parseColor("#00FFFF"));
        guidePaint.setColor(Color.argb(128, 255, 255, 255));
        guidePaint.setStrokeWidth(density * 0.5f);
        maskPaint.setColor(Color.BLACK);
    }

    /** Darkness (0..255) of the veil outside the frame. */
    public void setMaskAlpha(int maskAlpha) {
        this.maskAlpha = Math.max(0, Math.min(255, maskAlpha));
        invalidate();
    }

    /** Whether dragged corners are kept inside the bitmap. */
    public void setDragLimit(boolean dragLimit) {
        this.dragLimit = dragLimit;
    }

    public void setShowGuideLine(boolean showGuideLine) {
        this.showGuideLine = showGuideLine;
        invalidate();
    }

    public void setCropPoints(Point[] cropPoints) {
        if (cropPoints == null || cropPoints.length != 4) {
            this.cropPoints = null;
        } else {
            this.cropPoints = new Point[4];
            for (int i = 0; i < 4; i++) {
                this.cropPoints[i] = new Point(cropPoints[i]);
            }
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private boolean framed() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || cropPoints == null) {
            return false;
        }
        for (Point p : cropPoints) {
            if (p.x < 0 || p.y < 0 || p.x > bitmap.getWidth() || p.y > bitmap.getHeight()) {
                return false;
            }
        }
        return true;
    }

    private static float distance(Point a, Point b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** The framed part, straightened to a rectangle; throws when there is no valid frame. */
    public Bitmap crop() {
        Bitmap bitmap = getBitmap();
        if (!framed()) {
            throw new IllegalStateException("no crop frame on a bitmap");
        }
        Point[] p = cropPoints;
        int width = Math.round(Math.max(distance(p[0], p[1]), distance(p[3], p[2])));
        int height = Math.round(Math.max(distance(p[0], p[3]), distance(p[1], p[2])));
        if (width < 1 || height < 1) {
            throw new IllegalStateException("crop frame has no area");
        }
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    private float[] toView(Point p) {
        float[] xy = {p.x, p.y};
        getImageMatrix().mapPoints(xy);
        xy[0] += getPaddingLeft();
        xy[1] += getPaddingTop();
        return xy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!framed()) {
            return;
        }
        float[][] v = new float[4][];
        for (int i = 0; i < 4; i++) {
            v[i] = toView(cropPoints[i]);
        }
        Path frame = new Path();
        frame.moveTo(v[0][0], v[0][1]);
        for (int i = 1; i < 4; i++) {
            frame.lineTo(v[i][0], v[i][1]);
        }
        frame.close();
        if (maskAlpha > 0) {
            Path mask = new Path();
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.op(frame, Path.Op.DIFFERENCE);
            maskPaint.setAlpha(maskAlpha);
            canvas.drawPath(mask, maskPaint);
        }
        if (showGuideLine) {
            for (int k = 1; k <= 2; k++) {
                float t = k / 3f;
                canvas.drawLine(lerp(v[0][0], v[1][0], t), lerp(v[0][1], v[1][1], t),
                        lerp(v[3][0], v[2][0], t), lerp(v[3][1], v[2][1], t), guidePaint);
                canvas.drawLine(lerp(v[0][0], v[3][0], t), lerp(v[0][1], v[3][1], t),
                        lerp(v[1][0], v[2][0], t), lerp(v[1][1], v[2][1], t), guidePaint);
            }
        }
        canvas.drawPath(frame, linePaint);
        for (float[] point : v) {
            canvas.drawCircle(point[0], point[1], 8 * density, pointPaint);
        }
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!framed() && dragging < 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                float best = 30 * density;
                for (int i = 0; i < 4; i++) {
                    float[] v = toView(cropPoints[i]);
                    float d = (float) Math.hypot(v[0] - event.getX(), v[1] - event.getY());
                    if (d < best) {
                        best = d;
                        dragging = i;
                    }
                }
                return dragging >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) {
                    return super.onTouchEvent(event);
                }
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] xy = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                inverse.mapPoints(xy);
                Bitmap bitmap = getBitmap();
                int x = Math.round(xy[0]);
                int y = Math.round(xy[1]);
                if (dragLimit && bitmap != null) {
                    x = Math.max(0, Math.min(bitmap.getWidth(), x));
                    y = Math.max(0, Math.min(bitmap.getHeight(), y));
                }
                // No magnifier appears while a corner is dragged in this stub, unlike
                // SmartCropper, which by default shows one around the touched point.
                cropPoints[dragging].set(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging >= 0;
                dragging = -1;
                return wasDragging || super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Draws the image view with rounded corners. It renders the normal content into an offscreen
 * bitmap, erases a wedge at each of the four corners, then copies the result onto the real canvas.
 * The corner radii come from the roundWidth and roundHeight XML attributes as pixel sizes. When
 * the view is built in code, they are the default of 20 multiplied by the screen density. The four
 * corner methods share cornerPaint, whose DST_OUT mode clears whatever it covers, so they must run
 * after super.draw has filled the bitmap.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.nj.wellsign.R;

/**
 * 圆角图片的自定义view
 */

public class AvatarImageView extends AppCompatImageView {

    /**
     * Horizontal and vertical corner radii in pixels. When XML attributes are given but these two
     * are absent, the default 20 is kept without density scaling. Changes show on the next draw.
     */
    public int cornerRadiusX = 20;
    public int cornerRadiusY = 20;


    private Paint cornerPaint;
    private Paint bitmapPaint;

    public AvatarImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);

    }


    /**
     * Builds the region between the bottom-left corner and the arc. With both radii 20 and height
     * 100, it runs from (0,80) down to (0,100) and across to (20,100). It then arcs through the
     * oval (0,60)-(40,100) from 90 to 180 degrees, back to (0,80).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, this.getHeight() - cornerRadiusY);
        path.lineTo(0, this.getHeight());
        path.lineTo(cornerRadiusX, this.getHeight());

        RectF oval = new RectF(0, this.getHeight() - cornerRadiusY * 2,
                0 + cornerRadiusX * 2, this.getHeight());
        path.arcTo(oval, 90f, 90f);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);

        RectF oval = new RectF(0, 0, 0 + cornerRadiusX * 2, 0 + cornerRadiusY * 2);
        path.arcTo(oval, -90f, -90f);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(this.getWidth() - cornerRadiusX, this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight() - cornerRadiusY);

        RectF oval = new RectF(this.getWidth() - cornerRadiusX * 2,
                this.getHeight() - cornerRadiusY * 2, 0 + this.getWidth(),
                0 + this.getHeight());
        path.arcTo(oval, 0, 90f);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(this.getWidth(), cornerRadiusY);
        path.lineTo(this.getWidth(), 0);
        path.lineTo(this.getWidth() - cornerRadiusX, 0);

        RectF oval = new RectF(this.getWidth() - cornerRadiusX * 2, 0, 0 + this.getWidth(),
                0 + cornerRadiusY * 2);
        path.arcTo(oval, -90f, 90f);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        if(attrs!=null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);
            cornerRadiusX = a.getDimensionPixelSize(R.styleable.AvatarImageView_roundWidth, cornerRadiusX);
            cornerRadiusY = a.getDimensionPixelSize(R.styleable.AvatarImageView_roundHeight, cornerRadiusY);
            a.recycle();
        }else {
            // Only the code-built path scales by density. The int fields are multiplied as floats
            // and truncated, so 20 at density 1.5 gives 30.
            float skeal=context.getResources().getDisplayMetrics().density;
            cornerRadiusX*=skeal;
            cornerRadiusY*=skeal;
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new ARGB bitmap is made on every draw. createBitmap throws when width or height is 0,
        // so this relies on the view having been laid out with a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }
}

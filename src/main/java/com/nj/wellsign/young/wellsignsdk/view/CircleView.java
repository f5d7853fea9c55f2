/*
 * Draws a circle marker: a colored circle, or a gray ring that may have a small gray dot inside.
 * One of the two setters must run first to create the offscreen bitmap and style the paints; until
 * then draw paints nothing beyond the base view. Each draw paints the circle onto that bitmap,
 * centered at half of 38dp, then copies the bitmap to the view's top-left corner.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import com.nj.wellsign.young.wellsignsdk.Util.DensityUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;

public class CircleView extends View {

    Paint paint = new Paint();
    Paint grayPaint = new Paint();
    private Bitmap bitmap;
    private Context context;
    private int radius;
    /**
     * Set to true only by setWhiteBitmap with STROKE. It makes draw add the inner gray dot.
     */
    private boolean fillGrayFlag;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        if (bitmap != null) {
            Canvas canvas1 = new Canvas(bitmap);
            canvas1.drawCircle(DensityUtil.dip2px(context, 38) / 2, DensityUtil.dip2px(context, 38) / 2, radius, paint);
            if (fillGrayFlag) {
                // The dot's radius is a third of the main radius, using integer division: radius
                // 38 gives 12.
                canvas1.drawCircle(DensityUtil.dip2px(context, 38) / 2, DensityUtil.dip2px(context, 38) / 2, (radius / 3), grayPaint);
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void setBitmap(int color, Paint.Style style, int radius) {

        bitmap = Bitmap.createBitmap(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40), Bitmap.Config.ARGB_8888);

        paint.setColor(color);
        paint.setStyle(style);
        // The radius passed in is used by drawCircle as pixels, with this 35px stroke.
        paint.setStrokeWidth(35f);

        this.radius = radius;
        fillGrayFlag = false;
    }


    public void setWhiteBitmap(Paint.Style style) {
        bitmap = Bitmap.createBitmap(DensityUtil.dip2px(context, 38), DensityUtil.dip2px(context, 38), Bitmap.Config.ARGB_8888);
        paint.setColor(Color.parseColor("#999999"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);


        if(style == Paint.Style.STROKE) {
            grayPaint.setColor(Color.parseColor("#999999"));
            grayPaint.setStyle(Paint.Style.FILL);
            grayPaint.setStrokeWidth(20f);

            fillGrayFlag = true;
        }else{
            fillGrayFlag = false;
        }

        // Fixed ring radius of 38, in pixels as drawCircle takes it.
        radius = 38;
    }
}

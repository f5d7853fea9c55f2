/*
 * Draws one filled circle of a chosen color in a square of a chosen size in dp. setBitmap creates
 * the square bitmap, sets the paint and requests a redraw. draw then paints the circle into that
 * bitmap and copies it to the view's top-left corner. Nothing is painted before setBitmap.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import com.nj.wellsign.young.wellsignsdk.Util.DensityUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;

public class NewCircleView extends View {
    private Context context;
    Paint paint = new Paint();
    private Bitmap bitmap;
    private int widthDp;
    public NewCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (bitmap != null) {
            Canvas canvas1 = new Canvas(bitmap);
            // The radius is half of widthDp minus 2, which leaves about 1dp between the circle and
            // the bitmap edge: widthDp 20 gives an 18dp diameter.
            canvas1.drawCircle(DensityUtil.dip2px(context, widthDp) / 2,
                    DensityUtil.dip2px(context, widthDp) / 2,
                    (DensityUtil.dip2px(context, widthDp-2)) / 2,
                    paint);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void setBitmap(int color, int widthDp) {
        bitmap = Bitmap.createBitmap(DensityUtil.dip2px(context, widthDp),
                DensityUtil.dip2px(context, widthDp),
                Bitmap.Config.ARGB_8888);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.widthDp = widthDp;
        // Without this call, the new color or size would not show until something else redraws the
        // view.
        invalidate();
    }
}

/*
 * Crop view that sets its four crop corners in one of two ways: from an automatic edge scan of the
 * image, or to one fixed point repeated four times.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import me.pqpo.smartcropperlib.SmartCropper;
import me.pqpo.smartcropperlib.view.CropImageView;

public class SmartCropView extends CropImageView {

    public SmartCropView(Context context) {
        this(context, null);
    }

    public SmartCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //隐藏遮罩
        setMaskAlpha(0);

    }

    public void updateCropPoints(boolean isCorrectPicMode, @Nullable Bitmap originBitmap) {
        Point[] points;
        if (isCorrectPicMode) {
            // The scan runs on originBitmap, but useDefaultPoint measures against the view's
            // current bitmap, so both are expected to share one size.
            points = SmartCropper.scan(originBitmap);
            setCropPoints(useDefaultPoint(points));
        } else {
            points = new Point[]{new Point(-500, -500), new Point(-500, -500), new Point(-500, -500), new Point(-500, -500)};
            setCropPoints(points);
        }
    }


    /**
     * Falls back to the whole image when the scanned frame covers less than one eighth of it (or
     * nothing was found), as the framework's crop window does.
     */
    private Point[] useDefaultPoint(Point[] points) {
        // Without a bitmap, the scan result is returned unchecked, even when it is null.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return points;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Point[] full = {new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height)};
        if (points == null || points.length != 4) {
            return full;
        }
        // Width is taken from points 0 and 1 and height from points 0 and 3, so the corners are
        // expected in order around the frame. A zero width or height makes the ratio Infinity and
        // selects the full image.
        double cropWidth = Math.abs(points[0].x - points[1].x);
        double cropHeight = Math.abs(points[0].y - points[3].y);
        // An image of 1000x800 with a 300x200 frame gives 800000 / 60000 ≈ 13.3, which is above 8,
        // so the full bounds are used.
        double multiple = (double) width * height / (cropWidth * cropHeight);
        return multiple > 8.0 ? full : points;
    }
}

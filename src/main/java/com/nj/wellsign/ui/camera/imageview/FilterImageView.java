/*
 * Darkens the image while it is pressed and restores it on release, driven by the view's
 * drawable-state callback.
 */
package com.nj.wellsign.ui.camera.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image that darkens while it is pressed, so a tap on it shows. */
public class FilterImageView extends AppCompatImageView {

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change, so the filter follows the press: black at alpha 90
        // of 255, drawn SRC_ATOP, shades only the image's opaque pixels.
        if (isPressed()) {
            setColorFilter(Color.argb(90, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}

/*
 * ViewPager page transformer that fades pages with distance from center and shrinks pages left of
 * center to no less than MIN_SCALE. The final translations cancel horizontal paging and move each
 * page by its height times position, so pages slide vertically.
 */
package com.nj.wellsign.young.wellsignsdk.transforms;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;


    public ZoomOutTransformer() {
    }

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
            // Resets scale so a view reused after being shrunk on the left side shows at full
            // size.
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (-1 < position && position < 0) {
            // At position -0.05 the factor 1 - 0.05 = 0.95 is kept; at -0.5 the value 0.5 is
            // raised to MIN_SCALE, 0.9.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            alpha = position + 1;
        }
        // Alpha is 1 - position on the right and position + 1 on the left, so -0.3 gives 0.7;
        // pages at -1 or below, or beyond 1, keep alpha 0.
        view.setAlpha(alpha);

        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * (view.getHeight()));
    }

}

/*
 * ViewPager page transformer that fades pages by their distance from center and moves them so
 * paging runs vertically.
 */
package com.nj.wellsign.young.wellsignsdk.transforms;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {


    public DefaultTransformer() {
    }


    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        float alpha = 0f;
        // Alpha falls linearly from 1 at position 0 to 0 at ±1, so 0.25 gives 0.75; pages at -1 or
        // below, or beyond 1, stay fully transparent.
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        view.setAlpha(alpha);
        // Width times -position cancels the pager's own horizontal scroll, and the next line moves
        // the page by height times position instead.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * (view.getHeight()));
    }

}

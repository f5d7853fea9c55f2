/*
 * Page transformer that cancels horizontal paging; pages with negative position shift up by height
 * times position, others stay in place.
 */
package com.nj.wellsign.young.wellsignsdk.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StackTransformer implements ViewPager.PageTransformer {

    public StackTransformer() {
    }


    @Override
    public void transformPage(View view, float position) {

        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY((position < 0) ? view.getHeight() * position : 0);
    }

}

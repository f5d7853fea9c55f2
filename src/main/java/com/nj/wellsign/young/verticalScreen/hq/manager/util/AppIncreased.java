package com.nj.wellsign.young.verticalScreen.hq.manager.util;

import android.graphics.Paint;
import android.view.View;

/** View calls that the viewer makes through one place. */
public class AppIncreased {

    public static void View_setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}

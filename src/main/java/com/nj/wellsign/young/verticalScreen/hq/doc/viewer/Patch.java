package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Bitmap;

/** A rendered tile of a page; dirty means it must be drawn again before it is shown. */
class Patch {
    Bitmap bitmap;
    boolean dirty;

    Patch(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

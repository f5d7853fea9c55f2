/*
 * Keeps two lists of tile bitmaps for reuse: back bitmaps capped at two, and spare 512x512 tiles
 * capped at the number needed to cover the screen. Callers take bitmaps from a list and hand them
 * back through the release methods. A bitmap beyond the cap is not pooled.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Bitmap;

import com.nj.wellsign.young.verticalScreen.hq.manager.App;

import java.util.ArrayList;

class BitmapPool2 {
    private static int maxReusePool = 2;
    private static int maxSparePool = 4;

    private ArrayList tileCache;
    private ArrayList spareTiles;

    BitmapPool2() {
        tileCache = new ArrayList(8);
        spareTiles = new ArrayList(8);

        int w = App.instance().getDisplay().getRawScreenWidth();
        int h = App.instance().getDisplay().getRawScreenHeight();
        // 铺满屏幕所需的 512x512 图块数量
        int columns = (w + 511) / 512;
        // The cap is static, so it is replaced for every instance; for example, a 1080x1920 screen
        // gives (1080+511)/512 = 3 columns and (1920+511)/512 = 4 rows, so 12 tiles.
        maxSparePool = (h + 511) / 512 * columns;
    }

    protected Bitmap pollCachedTile() {
        if (tileCache.size() > 0) return (Bitmap) tileCache.remove(0);
        return null;
    }

    protected Bitmap obtainTile() {
        if (spareTiles.size() > 0) return (Bitmap) spareTiles.remove(0);
        try {
            return Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            App.instance().getEventManager().onLowMemory();
            return null;
        }
    }

    /**
     * Recycles every pooled bitmap, so none of them may still be in use when this runs.
     */
    protected void clear() {
        for (Object o : tileCache) {
            ((Bitmap) o).recycle();
        }
        for (Object o : spareTiles) {
            ((Bitmap) o).recycle();
        }
        tileCache.clear();
        spareTiles.clear();
    }

    protected void releaseBackBitmap(Bitmap bitmap) {
        if (tileCache.size() < BitmapPool2.maxReusePool) {
            tileCache.add(bitmap);
        }
    }

    protected void releasePatchBitmap(Bitmap bitmap) {
        if (spareTiles.size() < BitmapPool2.maxSparePool) {
            spareTiles.add(bitmap);
        }
    }

}

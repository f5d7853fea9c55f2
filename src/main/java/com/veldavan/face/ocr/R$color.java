/*
 * Holds four color IDs; each name's hex suffix is its value, e.g. 0x7f0600b8 = 2131099832.
 */
package com.veldavan.face.ocr;

public final class R$color {
    public static int color_7f0600b8 = 2131099832;
    public static int color_7f0600ba = 2131099834;
    public static int color_7f0600bb = 2131099835;
    public static int color_7f0600bc = 2131099836;
}

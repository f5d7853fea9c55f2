/*
 * Twenty-nine string IDs for com.veldavan.wish, each set to its name's hex suffix. Values run from
 * 2131886493 to 2131886529, above every com.veldavan.face.ocr string ID, which top out at
 * 2131886491.
 */
package com.veldavan.wish;

/**
 * String IDs, for example 0x7f1201bf is 2131886527. These share one resource table with the
 * com.veldavan.face.ocr strings, so two fields holding the same value resolve to the same text.
 */
public final class R$string {
    /**
     * The three largest IDs come first; callers read each field by name, so declaration order has
     * no effect.
     */
    public static int string_7f1201bf = 2131886527;
    public static int string_7f1201c0 = 2131886528;
    public static int string_7f1201c1 = 2131886529;
    /**
     * 0x19d (413) gives 2131886493; 0x19e to 0x1a1 have no field, so nothing here holds 2131886494
     * through 2131886497.
     */
    public static int string_7f12019d = 2131886493;
    /**
     * 0x1a2 stands alone; 0x1a3 is skipped, then 0x1a4 to 0x1b4 form a seventeen-value run ending
     * at 2131886516.
     */
    public static int string_7f1201a2 = 2131886498;
    public static int string_7f1201a4 = 2131886500;
    public static int string_7f1201a5 = 2131886501;
    public static int string_7f1201a6 = 2131886502;
    public static int string_7f1201a7 = 2131886503;
    public static int string_7f1201a8 = 2131886504;
    public static int string_7f1201a9 = 2131886505;
    public static int string_7f1201aa = 2131886506;
    public static int string_7f1201ab = 2131886507;
    public static int string_7f1201ac = 2131886508;
    public static int string_7f1201ad = 2131886509;
    public static int string_7f1201ae = 2131886510;
    public static int string_7f1201af = 2131886511;
    public static int string_7f1201b0 = 2131886512;
    public static int string_7f1201b1 = 2131886513;
    public static int string_7f1201b2 = 2131886514;
    public static int string_7f1201b3 = 2131886515;
    public static int string_7f1201b4 = 2131886516;
    /**
     * 0x1b7, then 0x1b9 to 0x1be, skipping 0x1b5, 0x1b6 and 0x1b8.
     */
    public static int string_7f1201b7 = 2131886519;
    public static int string_7f1201b9 = 2131886521;
    public static int string_7f1201ba = 2131886522;
    public static int string_7f1201bb = 2131886523;
    public static int string_7f1201bc = 2131886524;
    public static int string_7f1201bd = 2131886525;
    public static int string_7f1201be = 2131886526;
}

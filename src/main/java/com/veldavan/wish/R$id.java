/*
 * Fourteen view IDs for com.veldavan.wish, each equal to its name's hex suffix, e.g. 0x7f0902df is
 * 2131296991. None repeats an ID declared in com.veldavan.face.ocr.
 */
package com.veldavan.wish;

public final class R$id {
    public static int id_7f0902df = 2131296991;
    public static int id_7f0903bc = 2131297212;
    public static int id_7f0903be = 2131297214;
    public static int id_7f0903bf = 2131297215;
    public static int id_7f0903c0 = 2131297216;
    public static int id_7f090454 = 2131297364;
    public static int id_7f090497 = 2131297431;
    public static int id_7f09049e = 2131297438;
    /**
     * Two runs of three, 0x5a5 to 0x5a7 and 0x5ac to 0x5ae.
     */
    public static int id_7f0905a5 = 2131297701;
    public static int id_7f0905a6 = 2131297702;
    public static int id_7f0905a7 = 2131297703;
    public static int id_7f0905ac = 2131297708;
    public static int id_7f0905ad = 2131297709;
    public static int id_7f0905ae = 2131297710;
}

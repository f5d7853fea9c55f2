/*
 * Eight layout IDs in three runs, 0x64 to 0x66, 0x6e to 0x70 and 0x72 to 0x73, each added to
 * 0x7f0c0000 (2131492864).
 */
package com.veldavan.face.ocr;

public final class R$layout {
    public static int layout_7f0c0064 = 2131492964;
    public static int layout_7f0c0065 = 2131492965;
    public static int layout_7f0c0066 = 2131492966;
    public static int layout_7f0c006e = 2131492974;
    public static int layout_7f0c006f = 2131492975;
    public static int layout_7f0c0070 = 2131492976;
    public static int layout_7f0c0072 = 2131492978;
    public static int layout_7f0c0073 = 2131492979;
}

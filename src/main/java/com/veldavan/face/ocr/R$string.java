/*
 * Eighteen string IDs for com.veldavan.face.ocr, each equal to its name's hex suffix read as a
 * number; values span 2131886436 to 2131886491 with gaps.
 */
package com.veldavan.face.ocr;

public final class R$string {
    /**
     * 0x7f120164 is 2131886080 (0x7f120000) plus 0x164 (356), giving 2131886436; no value here
     * equals any com.veldavan.wish string ID.
     */
    public static int string_7f120164 = 2131886436;
    public static int string_7f120166 = 2131886438;
    public static int string_7f120168 = 2131886440;
    public static int string_7f12016a = 2131886442;
    public static int string_7f120176 = 2131886454;
    public static int string_7f120180 = 2131886464;
    public static int string_7f120182 = 2131886466;
    public static int string_7f120186 = 2131886470;
    public static int string_7f120187 = 2131886471;
    public static int string_7f120188 = 2131886472;
    public static int string_7f12018b = 2131886475;
    public static int string_7f12018c = 2131886476;
    public static int string_7f120193 = 2131886483;
    public static int string_7f120195 = 2131886485;
    public static int string_7f120196 = 2131886486;
    public static int string_7f120197 = 2131886487;
    public static int string_7f12019a = 2131886490;
    public static int string_7f12019b = 2131886491;
}

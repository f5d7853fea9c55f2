/*
 * One dimension ID whose name suffix 0x7f070879 equals its value 2131167353.
 */
package com.veldavan.face.ocr;

public final class R$dimen {
    public static int dimen_7f070879 = 2131167353;
}

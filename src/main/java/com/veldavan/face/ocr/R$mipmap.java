/*
 * Seven mipmap IDs; each value is 2131689472 (0x7f0f0000) plus the name's low byte, e.g. 0x14
 * gives 2131689492.
 */
package com.veldavan.face.ocr;

public final class R$mipmap {
    public static int mipmap_7f0f000c = 2131689484;
    public static int mipmap_7f0f000d = 2131689485;
    public static int mipmap_7f0f0014 = 2131689492;
    public static int mipmap_7f0f0018 = 2131689496;
    public static int mipmap_7f0f001b = 2131689499;
    public static int mipmap_7f0f001c = 2131689500;
    public static int mipmap_7f0f001d = 2131689501;
}

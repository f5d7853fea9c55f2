/*
 * Two mipmap IDs, 0x16 and 0x24 above 0x7f0f0000.
 */
package com.veldavan.wish;

public final class R$mipmap {
    public static int mipmap_7f0f0016 = 2131689494;
    public static int mipmap_7f0f0024 = 2131689508;
}

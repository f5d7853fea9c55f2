/*
 * Single layout ID; 0x7f0c006b equals 2131492971.
 */
package com.veldavan.wish;

public final class R$layout {
    public static int layout_7f0c006b = 2131492971;
}

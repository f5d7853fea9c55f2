/*
 * Attribute ID arrays; each array's name spells its first element in hex, and index fields give
 * positions into one of them.
 */
package com.veldavan.wish;

public final class R$styleable {
    /**
     * Same values as in com.veldavan.face.ocr; keep both in step.
     */
    public static int[] styleable_7f0402ac = {2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265};
    /**
     * Seven IDs in ascending order; the first, 16842927 (0x010100af), lies far below the rest, and
     * index 6 selects 2130970332.
     */
    public static int[] styleable_010100af = {16842927, 2130969092, 2130969457, 2130969461, 2130969463, 2130969465, 2130970332};
    // Indices into styleable_010100af
    public static int styleable_010100af_0 = 0;
    public static int styleable_010100af_1 = 1;
    public static int styleable_010100af_2 = 2;
    public static int styleable_010100af_3 = 3;
    public static int styleable_010100af_4 = 4;
    public static int styleable_010100af_5 = 5;
    public static int styleable_010100af_6 = 6;
    /**
     * Same fifteen values as com.veldavan.face.ocr's array of this name; changing one leaves the
     * other as is.
     */
    public static int[] styleable_7f0401f5 = {2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091};
}

/*
 * Attribute ID arrays; each array's name is its first element in hex, e.g. 0x7f0404df is
 * 2130969823.
 */
package com.veldavan.face.ocr;

public final class R$styleable {
    /**
     * Six consecutive IDs, 2130969823 to 2130969828; the index fields below give positions, so
     * index 3 selects 2130969826.
     */
    public static int[] styleable_7f0404df = {2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828};
    // Indices into styleable_7f0404df
    public static int styleable_7f0404df_0 = 0;
    public static int styleable_7f0404df_1 = 1;
    public static int styleable_7f0404df_2 = 2;
    public static int styleable_7f0404df_3 = 3;
    public static int styleable_7f0404df_4 = 4;
    public static int styleable_7f0404df_5 = 5;
    /**
     * Identical to the array of the same name in com.veldavan.wish; change both together.
     */
    public static int[] styleable_7f0402ac = {2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265};
    /**
     * Fifteen consecutive IDs, 2130969077 to 2130969091, identical to the same-named array in
     * com.veldavan.wish; no index fields accompany it.
     */
    public static int[] styleable_7f0401f5 = {2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091};
}

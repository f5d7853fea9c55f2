/*
 * Holds view ID constants for com.veldavan.face.ocr as public static int fields that are not
 * final, so they are not compile-time constants and cannot serve as switch case labels. Each field
 * name ends in the hex form of its own value: 0x7f090342 is 2131296256 plus 0x342 (834), giving
 * 2131297090. Fields are not declared in numeric order, and no value here repeats an ID declared
 * in com.veldavan.wish.
 */
package com.veldavan.face.ocr;

public final class R$id {
    /**
     * Thirteen consecutive IDs, 2131297090 to 2131297102 (0x342 to 0x34e); 0x34f has no field, so
     * the run resumes at 0x350 below.
     */
    public static int id_7f090342 = 2131297090;
    public static int id_7f090343 = 2131297091;
    public static int id_7f090344 = 2131297092;
    public static int id_7f090345 = 2131297093;
    public static int id_7f090346 = 2131297094;
    public static int id_7f090347 = 2131297095;
    public static int id_7f090348 = 2131297096;
    public static int id_7f090349 = 2131297097;
    public static int id_7f09034a = 2131297098;
    public static int id_7f09034b = 2131297099;
    public static int id_7f09034c = 2131297100;
    public static int id_7f09034d = 2131297101;
    public static int id_7f09034e = 2131297102;
    public static int id_7f090350 = 2131297104;
    public static int id_7f090351 = 2131297105;
    public static int id_7f090352 = 2131297106;
    public static int id_7f090353 = 2131297107;
    public static int id_7f090354 = 2131297108;
    public static int id_7f090355 = 2131297109;
    public static int id_7f09046e = 2131297390;
    public static int id_7f09056c = 2131297644;
    public static int id_7f09056d = 2131297645;
    public static int id_7f09056e = 2131297646;
    /**
     * Lowest values in the class: 0x1d7 to 0x1dc give six consecutive IDs, 2131296727 to
     * 2131296732.
     */
    public static int id_7f0901d7 = 2131296727;
    public static int id_7f0901d8 = 2131296728;
    public static int id_7f0901d9 = 2131296729;
    public static int id_7f0901da = 2131296730;
    public static int id_7f0901db = 2131296731;
    public static int id_7f0901dc = 2131296732;
    /**
     * Run from 0x32d to 0x341 except 0x339, so 2131297081 has no field; 0x341 (2131297089) joins
     * directly onto 0x342 above.
     */
    public static int id_7f09032d = 2131297069;
    public static int id_7f09032e = 2131297070;
    public static int id_7f09032f = 2131297071;
    public static int id_7f090330 = 2131297072;
    public static int id_7f090331 = 2131297073;
    public static int id_7f090332 = 2131297074;
    public static int id_7f090333 = 2131297075;
    public static int id_7f090334 = 2131297076;
    public static int id_7f090335 = 2131297077;
    public static int id_7f090336 = 2131297078;
    public static int id_7f090337 = 2131297079;
    public static int id_7f090338 = 2131297080;
    public static int id_7f09033a = 2131297082;
    public static int id_7f09033b = 2131297083;
    public static int id_7f09033c = 2131297084;
    public static int id_7f09033d = 2131297085;
    public static int id_7f09033e = 2131297086;
    public static int id_7f09033f = 2131297087;
    public static int id_7f090340 = 2131297088;
    public static int id_7f090341 = 2131297089;
}

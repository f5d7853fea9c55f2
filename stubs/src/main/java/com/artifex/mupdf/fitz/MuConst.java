// Stand-in for the vendor's MuConst: holds the unlock code that the SDK hands in. Nothing here makes
// or checks a code; it is only kept.
package com.artifex.mupdf.fitz;

public class MuConst {
    public static String authCode;
}

// Stand-in for MuPDF's fitz Matrix: the affine transform [a b c d e f] from page space to device pixels.
package com.artifex.mupdf.fitz;

public class Matrix {
    public float a, b, c, d, e, f;

    public Matrix() {
        this(1, 0, 0, 1, 0, 0);
    }

    public Matrix(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}

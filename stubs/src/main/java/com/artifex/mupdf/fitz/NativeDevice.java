// Stand-in for MuPDF's fitz NativeDevice: a target that Page.run draws into.
package com.artifex.mupdf.fitz;

public abstract class NativeDevice {
    public void close() {
    }

    public void destroy() {
    }
}

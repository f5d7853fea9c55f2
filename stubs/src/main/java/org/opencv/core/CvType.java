// Stands in for OpenCV (org.opencv): CvType.
package org.opencv.core;

/** Element types: depth (bits 0-2) and channel count - 1 (bits 3+). */
public final class CvType {
    public static final int CV_8U = 0;
    public static final int CV_16S = 3;
    public static final int CV_8UC1 = makeType(CV_8U, 1);
    public static final int CV_8UC4 = makeType(CV_8U, 4);
    public static final int CV_16SC1 = makeType(CV_16S, 1);

    private CvType() {
    }

    public static int makeType(int depth, int channels) {
        return (depth & 7) + ((channels - 1) << 3);
    }
}

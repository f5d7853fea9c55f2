// Stands in for OpenCV (org.opencv): Mat.
package org.opencv.core;

/**
 * A rows x cols matrix of elements with 1-4 channels, held in Java memory (8-bit unsigned or 16-bit
 * signed values, saturated on write).
 */
public class Mat {
    private int rows;
    private int cols;
    private int type;
    private int[] data = new int[0];

    public Mat() {
    }

    public Mat(int rows, int cols, int type) {
        create(rows, cols, type);
    }

    public void create(int rows, int cols, int type) {
        if (this.rows == rows && this.cols == cols && this.type == type) {
            return;
        }
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        this.data = new int[rows * cols * channels()];
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int type() {
        return type;
    }

    public int depth() {
        return type & 7;
    }

    public int channels() {
        return (type >> 3) + 1;
    }

    int saturate(double value) {
        long v = Math.round(value);
        if (depth() == CvType.CV_16S) {
            return (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        }
        return (int) Math.max(0, Math.min(255, v));
    }

    /** Writes values element by element from (row, col) on, row-major; returns how many were written. */
    public int put(int row, int col, double... values) {
        int start = (row * cols + col) * channels();
        int count = Math.min(values.length, data.length - start);
        for (int i = 0; i < count; i++) {
            data[start + i] = saturate(values[i]);
        }
        return count;
    }

    /** Bulk write from (row, col) on, saturated to the depth. */
    public int put(int row, int col, int[] values) {
        int start = (row * cols + col) * channels();
        int count = Math.min(values.length, data.length - start);
        for (int i = 0; i < count; i++) {
            data[start + i] = saturate(values[i]);
        }
        return count;
    }

    /** Bulk read from (row, col) on. */
    public int get(int row, int col, int[] values) {
        int start = (row * cols + col) * channels();
        int count = Math.min(values.length, data.length - start);
        System.arraycopy(data, start, values, 0, count);
        return count;
    }

    public void release() {
        rows = 0;
        cols = 0;
        data = new int[0];
    }
}

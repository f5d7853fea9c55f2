// Stands in for OpenCV (org.opencv): Imgproc.
package org.opencv.imgproc;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;

/**
 * The image operations the app uses, in plain Java: colour to grey, Gaussian blur, 2-D filter and
 * binary threshold. Borders reflect without repeating the edge (OpenCV's default, "gfedcb|abcdefgh").
 */
public final class Imgproc {
    public static final int COLOR_BGR2GRAY = 6;
    public static final int COLOR_RGB2GRAY = 7;
    public static final int COLOR_BGRA2GRAY = 10;
    public static final int COLOR_RGBA2GRAY = 11;
    public static final int THRESH_BINARY = 0;

    private Imgproc() {
    }

    private static int[] values(Mat mat) {
        int[] values = new int[mat.rows() * mat.cols() * mat.channels()];
        mat.get(0, 0, values);
        return values;
    }

    /** Grey from 3 or 4 channels (BGR codes read channel 0 as blue, RGB codes as red). */
    public static void cvtColor(Mat src, Mat dst, int code) {
        boolean bgr;
        switch (code) {
            case COLOR_BGR2GRAY:
            case COLOR_BGRA2GRAY:
                bgr = true;
                break;
            case COLOR_RGB2GRAY:
            case COLOR_RGBA2GRAY:
                bgr = false;
                break;
            default:
                // Only these four codes are handled here; OpenCV's cvtColor accepts many more
                // conversion codes, which throw in this stub.
                throw new UnsupportedOperationException("colour conversion " + code);
        }
        int channels = src.channels();
        if (channels != 3 && channels != 4) {
            throw new IllegalArgumentException("colour conversion needs 3 or 4 channels");
        }
        int rows = src.rows();
        int cols = src.cols();
        int[] in = values(src);
        int[] out = new int[rows * cols];
        for (int i = 0; i < out.length; i++) {
            int c0 = in[i * channels];
            int c1 = in[i * channels + 1];
            int c2 = in[i * channels + 2];
            int red = bgr ? c2 : c0;
            int blue = bgr ? c0 : c2;
            out[i] = (int) Math.round(0.299 * red + 0.587 * c1 + 0.114 * blue);
        }
        dst.create(rows, cols, CvType.makeType(src.depth(), 1));
        dst.put(0, 0, out);
    }

    private static int reflect101(int i, int length) {
        if (length == 1) {
            return 0;
        }
        while (i < 0 || i >= length) {
            i = i < 0 ? -i : 2 * length - 2 - i;
        }
        return i;
    }

    private static double[] gaussianKernel(int size, double sigma) {
        // When sigma is not positive, OpenCV uses fixed tables for kernel sizes 5 and 7 as well as
        // 3; here only size 3 has one, so 5 and 7 are computed from the derived sigma instead.
        if (sigma <= 0 && size == 3) {
            return new double[]{0.25, 0.5, 0.25};
        }
        if (sigma <= 0) {
            sigma = 0.3 * ((size - 1) * 0.5 - 1) + 0.8;
        }
        double[] kernel = new double[size];
        double sum = 0;
        for (int i = 0; i < size; i++) {
            double x = i - (size - 1) / 2.0;
            kernel[i] = Math.exp(-(x * x) / (2 * sigma * sigma));
            sum += kernel[i];
        }
        for (int i = 0; i < size; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    public static void GaussianBlur(Mat src, Mat dst, Size ksize, double sigmaX) {
        int kw = (int) ksize.width;
        int kh = (int) ksize.height;
        double[] kx = gaussianKernel(kw, sigmaX);
        double[] ky = gaussianKernel(kh, sigmaX);
        double[][] kernel = new double[kh][kw];
        for (int y = 0; y < kh; y++) {
            for (int x = 0; x < kw; x++) {
                kernel[y][x] = ky[y] * kx[x];
            }
        }
        convolve(src, dst, src.depth(), kernel);
    }

    /** Correlates each channel with the (single-channel) kernel, centred, into dst of depth ddepth. */
    public static void filter2D(Mat src, Mat dst, int ddepth, Mat kernel) {
        // Weights are read as the kernel Mat's stored integers, so fractional weights are lost,
        // whereas OpenCV accepts floating-point kernels.
        int[] k = values(kernel);
        double[][] weights = new double[kernel.rows()][kernel.cols()];
        for (int y = 0; y < kernel.rows(); y++) {
            for (int x = 0; x < kernel.cols(); x++) {
                weights[y][x] = k[y * kernel.cols() + x];
            }
        }
        convolve(src, dst, ddepth < 0 ? src.depth() : ddepth, weights);
    }

    private static void convolve(Mat src, Mat dst, int depth, double[][] kernel) {
        int rows = src.rows();
        int cols = src.cols();
        int channels = src.channels();
        int kh = kernel.length;
        int kw = kernel[0].length;
        int[] in = values(src);
        double[] out = new double[in.length];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                for (int c = 0; c < channels; c++) {
                    double sum = 0;
                    for (int ky = 0; ky < kh; ky++) {
                        int sy = reflect101(y + ky - kh / 2, rows);
                        for (int kx = 0; kx < kw; kx++) {
                            int sx = reflect101(x + kx - kw / 2, cols);
                            sum += kernel[ky][kx] * in[(sy * cols + sx) * channels + c];
                        }
                    }
                    out[(y * cols + x) * channels + c] = sum;
                }
            }
        }
        dst.create(rows, cols, CvType.makeType(depth, channels));
        dst.put(0, 0, out);
    }

    /** THRESH_BINARY: each value above thresh becomes maxval, the rest 0. Returns thresh. */
    public static double threshold(Mat src, Mat dst, double thresh, double maxval, int type) {
        // Only THRESH_BINARY is handled; OpenCV's other types, such as THRESH_TRUNC or
        // THRESH_OTSU, throw here.
        if (type != THRESH_BINARY) {
            throw new UnsupportedOperationException("threshold type " + type);
        }
        int[] in = values(src);
        double[] out = new double[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = in[i] > thresh ? maxval : 0;
        }
        dst.create(src.rows(), src.cols(), src.type());
        dst.put(0, 0, out);
        return thresh;
    }
}

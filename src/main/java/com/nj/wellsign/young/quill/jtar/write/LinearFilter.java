package com.nj.wellsign.young.quill.jtar.write;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a sequence of values (a stroke's x, y or pressure) by convolution with a symmetric
 * kernel. Near the ends the kernel is cut off and its remaining weights renormalised, so the first
 * and last values stay close to where the pen really was.
 */
public class LinearFilter {

    public enum Filter {
        KERNEL_NONE,
        KERNEL_GAUSSIAN_5,
        KERNEL_GAUSSIAN_11,
        KERNEL_SAVITZKY_GOLAY_5,
        KERNEL_SAVITZKY_GOLAY_11
    }

    private final float[] kernel;

    private LinearFilter(float[] kernel) {
        this.kernel = kernel;
    }

    public static LinearFilter get(Filter filter) {
        switch (filter) {
            case KERNEL_GAUSSIAN_5:
                return new LinearFilter(gaussian(5, 1.0));
            case KERNEL_GAUSSIAN_11:
                return new LinearFilter(gaussian(11, 2.0));
            case KERNEL_SAVITZKY_GOLAY_5:
                return new LinearFilter(new float[]{-3f, 12f, 17f, 12f, -3f});
            case KERNEL_SAVITZKY_GOLAY_11:
                return new LinearFilter(new float[]{-36f, 9f, 44f, 69f, 84f, 89f, 84f, 69f, 44f, 9f, -36f});
            case KERNEL_NONE:
            default:
                return new LinearFilter(new float[]{1f});
        }
    }

    private static float[] gaussian(int size, double sigma) {
        float[] k = new float[size];
        int half = size / 2;
        for (int i = 0; i < size; i++) {
            int d = i - half;
            k[i] = (float) Math.exp(-(d * d) / (2 * sigma * sigma));
        }
        return k;
    }

    /** Replaces the values of the list by their filtered values. */
    public void apply(List<Float> values) {
        int n = values.size();
        int half = kernel.length / 2;
        List<Float> result = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            float sum = 0f;
            float weight = 0f;
            for (int k = 0; k < kernel.length; k++) {
                int j = i + k - half;
                if (j < 0 || j >= n) {
                    continue;
                }
                sum += kernel[k] * values.get(j);
                weight += kernel[k];
            }
            result.add(weight > 0f ? sum / weight : values.get(i));
        }
        for (int i = 0; i < n; i++) {
            values.set(i, result.get(i));
        }
    }
}

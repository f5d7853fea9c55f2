// Stands in for OpenCV (org.opencv): Size.
package org.opencv.core;

/** A width and height (a kernel size for the filters). */
public class Size {
    public double width;
    public double height;

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }
}

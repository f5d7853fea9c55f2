// Stand-in for the PDF SDK's Size: a width and a height (points for pages).
package com.zaltero.gsdk.utils;

public class Size {
    private float width;
    private float height;

    public Size() {
    }

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}

/*
 * A mutable rectangle of corner and size. It is filled either by the four-argument constructor or,
 * starting empty, by the no-argument constructor and then the setters, field by field.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

/** A rectangle given by its corner (x, y) and its size, as the sign positions are reported. */
public class RectX {
    private float x;
    private float y;
    private float width;
    private float height;

    /**
     * An empty rectangle has zero corner and size until the setters run.
     */
    public RectX() {
    }

    public RectX(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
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

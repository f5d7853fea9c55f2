package com.nj.wellsign.young.quill;

/**
 * Maps page coordinates to the screen as v * scale + offset (and back with the inverse).
 */
public class Transformation {
    public float offset_x = 0f;
    public float offset_y = 0f;
    public float scale = 1f;

    public Transformation() {
    }

    public Transformation(float offset_x, float offset_y, float scale) {
        this.offset_x = offset_x;
        this.offset_y = offset_y;
        this.scale = scale;
    }

    /** A copy of this transformation shifted by (dx, dy) on the screen. */
    public Transformation offset(float dx, float dy) {
        return new Transformation(offset_x + dx, offset_y + dy, scale);
    }

    /** Page x to screen x. */
    public float mapX(float x) {
        return x * scale + offset_x;
    }

    /** Page y to screen y. */
    public float mapY(float y) {
        return y * scale + offset_y;
    }

    /** Screen x to page x. */
    public float inverseX(float x) {
        return (x - offset_x) / scale;
    }

    /** Screen y to page y. */
    public float inverseY(float y) {
        return (y - offset_y) / scale;
    }
}

package com.nj.wellsign.young.wellsignsdk.addsign;

/** One point of a signature template's stroke outline. */
public class SignTemplate {
    private final float x;
    private final float y;

    public SignTemplate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

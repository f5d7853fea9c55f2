package com.nj.wellsign.young.quill.artist;

/** How an artist fills a closed path: its colour (parts 0..1). */
public class FillStyle {
    public float red, green, blue;

    public void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}

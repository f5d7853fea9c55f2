package com.nj.wellsign.young.quill.artist;

/** How an artist strokes a line: width, cap, join and colour (parts 0..1). */
public class LineStyle {
    public enum Cap { BUTT_END, ROUND_END, SQUARE_END }

    public enum Join { MITER_JOIN, ROUND_JOIN, BEVEL_JOIN }

    public float width = 1f;
    public Cap cap = Cap.BUTT_END;
    public Join join = Join.MITER_JOIN;
    public float red, green, blue;

    public void setWidth(float width) {
        this.width = width;
    }

    public void setCap(Cap cap) {
        this.cap = cap;
    }

    public void setJoin(Join join) {
        this.join = join;
    }

    /**
     * The parts are stored as given; nothing here checks or clamps them to 0..1.
     */
    public void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}

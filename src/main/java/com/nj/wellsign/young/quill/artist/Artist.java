package com.nj.wellsign.young.quill.artist;

/**
 * A drawing target that the graphics render themselves into path by path (for an export of the
 * page): a path is begun with moveTo, extended, then stroked with the line style or filled with
 * the fill style.
 */
public abstract class Artist {
    protected LineStyle lineStyle = new LineStyle();
    protected FillStyle fillStyle = new FillStyle();

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setFillStyle(FillStyle fillStyle) {
        this.fillStyle = fillStyle;
    }

    public abstract void moveTo(float x, float y);

    public abstract void lineTo(float x, float y);

    public abstract void quadTo(float x1, float y1, float x2, float y2);

    public abstract void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3);

    /** Strokes the current path with the line style. */
    public abstract void stroke();

    /** Fills the current path with the fill style. */
    public abstract void fill();

    /** Draws a JPEG image file into the box left..right, top..bottom. */
    public abstract void imageJpeg(java.io.File file, float left, float right, float top, float bottom);
}

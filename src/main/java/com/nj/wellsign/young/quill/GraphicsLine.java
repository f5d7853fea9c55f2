/*
 * Holds one closed stroke outline as twelve control points and puts it out in four ways. draw
 * fills it on an Android canvas after mapping each point by the inherited scale and offsets.
 * render passes the unmapped points to an Artist as a filled path. writeToStream serialises it.
 * renderMupdf adds it to a MuPDF path through the page's flip matrix followed by ctm. The bounding
 * box is built from the same screen-mapped outline that draw fills, so hit tests match what is
 * shown.
 */
package com.nj.wellsign.young.quill;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.artifex.mupdf.fitz.Page;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.quill.artist.FillStyle;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * One piece of a fountain-pen stroke as a closed outline in page coordinates: a start point and
 * four cubic Bézier curves, the last of which ends at the start point again. Its twelve points are
 * the control points: start, then (c1, c2, end) three times, then c1 and c2 of the closing curve.
 */
public class GraphicsLine extends GraphicsControlPoint {

    /**
     * Used here only by writeToStream; the drawn shape comes from the control points alone.
     */
    private final float penThickness;
    private final int penColor;
    /**
     * Set up once in the constructor as an anti-aliased fill in penColor.
     */
    private final Paint paint = new Paint();

    public GraphicsLine(float x0, float y0,
                        float c1x1, float c1y1, float c1x2, float c1y2, float c1x3, float c1y3,
                        float c2x1, float c2y1, float c2x2, float c2y2, float c2x3, float c2y3,
                        float c3x1, float c3y1, float c3x2, float c3y2, float c3x3, float c3y3,
                        float c4x1, float c4y1, float c4x2, float c4y2,
                        float penThickness, int penColor, float scale) {
        super(Tool.FOUNTAINPEN);
        // The argument order fixes the point order: 24 floats become 12 points, so values[22..23]
        // is the closing curve's second control point.
        float[] values = {x0, y0, c1x1, c1y1, c1x2, c1y2, c1x3, c1y3, c2x1, c2y1, c2x2, c2y2, c2x3, c2y3,
                c3x1, c3y1, c3x2, c3y2, c3x3, c3y3, c4x1, c4y1, c4x2, c4y2};
        // Steps by two, pairing each x with its y: i=0 gives (x0,y0), i=2 gives (c1x1,c1y1), and
        // i=22 gives (c4x2,c4y2).
        for (int i = 0; i < values.length; i += 2) {
            controlPoints.add(new ControlPoint(values[i], values[i + 1]));
        }
        this.penThickness = penThickness;
        this.penColor = penColor;
        // Stored in the inherited field that screenX and screenY multiply by.
        this.scale = scale;
        paint.setColor(penColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public int getPenColor() {
        return penColor;
    }

    public LinkedList<ControlPoint> getControlPoints() {
        return controlPoints;
    }

    /**
     * For example, with scale 2 and offset_x 10, a page x of 5 maps to 20.
     */
    private float screenX(float x) {
        return x * scale + offset_x;
    }

    private float screenY(float y) {
        return y * scale + offset_y;
    }

    /** The outline on the screen, through the given point mapping. */
    private Path outline(boolean screen) {
        Path path = new Path();
        // Needs the twelve points the constructor adds, since indices up to p[23] are read below.
        float[] p = new float[controlPoints.size() * 2];
        int i = 0;
        for (ControlPoint point : controlPoints) {
            p[i++] = screen ? screenX(point.x) : point.x;
            p[i++] = screen ? screenY(point.y) : point.y;
        }
        path.moveTo(p[0], p[1]);
        path.cubicTo(p[2], p[3], p[4], p[5], p[6], p[7]);
        path.cubicTo(p[8], p[9], p[10], p[11], p[12], p[13]);
        path.cubicTo(p[14], p[15], p[16], p[17], p[18], p[19]);
        // The fourth curve ends at p[0],p[1], which closes the outline back at its start point.
        path.cubicTo(p[20], p[21], p[22], p[23], p[0], p[1]);
        path.close();
        return path;
    }

    @Override
    protected void computeBoundingBox() {
        RectF bounds = new RectF();
        // The bounds are taken from the screen-mapped outline, so they follow the current scale
        // and offsets; roundOut gives the smallest integer box that encloses them.
        outline(true).computeBounds(bounds, true);
        bBoxFloat.set(bounds);
        bBoxFloat.roundOut(bBoxInt);
        recompute_bounding_box = false;
    }

    @Override
    public RectF getBoundingBox() {
        // Recomputed on every call whatever recompute_bounding_box says, so the box always
        // reflects the current mapping.
        computeBoundingBox();
        return bBoxFloat;
    }

    @Override
    public void draw(Canvas canvas, RectF bbox) {
        canvas.drawPath(outline(true), paint);
    }

    @Override
    public boolean intersects(RectF rect) {
        // Tests only the bounding box against a screen rectangle, not the exact curved shape.
        return RectF.intersects(getBoundingBox(), rect);
    }

    @Override
    public void render(Artist artist) {
        FillStyle fillStyle = new FillStyle();
        // Alpha is dropped. For example, 0xFF336699 gives 51/255=0.2, 102/255=0.4 and 153/255=0.6.
        fillStyle.setColor(((penColor >> 16) & 0xff) / 255f, ((penColor >> 8) & 0xff) / 255f, (penColor & 0xff) / 255f);
        artist.setFillStyle(fillStyle);
        // Uses the raw stored points, unlike draw, which applies scale and offsets.
        ControlPoint[] p = controlPoints.toArray(new ControlPoint[0]);
        artist.moveTo(p[0].x, p[0].y);
        artist.cubicTo(p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y);
        artist.cubicTo(p[4].x, p[4].y, p[5].x, p[5].y, p[6].x, p[6].y);
        artist.cubicTo(p[7].x, p[7].y, p[8].x, p[8].y, p[9].x, p[9].y);
        artist.cubicTo(p[10].x, p[10].y, p[11].x, p[11].y, p[0].x, p[0].y);
        artist.fill();
    }

    /** Writes thickness, colour, the number of points, then each point's x and y. */
    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // With twelve points the record takes 4+4+4+12*8 = 108 bytes.
        out.writeFloat(penThickness);
        out.writeInt(penColor);
        out.writeInt(controlPoints.size());
        for (ControlPoint point : controlPoints) {
            out.writeFloat(point.x);
            out.writeFloat(point.y);
        }
    }

    /**
     * Adds this outline to a MuPDF path: the points are flipped to the page's top-down space
     * (Constant.getMuPdfMatrix) and then mapped by ctm.
     */
    public void renderMupdf(Page page, com.artifex.mupdf.fitz.Path path, Matrix ctm) {
        Matrix matrix = Constant.getMuPdfMatrix(page);
        // postConcat applies the page flip first and ctm second.
        matrix.postConcat(ctm);
        float[] p = new float[controlPoints.size() * 2];
        int i = 0;
        for (ControlPoint point : controlPoints) {
            p[i++] = point.x;
            p[i++] = point.y;
        }
        // Maps the points in place, so p now holds their final coordinates.
        matrix.mapPoints(p);
        path.moveTo(p[0], p[1]);
        path.curveTo(p[2], p[3], p[4], p[5], p[6], p[7]);
        path.curveTo(p[8], p[9], p[10], p[11], p[12], p[13]);
        path.curveTo(p[14], p[15], p[16], p[17], p[18], p[19]);
        path.curveTo(p[20], p[21], p[22], p[23], p[0], p[1]);
        path.closePath();
    }
}

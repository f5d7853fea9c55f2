/*
 * Holds one handwritten stroke as parallel x, y and pressure lists in normalized stroke
 * coordinates, and draws, exports and serializes it. Input points arrive in page coordinates and
 * are mapped back with (value - offset) / scale from the inherited transformation, then passed
 * through the linear filter. Drawing maps them forward again with value * scale + offset. Canvas
 * drawing fills one closed outline per point pair, with a width set by pressure. The shared
 * prePosition field lets an incremental append (putXYP1) limit the next draw to the new tail, and
 * refresh resets it. setVerticalScale must be called before setTop or setTopAndLeft for their page
 * shift to apply, and writeToStream and getStroke2Json subtract that shift again.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.quill.artist.FillStyle;
import com.nj.wellsign.young.quill.artist.LineStyle;
import com.nj.wellsign.young.quill.jtar.write.LinearFilter;
import com.nj.wellsign.young.wellsignsdk.bean.Stroke2Json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * A Graphics element drawn either through an Artist (render) or straight onto an Android Canvas
 * (draw). The point count in num, not the list sizes, bounds every drawing, bounding-box, hit-test
 * and serialization loop.
 */
public class VerticalStroke extends Graphics {
    /**
     * Threshold for the simplification distance test: a candidate point whose combined distance
     * stays below this is treated as lying on the chord and is dropped.
     */
    private static final float EPSILON = (float) 2e-4;
    /**
     * Turns the pen_thickness setting into a width at a given scale: width = scale * pen_thickness
     * * 0.000625, so thickness 20 at scale 800 gives a width of 10.
     */
    public static final float LINE_THICKNESS_SCALE = 0.000625f;

    /**
     * Paint reused by every Canvas draw, with ARGB, anti-aliasing and a round cap set in setPen;
     * the draw methods switch it to FILL.
     */
    public final Paint mPen = new Paint();
    /**
     * Selects the stylus drawing path in draw when true and the finger path when false.
     */
    public boolean isPen; // 手写笔与笔迹比例不一样
    public float pen_thickness = 0f;
    public int pen_color = Color.BLACK;
    /**
     * Scratch path that the Canvas draw methods rewind and refill for each segment outline.
     */
    public Path path = new Path();
    /**
     * Filled only by the stream and JSON constructors, with the top value that was stored when the
     * stroke was saved.
     */
    public float originalTop = 0;
    /**
     * -1 means not yet set; setTop and setTopAndLeft do nothing until setVerticalScale replaces
     * it.
     */
    private float verticalScale = -1;
    /**
     * Page top in pixels; writeToStream and getStroke2Json store it as top / scale.
     */
    private int top;
    private boolean set = true;

    /**
     * Smoothing filter applied to x, y and pressure by smooth; the first constructor leaves it
     * unset.
     */
    public LinearFilter filter;
    public boolean hasSetted = true;//是否已经设置过被转换过的页面坐标
    /**
     * Coordinates in normalized stroke space, index-aligned with yList and pressureList.
     */
    public List<Float> xList;
    public List<Float> yList;
    public List<Float> pressureList;


    private Context context;

    /**
     * Count of points the loops process; init and the append methods set it from the list size.
     */
    private int num;
    /**
     * Offsets in stroke units added to the y and x lists by setTop and setTopAndLeft; export
     * subtracts them, so they must stay unchanged between the shift and any save.
     */
    private float differenceTop = 0, differenceLeft = 0;//一页相对与与最大页的左上角的 高和宽
    /**
     * Chosen in draw from isPen and the device manufacturer, and written as the second int of the
     * stream format.
     */
    private int penType; // 0: finger, 1: stylus, 2: stylus on ERENEBEN devices

    /**
     * Copies the given points as they are, with no inverse transform, smoothing or bounding-box
     * update.
     */
    public VerticalStroke(final Tool tool, final float pen_thickness, final int pen_color,
                          final Transformation trans, final List<Float> xList, final List<Float> yList, final List<Float> pressureList) {

        super(tool);
        init(tool, pen_thickness, pen_color, trans, xList, yList, pressureList);

    }

    /**
     * Takes raw page-coordinate input: copies it, maps it into stroke coordinates, then smooths it
     * with the chosen filter preset.
     */
    public VerticalStroke(final Tool tool, final float pen_thickness, final int pen_color,
                          final Transformation trans, final List<Float> xList, final List<Float> yList, final List<Float> pressureList, final LinearFilter.Filter f) {
        super(tool);
        init(tool, pen_thickness, pen_color, trans, xList, yList, pressureList);
        this.filter = LinearFilter.get(f);

        // Runs before the size check so that even a rejected short stroke holds stroke-space
        // coordinates.
        applyInverseTransform(this.xList, this.yList);
        // With fewer than three points the bounding box is not computed and no smoothing runs.
        if (xList.size() < 3) {
            // Erroneously passed a single tap.
            return;
        }
        computeBoundingBox();
        smooth(this.xList, this.yList, this.pressureList);
        simplify(this.xList, this.yList, this.pressureList);

    }

    /**
     * Copies the caller's lists so later changes on either side stay separate, then records the
     * count and sets the pen and the transformation.
     */
    private void init(final Tool tool, final float pen_thickness, final int pen_color,
                      final Transformation trans, final List<Float> xList, final List<Float> yList, final List<Float> pressureList) {

        this.xList = new ArrayList<Float>();
        this.yList = new ArrayList<Float>();
        this.pressureList = new ArrayList<Float>();

        this.xList.addAll(xList);
        this.yList.addAll(yList);
        this.pressureList.addAll(pressureList);

        this.num = xList.size();

        setPen(pen_thickness, pen_color);

        setTransform(trans);
    }

    /**
     * Draws through an Artist in stroke coordinates: two points or fewer fall back to a polyline,
     * because the curve method needs a third point to form a midpoint.
     */
    private void renderFountainpen(final Artist artist, final LineStyle line_style, final FillStyle fill_style) {
        // Too few points for a curve.
        if (num <= 2) {
            renderPencilWithStraightLine(artist, line_style);
            return;
        }

        renderFountainpenWithCubicBezier(artist, fill_style);
    }

    /**
     * Builds the stroke from filled outlines, one per pair of neighbouring points. Each runs from
     * the previous midpoint to the next midpoint, with the half-width scaled by pressure.
     */
    private void renderFountainpenWithCubicBezier(final Artist artist, final FillStyle fill_style) {

        // A scale of 1 keeps the width in stroke units, matching the untransformed coordinates
        // used here.
        final float scaled_line_thickness = getScaledPenThickness(1f);

        artist.setFillStyle(fill_style);

        float beforepX0 = this.xList.get(0);
        float beforepY0 = this.yList.get(0);
        float beforepP0 = this.pressureList.get(0);

        float beforepX1 = this.xList.get(1);
        float beforepY1 = this.yList.get(1);
        float beforepP1 = this.pressureList.get(1);
        // (vx0, vy0) is the unit direction from point 0 to point 1 times half the width and
        // pressure. For d0=3 and d1=4 the length is about 10, so the vector is (0.3, 0.4) *
        // thickness * pressure, half of a full width.
        float d0 = beforepX1 - beforepX0, d1 = beforepY1 - beforepY0;
        // The tiny term keeps the division finite when two neighbouring points coincide; the
        // factor 2 halves the offset, so the outline spans one full width.
        float length0 = (float) Math.sqrt(d0 * d0 + d1 * d1 + 0.0000001f) * 2f;  //长度
        float vx0 = d0 / length0 * scaled_line_thickness * beforepP0,
                vy0 = d1 / length0 * scaled_line_thickness * beforepP0;
        float beforepX2;
        float beforepY2;
        // The offset (vy0, vx1) = (vy0, -vx0) is the direction vector turned a quarter turn,
        // giving the left edge; subtracting it gives the right edge.
        float vx1 = -vx0;
        float beforepP2;
        // For n points this fills n - 3 midpoint segments; the final segment after the loop ends
        // exactly at the last point.
        for (int i = 2; i < num - 1; i++) {
            beforepX2 = this.xList.get(i);
            beforepY2 = this.yList.get(i);
            beforepP2 = this.pressureList.get(i);
            // Expand each vector segment in to a line with given thickness.
            float x2 = ((beforepX1 + beforepX2)) / 2f, y2 = ((beforepY1 + beforepY2)) / 2f;

            // Width at the midpoint uses the mean of the two neighbouring pressures.
            float pressure = (beforepP1 + beforepP2) / 2f;

            // (d2, d3) points from the midpoint back toward point 1, so -vx2 and -vy2 step
            // forward. (vx3, vy3) is that vector turned a quarter turn and gives the edge offset
            // at the midpoint.
            float d2 = beforepX1 - x2, d3 = beforepY1 - y2;
            float length1 = (float) Math.sqrt(d2 * d2 + d3 * d3 + 0.0000001f) * 2f;  //长度
            float vx2 = d2 / length1 * scaled_line_thickness * pressure, vy2 = d3 / length1 * scaled_line_thickness * pressure;
            float vx3 = -vy2, vy3 = vx2;

            // The outline goes along the left edge to the midpoint, around a rounded cap there,
            // back along the right edge, and around a rounded cap at the start before it is
            // filled.
            artist.moveTo(beforepX0 + vy0, beforepY0 + vx1);
            artist.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vx3, beforepY1 + vy3, x2 + vx3, y2 + vy3);
            artist.cubicTo(x2 + vx3 - vx2, y2 + vy3 - vy2, x2 - vx3 - vx2, y2 - vy3 - vy2, x2 - vx3, y2 - vy3);
            artist.cubicTo(beforepX1 - vx3, beforepY1 - vy3, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
            artist.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);
            artist.fill();

            // The next segment starts at this midpoint. With vy0 = vx3 and vx1 = vx2 its start
            // edge (x2 + vx3, y2 + vy3) is the same as this segment's end edge, so neighbouring
            // outlines meet without a gap.
            beforepX0 = x2;
            beforepY0 = y2;
            beforepX1 = beforepX2;
            beforepY1 = beforepY2;
            beforepP1 = beforepP2;
            vx0 = -vx2;
            vy0 = vx3;
            vx1 = vx2;
        }


        // The last segment runs from the final midpoint to the last point itself, using the last
        // point's pressure for the end width.
        beforepX2 = this.xList.get(num - 1);
        beforepY2 = this.yList.get(num - 1);
        beforepP2 = this.pressureList.get(num - 1);
        // Draw end of the entire curve
        float dx = beforepX1 - beforepX2, dy = beforepY1 - beforepY2;
        length0 = (float) Math.sqrt(dx * dx + dy * dy + 0.0000001f) * 2f;  //长度
        float vx2 = dx / length0 * scaled_line_thickness * beforepP2;
        float vy2 = dy / length0 * scaled_line_thickness * beforepP2;
        float vx3 = -vy2, vy3 = vx2;

        artist.moveTo(beforepX0 + vy0, beforepY0 + vx1);

        artist.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vx3, beforepY1 + vy3, beforepX2 + vx3, beforepY2 + vy3);
        artist.cubicTo(beforepX2 + vx3 - vx2, beforepY2 + vy3 - vy2, beforepX2 - vx3 - vx2, beforepY2 - vy3 - vy2, beforepX2 - vx3, beforepY2 - vy3);
        artist.cubicTo(beforepX1 - vx3, beforepY1 - vy3, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
        artist.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);

        artist.fill();

    }

    /**
     * Pencil strokes have a constant width with no pressure; two points or fewer are drawn as
     * straight lines.
     */
    private void renderPencil(final Artist artist, final LineStyle line_style) {
        if (num <= 2) {
            renderPencilWithStraightLine(artist, line_style);
            return;
        }

        renderPencilWithQuadraticBezier(artist, line_style);
    }

    /**
     * Draws one smooth open curve. Each interior point is a control point and the midpoints
     * between neighbours are curve ends. For P0..P3 this gives moveTo P0, quadTo(P1, mid(P1,P2)),
     * then quadTo(P2, P3).
     */
    private void renderPencilWithQuadraticBezier(final Artist artist, final LineStyle line_style) {
        final float scaled_line_thickness = getScaledPenThickness(1f);
        line_style.setWidth(scaled_line_thickness);
        line_style.setCap(LineStyle.Cap.ROUND_END);
        line_style.setJoin(LineStyle.Join.ROUND_JOIN);
        artist.setLineStyle(line_style);
        artist.moveTo(xList.get(0), yList.get(0));

        // Use each point as control point and the midpoints
        // between neighbouring points as curve ends.
        float lineX = xList.get(1);
        float lineY = yList.get(1);
        // Starting at index 2 and stopping before num - 1 leaves the last point for the closing
        // quadTo below.
        for (int i = 2; i < num - 1; ++i) {
            float currP_x = xList.get(i);
            float currP_y = yList.get(i);
            artist.quadTo(lineX, lineY, (lineX + currP_x) / 2f, (lineY + currP_y) / 2f);
            lineX = currP_x;
            lineY = currP_y;
        }
        // End at the last point.
        artist.quadTo(lineX, lineY, xList.get(num - 1), yList.get(num - 1));
        // Round caps and joins hide the corners where the quadratic pieces meet.
        artist.stroke();
    }

    /**
     * Joins all num points with line segments; a single point yields only a moveTo before the
     * stroke.
     */
    private void renderPencilWithStraightLine(final Artist artist, final LineStyle line_style) {
        final float scaled_line_thickness = getScaledPenThickness(1f);

        line_style.setWidth(scaled_line_thickness);
        line_style.setCap(LineStyle.Cap.ROUND_END);
        line_style.setJoin(LineStyle.Join.ROUND_JOIN);
        artist.setLineStyle(line_style);
        artist.moveTo(xList.get(0), yList.get(0));
        for (int i = 1; i < num; ++i) {
            artist.lineTo(xList.get(i), yList.get(i));
        }
        artist.stroke();
    }

    /**
     * Alpha comes from the color argument and RGB from the stored field; the two are equal here
     * because pen_color was just set.
     */
    private void setPen(final float thickness, final int color) {
        pen_thickness = thickness;
        pen_color = color;
        mPen.setARGB(Color.alpha(color),
                Color.red(pen_color),
                Color.green(pen_color),
                Color.blue(pen_color));
        mPen.setAntiAlias(true);
        mPen.setStrokeCap(Paint.Cap.ROUND);

        // A new width changes the padded bounds, so the box is marked stale.
        recompute_bounding_box = true;
    }

    /**
     * Iterative farthest-point simplification that returns the indices to keep, in order, always
     * beginning with 0 and ending with the last index. Five collinear points give [0, 4].
     */
    private LinkedList<Integer> simplifyWithoutRecursion(List<Float> xList, List<Float> yList, List<Float> pressureList) {

        final LinkedList<Integer> points = new LinkedList<Integer>();
        points.add(0);

        final LinkedList<Integer> path = new LinkedList<Integer>();
        path.addLast(xList.size() - 1);

        // start is the last accepted index; the stack holds pending end indices, and the top one
        // is always the nearest end to the right of start.
        Integer start = 0;
        while (!path.isEmpty()) {
            final Integer end = path.getLast();
            // A null result means no point between start and end lies far enough from the chord to
            // be kept.
            final Integer p = simplifyFindMidPoint(start, end, xList, yList, pressureList);

            // The segment start..end needs no further split, so end is accepted and becomes the
            // next start.
            if (p == null) {
                // End of that path, move one from path stack to output.
                points.add(end);
                start = end;
                path.removeLast();
            } else {
                // Split at the farthest point: it becomes the new end on top of the stack, and the
                // old end waits beneath it.
                path.addLast(p);
            }
        }

        return points;
    }


    /**
     * The constructors, putXYP, putXYP1 and refresh all call this, and its body is empty, so the
     * point lists stay unchanged.
     */
    private void simplify(List<Float> xList, List<Float> yList, List<Float> pressureList) {
    }

    /**
     * Returns the index strictly between a and b with the largest combined deviation, or null when
     * none exceeds EPSILON or b = a + 1.
     */
    private Integer simplifyFindMidPoint(final Integer a, final Integer b, List<Float> xList, List<Float> yList, List<Float> pressureList) {
        final float ax = xList.get(a);
        final float ay = yList.get(a);
        final float ap = pressureList.get(a);

        final float bx = xList.get(b);
        final float by = yList.get(b);
        final float bp = pressureList.get(b);

        // Line through a and b: by_ay * x + ax_bx * y + c_ab = 0
        final float by_ay = by - ay;
        // These coefficients let |c*by_ay + d*ax_bx + c_ab| / N give a point's perpendicular
        // distance to the line through a and b.
        final float ax_bx = ax - bx;
        final float c_ab = bx * ay - ax * by;
        final float by_ay_sq = by_ay * by_ay;
        // N equals dist_ab, since both are the length of b - a.
        final float N = (float) Math.sqrt(ax_bx * ax_bx + by_ay_sq);
        final float bx_ax = bx - ax;
        final float dist_ab = (float) Math.sqrt(bx_ax * bx_ax + by_ay_sq);
        // Mean pressure across the chord, which the fountain-pen test compares with each
        // candidate.
        final float pressure = (ap + bp) / 2f;

        // Find the point farthest from the a-b segment.
        int farthest = -1;
        float maxDist = 0;
        // Only indices strictly inside (a, b) are candidates; the ends are kept by the caller.
        for (int i = a + 1; i < b; ++i) {
            final float c = xList.get(i);
            final float d = yList.get(i);
            final float p = pressureList.get(i);

            float ddd = 0;
            // For fountain pens a pressure change also counts as deviation. With ap = bp = 0.5 and
            // p = 1, aP = 0.75 differs from 0.5 by 0.25, giving 0.25 * 0.000625 * 3 = 0.00047,
            // above EPSILON, so the point is kept.
            if (tool == Tool.FOUNTAINPEN) {
                float aP = (ap + p) / 2f;
                float bP = (bp + p) / 2f;
                final float smoothnessMultiplier = 3.0f; // 1.0 means the same as thickness
                ddd = Math.max(0, Math.max(Math.abs(aP - pressure), Math.abs(bP - pressure)) * LINE_THICKNESS_SCALE * smoothnessMultiplier);
            }

            // Any distance from a beyond the chord length, positive only when the point lies past
            // the far end; dist_bc checks the other end the same way.
            final float dist_ac = (float) Math.sqrt(
                    (c - ax) * (c - ax) +
                            (d - ay) * (d - ay)
            ) - dist_ab;

            final float dist_bc = (float) Math.sqrt(
                    (c - bx) * (c - bx) +
                            (d - by) * (d - by)
            ) - dist_ab;

            // The deviation is the largest of the pressure term and the two overshoot terms.
            float dist_f = Math.max(ddd, Math.max(dist_ac, dist_bc));

            // Distance from the a-b line, only when a and b differ.
            if (dist_ab > EPSILON) {
                // When a and b coincide the line is undefined and N would be near zero, so the
                // perpendicular term is used only for a real chord.
                dist_f = Math.max(dist_f, Math.abs(c * by_ay + d * ax_bx + c_ab) / N);
            }

            if (dist_f > maxDist) {
                maxDist = dist_f;
                farthest = i;
            }
        }
        // farthest stays -1 when b = a + 1 or when no candidate beats a deviation of 0.
        if (maxDist < EPSILON || farthest == -1) {
            return null;
        }

        return farthest;
    }

    /**
     * Filters each list in place through the shared filter, one after another; the filter must be
     * set before this runs.
     */
    private void smooth(List<Float> xList, List<Float> yList, List<Float> pressureList) {
        filter.apply(xList);
        filter.apply(yList);
        filter.apply(pressureList);
    }

    /**
     * Maps page coordinates into stroke coordinates: with offset_x 100 and scale 800, x = 500
     * becomes 0.5. Each value is replaced at the same index, so list sizes do not change, and
     * yList must be at least as long as xList.
     */
    public void applyInverseTransform(List<Float> xList, List<Float> yList) {
        for (int i = 0; i < xList.size(); i++) {
            float xTemp = xList.get(i);
            float yTemp = yList.get(i);

            xList.remove(i);
            xList.add(i, (xTemp - this.offset_x) / this.scale);

            yList.remove(i);
            yList.add(i, (yTemp - this.offset_y) / this.scale);

        }
        // Marks the box stale because the coordinates have changed.
        recompute_bounding_box = true;
    }

    /**
     * Empties the lists; with num at 0 every draw and render path returns early or draws nothing.
     */
    public void clear() {
        xList.clear();
        yList.clear();
        pressureList.clear();
        num = 0;
    }

    /**
     * Bounds all num points in page coordinates, then pads by half the scaled width plus 1 and a
     * further 10 per side. Thickness 20 at scale 1000 gives a width of 12.5 and 6.25 + 1 + 10 =
     * 17.25 of padding. Fewer than two points leave the old box and flag as they are.
     */
    @Override
    public void computeBoundingBox() {
        if (xList == null || xList.size() == 0 || num < 2) {
            return;
        }
        float minX = xList.get(0) * scale + offset_x;
        float maxY = yList.get(0) * scale + offset_y;
        float maxX = minX;
        float minY = maxY;

        for (int i = 1; i < num; ++i) {
            float x = xList.get(i) * scale + offset_x;
            float y = yList.get(i) * scale + offset_y;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);

            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        bBoxFloat.set(minX, minY, maxX, maxY);
        // A negative inset grows the rectangle, so this widens it by half the width plus one.
        float border = -getScaledPenThickness() / 2.0f - 1.0f;
        bBoxFloat.inset(border, border);
        bBoxFloat.inset(-10.0f, -10.0f);
        // Rounds outward so the integer box fully covers the float box.
        bBoxFloat.roundOut(bBoxInt);

        recompute_bounding_box = false;
    }

    @Override
    protected void computeVerticalBoundingBox() {

    }

    /**
     * Manhattan distance from a page point to the nearest stroke vertex, returned in page units.
     * It needs at least one point, because element 0 is read before the loop.
     */
    public float distance(final float x, final float y) {
        final float double_x = (x - offset_x) / scale;
        final float double_y = (y - offset_y) / scale;

        // The query point is first mapped into stroke coordinates, so the result is multiplied by
        // scale on return.
        float dist = Math.abs(double_x - xList.get(0)) + Math.abs(double_y - yList.get(0));

        for (int i = 1; i < num; ++i) {
            dist = Math.min(dist, Math.abs(double_x - xList.get(i)) + Math.abs(double_y - yList.get(i)));
        }
        return dist * scale;
    }

    /**
     * Recomputes the bounds first so they follow any scale or offset change, then picks the finger
     * or stylus drawing.
     */
    @Override
    public void draw(Canvas canvas, RectF rect) {
        computeBoundingBox();
        if (isPen) {
            // Both stylus branches draw the same way; the manufacturer check only sets which
            // penType value writeToStream records.
            if(Build.MANUFACTURER.indexOf("ERENEBEN") > -1){
                penType = 2;
                drawFountainpenWithCubicBezierWithPen(canvas, context);
            }else {
                penType = 1;
                drawFountainpenWithCubicBezierWithPen(canvas, context);
            }
        } else {
            penType = 0;
            drawFountainpenWithCubicBezier(canvas, context);
        }

    }

    /**
     * Finger drawing onto the Canvas in page coordinates. It fills the same segment outline used
     * by renderFountainpenWithCubicBezier, thins the first segments, and starts at prePosition so
     * an append redraws only the new part.
     */
    private void drawFountainpenWithCubicBezier(Canvas canvas, Context context) {
        if (xList == null || xList.size() == 0 || num < 3) {
            return;
        }
        // Moving the start back one point overlaps the previous draw by a segment, so the join
        // does not show a seam.
        if (prePosition > 0 && prePosition < 10) {
            prePosition--;
        }
        path.rewind();
        mPen.setStyle(Paint.Style.FILL);

        final float scaled_pen_thickness = getScaledPenThickness();

        // Start points are mapped to page coordinates; the first two x values get a small extra
        // offset of 0.1.
        float beforepX0 = xList.get(prePosition) * scale + offset_x + 0.1f;
        float beforepY0 = yList.get(prePosition) * scale + offset_y;
        // The start point uses 60 percent of its pressure, which narrows the opening edge of the
        // first outline.
        float beforepP0 = pressureList.get(prePosition) * 6f / 10f;

        float beforepX1 = xList.get(prePosition + 1) * scale + offset_x + 0.1f;
        float beforepY1 = yList.get(prePosition + 1) * scale + offset_y;
        float beforepP1 = pressureList.get(prePosition + 1);

        float d0 = beforepX1 - beforepX0, d1 = beforepY1 - beforepY0;
        float length0 = (float) Math.sqrt(d0 * d0 + d1 * d1 + 0.0001f) * 2f;  //长度
        float vx0 = d0 / length0 * scaled_pen_thickness * beforepP0,
                vy0 = d1 / length0 * scaled_pen_thickness * beforepP0;

        float beforepX2, beforepY2;
        float vx1 = -vx0;
        float beforepP2;
        int segment = 0;

        // The loop walks from prePosition + 2, so at least prePosition + 3 points must exist; the
        // num < 3 guard covers this only when prePosition is 0.
        for (int i = prePosition + 2; i < num - 1; i++) {

            beforepX2 = xList.get(i) * scale + offset_x;
            beforepY2 = yList.get(i) * scale + offset_y;
            beforepP2 = pressureList.get(i);
            // Expand each vector segment in to a line with given thickness.
            float x2 = ((beforepX1 + beforepX2)) / 2f, y2 = ((beforepY1 + beforepY2)) / 2f;

            // Taper for the first segments of this draw: segments 0 and 1 use 70 percent of the
            // mean pressure, 2 and 3 use 80, 4 and 5 use 90, and later ones use the full value.
            float pressure = (beforepP1 + beforepP2) / 2f;
            // Thinner start of the stroke
            if (segment < 2) {
                pressure = pressure * 7f / 10f;
            } else if (segment < 4) {
                pressure = pressure * 8f / 10f;
            } else if (segment < 6) {
                pressure = pressure * 9f / 10f;
            }
            segment++;

            float d2 = beforepX1 - x2, d3 = beforepY1 - y2;
            float length1 = (float) Math.sqrt(d2 * d2 + d3 * d3 + 0.0001f) * 2f;  //长度
            float vx2 = d2 / length1 * scaled_pen_thickness * pressure, vy2 = d3 / length1 * scaled_pen_thickness * pressure;
            float vx3 = -vy2, vy3 = vx2;

            // Each segment is filled as its own path, so the path is rewound before each outline.
            path.rewind();
            path.moveTo(beforepX0 + vy0, beforepY0 + vx1);
            path.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vx3, beforepY1 + vy3, x2 + vx3, y2 + vy3);
            path.cubicTo(x2 + vx3 - vx2, y2 + vy3 - vy2, x2 - vx3 - vx2, y2 - vy3 - vy2, x2 - vx3, y2 - vy3);
            path.cubicTo(beforepX1 - vx3, beforepY1 - vy3, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
            path.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);
            canvas.drawPath(path, mPen);

            // The carried values make the next outline start on this outline's end edge, as in the
            // Artist version.
            beforepX0 = x2;
            beforepY0 = y2;
            beforepX1 = beforepX2;
            beforepY1 = beforepY2;
            beforepP1 = beforepP2;
            vx0 = -vx2;
            vy0 = vx3;
            vx1 = vx2;
        }

        beforepX2 = xList.get(num - 1) * scale + offset_x;
        beforepY2 = yList.get(num - 1) * scale + offset_y;
        beforepP2 = pressureList.get(num - 1);
        // Draw end of the entire curve
        float dx = beforepX1 - beforepX2, dy = beforepY1 - beforepY2;
        Math.sqrt(dx * dx + dy * dy + 0.0001f);

        // Unlike the Artist version, the last outline tapers to a point at the final vertex: both
        // sides curve straight to (beforepX2, beforepY2) with no end cap.
        path.rewind();
        path.moveTo(beforepX0 + vy0, beforepY0 + vx1);
        path.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vy0, beforepY1 + vx1, beforepX2, beforepY2);
        path.cubicTo(beforepX1 - vy0, beforepY1 - vx1, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
        path.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);
        canvas.drawPath(path, mPen);
    }

    /**
     * Stylus drawing: the same outline and prePosition handling as the finger method, but with no
     * thinning of the start point or of the first segments.
     */
    private void drawFountainpenWithCubicBezierWithPen(Canvas canvas, Context context) {
        if (xList == null || xList.size() == 0 || num < 3) {
            return;
        }
        if (prePosition > 0 && prePosition < 10) {
            prePosition--;
        }
        path.rewind();
        mPen.setStyle(Paint.Style.FILL);

        final float scaled_pen_thickness = getScaledPenThickness();

        float beforepX0 = xList.get(prePosition) * scale + offset_x + 0.1f;
        float beforepY0 = yList.get(prePosition) * scale + offset_y;
        // The start pressure is used as it is, so stylus strokes open at full width.
        float beforepP0 = pressureList.get(prePosition);

        float beforepX1 = xList.get(prePosition + 1) * scale + offset_x + 0.1f;
        float beforepY1 = yList.get(prePosition + 1) * scale + offset_y;
        float beforepP1 = pressureList.get(prePosition + 1);

        float d0 = beforepX1 - beforepX0, d1 = beforepY1 - beforepY0;
        float length0 = (float) Math.sqrt(d0 * d0 + d1 * d1 + 0.0001f) * 2f;  //长度
        float vx0 = d0 / length0 * scaled_pen_thickness * beforepP0,
                vy0 = d1 / length0 * scaled_pen_thickness * beforepP0;

        float beforepX2, beforepY2;
        float vx1 = -vx0;
        float beforepP2;

        for (int i = prePosition + 2; i < num - 1; i++) {

            beforepX2 = xList.get(i) * scale + offset_x;
            beforepY2 = yList.get(i) * scale + offset_y;
            beforepP2 = pressureList.get(i);
            // Expand each vector segment in to a line with given thickness.
            float x2 = ((beforepX1 + beforepX2)) / 2f, y2 = ((beforepY1 + beforepY2)) / 2f;

            float pressure = (beforepP1 + beforepP2) / 2f;

            float d2 = beforepX1 - x2, d3 = beforepY1 - y2;
            float length1 = (float) Math.sqrt(d2 * d2 + d3 * d3 + 0.0001f) * 2f;  //长度
            float vx2 = d2 / length1 * scaled_pen_thickness * pressure, vy2 = d3 / length1 * scaled_pen_thickness * pressure;
            float vx3 = -vy2, vy3 = vx2;

            path.rewind();
            path.moveTo(beforepX0 + vy0, beforepY0 + vx1);
            path.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vx3, beforepY1 + vy3, x2 + vx3, y2 + vy3);
            path.cubicTo(x2 + vx3 - vx2, y2 + vy3 - vy2, x2 - vx3 - vx2, y2 - vy3 - vy2, x2 - vx3, y2 - vy3);
            path.cubicTo(beforepX1 - vx3, beforepY1 - vy3, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
            path.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);
            canvas.drawPath(path, mPen);

            beforepX0 = x2;
            beforepY0 = y2;
            beforepX1 = beforepX2;
            beforepY1 = beforepY2;
            beforepP1 = beforepP2;
            vx0 = -vx2;
            vy0 = vx3;
            vx1 = vx2;
        }

        beforepX2 = xList.get(num - 1) * scale + offset_x;
        beforepY2 = yList.get(num - 1) * scale + offset_y;
        beforepP2 = pressureList.get(num - 1);
        // Draw end of the entire curve
        float dx = beforepX1 - beforepX2, dy = beforepY1 - beforepY2;
        Math.sqrt(dx * dx + dy * dy + 0.0001f);

        path.rewind();
        path.moveTo(beforepX0 + vy0, beforepY0 + vx1);
        path.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vy0, beforepY1 + vx1, beforepX2, beforepY2);
        path.cubicTo(beforepX1 - vy0, beforepY1 - vx1, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
        path.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);
        canvas.drawPath(path, mPen);
    }

    /**
     * Variant of the stylus drawing in which every pressure is divided by 3, giving strokes one
     * third as wide; it does not check whether the lists are null or empty.
     */
    private void drawFountainpenWithCubicBezierWithPen4EE(Canvas canvas, Context context) {
        if (num < 3) {
            return;
        } else if (prePosition > 0 && prePosition < 10) {
            prePosition--;
        }
        path.rewind();
        mPen.setStyle(Paint.Style.FILL);

        final float scaled_pen_thickness = getScaledPenThickness();

        float beforepX0 = xList.get(prePosition) * scale + offset_x + 0.1f;
        float beforepY0 = yList.get(prePosition) * scale + offset_y;
        float beforepP0 = pressureList.get(prePosition);

        float beforepX1 = xList.get(prePosition + 1) * scale + offset_x + 0.1f;
        float beforepY1 = yList.get(prePosition + 1) * scale + offset_y;
        float beforepP1 = pressureList.get(prePosition + 1);

        float d0 = beforepX1 - beforepX0, d1 = beforepY1 - beforepY0;
        float length0 = (float) Math.sqrt(d0 * d0 + d1 * d1 + 0.0001f) * 2f;  //长度
        // The start width uses a third of the pressure, matching the interior segments below.
        float startPressure = beforepP0 / 3f;
        float vx0 = d0 / length0 * scaled_pen_thickness * startPressure,
                vy0 = d1 / length0 * scaled_pen_thickness * startPressure;

        float beforepX2, beforepY2;
        float vx1 = -vx0;
        float beforepP2;

        for (int i = prePosition + 2; i < num - 1; i++) {

            beforepX2 = xList.get(i) * scale + offset_x;
            beforepY2 = yList.get(i) * scale + offset_y;
            beforepP2 = pressureList.get(i);
            // Expand each vector segment in to a line with given thickness.
            float x2 = ((beforepX1 + beforepX2)) / 2f, y2 = ((beforepY1 + beforepY2)) / 2f;

            float d2 = beforepX1 - x2, d3 = beforepY1 - y2;
            float length1 = (float) Math.sqrt(d2 * d2 + d3 * d3 + 0.0001f) * 2f;  //长度
            // Mean pressure of the two neighbours, divided by 3.
            float pressure = ((beforepP1 + beforepP2) / 2f) / 3f;
            float vx2 = d2 / length1 * scaled_pen_thickness * pressure, vy2 = d3 / length1 * scaled_pen_thickness * pressure;
            float vx3 = -vy2, vy3 = vx2;

            path.rewind();
            path.moveTo(beforepX0 + vy0, beforepY0 + vx1);
            path.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vx3, beforepY1 + vy3, x2 + vx3, y2 + vy3);
            path.cubicTo(x2 + vx3 - vx2, y2 + vy3 - vy2, x2 - vx3 - vx2, y2 - vy3 - vy2, x2 - vx3, y2 - vy3);
            path.cubicTo(beforepX1 - vx3, beforepY1 - vy3, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
            path.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);
            canvas.drawPath(path, mPen);

            beforepX0 = x2;
            beforepY0 = y2;
            beforepX1 = beforepX2;
            beforepY1 = beforepY2;
            beforepP1 = beforepP2;
            vx0 = -vx2;
            vy0 = vx3;
            vx1 = vx2;
        }

        beforepX2 = xList.get(num - 1) * scale + offset_x;
        beforepY2 = yList.get(num - 1) * scale + offset_y;
        beforepP2 = pressureList.get(num - 1);
        // Draw end of the entire curve
        float dx = beforepX1 - beforepX2, dy = beforepY1 - beforepY2;
        Math.sqrt(dx * dx + dy * dy + 0.0001f);

        path.rewind();
        path.moveTo(beforepX0 + vy0, beforepY0 + vx1);
        path.cubicTo(beforepX1 + vy0, beforepY1 + vx1, beforepX1 + vy0, beforepY1 + vx1, beforepX2, beforepY2);
        path.cubicTo(beforepX1 - vy0, beforepY1 - vx1, beforepX1 - vy0, beforepY1 - vx1, beforepX0 - vy0, beforepY0 - vx1);
        path.cubicTo(beforepX0 - vy0 - vx0, beforepY0 - vx1 - vy0, beforepX0 + vy0 - vx0, beforepY0 + vx1 - vy0, beforepX0 + vy0, beforepY0 + vx1);
        canvas.drawPath(path, mPen);
    }

    /**
     * Shared width formula: scale 1600 and thickness 1 give 1600 * 1 * 0.000625 = 1.0.
     */
    public static float getScaledPenThickness(float scale, float pen_thickness) {
        return scale * pen_thickness * LINE_THICKNESS_SCALE;
    }

    /**
     * Same formula with the scale taken from a transformation.
     */
    public static float getScaledPenThickness(Transformation trans, float pen_thickness) {
        return pen_thickness * trans.scale * LINE_THICKNESS_SCALE;
    }

    /**
     * Width at the stroke's current scale, as used for Canvas drawing and the bounding box.
     */
    public float getScaledPenThickness() {
        return getScaledPenThickness(scale, pen_thickness);
    }

    /**
     * Width at a given scale; render passes 1 so the width stays in stroke units.
     */
    public float getScaledPenThickness(float scale) {
        return getScaledPenThickness(scale, pen_thickness);
    }

    /**
     * Gives the same outline geometry as the Canvas draw as data: one GraphicsLine per segment,
     * holding its 12 control points plus width, color and scale. With prePosition 0 and five
     * points the result has three entries, two interior and the end.
     */
    public List<GraphicsLine> getBezierPoints() {
        // Returns null below three points and, like draw, moves a small prePosition back by one.
        if (num < 3) {
            return null;
        } else if (prePosition > 0 && prePosition < 10) {
            prePosition--;
        }

        // Uses the full pressure with no start taper, like the stylus draw method.
        final float scaled_pen_thickness = getScaledPenThickness();

        List<GraphicsLine> getGraphicsLineList = new ArrayList<>();
        float beforepX0 = xList.get(prePosition) * scale + offset_x + 0.1f;
        float beforepY0 = yList.get(prePosition) * scale + offset_y;
        float beforepP0 = pressureList.get(prePosition);

        float beforepX1 = xList.get(prePosition + 1) * scale + offset_x + 0.1f;
        float beforepY1 = yList.get(prePosition + 1) * scale + offset_y;
        float beforepP1 = pressureList.get(prePosition + 1);

        float d0 = beforepX1 - beforepX0, d1 = beforepY1 - beforepY0;
        float length0 = (float) Math.sqrt(d0 * d0 + d1 * d1 + 0.0001f) * 2f;
        float vx0 = d0 / length0 * scaled_pen_thickness * beforepP0,
                vy0 = d1 / length0 * scaled_pen_thickness * beforepP0;

        float beforepX2, beforepY2;

        float vx1 = -vx0;
        float beforepP2;


        float fl_2;
        float fl_3;
        float fl_4;
        float fl_5;

        float fl_6;
        float fl_7;
        float fl_8;
        float fl_9;

        float fl_10;
        float fl_11;
        float fl_12;
        float fl_13;

        float fl_14;
        float fl_15;
        float fl_16;
        float fl_17;
        float fl_18;
        float fl_19;
        float fl_20;
        float fl_21;
        float fl_22;
        float fl_23;
        float fl_24;
        float fl_25;

        final JSONArray points = new JSONArray();

        int k = 0;

        // fl_2..fl_25 follow the drawing order: start point, the three control points per curve
        // for the left edge, the midpoint cap and the right edge, then the start cap, which closes
        // back at (fl_2, fl_3).
        for (int i = prePosition + 2; i < num - 1; i++) {

            beforepX2 = xList.get(i) * scale + offset_x;
            beforepY2 = yList.get(i) * scale + offset_y;
            beforepP2 = pressureList.get(i);
            // Expand each vector segment in to a line with given thickness.
            float x2 = ((beforepX1 + beforepX2)) / 2f, y2 = ((beforepY1 + beforepY2)) / 2f;

            float pressure = ((beforepP1 + beforepP2) / 2f);

            float d2 = beforepX1 - x2, d3 = beforepY1 - y2;
            float length1 = (float) Math.sqrt(d2 * d2 + d3 * d3 + 0.0001f) * 2f;
            float vx2 = d2 / length1 * scaled_pen_thickness * pressure, vy2 = d3 / length1 * scaled_pen_thickness * pressure;
            float vx3 = -vy2, vy3 = vx2;

            StringBuffer strPoint = new StringBuffer();


            fl_2 = beforepX0 + vy0;
            fl_3 = beforepY0 + vx1;
            strPoint.append("(" + fl_2 + "," + fl_3 + ")");

            fl_4 = beforepX1 + vy0;
            fl_5 = beforepY1 + vx1;
            strPoint.append("(" + fl_4 + "," + fl_5 + ")");

            fl_6 = beforepX1 + vx3;
            fl_7 = beforepY1 + vy3;
            strPoint.append("(" + fl_6 + "," + fl_7 + ")");

            fl_8 = x2 + vx3;
            fl_9 = y2 + vy3;
            strPoint.append("(" + fl_8 + "," + fl_9 + ")");

            fl_10 = fl_8 - vx2;
            fl_11 = fl_9 - vy2;
            strPoint.append("(" + fl_10 + "," + fl_11 + ")");

            fl_12 = x2 - vx3 - vx2;
            fl_13 = y2 - vy3 - vy2;
            strPoint.append("(" + fl_12 + "," + fl_13 + ")");

            fl_14 = x2 - vx3;
            fl_15 = y2 - vy3;
            strPoint.append("(" + fl_14 + "," + fl_15 + ")");

            fl_16 = beforepX1 - vx3;
            fl_17 = beforepY1 - vy3;
            strPoint.append("(" + fl_16 + "," + fl_17 + ")");

            fl_18 = beforepX1 - vy0;
            fl_19 = beforepY1 - vx1;
            strPoint.append("(" + fl_18 + "," + fl_19 + ")");

            fl_20 = beforepX0 - vy0;
            fl_21 = beforepY0 - vx1;
            strPoint.append("(" + fl_20 + "," + fl_21 + ")");

            fl_22 = fl_20 - vx0;
            fl_23 = fl_21 - vy0;
            strPoint.append("(" + fl_22 + "," + fl_23 + ")");

            fl_24 = fl_2 - vx0;
            fl_25 = fl_3 - vy0;
            strPoint.append("(" + fl_24 + "," + fl_25 + ")");

            strPoint.append("(" + fl_2 + "," + fl_3 + ")");

            vx0 = -vx2;

            points.put(strPoint);

            // The GraphicsLine gets the points in the order they were computed, followed by width,
            // color and scale.
            GraphicsLine line = new GraphicsLine(fl_2, fl_3, fl_4, fl_5, fl_6, fl_7, fl_8, fl_9, fl_10, fl_11, fl_12, fl_13, fl_14, fl_15, fl_16, fl_17, fl_18, fl_19, fl_20, fl_21, fl_22, fl_23, fl_24, fl_25, scaled_pen_thickness, pen_color, scale);

            getGraphicsLineList.add(k, line);

            beforepX0 = x2;
            beforepY0 = y2;
            beforepX1 = beforepX2;
            beforepY1 = beforepY2;
            beforepP1 = beforepP2;
            vx1 = vx2;
            vy0 = vx3;

            k++;

        }

        // The last entry ends with a rounded cap at the final point, as in the Artist version,
        // rather than the pointed tail used by the Canvas draw.
        StringBuffer strPoint = new StringBuffer();

        beforepX2 = xList.get(num - 1) * scale + offset_x;
        beforepY2 = yList.get(num - 1) * scale + offset_y;
        beforepP2 = pressureList.get(num - 1);
        // Draw end of the entire curve

        float dx = beforepX1 - beforepX2, dy = beforepY1 - beforepY2;
        // The end vector uses the last point's pressure, measured from the last interior point
        // toward the final point.
        float length1 = (float) Math.sqrt(dx * dx + dy * dy + 0.0001f) * 2f;
        float vx2 = dx / length1 * scaled_pen_thickness * beforepP2;
        float vy2 = dy / length1 * scaled_pen_thickness * beforepP2;
        float vx3 = -vy2, vy3 = vx2;

        fl_2 = beforepX0 + vy0;
        fl_3 = beforepY0 + vx1;
        System.out.println("(" + fl_2 + "," + fl_3 + ")");
        strPoint.append("(" + fl_2 + "," + fl_3 + ")");

        fl_4 = beforepX1 + vy0;
        fl_5 = beforepY1 + vx1;
        strPoint.append("(" + fl_4 + "," + fl_5 + ")");

        fl_6 = beforepX1 + vx3;
        fl_7 = beforepY1 + vy3;
        strPoint.append("(" + fl_6 + "," + fl_7 + ")");

        fl_8 = beforepX2 + vx3;
        fl_9 = beforepY2 + vy3;
        strPoint.append("(" + fl_8 + "," + fl_9 + ")");

        fl_10 = fl_8 - vx2;
        fl_11 = fl_9 - vy2;
        strPoint.append("(" + fl_10 + "," + fl_11 + ")");

        fl_12 = beforepX2 - vx3 - vx2;
        fl_13 = beforepY2 - vy3 - vy2;
        strPoint.append("(" + fl_12 + "," + fl_13 + ")");

        fl_14 = beforepX2 - vx3;
        fl_15 = beforepY2 - vy3;
        strPoint.append("(" + fl_14 + "," + fl_15 + ")");

        fl_16 = beforepX1 - vx3;
        fl_17 = beforepY1 - vy3;
        strPoint.append("(" + fl_16 + "," + fl_17 + ")");

        fl_18 = beforepX1 - vy0;
        fl_19 = beforepY1 - vx1;
        strPoint.append("(" + fl_18 + "," + fl_19 + ")");

        fl_20 = beforepX0 - vy0;
        fl_21 = beforepY0 - vx1;
        strPoint.append("(" + fl_20 + "," + fl_21 + ")");

        fl_22 = fl_20 - vx0;
        fl_23 = fl_21 - vy0;
        strPoint.append("(" + fl_22 + "," + fl_23 + ")");

        fl_24 = fl_2 - vx0;
        fl_25 = fl_3 - vy0;
        strPoint.append("(" + fl_24 + "," + fl_25 + ")");

        strPoint.append("(" + fl_2 + "," + fl_3 + ")");

        points.put(strPoint);
        GraphicsLine line = new GraphicsLine(fl_2, fl_3, fl_4, fl_5, fl_6, fl_7, fl_8, fl_9, fl_10, fl_11, fl_12, fl_13, fl_14, fl_15, fl_16, fl_17, fl_18, fl_19, fl_20, fl_21, fl_22, fl_23, fl_24, fl_25, scaled_pen_thickness, pen_color, scale);
        // Entries are added at index k, which always equals the current list size, so they stay in
        // segment order.
        getGraphicsLineList.add(k, line);

        return getGraphicsLineList;
    }

    /**
     * Bounding rectangle in stroke coordinates over the first num points, without padding; null
     * when either list is empty.
     */
    public RectF getEnvelopingRect() {

        if (xList.size() != 0 && yList.size() != 0) {
            float xTemp = xList.get(0);
            float yTemp = yList.get(0);
            float left = xTemp, top = yTemp;
            float right = left, bottom = top;
            for (int i = 1; i < num; ++i) {
                xTemp = xList.get(i);
                yTemp = yList.get(i);
                left = Math.min(left, xTemp);
                right = Math.max(right, xTemp);

                top = Math.min(top, yTemp);
                bottom = Math.max(bottom, yTemp);
            }

            RectF rect = new RectF(left, top, right, bottom);
            return rect;

        } else {
            return null;
        }
    }

    public List<Float> getPressureList() {
        return pressureList;
    }

    /**
     * Width for PDF output: the scaled width times a factor looked up from the thickness.
     * Thickness 14 at scale 1000 gives 8.75 * 0.75 = 6.5625.
     */
    public float getScaledPenThicknessByPDF() {

        float origin_thickness = getScaledPenThickness(scale, pen_thickness);

        //pen_thinckness : {6,9,14,20,26,50,70}
        float[] number_small = new float[]{0.3f, 0.6f, 0.75f, 0.75f, 0.85f, 0.9f, 0.93f};
        // Thickness settings matched by exact equality with the factors above; any other value
        // leaves the factor at 0, so the result is 0.
        int[] width = new int[]{6, 9, 14, 20, 26, 50, 70};

        float rate = 0f;
        for (int i = 0; i < 7; i++) {
            if (width[i] == pen_thickness) {
                rate = number_small[i];
            }
        }

        return origin_thickness * rate;
    }

    /**
     * Builds the JSON-side copy with the page offsets removed, so the stored coordinates do not
     * depend on the setTop or setTopAndLeft shift.
     */
    public Stroke2Json getStroke2Json() {
        Stroke2Json json = new Stroke2Json();
        json.setPenColor(pen_color);
        // The top is stored in stroke units, as top / scale.
        float originalTopFix = (float) top / scale;
        json.setOriginalTop(originalTopFix);
        json.setPenThickness(pen_thickness);

        json.setToolInt(tool.ordinal());
        json.setNum(num);
        List<Float> circleXList = new ArrayList<Float>();
        // Subtracting differenceLeft undoes the shift added in setTopAndLeft; y below does the
        // same with differenceTop.
        for (int i = 0; i < xList.size(); i++) {
            float fixX = xList.get(i) - differenceLeft;
            circleXList.add(fixX);
        }
        json.setxList(circleXList);
        List<Float> circleYList = new ArrayList<Float>();
        for (int i = 0; i < yList.size(); i++) {
            float fixY = yList.get(i) - differenceTop;
            circleYList.add(fixY);
        }
        json.setyList(circleYList);
        // Pressure has no page offset, so the stroke's own list is passed.
        json.setPressureList(pressureList);
        return json;
    }

    public List<Float> getXList() {
        return xList;
    }

    public List<Float> getYList() {
        return yList;
    }

    /**
     * Hit test: the page rectangle is mapped into stroke coordinates and the stroke counts as hit
     * if any of the first num vertices lies inside. A segment that crosses the rectangle with no
     * vertex inside it does not count.
     */
    @Override
    public boolean intersects(final RectF rect) {
        RectF tempRect = new RectF((rect.left - offset_x) / scale, (rect.top - offset_y) / scale, (rect.right - offset_x) / scale, (rect.bottom - offset_y) / scale);

        for (int i = 0; i < num; i++) {
            if (tempRect.contains(xList.get(i), yList.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stores a context that draw passes to its drawing methods.
     */
    public void obtainContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole stroke with new page-coordinate input, then transforms, smooths, updates
     * num and the bounds in that order; num must be set before computeBoundingBox reads it.
     */
    public void putXYP(List<Float> xList, List<Float> yList, List<Float> pressureList) {
        this.xList.clear();
        this.yList.clear();
        this.pressureList.clear();
        this.xList.addAll(xList);
        this.yList.addAll(yList);
        this.pressureList.addAll(pressureList);
        // The inverse transform runs before smoothing, so filtering works in stroke coordinates.
        applyInverseTransform(this.xList, this.yList);
        smooth(this.xList, this.yList, this.pressureList);
        simplify(this.xList, this.yList, this.pressureList);

        num = this.xList.size();
        computeBoundingBox();
    }

    /**
     * Index of the first point the next Canvas draw or getBezierPoints starts from; 0 means draw
     * everything.
     */
    int prePosition = 0;


    /**
     * Appends to a stroke that is still being drawn. The input lists must hold the whole stroke so
     * far, because copying starts at the old point count minus the re-read tail.
     */
    public void putXYP1(List<Float> xList, List<Float> yList, List<Float> pressureList) {
        // The old count marks where new input begins and where the next draw starts.
        prePosition = num;

        List<Float> smoothXList = new ArrayList<Float>();
        List<Float> smoothYList = new ArrayList<Float>();
        List<Float> smoothPressureList = new ArrayList<Float>();

        // Drop the last ten points so they are added again from the new input.
        if (prePosition >= 10) {
            // With at least ten stored points the last ten are removed and taken again from the
            // input. For num = 25, indices 24 down to 15 are removed, and input from index 15
            // onward is appended.
            prePosition -= 10;
            // Removal runs from the highest index down, so the indices still to be removed do not
            // shift.
            for (int i = prePosition + 9; i >= prePosition; i--) {
                this.xList.remove(i);
                this.yList.remove(i);
                this.pressureList.remove(i);
            }
        }


        // Fewer than ten stored points means nothing is removed, and only input past the old count
        // is copied.
        for (int i = prePosition; i < xList.size(); i++) {
            smoothXList.add(xList.get(i));
            smoothYList.add(yList.get(i));
            smoothPressureList.add(pressureList.get(i));
        }

        // Only the new tail is mapped; points already stored stay in stroke coordinates.
        applyInverseTransform(smoothXList, smoothYList);

        // The tail is appended before smooth runs on the temporary lists, so the stored points
        // keep their unfiltered values.
        this.xList.addAll(smoothXList);
        this.yList.addAll(smoothYList);
        this.pressureList.addAll(smoothPressureList);
        smooth(smoothXList, smoothYList, smoothPressureList);
        simplify(smoothXList, smoothYList, smoothPressureList);
        // The count must match the list sizes before the bounds and the next draw read it.
        num = this.xList.size();
        computeBoundingBox();

    }

    /**
     * Resets prePosition so the next draw covers the whole stroke, and filters the full stored
     * lists again.
     */
    public void refresh(final Canvas canvas) {
        prePosition = 0;
        smooth(this.xList, this.yList, this.pressureList);
        simplify(this.xList, this.yList, this.pressureList);
        num = this.xList.size();
    }

    /**
     * Converts the RGB of the color to 0..1 floats for both styles; alpha is dropped. Tools other
     * than FOUNTAINPEN and PENCIL draw nothing.
     */
    @Override
    public void render(final Artist artist) {
        final float r = Color.red(pen_color) / 255f,
                g = Color.green(pen_color) / 255f,
                b = Color.blue(pen_color) / 255f;
        final LineStyle line_style = new LineStyle();
        line_style.setColor(r, g, b);
        final FillStyle fill_style = new FillStyle();
        fill_style.setColor(r, g, b);

        switch (tool) {
            case FOUNTAINPEN:
                renderFountainpen(artist, line_style, fill_style);
                break;
            case PENCIL:
                renderPencil(artist, line_style);
                break;
            default:
                break;
        }
    }

    /**
     * Only changes the value; the Paint and the bounds flag are left as they are.
     */
    public void setPenThickness(float penThickness) {
        this.pen_thickness = penThickness;
    }

    /**
     * Sets the inherited scale without marking the bounds stale; draw recomputes them on every
     * call.
     */
    public void setSacle(float scale) {
        this.scale = scale;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    /**
     * Shifts y into page-relative units once: top 1200 with a vertical scale of 1000 adds 1.2 to
     * each y. The guard on differenceTop == 0 blocks a second shift, though a top of 0 leaves it
     * at 0, so a later call may still shift.
     */
    public void setTop(int top) {
        this.top = top;
        if (differenceTop == 0 && verticalScale != -1) {
            differenceTop = (float) top / verticalScale;
            List<Float> allList = new ArrayList<>();
            for (int i = 0; i < yList.size(); i++) {
                float yTemp = yList.get(i);
                float fixY = yTemp + differenceTop;
                allList.add(fixY);
            }
            // yList is replaced by a new list, so a list taken earlier from getYList no longer
            // follows the stroke.
            yList = allList;
            hasSetted = true;
        }
    }

    /**
     * Same one-time shift as setTop for y, plus the same rule for x using left / verticalScale and
     * differenceLeft.
     */
    public void setTopAndLeft(int top, int left) {
        this.top = top;
        if (differenceTop == 0 && verticalScale != -1) {
            differenceTop = (float) top / verticalScale;
            List<Float> allList = new ArrayList<>();
            for (int i = 0; i < yList.size(); i++) {
                float yTemp = yList.get(i);
                float fixY = yTemp + differenceTop;
                allList.add(fixY);
            }
            yList = allList;
            hasSetted = true;
        }

        // The x shift has its own guard, so it can apply even when the y shift was applied by an
        // earlier call.
        if(differenceLeft == 0 &&  verticalScale != -1){
            differenceLeft = (float) left / verticalScale;
            List<Float> allList = new ArrayList<>();
            for(int i= 0;i < xList.size(); i++){
                float xTemp = xList.get(i);
                float fixX = xTemp + differenceLeft;
                allList.add(fixX);
            }
            xList = allList;
            hasSetted = true;
        }
    }


    /**
     * Must be called before setTop or setTopAndLeft; while it holds -1 they only store the top.
     */
    public void setVerticalScale(float verticalScale) {
        this.verticalScale = verticalScale;
    }

    /**
     * Writes a 28-byte header of seven ints and floats, then 12 bytes per point (x, y, pressure).
     * The order must match the DataInputStream constructor.
     */
    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // The top is saved in stroke units and read back into originalTop.
        float originalTopFix = (float) top / scale;
        // Format version.
        out.writeInt(2);

        // Field order: penType, color, top, thickness, tool ordinal, point count.
        out.writeInt(penType);
        out.writeInt(pen_color);
        out.writeFloat(originalTopFix);
        out.writeFloat(pen_thickness);
        out.writeInt(tool.ordinal());
        out.writeInt(num);


        // Writes coordinates with the page shift removed, as getStroke2Json does.
        for (int i = 0; i < num; i++) {
            float xTemp = xList.get(i) - differenceLeft;
            out.writeFloat(xTemp);
            float yTemp = yList.get(i) - differenceTop;
            out.writeFloat(yTemp);
            out.writeFloat(pressureList.get(i));
        }
    }

    /**
     * Copies the point lists into new lists and shares the filter. The pen thickness is set to 3
     * whatever the source's value, and fields such as top, the offsets and isPen keep their
     * defaults.
     */
    public VerticalStroke(VerticalStroke srcStroke) {
        super(srcStroke);
        xList = new ArrayList<Float>();
        yList = new ArrayList<Float>();
        pressureList = new ArrayList<Float>();
        num = srcStroke.num;
        this.xList.addAll(srcStroke.xList);
        this.yList.addAll(srcStroke.yList);
        this.pressureList.addAll(srcStroke.pressureList);
        this.filter = srcStroke.filter;
        // Also marks the bounding box stale.
        setPen(3.0f, srcStroke.pen_color);
    }

    /**
     * Reads the format written by writeToStream. It accepts versions 1 and 2, which are read the
     * same way, and throws IOException for other versions or an out-of-range tool.
     */
    public VerticalStroke(final DataInputStream in) throws IOException {
        super(Tool.FOUNTAINPEN);

        // The version check runs before anything else is read, so a bad header stops the read
        // before any fields are filled.
        final int version = in.readInt();
        if (version < 1 || version > 2) {
            throw new IOException("Unknown stroke version!");
        }


        penType = in.readInt();
        pen_color = in.readInt();
        originalTop = in.readFloat();
        pen_thickness = in.readFloat();

        final int tool_id = in.readInt();
        // The stored ordinal is checked against the Tool values before use, so a corrupt value
        // raises IOException instead of an array index error.
        if (tool_id < 0 || tool_id >= Tool.values().length) {
            throw new IOException("Tool ID out of bounds.");
        }
        this.tool = Tool.values()[tool_id];
        setPen(pen_thickness, pen_color);


        // The count read here bounds the loop; a stream shorter than num triples ends in an
        // IOException from the read.
        this.num = in.readInt();
        this.xList = new ArrayList<Float>();
        this.yList = new ArrayList<Float>();
        this.pressureList = new ArrayList<Float>();

        for (int i = 0; i < num; i++) {
            this.xList.add(in.readFloat());
            this.yList.add(in.readFloat());
            this.pressureList.add(in.readFloat());
        }
        // Coordinates come back unshifted, so this marks that the page-coordinate shift has not
        // been applied.
        hasSetted = false;


    }

    /**
     * Rebuilds a stroke from its JSON form with the same type and tool checks as the stream
     * constructor.
     */
    public VerticalStroke(final Stroke2Json strokeJson) throws IOException {
        super(Tool.FOUNTAINPEN);

        // The type plays the role of the format version and must be 1 or 2.
        int type = strokeJson.getType();
        if (type < 1 || type > 2) {
            throw new IOException("Unknown stroke version!");
        }

        pen_color = strokeJson.getPenColor();
        originalTop = strokeJson.getOriginalTop();
        pen_thickness = strokeJson.getPenThickness();
        int tool_id = strokeJson.getToolInt();
        if (tool_id < 0 || tool_id >= Tool.values().length) {
            throw new IOException("Tool ID out of bounds.");
        }
        this.tool = Tool.values()[tool_id];
        setPen(pen_thickness, pen_color);


        this.num = strokeJson.getNum();
        // The lists are assigned from the JSON object rather than copied here.
        this.xList = strokeJson.getxList();
        this.yList = strokeJson.getyList();
        this.pressureList = strokeJson.getPressureList();
        hasSetted = false;

    }

}

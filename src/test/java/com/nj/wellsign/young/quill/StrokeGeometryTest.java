/*
 * Checks the stroke model and the screen-to-page transformation under Robolectric, so the Android
 * PointF and RectF classes work without a device. One shared builder turns x,y pairs into a
 * stroke. Each test then sends that stroke through one path: JSON out and back, outline building,
 * or eraser hit testing and the bounding box. The transformation test stands alone and traces
 * screen coordinates back to page ones.
 */
package com.nj.wellsign.young.quill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The stroke model the server data rests on: stored form, closed outlines, erasing, screen mapping. */
@RunWith(RobolectricTestRunner.class)
public class StrokeGeometryTest {

    /**
     * Takes flat x,y pairs, so the count must be even, since an odd count reads past the end at
     * xy[i + 1]. Each pair goes in twice, once as raw xs, ys and pressures (all 1) and once as a
     * doc point. Every stroke gets thickness 2 and id s1, which the read-back test checks.
     */
    private static Stroke stroke(float... xy) {
        Stroke stroke = new Stroke(Graphics.Tool.FOUNTAINPEN, 4f, 0xFF112233);
        List<PointF> points = new ArrayList<>();
        List<Float> xs = new ArrayList<>();
        List<Float> ys = new ArrayList<>();
        List<Float> pressures = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new PointF(xy[i], xy[i + 1]));
            xs.add(xy[i]);
            ys.add(xy[i + 1]);
            pressures.add(1f);
        }
        stroke.putXYP(xs, ys, pressures);
        stroke.setDocPoints(points);
        stroke.doc_pen_thickness = 2f;
        stroke.setStrokeId("s1");
        return stroke;
    }

    @Test
    public void storedStrokeReadsBackAndBadTextIsNoStroke() {
        Stroke stroke = stroke(10, 10, 20, 15, 30, 10);
        // Round trip through the stroke's own JSON string. The stroke read back must keep its
        // colour, thickness, all three doc points and id, and must be marked as coming from JSON.
        Stroke read = Stroke.fromJson(stroke.getStrokeJsonString(), new Gson());
        assertNotNull(read);
        assertEquals(0xFF112233, read.pen_color);
        assertEquals(2f, read.doc_pen_thickness, 0f);
        assertEquals(3, read.getDocPoints().size());
        assertEquals(20f, read.getDocPoints().get(1).x, 0f);
        assertEquals("s1", read.getStrokeId());
        assertTrue(read.isFromJson);
        // A field of the wrong type and text that is not JSON both give null rather than an
        // exception.
        assertNull(Stroke.fromJson("{\"pen_color\":\"1\"}", new Gson()));
        assertNull(Stroke.fromJson("not json", new Gson()));
    }

    @Test
    public void outlinesAreClosedPiecesOfThirteenPointsAroundTheLine() {
        Stroke stroke = stroke(10, 100, 20, 100, 30, 100, 40, 100);
        // Four points along y = 100 give two closed pieces of 13 points each. The argument is null
        // here, and the path must still be built.
        stroke.mupdfCaculatesolidifyPointsIfNeeded(null);
        List<List<PointF>> pieces = stroke.getSolidifyPoints();
        assertEquals(2, pieces.size());
        for (List<PointF> piece : pieces) {
            assertEquals(13, piece.size());
            assertEquals(piece.get(0).x, piece.get(12).x, 1e-4f);
            assertEquals(piece.get(0).y, piece.get(12).y, 1e-4f);
            for (PointF point : piece) {
                // a horizontal line 2 wide: the outline stays within its half width (and round caps)
                assertTrue(Math.abs(point.y - 100f) <= 2f);
            }
        }
        assertNotNull(stroke.muPath);
        // a single tap still gets one outline
        Stroke tap = stroke(5, 5);
        tap.mupdfCaculatesolidifyPointsIfNeeded(null);
        assertEquals(1, tap.getSolidifyPoints().size());
    }

    @Test
    public void eraserHitsOnlyStrokesWithAPointInItsArea() {
        Stroke stroke = stroke(10, 10, 20, 20);
        // Only the points are tested, not the segment between them. The box 15..25 holds (20, 20),
        // while the box 11..19 lies across the line but holds neither point.
        assertTrue(stroke.intersects(new RectF(15, 15, 25, 25)));
        assertFalse(stroke.intersects(new RectF(11, 11, 19, 19)));
        // The box edges lie 2 outside the points: left 8 comes from x 10, and bottom 22 comes from
        // y 20.
        RectF box = stroke.getVerticalBoundingBox();
        assertEquals(8f, box.left, 0f);
        assertEquals(22f, box.bottom, 0f);
    }

    @Test
    public void transformationMapsScreenBackToPage() {
        Transformation transformation = new Transformation(100f, 50f, 2f);
        // With offset (100, 50) and scale 2, screen x 300 maps to (300 - 100) / 2 = 100, and
        // screen y 100 maps to (100 - 50) / 2 = 25.
        assertEquals(100f, transformation.inverseX(300f), 0f);
        assertEquals(25f, transformation.inverseY(100f), 0f);
        // Offsetting adds to the offsets (100 + 10 and 50 - 10) and keeps the scale.
        Transformation moved = transformation.offset(10f, -10f);
        assertEquals(110f, moved.offset_x, 0f);
        assertEquals(40f, moved.offset_y, 0f);
        assertEquals(2f, moved.scale, 0f);
    }
}

package com.nj.wellsign.young.quill;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alibaba.fastjson2.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.quill.artist.FillStyle;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A handwritten stroke. It keeps its points twice: on the screen (as drawn, pen_thickness wide)
 * and in the document (PDF units, y up, doc_pen_thickness wide), with one pressure per point.
 * For the PDF the stroke is "solidified" into closed outlines, one per piece between two points:
 * a start point and four cubic curves (13 points, the last one the start again), as the server
 * takes them and MuPDF fills them (muPath).
 */
public class Stroke extends Graphics {

    public int pen_color;
    /** Width on the screen. */
    public float pen_thickness;
    /** Width in the document. */
    public float doc_pen_thickness;
    public boolean isPen;
    /** True for a stroke read by fromJson until its outlines are (re)computed on request. */
    public boolean isFromJson;
    /** The solidified outlines in MuPDF's page space, made by mupdfCaculatesolidifyPointsIfNeeded. */
    public com.artifex.mupdf.fitz.Path muPath;

    private List<PointF> screenPoints = new ArrayList<>();
    private List<PointF> docPoints = new ArrayList<>();
    private List<Float> pressureList = new ArrayList<>();
    private List<List<PointF>> solidifyPoints = new ArrayList<>();

    private final Paint paint = new Paint();

    public Stroke(Tool tool, float pen_thickness, int pen_color) {
        super(tool);
        this.pen_thickness = pen_thickness;
        this.pen_color = pen_color;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public List<PointF> getScreenPoints() {
        return screenPoints;
    }

    public void setScreenPoints(List<PointF> screenPoints) {
        this.screenPoints = screenPoints;
        recompute_bounding_box = true;
    }

    public List<PointF> getDocPoints() {
        return docPoints;
    }

    public void setDocPoints(List<PointF> docPoints) {
        this.docPoints = docPoints;
    }

    /** The x of each document point. */
    public List<Float> x() {
        List<Float> xs = new ArrayList<>(docPoints.size());
        for (PointF point : docPoints) {
            xs.add(point.x);
        }
        return xs;
    }

    /** The y of each document point. */
    public List<Float> y() {
        List<Float> ys = new ArrayList<>(docPoints.size());
        for (PointF point : docPoints) {
            ys.add(point.y);
        }
        return ys;
    }

    public List<Float> getPressureList() {
        return pressureList;
    }

    public List<List<PointF>> getSolidifyPoints() {
        return solidifyPoints;
    }

    /** Takes the collected screen coordinates and pressures as this stroke's screen points. */
    public void putXYP(List<Float> xList, List<Float> yList, List<Float> pressures) {
        List<PointF> points = new ArrayList<>(xList.size());
        for (int i = 0; i < xList.size() && i < yList.size(); i++) {
            points.add(new PointF(xList.get(i), yList.get(i)));
        }
        this.screenPoints = points;
        this.pressureList = new ArrayList<>(pressures);
        recompute_bounding_box = true;
    }

    public void clear() {
        screenPoints.clear();
        docPoints.clear();
        pressureList.clear();
        solidifyPoints.clear();
        recompute_bounding_box = true;
    }

    private float pressure(int index) {
        if (index < pressureList.size() && pressureList.get(index) != null) {
            return pressureList.get(index);
        }
        return 1f;
    }

    /**
     * The closed outline of each piece of a point list, width thickness scaled by pressure: 13
     * points each (start, then four cubic curves of three points; the last curve ends at the
     * start).
     */
    private List<List<PointF>> outlinePieces(List<PointF> points, float thickness) {
        List<List<PointF>> pieces = new ArrayList<>();
        int num = points.size();
        if (num == 0) {
            return pieces;
        }
        List<PointF> p = new ArrayList<>(points);
        List<Float> pl = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            pl.add(pressure(i));
        }
        if (num == 1) {
            p.add(new PointF(p.get(0).x + 0.01f, p.get(0).y));
            pl.add(pl.get(0));
            num = 2;
        }
        if (num == 2) {
            // one piece from the first point over the midpoint to the last
            p.add(1, new PointF((p.get(0).x + p.get(1).x) / 2f, (p.get(0).y + p.get(1).y) / 2f));
            pl.add(1, (pl.get(0) + pl.get(1)) / 2f);
            num = 3;
        }
        float x0 = p.get(0).x, y0 = p.get(0).y;
        float x1 = p.get(1).x, y1 = p.get(1).y;
        float p1 = pl.get(1);
        float d0 = x1 - x0, d1 = y1 - y0;
        float length0 = (float) Math.sqrt(d0 * d0 + d1 * d1 + 0.0000001f) * 2f;
        float vx0 = d0 / length0 * thickness * pl.get(0), vy0 = d1 / length0 * thickness * pl.get(0);
        float vx1 = -vx0;
        for (int i = 2; i <= num - 1; i++) {
            // pieces run from midpoint to midpoint; the last one ends at the last point itself
            boolean last = i == num - 1;
            float x2, y2, pr;
            if (last) {
                x2 = p.get(num - 1).x;
                y2 = p.get(num - 1).y;
                pr = pl.get(num - 1);
            } else {
                float nx = p.get(i).x, ny = p.get(i).y;
                x2 = (x1 + nx) / 2f;
                y2 = (y1 + ny) / 2f;
                pr = (p1 + pl.get(i)) / 2f;
            }
            float d2 = x1 - x2, d3 = y1 - y2;
            float length1 = (float) Math.sqrt(d2 * d2 + d3 * d3 + 0.0000001f) * 2f;
            float vx2 = d2 / length1 * thickness * pr, vy2 = d3 / length1 * thickness * pr;
            float vx3 = -vy2, vy3 = vx2;
            List<PointF> piece = new ArrayList<>(13);
            piece.add(new PointF(x0 + vy0, y0 + vx1));
            piece.add(new PointF(x1 + vy0, y1 + vx1));
            piece.add(new PointF(x1 + vx3, y1 + vy3));
            piece.add(new PointF(x2 + vx3, y2 + vy3));
            piece.add(new PointF(x2 + vx3 - vx2, y2 + vy3 - vy2));
            piece.add(new PointF(x2 - vx3 - vx2, y2 - vy3 - vy2));
            piece.add(new PointF(x2 - vx3, y2 - vy3));
            piece.add(new PointF(x1 - vx3, y1 - vy3));
            piece.add(new PointF(x1 - vy0, y1 - vx1));
            piece.add(new PointF(x0 - vy0, y0 - vx1));
            piece.add(new PointF(x0 - vy0 - vx0, y0 - vx1 - vy0));
            piece.add(new PointF(x0 + vy0 - vx0, y0 + vx1 - vy0));
            piece.add(new PointF(x0 + vy0, y0 + vx1));
            pieces.add(piece);
            if (last) {
                break;
            }
            x0 = x2;
            y0 = y2;
            x1 = p.get(i).x;
            y1 = p.get(i).y;
            p1 = pl.get(i);
            vx0 = -vx2;
            vy0 = vx3;
            vx1 = vx2;
        }
        return pieces;
    }

    private static Path toPath(List<List<PointF>> pieces, Matrix matrix) {
        Path path = new Path();
        for (List<PointF> piece : pieces) {
            float[] v = new float[piece.size() * 2];
            for (int i = 0; i < piece.size(); i++) {
                v[2 * i] = piece.get(i).x;
                v[2 * i + 1] = piece.get(i).y;
            }
            if (matrix != null) {
                matrix.mapPoints(v);
            }
            path.moveTo(v[0], v[1]);
            for (int i = 2; i + 5 < v.length; i += 6) {
                path.cubicTo(v[i], v[i + 1], v[i + 2], v[i + 3], v[i + 4], v[i + 5]);
            }
            path.close();
        }
        return path;
    }

    /**
     * Computes the document outlines (and the MuPDF path of them, flipped to the page's top-down
     * space) unless this stroke was just read from JSON and already has them.
     */
    public void mupdfCaculatesolidifyPointsIfNeeded(com.artifex.mupdf.fitz.Page page) {
        if (isFromJson && !solidifyPoints.isEmpty()) {
            return;
        }
        solidifyPoints = outlinePieces(docPoints, doc_pen_thickness);
        Matrix matrix = Constant.getMuPdfMatrix(page);
        muPath = new com.artifex.mupdf.fitz.Path();
        for (List<PointF> piece : solidifyPoints) {
            float[] v = new float[piece.size() * 2];
            for (int i = 0; i < piece.size(); i++) {
                v[2 * i] = piece.get(i).x;
                v[2 * i + 1] = piece.get(i).y;
            }
            matrix.mapPoints(v);
            muPath.moveTo(v[0], v[1]);
            for (int i = 2; i + 5 < v.length; i += 6) {
                muPath.curveTo(v[i], v[i + 1], v[i + 2], v[i + 3], v[i + 4], v[i + 5]);
            }
            muPath.closePath();
        }
    }

    /** Fills the document outlines on a canvas of the page's size (y flipped by docHeight). */
    public void drawDocBezierPath(Canvas canvas, float docHeight) {
        Matrix flip = new Matrix();
        flip.postScale(1, -1);
        flip.postTranslate(0, docHeight);
        Paint fill = new Paint();
        fill.setAntiAlias(true);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(pen_color);
        canvas.drawPath(toPath(solidifyPoints, flip), fill);
    }

    /** The outlines of the screen points, one GraphicsLine per piece. */
    public List<GraphicsLine> getBezierPoints() {
        List<GraphicsLine> lines = new ArrayList<>();
        for (List<PointF> s : outlinePieces(screenPoints, pen_thickness)) {
            lines.add(new GraphicsLine(s.get(0).x, s.get(0).y,
                    s.get(1).x, s.get(1).y, s.get(2).x, s.get(2).y, s.get(3).x, s.get(3).y,
                    s.get(4).x, s.get(4).y, s.get(5).x, s.get(5).y, s.get(6).x, s.get(6).y,
                    s.get(7).x, s.get(7).y, s.get(8).x, s.get(8).y, s.get(9).x, s.get(9).y,
                    s.get(10).x, s.get(10).y, s.get(11).x, s.get(11).y,
                    pen_thickness, pen_color, scale));
        }
        return lines;
    }

    @Override
    protected void computeBoundingBox() {
        if (screenPoints.isEmpty()) {
            bBoxFloat.setEmpty();
        } else {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (PointF point : screenPoints) {
                minX = Math.min(minX, point.x);
                minY = Math.min(minY, point.y);
                maxX = Math.max(maxX, point.x);
                maxY = Math.max(maxY, point.y);
            }
            bBoxFloat.set(minX, minY, maxX, maxY);
            bBoxFloat.inset(-pen_thickness - 1f, -pen_thickness - 1f);
        }
        bBoxFloat.roundOut(bBoxInt);
        recompute_bounding_box = false;
    }

    /** The box around the screen points (null when there are none). */
    public RectF getEnvelopingRect() {
        if (screenPoints.isEmpty()) {
            return null;
        }
        RectF box = new RectF(screenPoints.get(0).x, screenPoints.get(0).y, screenPoints.get(0).x, screenPoints.get(0).y);
        for (PointF point : screenPoints) {
            box.union(point.x, point.y);
        }
        return box;
    }

    /** The bounding box of the document points, widened by the document thickness. */
    public RectF getVerticalBoundingBox() {
        RectF box = new RectF();
        if (docPoints.isEmpty()) {
            return box;
        }
        box.set(docPoints.get(0).x, docPoints.get(0).y, docPoints.get(0).x, docPoints.get(0).y);
        for (PointF point : docPoints) {
            box.union(point.x, point.y);
        }
        box.inset(-doc_pen_thickness, -doc_pen_thickness);
        return box;
    }

    /** Draws the screen points as a round-capped line pen_thickness wide. */
    @Override
    public void draw(Canvas canvas, RectF bbox) {
        if (screenPoints.isEmpty()) {
            return;
        }
        paint.setColor(pen_color);
        paint.setStrokeWidth(pen_thickness);
        Path path = new Path();
        PointF first = screenPoints.get(0);
        path.moveTo(first.x, first.y);
        if (screenPoints.size() == 1) {
            path.lineTo(first.x + 0.01f, first.y);
        }
        for (int i = 1; i < screenPoints.size(); i++) {
            PointF prev = screenPoints.get(i - 1);
            PointF point = screenPoints.get(i);
            path.quadTo(prev.x, prev.y, (prev.x + point.x) / 2f, (prev.y + point.y) / 2f);
        }
        PointF last = screenPoints.get(screenPoints.size() - 1);
        path.lineTo(last.x, last.y);
        canvas.drawPath(path, paint);
    }

    /** True if a document point of the stroke lies in the (document) rectangle. */
    @Override
    public boolean intersects(RectF rect) {
        for (PointF point : docPoints) {
            if (rect.contains(point.x, point.y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void render(Artist artist) {
        FillStyle fillStyle = new FillStyle();
        fillStyle.setColor(((pen_color >> 16) & 0xff) / 255f, ((pen_color >> 8) & 0xff) / 255f, (pen_color & 0xff) / 255f);
        artist.setFillStyle(fillStyle);
        for (List<PointF> piece : outlinePieces(docPoints, doc_pen_thickness)) {
            artist.moveTo(piece.get(0).x, piece.get(0).y);
            for (int i = 1; i + 2 < piece.size(); i += 3) {
                artist.cubicTo(piece.get(i).x, piece.get(i).y, piece.get(i + 1).x, piece.get(i + 1).y,
                        piece.get(i + 2).x, piece.get(i + 2).y);
            }
            artist.fill();
        }
    }

    /** Writes colour, document thickness, the number of points, then x, y and pressure of each. */
    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeInt(pen_color);
        out.writeFloat(doc_pen_thickness);
        out.writeInt(docPoints.size());
        for (int i = 0; i < docPoints.size(); i++) {
            out.writeFloat(docPoints.get(i).x);
            out.writeFloat(docPoints.get(i).y);
            out.writeFloat(pressure(i));
        }
    }

    /**
     * The stroke as stored: a JSON object of strings, "pen_color", "doc_pen_thickness",
     * "doc_points" and "pressure_list" (each a JSON text) and "stroke_id".
     */
    public String getStrokeJsonString() {
        if (docPoints.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pen_color", String.valueOf(pen_color));
        map.put("doc_pen_thickness", String.valueOf(doc_pen_thickness));
        map.put("doc_points", JSON.toJSONString(docPoints));
        map.put("pressure_list", JSON.toJSONString(pressureList));
        if (getStrokeId() != null) {
            map.put("stroke_id", getStrokeId());
        }
        return JSON.toJSONString(map);
    }

    /** A stroke read from getStrokeJsonString's form; null if the text is not such a stroke. */
    public static Stroke fromJson(String json, Gson gson) {
        try {
            Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            if (map == null || map.get("doc_points") == null) {
                return null;
            }
            Stroke stroke = new Stroke(Tool.FOUNTAINPEN, 0f, (int) Long.parseLong(map.get("pen_color")));
            stroke.doc_pen_thickness = Float.parseFloat(map.get("doc_pen_thickness"));
            List<PointF> points = gson.fromJson(map.get("doc_points"), new TypeToken<List<PointF>>() {
            }.getType());
            stroke.docPoints = points == null ? new ArrayList<>() : points;
            if (map.get("pressure_list") != null) {
                List<Float> pressures = gson.fromJson(map.get("pressure_list"), new TypeToken<List<Float>>() {
                }.getType());
                stroke.pressureList = pressures == null ? new ArrayList<>() : pressures;
            }
            stroke.setStrokeId(map.get("stroke_id"));
            stroke.isFromJson = true;
            return stroke;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

package com.nj.wellsign.young.quill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.quill.form.GraphicsBaseForm;
import com.nj.wellsign.young.quill.jtar.data.TagManager;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.bridge.HighlightText;

import com.zaltero.gsdk.PDFException;
import com.zaltero.gsdk.pdf.PDFPage;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The graphics on one page of a PDF: besides the strokes, images, texts, lines and sign areas of a
 * notebook page, its form fields, forms, multi-sign grids and the image being placed. Strokes are
 * kept in document coordinates; for the screen they are mapped through the page's view, and while
 * the view moves they are shown from a picture of them (bezier2Image) made at the view's scale.
 */
public class Page extends VerticalPage {

    /**
     * The strokes of a page drawn once into a bitmap of the page view's size, shown stretched to
     * where the page is on the screen; it stands among the page's graphics like one of them (the
     * layer's hit test takes it as a control-point graphic, whose points are nowhere: no touch hits it).
     */
    public static class Bezier2Image extends GraphicsControlPoint {
        private final Bitmap bitmap;
        private RectF showScreenRect;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        Bezier2Image(Bitmap bitmap) {
            super(Tool.FOUNTAINPEN);
            this.bitmap = bitmap;
            top_left = top_right = bottom_left = bottom_right = center = new ControlPoint(Float.NaN, Float.NaN);
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setShowScreenRect(RectF showScreenRect) {
            this.showScreenRect = showScreenRect;
            recompute_bounding_box = true;
        }

        @Override
        protected void computeBoundingBox() {
            if (showScreenRect == null) {
                bBoxFloat.setEmpty();
            } else {
                bBoxFloat.set(showScreenRect);
            }
            bBoxFloat.roundOut(bBoxInt);
            recompute_bounding_box = false;
        }

        @Override
        public void draw(Canvas canvas, RectF area) {
            if (bitmap != null && !bitmap.isRecycled() && showScreenRect != null) {
                canvas.drawBitmap(bitmap, null, showScreenRect, paint);
            }
        }

        @Override
        public boolean intersects(RectF rectangle) {
            return showScreenRect != null && RectF.intersects(showScreenRect, rectangle);
        }

        @Override
        public void render(Artist artist) {
        }

        @Override
        public void writeToStream(DataOutputStream out) {
        }
    }

    public final LinkedList<GraphicsBaseForm> forms = new LinkedList<>();
    public final LinkedList<GraphicsHqForm> hqForms = new LinkedList<>();
    public final LinkedList<GraphicsHqFormMultiSign> multiSigns = new LinkedList<>();
    /** The marks of the text search's matches on this page. */
    public final List<HighlightText> highlightTexts = new ArrayList<>();
    /** The image being placed from a form, drawn above everything else. */
    public GraphicsTempDrawImage tempDrawImage;

    public Bezier2Image bezier2Image;
    /** Set when the strokes changed or the view's scale did, so bezier2Image must be made again. */
    public boolean mShouldRefreshBezier2Image = true;

    private boolean alreadyLoad;
    private boolean hasChange;
    private int signObjNum;

    public Page(TagManager tagManager) {
        super(tagManager);
    }

    /** Whether the page's stored graphics were loaded into it. */
    public boolean isAlreadyLoad() {
        return alreadyLoad;
    }

    public void setAlreadyLoad(boolean alreadyLoad) {
        this.alreadyLoad = alreadyLoad;
    }

    /** Whether the page's strokes changed since they were stored. */
    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    /** How many strokes the page had when it was loaded or stored. */
    public int getSignObjNum() {
        return signObjNum;
    }

    public void setSignObjNum(int signObjNum) {
        this.signObjNum = signObjNum;
    }

    public void addEditForm(GraphicsHqForm form) {
        hqForms.add(form);
        modified = true;
    }

    public void removeEditForm(GraphicsHqForm form) {
        hqForms.remove(form);
        modified = true;
    }

    public void addMultiSign(GraphicsHqFormMultiSign multiSign) {
        multiSigns.add(multiSign);
        modified = true;
    }

    public void removeMultiSign(GraphicsHqFormMultiSign multiSign) {
        multiSigns.remove(multiSign);
        modified = true;
    }

    public void removeSignArea(GraphicsSignArea area) {
        areas.remove(area);
        modified = true;
    }

    /** Removes a stroke and draws the page again on the canvas. */
    public void removeStroke(Stroke stroke, Canvas canvas, DV_PageView pageView) {
        removeStroke(stroke);
        mShouldRefreshBezier2Image = true;
        if (canvas != null) {
            draw(canvas);
        }
    }

    /** Whether the graphics object is on this page. */
    public boolean checkContainGraphics(Graphics graphics) {
        return strokes.contains(graphics) || images.contains(graphics) || texts.contains(graphics)
                || areas.contains(graphics) || lineArt.contains(graphics) || forms.contains(graphics)
                || hqForms.contains(graphics) || multiSigns.contains(graphics) || tempDrawImage == graphics;
    }

    /** Empties the page of every graphics object. */
    public void clearAllGraphics() {
        strokes.clear();
        images.clear();
        texts.clear();
        areas.clear();
        lineArt.clear();
        forms.clear();
        hqForms.clear();
        multiSigns.clear();
        tempDrawImage = null;
        mShouldRefreshBezier2Image = true;
    }

    /** Computes the strokes' document outlines against the PDF page of the given index. */
    public void caculatesolidifyPointsIfNeeded(int pageIndex, com.artifex.mupdf.fitz.Document document) {
        if (strokes.isEmpty() || document == null) {
            return;
        }
        com.artifex.mupdf.fitz.Page pdfPage = document.loadPage(pageIndex);
        try {
            for (Stroke stroke : strokes) {
                stroke.mupdfCaculatesolidifyPointsIfNeeded(pdfPage);
            }
        } finally {
            pdfPage.destroy();
        }
    }

    /** Maps the strokes' document points and widths to the screen through the page view. */
    public void refreshStrokeFromSWPIfNeeded(DV_PageView pageView, com.artifex.mupdf.fitz.Document document) {
        for (Stroke stroke : strokes) {
            List<PointF> screenPoints = new ArrayList<>(stroke.getDocPoints().size());
            for (PointF point : stroke.getDocPoints()) {
                PointF screenPoint = new PointF(point.x, point.y);
                pageView.docToPageViewPoint(screenPoint);
                pageView.pageViewToDocViewerPoint(screenPoint);
                screenPoints.add(screenPoint);
            }
            stroke.setScreenPoints(screenPoints);
            stroke.pen_thickness = pageView.docToPageViewThickness(stroke.doc_pen_thickness);
        }
    }

    /**
     * Draws the strokes into a bitmap of the page view's size (from the pool) when they changed;
     * not while the view is moving (fastMode). Returns whether the picture was made anew.
     */
    public boolean refreshBezier2ImageIfNeeded(DV_PageView pageView, BitmapPool bitmapPool, Graphics.Tool tool, boolean fastMode) {
        if (!mShouldRefreshBezier2Image || fastMode) {
            return false;
        }
        int width = pageView.getWidth();
        int height = pageView.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (bezier2Image != null && bezier2Image.getBitmap() != null && !bezier2Image.getBitmap().isRecycled()) {
            bitmapPool.put(bezier2Image.getBitmap());
        }
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        for (Stroke stroke : strokes) {
            List<PointF> viewPoints = new ArrayList<>(stroke.getDocPoints().size());
            for (PointF point : stroke.getDocPoints()) {
                PointF viewPoint = new PointF(point.x, point.y);
                pageView.docToPageViewPoint(viewPoint);
                viewPoints.add(viewPoint);
            }
            List<PointF> screenPoints = stroke.getScreenPoints();
            float screenThickness = stroke.pen_thickness;
            stroke.setScreenPoints(viewPoints);
            stroke.pen_thickness = pageView.docToPageViewThickness(stroke.doc_pen_thickness);
            stroke.draw(canvas, null);
            stroke.setScreenPoints(screenPoints);
            stroke.pen_thickness = screenThickness;
        }
        bezier2Image = new Bezier2Image(bitmap);
        mShouldRefreshBezier2Image = false;
        return true;
    }

    /**
     * Draws the page for a moving view: the strokes from their picture, stretched to where the page
     * shows now (or drawn directly when there is no picture), then the other graphics.
     */
    public void quickDraw(Canvas canvas, DV_PageView pageView, Graphics.Tool tool, boolean fastMode) {
        if (bezier2Image != null && bezier2Image.getBitmap() != null && !bezier2Image.getBitmap().isRecycled()
                && bezier2Image.showScreenRect != null) {
            bezier2Image.draw(canvas, null);
        } else {
            refreshStrokeFromSWPIfNeeded(pageView, null);
            for (Stroke stroke : strokes) {
                stroke.draw(canvas, null);
            }
        }
        drawOthers(canvas, null);
    }

    /** Draws everything of the page on the view's canvas as it is mapped now. */
    public void draw(Canvas canvas, DV_PageView pageView, TouchHandlerABC touchHandler) {
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, null);
        }
        drawOthers(canvas, null);
    }

    /** Draws the graphics that meet the area (all for null) on the view's canvas. */
    public void draw(Canvas canvas, DV_PageView pageView, RectF area) {
        for (Stroke stroke : strokes) {
            if (area == null || RectF.intersects(stroke.getBoundingBox(), area)) {
                stroke.draw(canvas, area);
            }
        }
        drawOthers(canvas, area);
    }

    /** Clears the canvas and draws the whole page on it. */
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, null);
        }
        drawOthers(canvas, null);
    }

    private void drawOthers(Canvas canvas, RectF area) {
        List<Graphics> others = new ArrayList<>(highlightTexts);
        others.addAll(lineArt);
        others.addAll(areas);
        others.addAll(forms);
        others.addAll(hqForms);
        others.addAll(multiSigns);
        others.addAll(images);
        others.addAll(texts);
        if (tempDrawImage != null) {
            others.add(tempDrawImage);
        }
        for (Graphics graphics : others) {
            graphics.draw(canvas, area);
        }
    }

    /**
     * Fixes the page's graphics into the PDF page: each renders itself as paths (and pictures)
     * whose points the matrix takes from the screen to the page, added to the page's content.
     * rotation is the page's turn in degrees; the matrix holds it already.
     */
    public void renderToPage(final PDFPage pdfPage, final Matrix matrix, int rotation) throws PDFException {
        final StringBuilder content = new StringBuilder();
        final List<File> pictures = new ArrayList<>();
        final List<float[]> boxes = new ArrayList<>();
        Artist artist = new Artist() {
            private final StringBuilder path = new StringBuilder();
            private float curX, curY;

            private void point(float x, float y) {
                curX = x;
                curY = y;
                float[] p = {x, y};
                matrix.mapPoints(p);
                path.append(String.format(Locale.ROOT, "%.3f %.3f ", p[0], p[1]));
            }

            @Override
            public void moveTo(float x, float y) {
                point(x, y);
                path.append("m\n");
            }

            @Override
            public void lineTo(float x, float y) {
                point(x, y);
                path.append("l\n");
            }

            @Override
            public void quadTo(float x1, float y1, float x2, float y2) {
                float x0 = curX, y0 = curY;
                point(x0 + 2f / 3f * (x1 - x0), y0 + 2f / 3f * (y1 - y0));
                point(x2 + 2f / 3f * (x1 - x2), y2 + 2f / 3f * (y1 - y2));
                point(x2, y2);
                path.append("c\n");
            }

            @Override
            public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
                point(x1, y1);
                point(x2, y2);
                point(x3, y3);
                path.append("c\n");
            }

            @Override
            public void stroke() {
                content.append(lineStyle.red).append(' ').append(lineStyle.green).append(' ').append(lineStyle.blue)
                        .append(" RG ").append(lineStyle.width).append(" w\n").append(path).append("S\n");
                path.setLength(0);
            }

            @Override
            public void fill() {
                content.append(fillStyle.red).append(' ').append(fillStyle.green).append(' ').append(fillStyle.blue)
                        .append(" rg\n").append(path).append("f\n");
                path.setLength(0);
            }

            @Override
            public void imageJpeg(File file, float left, float right, float top, float bottom) {
                float[] box = {left, top, right, bottom};
                matrix.mapPoints(box);
                pictures.add(file);
                boxes.add(box);
            }
        };
        List<Graphics> graphics = new ArrayList<Graphics>(strokes);
        graphics.addAll(lineArt);
        graphics.addAll(areas);
        graphics.addAll(images);
        graphics.addAll(texts);
        for (Graphics g : graphics) {
            g.render(artist);
        }
        pdfPage.appendContent(content.toString());
        for (int i = 0; i < pictures.size(); i++) {
            float[] box = boxes.get(i);
            pdfPage.drawJpeg(pictures.get(i), Math.min(box[0], box[2]), Math.min(box[1], box[3]),
                    Math.abs(box[2] - box[0]), Math.abs(box[3] - box[1]));
        }
    }
}

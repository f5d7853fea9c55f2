/*
 * Implements an editable text box on a document page: a rectangle held as five control points
 * (four corners plus center) and a rotation degree, into which a string is laid out with
 * StaticLayout at whatever font size makes the layout height match the box height. draw renders it
 * on screen and records each line's text and unrotated document-space baseline; getText2Json then
 * turns those, the font size, the corner points mapped into MuPDF page space and a PNG of the text
 * into a Text2Json. Three constructors rebuild a box from a Text2Json or from a tap point and
 * size. A second box of timestamp control points can surround the text plus a stamp image, and it
 * is moved with clamping and cannot be rotated. getText2Json and textAsBitmap read the layout and
 * line lists left by the most recent draw, so a draw must happen first.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import com.artifex.mupdf.fitz.Page;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;

import java.io.DataOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Relies on the inherited fields top_left, top_right, bottom_left, bottom_right, center,
 * controlPoints, degree, pageView, rectF, drawRect and the zoom and rotate button bitmaps, all
 * declared in GraphicsControlPoint.
 */
public class GraphicsEditText extends GraphicsControlPoint {

    /**
     * Both paints are set up by init; only outline is drawn here, as the selection border, because
     * draw and drawThumb build their own local TextPaint.
     */
    private final Paint paint = new Paint();
    private final Paint outline = new Paint();
    /**
     * When this is empty, draw keeps the previous line lists, the zoom and rotate buttons are not
     * drawn, and getText2Json returns null.
     */
    public String inputString = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout myStaticLayout;
    /**
     * Starts at 0 and is kept between draws, so each fit in draw or drawThumb steps by 1 from the
     * last fitted size instead of starting again.
     */
    private float textSize;
    /**
     * A color of 0 is drawn as black in draw and drawThumb.
     */
    private int color = Color.parseColor("#333333");
    /**
     * Despite their names, width and height hold the left offset and baseline of the last laid-out
     * line from draw; getHeight returns that baseline, not the box height.
     */
    private float width;
    private float height;
    /**
     * Holds one substring per layout line, filled by draw, or replaced by the Text2Json text array
     * in the page-height constructor.
     */
    private List<String> textList = new ArrayList<>();
    List<PointF> baseDocLineOffset = new ArrayList<>();
    /**
     * Document-space start of each line's baseline with the rotation left out, one entry per
     * layout line in the same order as textList; getText2Json reads it by index up to
     * getLineCount.
     */
    List<PointF> baseDocLineOffsetNoRotate = new ArrayList<>();
    /**
     * Per-line points read from a Text2Json, with y already flipped against the page height by the
     * constructor.
     */
    public List<List<Float>> rectArray = new ArrayList<>();
    //    添加时间戳编辑区域
    protected final Rect ts_rect = new Rect();
    /**
     * Screen bounds of the timestamp box; computeTimestampScreenRect fills it and rounds it into
     * ts_rect.
     */
    protected final RectF ts_rectF = new RectF();
    protected final List<ControlPoint> ts_controlPoints = new ArrayList<>(5);
    public boolean isTimeStamp;//是否是时间戳

    /**
     * These five timestamp points are not created in this class; they must be assigned before
     * calculateTimestampDocPoints, computeTimestampScreenRect or moveTimeStampBox runs, because
     * all of them dereference the points.
     */
    public ControlPoint ts_center;
    public ControlPoint ts_top_left;
    public ControlPoint ts_top_right;
    public ControlPoint ts_bottom_left;
    public ControlPoint ts_bottom_right;

    /**
     * Only stored and returned here; it comes from Text2Json.getTextSize or setPdfTextSize.
     */
    private float pdfTextSize;//通过字号点阵转换换算出来的pdf对应的字号

    /**
     * Delegates entirely to the GraphicsControlPoint copy constructor; nothing specific to text is
     * copied.
     */
    protected GraphicsEditText(GraphicsControlPoint point) {
        super(point);
    }

    /**
     * Screen-space Euclidean distance between two control points, for example (0,0) to (3,4) gives
     * 5; it supplies the layout width (top edge) and the height the text must fill (left edge).
     */
    private float distance4PointF(ControlPoint p1, ControlPoint p2) {
        float d1 = p2.screenX() - p1.screenX();
        float d2 = p2.screenY() - p1.screenY();
        return (float) Math.sqrt(d1 * d1 + d2 * d2);
    }

    /**
     * Rotates top_left back around center by -degree to get the unrotated box origin, adds the
     * layout offset, rotates the sum forward by degree, then converts viewer to page-view to
     * document coordinates. With degree 0, top_left (100,50) and offset (10,20), the point
     * converted is (110,70).
     */
    private PointF getBaseLineOffset(PointF point) {
        PointF pointDiff = new PointF(point.x , point.y);
        PointF diff = calcNewPoint(top_left.getScreenPoint(), center.getScreenPoint(), -degree);
        diff.x += pointDiff.x;
        diff.y += pointDiff.y;
        diff = calcNewPoint(diff, center.getScreenPoint(), degree);
        pageView.docViewerToPageViewPoint(diff);//我们转到页面坐标
        pageView.pageViewToDocPoint(diff);//我们转到文档坐标再进入pdf坐标
        return diff;
    }

    /**
     * Same as getBaseLineOffset but without the final rotation, so the result is where the point
     * lies in the unrotated box; draw stores this form, and the angle is exported separately as
     * the Text2Json degree.
     */
    private PointF getBaseLineOffsetNoRotate(PointF point) {
        PointF pointDiff = new PointF(point.x, point.y);
        PointF diff = calcNewPoint(top_left.getScreenPoint(), center.getScreenPoint(), -degree);
        diff.x += pointDiff.x;
        diff.y += pointDiff.y;
        pageView.docViewerToPageViewPoint(diff);//我们转到页面坐标
        pageView.pageViewToDocPoint(diff);//我们转到文档坐标再进入pdf坐标
        return diff;
    }

    private void init() {
        // Opaque green fill paint.
        paint.setARGB(255, 95, 255, 95);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4.0f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Semi-transparent red 2px stroke, used for the selection rectangle in draw.
        outline.setARGB(204, 221, 68, 75);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2.0f);
        outline.setAntiAlias(true);
        outline.setStrokeCap(Paint.Cap.ROUND);
    }


    /**
     * Expects a sorted rect (top above bottom, left before right) and places the timestamp corners
     * on it: top_left is (left, top), bottom_right is (right, bottom), center is the rect center.
     */
    void calculateTimestampDocPoints(RectF rect) {
        PointF bl = new PointF();
        PointF tl = new PointF();
        PointF br = new PointF();
        PointF tr = new PointF();
        PointF c = new PointF();
        c.x = rect.centerX();
        c.y = rect.centerY();
        bl.x = tl.x = rect.left;
        br.x = tr.x = rect.right;
        bl.y = br.y = rect.bottom;
        tl.y = tr.y = rect.top;

        this.ts_center.setScreenPoint(c, true);
        this.ts_top_left.setScreenPoint(tl, true);
        this.ts_top_right.setScreenPoint(tr, true);
        this.ts_bottom_left.setScreenPoint(bl, true);
        this.ts_bottom_right.setScreenPoint(br, true);


    }

    /**
     * Measures the box height as the top_left to bottom_left distance and the width as the
     * top_left to top_right distance, then centers an axis-aligned rect of that size on center. A
     * box of 200 by 100 rotated 90 degrees still gives a 200 by 100 rectF, which draw outlines
     * inside a rotated canvas; sort keeps left not greater than right.
     */
    public void computeScreenRect() {
        float h = (float) Math.sqrt((top_left.screenX() - bottom_left.screenX()) * (top_left.screenX() - bottom_left.screenX()) + (top_left.screenY() - bottom_left.screenY()) * (top_left.screenY() - bottom_left.screenY()));
        float w = (float) Math.sqrt((top_left.screenX() - top_right.screenX()) * (top_left.screenX() - top_right.screenX()) + (top_left.screenY() - top_right.screenY()) * (top_left.screenY() - top_right.screenY()));
        h /= 2f;
        w /= 2f;
        rectF.bottom = center.screenY() + h;
        rectF.top = center.screenY() - h;
        rectF.left = center.screenX() - w;
        rectF.right = center.screenX() + w;
        rectF.sort();
    }

    //添加时间戳后更新时间戳编辑区域
    public void computeTimestampScreenRect() {
        // Each timestamp point is synced before measuring, so the distances below use current
        // screen coordinates; the size is then derived exactly as in computeScreenRect.
        for (ControlPoint cp : ts_controlPoints) {
            cp.syncScreenPoint();
        }
        float h = (float) Math.sqrt((ts_top_left.screenX() - ts_bottom_left.screenX()) * (ts_top_left.screenX() - ts_bottom_left.screenX()) + (ts_top_left.screenY() - ts_bottom_left.screenY()) * (ts_top_left.screenY() - ts_bottom_left.screenY()));
        float w = (float) Math.sqrt((ts_top_left.screenX() - ts_top_right.screenX()) * (ts_top_left.screenX() - ts_top_right.screenX()) + (ts_top_left.screenY() - ts_top_right.screenY()) * (ts_top_left.screenY() - ts_top_right.screenY()));
        h /= 2f;
        w /= 2f;
        ts_rectF.bottom = ts_center.screenY() + h;
        ts_rectF.top = ts_center.screenY() - h;
        ts_rectF.left = ts_center.screenX() - w;
        ts_rectF.right = ts_center.screenX() + w;
        ts_rectF.sort();
        // Rounds the float bounds into the integer ts_rect.
        ts_rectF.round(ts_rect);
    }

    /**
     * Intentionally empty; on-screen drawing goes through draw instead.
     */
    @Override
    public void render(Artist artist) {

    }

    /**
     * Builds a detached copy whose control points are made from the document points and share the
     * same pageView. textSize is not copied, so the copy's first drawThumb fits the font from 0.
     * The control points are added in the same order as the constructors use, and getRectF depends
     * on the list holding at least one point.
     */
    GraphicsEditText copyThumb() {
        GraphicsEditText graphics = new GraphicsEditText();
        graphics.inputString = inputString;
        graphics.alignment = alignment;
        graphics.color = color;
        graphics.bottom_left = new ControlPoint(bottom_left.docPoint.x, bottom_left.docPoint.y, true);
        graphics.bottom_right = new ControlPoint(bottom_right.docPoint.x, bottom_right.docPoint.y, true);
        graphics.top_left = new ControlPoint(top_left.docPoint.x, top_left.docPoint.y, true);
        graphics.top_right = new ControlPoint(top_right.docPoint.x, top_right.docPoint.y, true);
        graphics.center = new ControlPoint(center.docPoint.x, center.docPoint.y, true);
        graphics.pageView = pageView;
        graphics.controlPoints.add(graphics.bottom_left);
        graphics.controlPoints.add(graphics.bottom_right);
        graphics.controlPoints.add(graphics.top_left);
        graphics.controlPoints.add(graphics.top_right);
        graphics.controlPoints.add(graphics.center);
        graphics.updateThumbPoints();
        graphics.degree = degree;
        graphics.setAddDate(getAddDate());
        return graphics;
    }


    @Override
    public void draw(Canvas canvas, RectF pageDirtyArea) {
        /*
		 * Here we calculate the control points of the boundary
		 * due to if we need to draw something over the boundary
		 */
        updateScreenPoints();
        // Runs after updateScreenPoints so that rectF and the distances below reflect the current
        // zoom and scroll.
        computeScreenRect();
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        if (color != 0) {
            paint.setColor(color);
        } else {
            paint.setColor(Color.BLACK);
        }
        //对文档字体的大小进行适配
        paint.setStyle(Paint.Style.FILL);
        // The fit below starts from the size left by the previous draw.
        paint.setTextSize(textSize);
        // A font file at Constant.characterStylePath overrides the default typeface; the Typeface
        // is created again on every draw.
        String fontPath = Constant.characterStylePath;
        if (fontPath != null) {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        }
        // The layout wraps at the box width truncated to int, with line spacing multiplier 1, no
        // extra spacing and no font padding.
        myStaticLayout = new StaticLayout(inputString, paint, (int) distance4PointF(top_left, top_right), alignment, 1.0F, 0.0F, false);
        // The grow loop raises the size by 1 until the layout is at least 1px short of the box
        // height, then the shrink loop lowers it until it fits. For a 100px box where size 30
        // gives 90px, growing might overshoot to 104px at 35, and shrinking settles at 34.
        while (myStaticLayout.getHeight() < distance4PointF(top_left, bottom_left) - 1) {
            textSize += 1;
            paint.setTextSize(textSize);
            myStaticLayout = new StaticLayout(inputString, paint, (int) distance4PointF(top_left, top_right), alignment, 1.0F, 0.0F, false);
        }
        while (myStaticLayout.getHeight() > distance4PointF(top_left, bottom_left)) {
            textSize -= 1;
            paint.setTextSize(textSize);
            myStaticLayout = new StaticLayout(inputString, paint, (int) distance4PointF(top_left, top_right), alignment, 1.0F, 0.0F, false);
        }
        // The rotation is applied before save, so restore does not undo it; the explicit
        // rotate(-degree) further down is what returns the canvas to unrotated before the buttons
        // are drawn.
        canvas.rotate(degree, center.x, center.y);
        canvas.save();
        // Rotating top_left back by -degree gives the box's unrotated top-left corner, so
        // translating there inside the rotated canvas places the layout origin on the box corner.
        float c[] = {top_left.x, top_left.y};
        Matrix m = new Matrix();
        m.setRotate(-degree, center.x, center.y);
        m.mapPoints(c);
        canvas.translate(c[0], c[1]);
        // Line data is rebuilt only for non-empty text; with empty text the lists from the
        // previous draw stay as they were.
        if (!TextUtils.isEmpty(inputString)) {
            textList.clear();
            baseDocLineOffset.clear();
            baseDocLineOffsetNoRotate.clear();
            for (int i = 0; i < myStaticLayout.getLineCount(); i++) {
                // getLineEnd is the start of the next line, so each substring keeps its trailing
                // space or newline.
                String line = inputString.substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i));
                textList.add(line);
//                每一行的基线坐标
                width = myStaticLayout.getLineLeft(i);
                height = myStaticLayout.getLineBaseline(i);
                PointF point = new PointF(width, height);

                baseDocLineOffsetNoRotate.add(getBaseLineOffsetNoRotate(point));
            }
        }

        myStaticLayout.draw(canvas);
        // Undoes only the translation; the rotation from before save remains.
        canvas.restore();
        /*
		 * Here draw the boundary of selection
		 */
        if (drawRect) {
            // Drawn while the canvas is still rotated, so the outline of the unrotated rectF
            // follows the text's angle.
            canvas.drawRoundRect(rectF, 2, 2, outline);
        }
        canvas.rotate(-degree, center.x, center.y);
        /*
		 * Here draw the button of scale
		 */
        if (drawRect) {
            if (zoomBitmap != null && !zoomBitmap.isRecycled() && !TextUtils.isEmpty(inputString)) {
                // The zoom button is centered on the bottom_right corner and is hidden while the
                // text is empty.
                canvas.drawBitmap(zoomBitmap, bottom_right.screenX() - zoomBitmap.getWidth() / 2, bottom_right.screenY() - zoomBitmap.getHeight() / 2, null);
            }

            //时间戳禁止旋转和缩放
            if (rotateBitmap != null && !rotateBitmap.isRecycled() && !TextUtils.isEmpty(inputString) && !isTimeStamp) {
                // The rotate button is centered on top_right and is also left out for timestamps,
                // matching the override of rotate.
                canvas.drawBitmap(rotateBitmap, top_right.screenX() - rotateBitmap.getWidth() / 2, top_right.screenY() - rotateBitmap.getHeight() / 2, null);
            }
        }
    }

    /**
     * 在canvas中绘制文本,就是画到图片上
     *
     * @param canvas
     */
    public void drawThumb(Canvas canvas) {

        /*
         * Here we calculate the control points of the boundary
		 * due to if we need to draw something over the boundary
		 */
        updateThumbPoints();
        // Same fitting loops as draw, but no custom font is set and no line data is recorded, so
        // only the layout and textSize change.
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        if (color != 0) {
            paint.setColor(color);
        } else {
            paint.setColor(Color.BLACK);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        myStaticLayout = new StaticLayout(inputString, paint, (int) distance4PointF(top_left, top_right), alignment, 1.0F, 0.0F, false);
        while (myStaticLayout.getHeight() < distance4PointF(top_left, bottom_left) - 1) {
            textSize += 1;
            paint.setTextSize(textSize);
            myStaticLayout = new StaticLayout(inputString, paint, (int) distance4PointF(top_left, top_right), alignment, 1.0F, 0.0F, false);
        }
        while (myStaticLayout.getHeight() > distance4PointF(top_left, bottom_left)) {
            textSize -= 1;
            paint.setTextSize(textSize);
            myStaticLayout = new StaticLayout(inputString, paint, (int) distance4PointF(top_left, top_right), alignment, 1.0F, 0.0F, false);
        }
        canvas.save();
        // Here save comes before rotate, so restore undoes the rotation as well; the pivot uses
        // the center's screen coordinates.
        canvas.rotate(degree, center.screenX(), center.screenY());
        float c[] = {top_left.x, top_left.y};
        Matrix m = new Matrix();
        m.setRotate(-degree, center.x, center.y);
        m.mapPoints(c);
        canvas.translate(c[0], c[1]);
        myStaticLayout.draw(canvas);
        // Refreshes rectF for the current screen points after the layout has been drawn.
        computeScreenRect();

        canvas.rotate(-degree, center.screenX(), center.screenY());

        canvas.restore();
    }

    /**
     * Inverse of setAlignment; an alignment that matches none of the three cases reports START.
     */
    public int getAlignment() {
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            return Gravity.START;
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            return Gravity.CENTER;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            return Gravity.END;
        }
        return Gravity.START;
    }

    public int getColor() {
        return color;
    }

    public float getDegree() {
        return degree;
    }

    /**
     * Repeats the fit in document coordinates, starting from size 0, using the static PointF
     * distance overload; the local textSize shadows the field, so the field is not changed. The
     * result is passed to pageViewToDocThicknessCompat in getText2Json.
     */
    float getDocTextSize() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        float textSize = 0;
        paint.setTextSize(textSize);
        String fontPath = Constant.characterStylePath;
        if (fontPath != null) {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        }

        StaticLayout myStaticLayout;
        myStaticLayout = new StaticLayout(inputString, paint, (int) GraphicsControlPoint.distance4PointF(top_left.getDocPoint(), top_right.getDocPoint()), alignment, 1.0F, 0.0F, false);
        while (myStaticLayout.getHeight() < GraphicsControlPoint.distance4PointF(top_left.getDocPoint(), bottom_left.getDocPoint()) - 1) {
            textSize += 1;
            paint.setTextSize(textSize);
            myStaticLayout = new StaticLayout(inputString, paint, (int) GraphicsControlPoint.distance4PointF(top_left.getDocPoint(), top_right.getDocPoint()), alignment, 1.0F, 0.0F, false);
        }
        while (myStaticLayout.getHeight() > GraphicsControlPoint.distance4PointF(top_left.getDocPoint(), bottom_left.getDocPoint())) {
            textSize -= 1;
            paint.setTextSize(textSize);
            myStaticLayout = new StaticLayout(inputString, paint, (int) GraphicsControlPoint.distance4PointF(top_left.getDocPoint(), top_right.getDocPoint()), alignment, 1.0F, 0.0F, false);
        }
        return textSize;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns 0 until draw or drawThumb has built a layout, which makes getText2Json return null.
     */
    public int getLineCount() {
        if (myStaticLayout != null) {
            return myStaticLayout.getLineCount();
        }
        return 0;
    }

    public float getPdfTextSize() {
        return pdfTextSize;
    }

    @Override
    public RectF getRectF() {
        // Returns the screen-space axis-aligned bounding box of every control point; for a rotated
        // box this is larger than rectF. The first next() throws if controlPoints is empty.
        RectF temp = new RectF();
        ListIterator<ControlPoint> iterator = controlPoints.listIterator();
        ControlPoint point = iterator.next();
        float mx = point.screenX();
        float my = point.screenY();
        float mX = mx;
        float mY = my;
        while (iterator.hasNext()) {
            point = iterator.next();
            float tmp = point.screenX();
            mx = Math.min(mx, tmp);
            mX = Math.max(mX, tmp);
            tmp = point.screenY();
            my = Math.min(my, tmp);
            mY = Math.max(mY, tmp);
        }
        temp.set(mx, my, mX, mY);
        return temp;
    }

    public Text2Json getText2Json(Page page) {
        // Empty text produces no Text2Json.
        if (TextUtils.isEmpty(inputString)) {
            return null;
        }
        Text2Json json = new Text2Json();
        json.setAddDate(signDate);
        json.setTextColor(color);
        json.setTextString(inputString);
        json.setObjId(signObjId);
        // Alignment codes 0, 1 and 2 are the same ones the page-height constructor reads back.
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            json.setAlignment(0);
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            json.setAlignment(1);
        } else {
            json.setAlignment(2);
        }
        json.setDegree(degree);
        // Height is the length of the left edge in document space and width the length of the top
        // edge, each rounded; for example, top_left (0,0) and bottom_left (30,40) give a height of
        // 50.
        float h1 = Math.abs(bottom_left.docPoint.y - top_left.docPoint.y);
        float w1 = Math.abs(bottom_left.docPoint.x - top_left.docPoint.x);
        json.setTextHeight(Math.round((float) Math.sqrt(h1 * h1 + w1 * w1)));
        h1 = Math.abs(top_right.docPoint.y - top_left.docPoint.y);
        w1 = Math.abs(top_right.docPoint.x - top_left.docPoint.x);
        json.setTextWidth(Math.round((float) Math.sqrt(h1 * h1 + w1 * w1)));

        List<PointF> resultList = new ArrayList<>(5);
        // Coordinates are cut to four decimals by formatting and parsing before they are mapped
        // through the MuPDF page matrix.
        NumberFormat nf = new DecimalFormat("##0.0000");
        Matrix pagetransform = Constant.getMuPdfMatrix(page);
        // Index 0 of the point list is the center.
        float[] result1 = {Float.parseFloat(nf.format(center.docPoint.x)), Float.parseFloat(nf.format(center.docPoint.y))};
        pagetransform.mapPoints(result1);
        resultList.add(new PointF(result1[0], result1[1]));
        // Index 1 is the rotated top_right, which the page-height constructor uses to restore the
        // angle when there is no stamp image.
        float[] result5 = {Float.parseFloat(nf.format(top_right.docPoint.x)), Float.parseFloat(nf.format(top_right.docPoint.y))};
        pagetransform.mapPoints(result5);
        resultList.add(new PointF(result5[0], result5[1]));

        // 第二个点为旋转后的top_right点
        json.setPointList(resultList);

        //这里得到的是web doc大小
        float docFontSize = getDocTextSize();
        //然后转换为字号点阵
        float fontSize = pageView.pageViewToDocThicknessCompat(textSize, docFontSize);
        json.setTextSize(fontSize);

        List<String> textList = getTextList();

        List<List<Float>> sList = new ArrayList<>(16);
        // With no layout yet there are no line baselines, so the export is abandoned.
        if (getLineCount() == 0) {
            return null;
        } else {
            for (int i = 0; i < getLineCount(); i++) {
                // Reads the baselines recorded by the last draw; that draw must have laid out the
                // same number of lines as the current layout.
                float[] result = {Float.parseFloat(nf.format(baseDocLineOffsetNoRotate.get(i).x)), Float.parseFloat(nf.format(baseDocLineOffsetNoRotate.get(i).y))};
                pagetransform.mapPoints(result);
                List<Float> s = new ArrayList<>(2);
                s.add(result[0]);
                s.add(result[1]);
                sList.add(s);
            }
        }
        // Falls back to the whole string as a single line when draw never filled textList.
        if (textList.isEmpty()) {
            textList.add(inputString);
        }
        if (sList.isEmpty()) {
            List<Float> s = new ArrayList<>(2);
            s.add(Float.parseFloat(nf.format(bottom_left.docPoint.x)));
            s.add(Float.parseFloat(nf.format(bottom_left.docPoint.y)));
            sList.add(s);
        }
        json.setTextArray(textList);
        json.setRectArray(sList);
        // The text is exported as a base64 PNG at quality 100, rendered by textAsBitmap from the
        // current layout.
        json.setTextBitmapString(BaseUtil.bitmapToBase64(textAsBitmap(), 100, Bitmap.CompressFormat.PNG));

        return json;
    }

    public List<String> getTextList() {
        return textList;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public boolean intersects(RectF pageBox) {
        // Always reports no intersection with the page box.
        return false;
    }


    /**
     * 移动的时候同步移动时间戳
     *
     * @param movePoint1
     * @param movePoint2
     * @param direction
     * @return
     */
    public boolean moveTimeStampBox(PointF movePoint1, PointF movePoint2, int direction) {
        // Direction 1 keeps only the vertical drag, 2 only the horizontal drag, and anything else
        // both; for a drag from (10,10) to (15,30) with direction 1 the offset is (0,20).
        PointF offset1;

        if (direction == 1) {
            offset1 = new PointF(0, movePoint2.y - movePoint1.y);
        } else if (direction == 2) {
            offset1 = new PointF(movePoint2.x - movePoint1.x, 0);
        } else {
            offset1 = new PointF(movePoint2.x - movePoint1.x, movePoint2.y - movePoint1.y);
        }

        PointF p1 = new PointF(ts_top_left.x + offset1.x, ts_top_left.y + offset1.y);
        PointF p2 = new PointF(ts_bottom_left.x + offset1.x, ts_bottom_left.y + offset1.y);
        PointF p3 = new PointF(ts_top_right.x + offset1.x, ts_top_right.y + offset1.y);
        PointF p4 = new PointF(ts_bottom_right.x + offset1.x, ts_bottom_right.y + offset1.y);
        // Each shifted corner is checked with clcMoveOutsideOffset, and a nonzero correction for
        // one corner is added to the other three corners, so the box keeps its shape while it is
        // pushed back.
        PointF move1 = clcMoveOutsideOffset(p1);

        if (move1.x != 0 || move1.y != 0) {
            p2.x += move1.x;
            p2.y += move1.y;
            p3.x += move1.x;
            p3.y += move1.y;
            p4.x += move1.x;
            p4.y += move1.y;
        }


        PointF move2 = clcMoveOutsideOffset(p2);
        if (move2.x != 0 || move2.y != 0) {
            p1.x += move2.x;
            p1.y += move2.y;
            p3.x += move2.x;
            p3.y += move2.y;
            p4.x += move2.x;
            p4.y += move2.y;
        }
        PointF move3 = clcMoveOutsideOffset(p3);
        if (move3.x != 0 || move3.y != 0) {
            p4.x += move3.x;
            p4.y += move3.y;
            p1.x += move3.x;
            p1.y += move3.y;
            p2.x += move3.x;
            p2.y += move3.y;
        }
        PointF move4 = clcMoveOutsideOffset(p4);
        if (move4.x != 0 || move4.y != 0) {
            p3.x += move4.x;
            p3.y += move4.y;
            p2.x += move4.x;
            p2.y += move4.y;
            p1.x += move4.x;
            p1.y += move4.y;
        }
        // The center is recomputed as the midpoint of the diagonal from top_left to bottom_right;
        // the method always returns true.
        PointF ncen = new PointF((p1.x + p4.x) / 2, (p1.y + p4.y) / 2);
        ts_center.setScreenPoint(ncen, true);
        ts_top_left.setScreenPoint(p1, true);
        ts_top_right.setScreenPoint(p3, true);
        ts_bottom_right.setScreenPoint(p4, true);
        ts_bottom_left.setScreenPoint(p2, true);
        return true;
    }

    @Override
    boolean rotate(PointF previousMouse, PointF mouse, boolean symetric) {
        //时间戳不能旋转
        if (isTimeStamp) {
            // A timestamp refuses rotation and reports false to the caller.
            return false;
        }
        return super.rotate(previousMouse, mouse, symetric);
    }

    /**
     * Gravity values other than START, CENTER and END leave the alignment unchanged.
     */
    public void setAlignment(int grivaty) {
        if (grivaty == Gravity.START) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        if (grivaty == Gravity.CENTER) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        if (grivaty == Gravity.END) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPdfTextSize(float pdfTextSize) {
        this.pdfTextSize = pdfTextSize;
    }

    public Bitmap textAsBitmap() {
        Bitmap returnedBitmap = null;
        try {
            // The bitmap is the box size rounded plus one pixel in each direction, cleared to
            // transparent, and filled by drawing the layout from the last draw. It is then rotated
            // by degree; any exception, including a missing layout, returns null.
            returnedBitmap = Bitmap.createBitmap(Math.round(distance4PointF(top_left, top_right)) + 1, Math.round(distance4PointF(top_left, bottom_left)) + 1, Bitmap.Config.ARGB_8888);
            Canvas myCanvas = new Canvas(returnedBitmap);
            myCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            myCanvas.save();
            myStaticLayout.draw(myCanvas);
            returnedBitmap = BitmapUtil.rotateBitmap(degree, returnedBitmap);
        } catch (Exception e) {
            return null;
        }
        return returnedBitmap;
    }

    //    更新时间戳区域
    public void updateTimestampBox(GraphicsImage stampImage) {
        // The timestamp box becomes the union of the stamp image's rect and this text's rectF, so
        // both must be up to date; the corners are then placed on that union and the screen rect
        // recomputed.
        ts_rectF.set(stampImage.rectF);
        ts_rectF.union(rectF);
        calculateTimestampDocPoints(ts_rectF);
        computeTimestampScreenRect();
    }

    @Override
    public void writeToStream(DataOutputStream dos) {

    }

    public GraphicsEditText(Text2Json text2Json, DV_PageView pageView, Context context, float pageHeight, GraphicsImage stampImage) {
        // Rebuilds a text box from saved Text2Json, flipping y against pageHeight. The selection
        // frame starts hidden, and all five control points start at (0,0) until
        // caculateDocPointsAndNotZoom places them.
        super(Graphics.Tool.TEXT);
        this.pageView = pageView;
        this.drawRect = false;
        signDate = text2Json.getAddDate();
        signObjId = text2Json.getObjId();
        inputString = text2Json.getTextString();
        color = text2Json.getTextColor();
        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        List<PointF> pointList = text2Json.getPointList();
        PointF pointF1 = pointList.get(0);
        // Flips the saved y against the page height; for pageHeight 800 a y of 700 becomes 100.
        float y = pageHeight - pointF1.y;
        //矩形区域的y坐标按页面高度翻转
        if (text2Json.getRectArray() != null) {
            List<List<Float>> rectArray = text2Json.getRectArray();
            List<List<Float>> newRectArray = new ArrayList<>(rectArray.size());
            for (int i = 0; i < rectArray.size(); i++) {
                List<Float> result = new ArrayList<>(2);
                result.add(rectArray.get(i).get(0));
                result.add(pageHeight - rectArray.get(i).get(1));
                newRectArray.add(result);
            }
            text2Json.setRectArray(newRectArray);
        }
        caculateDocPointsAndNotZoom(new PointF(pointF1.x, y), text2Json.getTextWidth(), text2Json.getTextHeight());
        setZoomAndRotateButtonImage(context);
        init();
        // Codes match getText2Json; any other value keeps the default ALIGN_NORMAL.
        if (text2Json.getAlignment() == 0) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        if (text2Json.getAlignment() == 1) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        if (text2Json.getAlignment() == 2) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        // With a stamp image, the text is attached to it and the saved angle is applied through
        // the stamp around the timestamp center, after the stamp's own degrees are reset to 0.
        if (stampImage != null) {
            stampImage.setTimeStamp(this);
            PointF rotatePoint = new PointF(ts_center.x, ts_center.y);
            stampImage.degree = 0;
            stampImage.editDegree = 0;
            stampImage.rotateTimeStampBox(rotatePoint, text2Json.getDegree(), false);
        } else if (text2Json.getDegree() != 0) {
            // Without a stamp, the angle is rebuilt by dragging top_right from its unrotated spot
            // to the saved top_right, converted from document to page-view to viewer coordinates,
            // so the inherited rotate derives the degree. This needs a second entry in the point
            // list.
            PointF pointF2 = pointList.get(1);
            float y2 = pageHeight - pointF2.y;
            PointF rotatePointF = new PointF(pointF2.x, y2);
            this.pageView.docToPageViewPoint(rotatePointF);
            this.pageView.pageViewToDocViewerPoint(rotatePointF);
            rotate(new PointF(top_right.x, top_right.y), rotatePointF, false);
        }
        if (text2Json.getTextArray() != null) {
            // Takes the list from text2Json itself rather than a copy, so later draws modify that
            // list.
            this.textList = text2Json.getTextArray();
        }
        if (text2Json.getRectArray() != null) {
            this.rectArray = text2Json.getRectArray();
        }
        this.pdfTextSize = text2Json.getTextSize();
    }


    /**
     * @param text2Json
     * @param pageView
     * @param context
     */
    public GraphicsEditText(Text2Json text2Json, DV_PageView pageView, Context context) {
        // Rebuilds a box from Text2Json without flipping y, without restoring rotation or line
        // arrays, and always centers the text.
        super(Graphics.Tool.TEXT);
        this.pageView = pageView;
        this.drawRect = false;
        signDate = text2Json.getAddDate();
        signObjId = text2Json.getObjId();
        inputString = text2Json.getTextString();
        color = text2Json.getTextColor();
        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        List<PointF> pointList = text2Json.getPointList();
        PointF pointF1 = pointList.get(0);

        float y = pointF1.y;
        caculateDocPointsAndNotZoom(new PointF(pointF1.x, y), text2Json.getTextWidth(), text2Json.getTextHeight());
        setZoomAndRotateButtonImage(context);
        init();
        this.alignment = Layout.Alignment.ALIGN_CENTER;

        this.pdfTextSize = text2Json.getTextSize();
    }

    public GraphicsEditText(PointF editPoint, PointF size, String inputText, int color, int gravity, DV_PageView pageView, Context context) {
        // Creates a new box at editPoint; a missing size or a size with a zero side falls back to
        // 300 by 120, and the size is truncated to int before caculateDocPoints places the
        // corners.
        super(Tool.TEXT);
        this.inputString = inputText;
        this.color = color;
        this.pageView = pageView;
        int defaultWidth = 300;
        int defaultHeight = 120;
        if (size == null || size.x == 0 || size.y == 0) {
            size = new PointF(defaultWidth, defaultHeight);
        }
        this.center = new ControlPoint(0, 0);
        this.bottom_left = new ControlPoint(0, 0);
        this.bottom_right = new ControlPoint(0, 0);
        this.top_right = new ControlPoint(0, 0);
        this.top_left = new ControlPoint(0, 0);
        this.controlPoints.add(bottom_left);
        this.controlPoints.add(bottom_right);
        this.controlPoints.add(top_left);
        this.controlPoints.add(top_right);
        this.controlPoints.add(center);
        caculateDocPoints(editPoint, (int) size.x, (int) size.y);
        setZoomAndRotateButtonImage(context);
        init();
        // Gravity values other than START, CENTER and END keep the default ALIGN_NORMAL.
        if (gravity == Gravity.START) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        if (gravity == Gravity.CENTER) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        if (gravity == Gravity.END) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

    }


    public GraphicsEditText(PointF editPoint, PointF size, String inputText, int color, int gravity, DV_PageView pageView, Context context, boolean isTimeStamp) {
        // Same as the constructor above, but also sets isTimeStamp, which blocks rotate and hides
        // the rotate button.
        super(Tool.TEXT);
        this.inputString = inputText;
        this.color = color;
        this.pageView = pageView;
        this.isTimeStamp = isTimeStamp;
        int defaultWidth = 300;
        int defaultHeight = 120;
        if (size == null || size.x == 0 || size.y == 0) {
            size = new PointF(defaultWidth, defaultHeight);
        }
        this.center = new ControlPoint(0, 0);
        this.bottom_left = new ControlPoint(0, 0);
        this.bottom_right = new ControlPoint(0, 0);
        this.top_right = new ControlPoint(0, 0);
        this.top_left = new ControlPoint(0, 0);
        this.controlPoints.add(bottom_left);
        this.controlPoints.add(bottom_right);
        this.controlPoints.add(top_left);
        this.controlPoints.add(top_right);
        this.controlPoints.add(center);
        caculateDocPoints(editPoint, (int) size.x, (int) size.y);
        setZoomAndRotateButtonImage(context);
        init();
        if (gravity == Gravity.START) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        if (gravity == Gravity.CENTER) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        if (gravity == Gravity.END) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

    }

    public GraphicsEditText() {
        // Leaves every control point unset; copyThumb assigns them right after calling this.
        super(Tool.TEXT);
        this.init();
    }

}

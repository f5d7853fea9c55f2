/*
 * Shows a fillable text field on a page view and draws its background and text. The constructor
 * reads the field's data, parses "r,g,b" colour strings and the font size, and flips the
 * rectangle's centre y against the page height. It then creates five control points (four corners
 * and a centre) and places them with caculateDocPointsAndNotZoom before creating the paints. Each
 * draw call rebuilds the screen rectangle from the control points and fills it according to the
 * form mode and the change flags. It then scales the document font size to the screen and writes
 * the text on one line, or wraps it by character count across the lines that fit.
 */
package com.nj.wellsign.young.quill.form;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

// 自由文本域，4个角控制点加中心点
public class GraphicsFormText extends GraphicsBaseForm {

    public GraphicsFormText(FormObjContent content, DV_PageView pageView, float pageHeight) {
        super(Graphics.Tool.FORMTEXT);
        this.drawRect = false;
        this.pageView = pageView;
        this.pageIndex = content.getPage();
        this.signObjId = content.getObjId();
        this.content = content.getValue();
        this.filedName = content.getFieldName();
        this.subType = content.getSubType();
        this.unInputCheck = content.isUnInputCheck();
        this.haveChange = content.isHaveChange();
        // The format string is set only when it is non-empty, and its double quotes are removed
        // before FormHelpUtil.changeTimeStamp reads it.
        if (!TextUtils.isEmpty(content.getTxFormat())) {
            this.txFormat = FormHelpUtil.changeTimeStamp(content.getTxFormat().replace("\"", ""));
        }
        // The text colour must be three comma-separated decimal components: for example "255,0,0"
        // gives Color.rgb(255, 0, 0). Unlike the fill colour, this value is not checked for
        // emptiness.
        String[] textColor = content.getTextColor().split(",");
        this.textColor = Color.rgb(Integer.parseInt(textColor[0]), Integer.parseInt(textColor[1]), Integer.parseInt(textColor[2]));
        // The fill colour is optional. When it is empty, defaultBackgroundColor keeps the value it
        // already had.
        if (!TextUtils.isEmpty(content.getFillColor())) {
            String[] fillColor = content.getFillColor().split(",");
            this.defaultBackgroundColor = Color.rgb(Integer.parseInt(fillColor[0]), Integer.parseInt(fillColor[1]), Integer.parseInt(fillColor[2]));
        }
        // A font size of zero or less leaves docTextSize at its default of 12.
        float fontSize = Float.parseFloat(content.getFontSize());
        if (fontSize > 0) {
            this.docTextSize = fontSize;
        }
        // Any value other than "0" turns on multi-line drawing.
        this.multiLine = !content.getMultiLine().equals("0");


        // 获得 文档坐标转缩放坐标时，控制点中心点， 宽  和 高
        float[] docBounds = getCenterPointArray(content.getRect());
        // The y value is measured from the other edge of the page. For example, with pageHeight
        // 842 and a centre y of 100, docPoint.y becomes 742.
        PointF docPoint = new PointF(docBounds[0], pageHeight - docBounds[1]);
        this.width = docBounds[2];
        this.height = docBounds[3];

        // 初始化控制点的坐标
        this.center = new ControlPoint(0f, 0f);
        // The corners start at the origin and get their real positions from
        // caculateDocPointsAndNotZoom below. The list order sets which point seeds the min and max
        // values in getRectF and getDocRectF.
        this.bottom_left = new ControlPoint(0f,  0f);
        this.bottom_right = new ControlPoint(0f,  0f);
        this.top_right = new ControlPoint(0f,  0f);
        this.top_left = new ControlPoint(0f,  0f);
        this.controlPoints.add(bottom_left);
        this.controlPoints.add(bottom_right);
        this.controlPoints.add(top_left);
        this.controlPoints.add(top_right);
        this.controlPoints.add(center);

        // This must run after textColor is assigned, because init copies textColor into the text
        // paint.
        caculateDocPointsAndNotZoom(docPoint, width, height);
        init();
    }

    private static final String TAG = "GraphicsFormText";

    /**
     * The packed colour int built in the constructor, applied to textPaint in init.
     */
    private int textColor;
    private Paint textPaint;

    public boolean multiLine;

    /**
     * Recomputed from docTextSize on every draw, so it follows the current zoom.
     */
    public float screenTextSize;

    public float docTextSize = 12f;

    public String txFormat;

    public String subType;

    /**
     * Set only on multi-line draws, to the number of text rows that fit the rectangle's height.
     */
    public int lineNum;

    /**
     * The document-space size read from the field rectangle. It is used for the initial placement
     * and returned as an int by getWidth and getHeight.
     */
    private float width;
    private float height;

    private Paint fillPaint;


    @Override
    public void init() {
        // The base setup runs first, then the fill and text paints are created.
        super.init();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        this.initUnInputPaint();
    }

    public float[] getCenter() {
        return new float[]{center.screenX(), center.screenY()};
    }

    public ControlPoint getCenterPoint() {
        return center;
    }

    /**
     * Centres a rectangle on the centre point's screen position. Its half-width is half the top
     * edge and its half-height is half the left edge. For example, if top_left to top_right is
     * 200, top_left to bottom_left is 60, and the centre is (300, 400), the result is left 200,
     * right 400, top 370, bottom 430.
     */
    private void computeScreenRect() {
        updateScreenPoints();
        float heightRect = (float) (Math.sqrt((top_left.x - bottom_left.x) * (top_left.x - bottom_left.x) + (top_left.y - bottom_left.y) * (top_left.y - bottom_left.y)) / 2);
        float widthRect = (float) (Math.sqrt((top_left.x - top_right.x) * (top_left.x - top_right.x) + (top_left.y - top_right.y) * (top_left.y - top_right.y)) / 2);
        this.rectF.bottom = (center.screenY()) + heightRect;
        this.rectF.top = (center.screenY()) - heightRect;
        this.rectF.left = (center.screenX()) - widthRect;
        this.rectF.right = (center.screenX()) + widthRect;

        // sort keeps left at most right and top at most bottom. round stores the integer copy in
        // rect, which the single-line baseline uses.
        this.rectF.sort();
        this.rectF.round(rect);
    }

    /**
     * Euclidean distance between the points' x and y fields.
     */
    private float distance4PointF(ControlPoint p0, ControlPoint p1) {
        return (float) Math.sqrt((p1.x - p0.x) * (p1.x - p0.x) + (p1.y - p0.y) * (p1.y - p0.y));
    }

    /**
     * Euclidean distance between the points' document coordinates.
     */
    private float docDistance4PointF(ControlPoint p0, ControlPoint p1){
        return (float) Math.sqrt((p1.docPoint.x - p0.docPoint.x) * (p1.docPoint.x - p0.docPoint.x) + (p1.docPoint.y - p0.docPoint.y) * (p1.docPoint.y - p0.docPoint.y));
    }

    @Override
    public void draw(Canvas canvas, RectF rectF) {
        // The rectangle is rebuilt on every frame, so the field tracks zoom and scrolling without
        // separate updates.
        computeScreenRect();
        canvas.clipRect(0, 0,  canvas.getWidth(), canvas.getHeight());
        // In preview mode the field's own fill colour is used. Otherwise a changed field is white
        // with an outline and an unchanged one is light blue. unInputCheck adds one more border on
        // top.
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            fillPaint.setColor(defaultBackgroundColor);
            canvas.drawRect(this.rectF, fillPaint);
        } else {
            if (haveChange) {
                fillPaint.setColor(Color.WHITE);
                canvas.drawRect(this.rectF, fillPaint);
                canvas.drawRect(this.rectF, outLinePaint);
            } else {
                fillPaint.setColor(Color.parseColor("#DDE4FF"));
                canvas.drawRect(this.rectF, fillPaint);
            }
            if (unInputCheck) {
                canvas.drawRect(this.rectF, unInputCheckPaint);
            }
        }

        screenTextSize = pageView.docToPageViewThickness(docTextSize);
        textPaint.setTextSize(screenTextSize);
        // FormHelpUtil.judgeTextLength gives the maximum number of characters per line for this
        // width and text size. That count drives both truncation and wrapping below.
        int textLengthMax = FormHelpUtil.judgeTextLength(this.rectF.width(), textPaint.getTextSize(), this.content);
        if (!multiLine) {
            String text_one = this.content;
            if (text_one.length() > textLengthMax) {
                text_one = content.substring(0, textLengthMax);
            }
            // The baseline sits a quarter of the integer rect height above the bottom. For
            // example, a height of 40 puts the baseline 10 above the bottom edge.
            canvas.drawText(text_one, this.rectF.left, this.rectF.bottom - this.rect.height() / 4, textPaint);
        } else {
            // The number of rows is the height divided by the text size, rounded down. For
            // example, height 100 and size 30 give 3 rows, each 33.3 tall.
            lineNum = (int) Math.floor(this.rectF.height() / textPaint.getTextSize());
            float heightEvery = this.rectF.height() / lineNum;
            List<String> tempStr;
            // If any CRLF is present, the text is split on CRLF; otherwise it is split on LF.
            if (this.content.indexOf("\r\n") >= 0) {
                tempStr = Arrays.asList(this.content.split("\r\n"));
            } else {
                tempStr = Arrays.asList(this.content.split("\n"));
            }
            List<String> realStr = new ArrayList<>();

            // 按每行最大字符数拆分
            for (String s : tempStr) {
                int count = 0;
                if (s.isEmpty()) {
                    realStr.add(s);
                }
                while (count < s.length()) {
                    if (count + textLengthMax > s.length()) {
                        realStr.add(s.substring(count));
                    } else {
                        realStr.add(s.substring(count, count + textLengthMax));
                    }
                    count = count + textLengthMax;
                }
            }

            // Draws at most lineNum rows and stops early when there are fewer pieces. Row i's
            // baseline is a quarter of a row above the bottom of its slot: with top 0 and a row
            // height of 33.3, row 0 sits at about 25.
            for (int i = 0; i < lineNum; i++) {
                if (i == realStr.size()) {
                    break;
                }
                String text = realStr.get(i);
                canvas.drawText(text, this.rectF.left, this.rectF.top + (i + 1) * heightEvery - heightEvery / 4, textPaint);
            }
        }
    }

    public float getDocCenterX(){
        return center.getDocPoint().x;
    }

    public float getDocCenterY(){
        return center.getDocPoint().y;
    }

    @Override
    public void render(Artist artist) {
    }


    /**
     * Returns false for any rectangle.
     */
    @Override
    public boolean intersects(RectF rectF) {
        return false;
    }

    @Override
    public RectF getRectF() {
        // Bounding box of all control points' x and y. The first point seeds the min and max
        // values; the constructor adds five points, so next() has an element.
        RectF bound = new RectF();
        float minX, maxX, minY, maxY;
        ListIterator<ControlPoint> iter = controlPoints.listIterator();
        ControlPoint firstPoint = iter.next();
        minX = maxX = firstPoint.x;
        minY = maxY = firstPoint.y;
        while (iter.hasNext()) {
            ControlPoint point = iter.next();
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        bound.set(minX, minY, maxX, maxY);
        return bound;
    }

    @Override
    public RectF getDocRectF() {
        // Same bounding box as getRectF, but over the document coordinates.
        RectF bound = new RectF();
        float minX, maxX, minY, maxY;
        ListIterator<ControlPoint> iter = controlPoints.listIterator();
        ControlPoint firstPoint = iter.next();
        minX = maxX = firstPoint.docPoint.x;
        minY = maxY = firstPoint.docPoint.y;
        while (iter.hasNext()) {
            ControlPoint point = iter.next();
            minX = Math.min(minX, point.docPoint.x);
            maxX = Math.max(maxX, point.docPoint.x);
            minY = Math.min(minY, point.docPoint.y);
            maxY = Math.max(maxY, point.docPoint.y);
        }
        bound.set(minX, minY, maxX, maxY);
        return bound;
    }

    @Override
    public void writeToStream(DataOutputStream outputStream) {

    }


    public float getRectWidth() {
        return rectF.width();
    }


    // 文档中形状的宽
    public float getDocGraphicsWidth(){
        return docDistance4PointF(top_left, top_right);
    }

    // 文档中形状的高
    public float getDocGraphicsHeight(){
        return docDistance4PointF(top_left, bottom_left);
    }

    /**
     * Screen-space counterparts of the document width and height, computed from the corners' x and
     * y.
     */
    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }

    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    /**
     * Truncates the size read at construction; it is not updated when the points change.
     */
    public int getWidth() {
        return (int) width;
    }

    public int getHeight() {
        return (int) height;
    }
}

/*
 * Draws a PDF form radio button as a circle on a page view and reports its bounds. The constructor
 * reads the field's page, ids, value, selection and change flags and optional fill colour from a
 * FormObjContent. It flips the field rectangle's centre into a top-down y axis and places five
 * control points through the base class. Each draw call first rebuilds the screen rectangle from
 * those points, then paints the fill, the outline and, when selected, an inner dot. The bounds
 * getters derive sizes from the same control points in screen or document coordinates.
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
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.DataOutputStream;
import java.util.ListIterator;

public class GraphicsFormRadioButton extends GraphicsBaseForm {

    private static final String TAG = GraphicsFormRadioButton.class.getSimpleName();

    /**
     * Background paint whose colour draw resets on every call, according to the form mode.
     */
    private Paint fillPaint;
    /**
     * Paint used instead of fillPaint once the field has been changed.
     */
    private Paint fillWhitePaint;
    /**
     * Field height and width as read from the rectangle at construction; only the constructor
     * writes them.
     */
    private float height;
    private float width;

    public GraphicsFormRadioButton(FormObjContent content, DV_PageView pageView, float pageHeight) {
        super(Graphics.Tool.FORMRADIOBUTTON);
        this.drawRect = false;
        this.pageView = pageView;
        this.pageIndex = content.getPage();
        this.signObjId = content.getObjId();
        this.content = content.getValue();
        this.filedName = content.getFieldName();
        this.objNum = content.getObjNum();
        // Selection is on only when the value is exactly "1"; any other string leaves it off, and
        // a null value would throw NullPointerException.
        this.isSelect = content.getIsSelect().equals("1");
        this.haveChange = content.isHaveChange();
        if (!TextUtils.isEmpty(content.getFillColor())) {
            // The fill colour is a comma-separated decimal triple, e.g. "255,0,0" gives
            // Color.rgb(255,0,0). Fewer than three parts or a non-number throws, and with no
            // colour the inherited default stays.
            String color[] = content.getFillColor().split(",");
            defaultBackgroundColor = Color.rgb(Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2]));
        }
        float[] centerPointArray = getCenterPointArray(content.getRect());
        // The field rectangle's y grows upward from the page bottom, so subtracting it from
        // pageHeight flips it: with pageHeight 800 and centre y 700, the point sits at y 100.
        PointF centerPoint = new PointF(centerPointArray[0], pageHeight - centerPointArray[1]);
        this.width = centerPointArray[2];
        this.height = centerPointArray[3];
        // All control points start at the origin; caculateDocPointsAndNotZoom then positions them
        // from the centre point, width and height.
        this.center = new GraphicsBaseForm.ControlPoint(0, 0);
        this.bottom_left = new GraphicsBaseForm.ControlPoint(0, 0);
        this.bottom_right = new GraphicsBaseForm.ControlPoint(0, 0);
        this.top_right = new GraphicsBaseForm.ControlPoint(0, 0);
        this.top_left = new GraphicsBaseForm.ControlPoint(0, 0);
        // The list order seeds the bounding-box scans in getRectF and getDocRectF with
        // bottom_left.
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        caculateDocPointsAndNotZoom(centerPoint, width,height);
        // Paints are created last; draw relies on them being non-null.
        init();
    }

    /**
     * Rebuilds rectF and the integer rect from the current control points; it must run before
     * anything reads rectF during a draw.
     */
    private void computeScreenRect() {
        updateScreenPoints();
        // Despite the names, dw is half the left edge (top_left to bottom_left) and is applied
        // vertically, while dh is half the top edge and is applied horizontally. For example, left
        // corners 40 apart give dw 20, so a centre screen y of 40 yields top 20 and bottom 60.
        float hx = top_left.x - bottom_left.x;
        float hy = top_left.y - bottom_left.y;
        float dw = (float) Math.sqrt(hx * hx + hy * hy) / 2.f;
        float wx = top_left.x - top_right.x;
        float wy = top_left.y - top_right.y;
        float dh = (float) Math.sqrt(wx * wx + wy * wy) / 2.f;

        rectF.bottom = center.screenY() + dw;
        rectF.top = center.screenY() - dw;
        rectF.left = center.screenX() - dh;
        rectF.right = center.screenX() + dh;
        // sort guarantees left <= right and top <= bottom before rounding into the integer rect.
        rectF.sort();
        rectF.round(this.rect);
    }

    private float distance4PointF(GraphicsBaseForm.ControlPoint x, GraphicsBaseForm.ControlPoint y) {
        float disX = y.x - x.x;
        float disY = y.y - x.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    private float docDistance4PointF(GraphicsBaseForm.ControlPoint x, GraphicsBaseForm.ControlPoint y) {
        float disX = y.docPoint.x - x.docPoint.x;
        float disY = y.docPoint.y - x.docPoint.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    @Override
    public void draw(Canvas canvas, RectF viewArea) {
        // Screen geometry is rebuilt on each draw so the circle follows the current control
        // points.
        computeScreenRect();
        //在canvas上绘制控件时，会超出区域显示出来，故裁剪canvas，控制范围
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // The selected branch below switches this paint to FILL, so the style must be reset to
        // STROKE at the start of every draw.
        outLinePaint.setStyle(Paint.Style.STROKE);
        // The radius is half the shorter side so the circle fits inside the rectangle; a 30x20
        // rect gives a radius of 10.
        float dw = Math.min(rectF.width(), rectF.height()) / 2;
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            fillPaint.setColor(defaultBackgroundColor);
        } else {
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
        }
        // A changed field is painted white, regardless of the mode colour chosen above.
        if (haveChange) {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), dw, fillWhitePaint);
        } else {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), dw, fillPaint);
        }

        if (this.isSelect) {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), dw, outLinePaint);
            outLinePaint.setStyle(Paint.Style.FILL);
            // The inner dot uses half the outer radius and is filled with the outline colour.
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), (dw) / 2f, outLinePaint);
        } else {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), dw, outLinePaint);
        }

    }


    public float[] getCenter() {
        float[] points = new float[2];
        points[0] = center.screenX();
        points[1] = center.screenY();
        return points;
    }

    public GraphicsBaseForm.ControlPoint getCenterPoint() {
        return center;
    }

    public float getDocCenterX() {
        return this.center.getDocPoint().x;
    }

    public float getDocCenterY() {
        return this.center.getDocPoint().y;
    }

    public float getDocGraphicsHeight() {
        return docDistance4PointF(top_left, bottom_left);
    }

    public float getDocGraphicsWidth() {
        return docDistance4PointF(top_left, top_right);
    }

    @Override
    public RectF getDocRectF() {
        RectF rect = new RectF();
        // Min/max scan over every control point's document coordinates. The first point seeds all
        // four edges, so an empty list would throw NoSuchElementException.
        ListIterator<GraphicsBaseForm.ControlPoint> iter = controlPoints.listIterator();
        GraphicsBaseForm.ControlPoint P0 = iter.next();
        float left = P0.docPoint.x;
        float top = P0.docPoint.y;
        float right = left;
        float bottom = top;
        while (iter.hasNext()) {
            GraphicsBaseForm.ControlPoint P = iter.next();
            left = Math.min(left, P.docPoint.x);
            right = Math.max(right, P.docPoint.x);
            top = Math.min(top, P.docPoint.y);
            bottom = Math.max(bottom, P.docPoint.y);
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    public int getHeight() {
        // Truncates toward zero, e.g. 12.9 becomes 12.
        return (int) height;
    }

    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }


    @Override
    public RectF getRectF() {
        RectF rect = new RectF();
        // Same scan as getDocRectF, but over the points' x and y values.
        ListIterator<GraphicsBaseForm.ControlPoint> iter = controlPoints.listIterator();
        GraphicsBaseForm.ControlPoint P0 = iter.next();
        float left = P0.x;
        float top = P0.y;
        float right = left;
        float bottom = top;
        while (iter.hasNext()) {
            GraphicsBaseForm.ControlPoint P = iter.next();
            left = Math.min(left, P.x);
            right = Math.max(right, P.x);
            top = Math.min(top, P.y);
            bottom = Math.max(bottom, P.y);
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    public float getRectWidth() {
        return rectF.width();
    }

    public int getWidth() {
        return (int) width;
    }

    @Override
    public void init() {
        outLinePaint = new Paint();
        outLinePaint.setColor(Color.BLACK);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#DDE4FF"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        fillWhitePaint = new Paint();
        fillWhitePaint.setColor(Color.WHITE);
        fillWhitePaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public boolean intersects(RectF circleBox) {
        // Reports no intersection for any box.
        return false;
    }

    @Override
    public void render(Artist artist) {

    }

    @Override
    public void writeToStream(DataOutputStream outFile) {

    }
}

/*
 * Draws a checkbox form field on a page view from a FormObjContent record. The constructor reads
 * the field's page, id, value, name, checked state and optional fill colour, flips the centre's y
 * against the page height, and places five control points (four corners plus centre) through
 * caculateDocPointsAndNotZoom. On each draw, computeScreenRect rebuilds the shared rectF from
 * those points' screen positions. The box is then filled and outlined, and a checked box also gets
 * a tick path. The bounding-box and size getters read the same control points in either document
 * or x/y coordinates, while render, intersects and writeToStream do nothing here.
 */
package com.nj.wellsign.young.quill.form;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

/**
 * 创建绘制 复选框
 */
public class GraphicsFormCheckBox extends GraphicsBaseForm {
    private static final String TAG = "GraphicsFormCheckBox";

    /**
     * Field size as given by the form record and never updated afterwards; getWidth and getHeight
     * return these truncated, not the current on-screen size.
     */
    private float width;
    private float height;

    /**
     * Background paint whose colour draw sets again on every call, based on the reader mode.
     */
    private Paint fillPaint;
    private Paint fillWhitePaint;// 标注改变时的白色背景


    public GraphicsFormCheckBox(FormObjContent formObjContent, DV_PageView pageView, float pageHeight) {
        super(Graphics.Tool.FORMCHECKBOX);
        this.drawRect=false;
        this.pageView = pageView;
        this.pageIndex = formObjContent.getPage();
        this.signObjId = formObjContent.getObjId();
        this.content = formObjContent.getValue();
        this.filedName = formObjContent.getFieldName();//获取filedName
        // Only the exact string "1" marks the box as checked; any other value leaves it unchecked.
        this.isSelect = formObjContent.getIsSelect().equals("1");
        this.haveChange=formObjContent.isHaveChange();

        float[] floats = getCenterPointArray(formObjContent.getRect());   //获取中心点坐标信息，并转换成x，y，width，height

        // The centre's y is subtracted from pageHeight so it is measured from the opposite page
        // edge, e.g. a page 842 high with centre y 100 gives 742.
        float x = floats[0], y=  pageHeight- floats[1];
        PointF pointF = new PointF( x,  y);  //根据坐标转换生产指定标注的中心点。
        if (!TextUtils.isEmpty(formObjContent.getFillColor())) {
            //取标准库传入颜色
            String[] colorString = formObjContent.getFillColor().split(",");
            // The fill colour arrives as decimal "R,G,B", e.g. "255,0,0" gives red. Fewer than
            // three parts, or a part with spaces or non-digits, makes the constructor throw. With
            // no colour string the inherited defaultBackgroundColor is kept.
            this.defaultBackgroundColor = Color.rgb(Integer.parseInt(colorString[0]), Integer.parseInt(colorString[1]), Integer.parseInt(colorString[2]));
        }
        this.width = floats[2];   //获取中心点坐标信息，并转换成x，y，width，height
        this.height = floats[3];
        // All five points start at (0,0); the call below gives them their real positions.
        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);

        // This order puts bottom_left first, which the bounding-box getters use as their starting
        // min/max.
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        //   该方法主要是处理不进行缩放的图片坐标点。因为再给复选框标注赋值 top_left ,bottom_left ,top_right, bottom_right,center 时都没有进行缩放。
        //   所以此处可以参照这个方法来给初始化  top_left ,bottom_left ,top_right, bottom_right,center赋值
        caculateDocPointsAndNotZoom(pointF, width, height);
        // Creates the paints that draw uses, so it has to run before the first draw.
        init();
    }

    @Override
    public void init() {
        // outLinePaint is built here as a black anti-aliased stroke with the default hairline
        // width.
        outLinePaint = new Paint();
        outLinePaint.setColor(Color.BLACK);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        fillWhitePaint = new Paint();
        fillWhitePaint.setColor(Color.WHITE);
        fillWhitePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void render(Artist artist) {

    }

    @Override
    //  在new GraphicsFormCheckBox（）里初始化参数
    public void draw(Canvas canvas, RectF invalidateRectF) {
        // Rebuilds rectF so the box follows the control points' current screen positions.
        computeScreenRect();

        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Preview mode uses the field's own fill colour; every other mode uses a fixed light-blue
        // editing colour.
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            //增加默认背景色
            fillPaint.setColor(defaultBackgroundColor);
        }else {
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
        }


        if (haveChange) {// 标注改变时背景填充白色
            canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, fillWhitePaint);
        } else {// 矩形本身有背景色，跟预览时相同
            canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, fillPaint);
        }

        // Both branches draw the same black outline; a checked box adds the tick over it.
        if (isSelect) {
            canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, outLinePaint);
            PointF[] checkmarkPoint = getCheckmarkPoint();
            Path path = new Path();
            path.moveTo(checkmarkPoint[0].x, checkmarkPoint[0].y);
            path.lineTo(checkmarkPoint[1].x, checkmarkPoint[1].y);
            path.lineTo(checkmarkPoint[2].x, checkmarkPoint[2].y);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);// 绘制路径时是圆角拐弯
            paint.setAntiAlias(true);
            // The stroke is a tenth of the box width, e.g. 4 px for a 40 px box, so the tick
            // thickens as the box grows.
            paint.setStrokeWidth(rectF.width()/10);
            canvas.drawPath(path, paint);
        }else{
            canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, outLinePaint);
        }

    }


    /**
     * Three points of the tick, as fractions of the screen rect: for a 40 x 40 rect at (0,0) they
     * are (4, 20), (13.3, 35) and (36, 4). The first point's y is the vertical middle of rectF.
     */
    private PointF[] getCheckmarkPoint() {
        PointF[] ret = new PointF[3];
        ret[0] = new PointF(rectF.left + rectF.width() / 10, rectF.centerY());
        ret[1] = new PointF(rectF.left + rectF.width()/3, rectF.bottom - rectF.height() / 8);
        ret[2] = new PointF(rectF.right - rectF.width() / 10,  rectF.top + rectF.height()/10);
        return ret;
    }

    @Override
    public boolean intersects(RectF rectF) {
        return false;
    }

    /**
     * Builds an axis-aligned rect around the centre's screen position, using half the top-edge and
     * left-edge lengths. For example, edges of 40 x 20 with the centre at (100, 200) give left 80,
     * top 190, right 120 and bottom 210. sort() keeps left <= right and top <= bottom, and round()
     * copies the result into the integer rect.
     */
    private void computeScreenRect() {
        updateScreenPoints();
        float height = distance4PointF(top_left, bottom_left) / 2;
        float width = distance4PointF(top_left, top_right) / 2;
        rectF.bottom = center.screenY() + height;
        rectF.top = center.screenY() - height;
        rectF.left = center.screenX() - width;
        rectF.right = center.screenX() + width;
        rectF.sort();
        rectF.round(rect);
    }

    /**
     * Euclidean distance between the points' x/y fields, so an edge has the same length whatever
     * direction it runs.
     */
    private float distance4PointF(ControlPoint controlPoint1, ControlPoint controlPoint2) {
        return (float) Math.sqrt((controlPoint2.x - controlPoint1.x) * (controlPoint2.x - controlPoint1.x) + (controlPoint2.y - controlPoint1.y) * (controlPoint2.y - controlPoint1.y));
    }

    /**
     * The same measure, taken on the docPoint coordinates.
     */
    private float docDistance4PointF(ControlPoint controlPoint1, ControlPoint controlPoint2) {
        return (float) Math.sqrt((controlPoint2.docPoint.x - controlPoint1.docPoint.x) * (controlPoint2.docPoint.x - controlPoint1.docPoint.x) + (controlPoint2.docPoint.y - controlPoint1.docPoint.y) * (controlPoint2.docPoint.y - controlPoint1.docPoint.y));
    }

    public float getDocCenterX() {
        return center.getDocPoint().x;
    }

    public float getDocCenterY() {
        return center.getDocPoint().y;
    }

    @Override
    public void writeToStream(DataOutputStream dataOutputStream) {

    }

    /**
     * Bounding box of all five control points in document coordinates, found by a running min/max
     * that starts from the first point. It relies on the constructor having filled controlPoints,
     * since next() on an empty list throws NoSuchElementException.
     */
    @Override
    public RectF getDocRectF() {
        RectF rectF = new RectF();

        ListIterator<ControlPoint> controlPointListIterator = controlPoints.listIterator();

        ControlPoint controlPoint = controlPointListIterator.next();

        float minX = controlPoint.docPoint.x;
        float minY = controlPoint.docPoint.y;
        float maxX = minX;
        float maxY = minY;

        while (controlPointListIterator.hasNext()) {
            controlPoint = controlPointListIterator.next();

            minX = Math.min(minX, controlPoint.docPoint.x);
            maxX = Math.max(maxX, controlPoint.docPoint.x);
            minY = Math.min(minY, controlPoint.docPoint.y);
            maxY = Math.max(maxY, controlPoint.docPoint.y);
        }
        rectF.set(minX, minY, maxX, maxY);

        return rectF;
    }

    /**
     * The same min/max scan, run over the points' x/y fields instead of docPoint.
     */
    @Override
    public RectF getRectF() {
        RectF rectF = new RectF();

        ListIterator<ControlPoint> controlPointListIterator = controlPoints.listIterator();

        ControlPoint controlPoint = controlPointListIterator.next();

        float minX = controlPoint.x;
        float minY = controlPoint.y;
        float maxX = minX;
        float maxY = minY;

        while (controlPointListIterator.hasNext()) {
            controlPoint = controlPointListIterator.next();
            minX = Math.min(minX, controlPoint.x);
            maxX = Math.max(maxX, controlPoint.x);
            minY = Math.min(minY, controlPoint.y);
            maxY = Math.max(maxY, controlPoint.y);
        }
        rectF.set(minX, minY, maxX, maxY);

        return rectF;
    }

    /**
     * Current top-edge length in x/y units, unlike getWidth, which returns the value from the
     * constructor.
     */
    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }

    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    /**
     * Top-edge length measured in document coordinates.
     */
    public float getDocGraphicsWidth() {
        return docDistance4PointF(top_left, top_right);
    }

    /**
     * Truncates toward zero, e.g. 12.7 becomes 12.
     */
    public int getWidth() {
        return (int) width;
    }

    public float getDocGraphicsHeight() {
        return docDistance4PointF(top_left, bottom_left);
    }

    public int getHeight() {
        return (int) height;
    }

    public float getRectWidth() {
        return rectF.width();
    }

    /**
     * Returns a new two-element array {screenX, screenY} on each call.
     */
    public float[] getCenter() {
        float[] center = new float[2];
        center[0] = this.center.screenX();
        center[1] = this.center.screenY();

        return center;
    }

    /**
     * Returns the live centre point, not a copy, so changes made by the caller affect this field's
     * geometry.
     */
    public ControlPoint getCenterPoint() {
        return center;
    }

}

/*
 * Draws a list-box form field: the configured background, the current value as one line of clipped
 * text, and, outside preview mode, a filled downward triangle at the right edge. The constructor
 * reads the field rectangle, value, options and an optional "r,g,b" fill color from a
 * FormObjContent. It then passes the center and size to caculateDocPointsAndNotZoom to set five
 * control points in document coordinates. Each draw recomputes the screen rectangle from those
 * points before painting, so the text size and triangle scale with the current zoom. The getters
 * expose the same points in screen or document units.
 */
package com.nj.wellsign.young.quill.form;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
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
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

//show文本
public class GraphicsFormListBox extends GraphicsBaseForm {
    private static final String TAG = GraphicsFormListBox.class.getSimpleName();
    public GraphicsFormListBox(FormObjContent vo, DV_PageView view, float docCenterY) {
        super(Graphics.Tool.FORMLISTBOX);
        drawRect = false;
        pageView = view;//绑定view
        pageIndex = vo.getPage();
        signObjId = vo.getObjId();
        unInputCheck = vo.isUnInputCheck();
        haveChange = vo.isHaveChange();
        content = vo.getValue();
        filedName = vo.getFieldName();
        // opts keeps its field initializer (an empty list) when no options are given; field
        // initializers run before this constructor body, so the assignment here is not
        // overwritten.
        if (vo.getOpts()!=null){
            opts = vo.getOpts();
        }
        float[] floats = getCenterPointArray(vo.getRect());//得到圆心坐标
        PointF docCenter = new PointF(floats[0], docCenterY - floats[1]);//得到圆心的正常坐标系坐标
        if (!TextUtils.isEmpty(vo.getFillColor())){
            // The fill color must be three comma-separated integers, for example "255,0,0" gives
            // Color.rgb(255,0,0). Fewer than three parts throws ArrayIndexOutOfBoundsException,
            // and non-numeric parts throw NumberFormatException.
            String[] fillColor = vo.getFillColor().split(",");
            defaultBackgroundColor = Color.rgb(Integer.parseInt(fillColor[0]),Integer.parseInt(fillColor[1]),Integer.parseInt(fillColor[2]));
        }

        width = floats[2];
        height = floats[3];
        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);


        // getRectF and getDocRectF seed their bounds from the first list entry; the center lies
        // inside the corners and never changes the result.
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);

        caculateDocPointsAndNotZoom(docCenter, width, height);//得到四个点的坐标数据

        init();
    }

    private float width;
    private float height;

    /**
     * Builds rectF around the center's screen position from half the left-edge and half the
     * top-edge lengths, then sorts it and rounds it into rect. draw reads rect.height() for the
     * text size, so this must run first.
     */
    private void computeScreenRect() {//计算面板接口
        updateScreenPoints();//更新点屏幕坐标
        float left_bottomTo_right_top = (float) Math.sqrt(((top_left.x - bottom_left.x) * (top_left.x - bottom_left.x) + (top_left.y - bottom_left.y) * (top_left.y - bottom_left.y))) / 2;
        float left_topTo_right_bottom = (float) Math.sqrt(((top_left.x - top_right.x) * (top_left.x - top_right.x) + (top_left.y - top_right.y) * (top_left.y - top_right.y))) / 2;

        rectF.bottom = center.screenY() + left_bottomTo_right_top;
        rectF.top = center.screenY() - left_bottomTo_right_top;
        rectF.left = center.screenX() - left_topTo_right_bottom;
        rectF.right = center.screenX() + left_topTo_right_bottom;
        rectF.sort();
        rectF.round(rect);
    }

    private Paint textPaint;
    private Paint fillPaint;

    @Override
    public void init() {
        super.init();
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        initUnInputPaint();
    }

    @Override
    public void render(Artist artist) {

    }

    @Override
    public void writeToStream(DataOutputStream stream) {

    }

    public float[] getCenter() {
        float[] temp = new float[2];
        temp[0] = center.screenX();
        temp[1] = center.screenY();
        return temp;
    }

    public ControlPoint getCenterPoint() {
        return center;
    }

    public float getDocCenterX() {
        return center.getDocPoint().x;
    }

    public float getDocCenterY() {
        return center.getDocPoint().y;
    }

    // 两个控制点之间的屏幕距离
    private float distance4PointF(ControlPoint one, ControlPoint two) {
        float dx = two.x - one.x;
        float dy = two.y - one.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // 两个控制点之间的文档坐标距离
    private float docDistance4PointF(ControlPoint one, ControlPoint two) {
        float dx = two.docPoint.x - one.docPoint.x;
        float dy = two.docPoint.y - one.docPoint.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public float getDocGraphicsWidth() {
        return docDistance4PointF(top_left, top_right);
    }

    public float getDocGraphicsHeight() {
        return docDistance4PointF(top_left, bottom_left);
    }

    /**
     * Builds an equilateral, downward-pointing triangle whose side is half the rect height, placed
     * half a side in from the right edge and centered vertically. For example, with height 40,
     * right 200 and centerY 100: side 20, triangle height about 17.32, points (170,91), (190,91)
     * and apex (180,108), after int truncation.
     */
    private Point[] getTrianglePoints() {
        float baseLength = rectF.height() * 0.5f;
        float height = (float) (baseLength * Math.sqrt(3 * 1.0) / 2);
        Point points[] = new Point[3];
        Point point = new Point();
        point.x = (int) (rectF.right - 3 * baseLength / 2);
        point.y = (int) (rectF.centerY() - height / 2);
        Point point1 = new Point();

        point1.x = (int) (rectF.right - baseLength / 2);
        point1.y = point.y;

        Point point2 = new Point();

        point2.x = (int) (rectF.right - baseLength);
        point2.y = (int) (rectF.centerY() + height / 2);
        points[0] = point;
        points[1] = point1;
        points[2] = point2;
        return points;
    }

    @Override
    public void draw(Canvas canvas, RectF bbox) {
        // This must run before anything reads rectF or rect, so that the drawing follows the
        // current zoom and scroll.
        computeScreenRect();

        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            //预览不画外框
            fillPaint.setColor(defaultBackgroundColor);
            canvas.drawRect(rectF, fillPaint);
        } else {
            if (haveChange) {
                fillPaint.setColor(Color.WHITE);
                canvas.drawRect(rectF, fillPaint);
                canvas.drawRect(rectF, outLinePaint);
            } else {
                fillPaint.setColor(Color.parseColor("#DDE4FF"));
                canvas.drawRect(rectF, fillPaint);
            }
            if (unInputCheck) {
                canvas.drawRect(rectF, unInputCheckPaint);
            }
        }

        // Text size follows the rounded screen rect height, so the value scales with zoom.
        textPaint.setTextSize(rect.height() * Constant.FORM_TEXT_SIZE_SCALE);
        String text = content;
        // The character limit assumes each glyph is about one text-size wide. For example, a 100
        // px width with size 20 allows floor(100/20) = 5 characters, and the rest is cut. content
        // must be non-null here.
        double fontNum = Math.floor(rectF.width() / textPaint.getTextSize());
        if (content.length() > fontNum)
            text = content.substring(0, (int) fontNum);

        // The baseline sits a quarter of the rect height above the bottom edge.
        canvas.drawText(text, rectF.left, rectF.bottom - rect.height() / 4, textPaint);

        if (Constant.readerPermission.getHqFormMOD() != WSPublicConst.HqFormMOD.PREVIEW) {
            // The dropdown triangle is drawn only when editing, filled with the black FILL
            // textPaint.
            Point points[] = getTrianglePoints();
            Path path = new Path();
            path.moveTo(points[0].x, points[0].y);
            path.lineTo(points[1].x, points[1].y);
            path.lineTo(points[2].x, points[2].y);
            path.close();
            canvas.drawPath(path, textPaint);
        }
    }

    @Override
    public boolean intersects(RectF updateRect) {
        return false;
    }

    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }

    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    public float getRectWidth() {
        return rectF.width();
    }

    @Override
    public RectF getRectF() {
        // Screen bounding box built by a min/max scan over the control points' x/y. It relies on
        // the non-empty list from the constructor, because next() throws on an empty list.
        RectF rect = new RectF();

        ListIterator<ControlPoint> pointListIterator = controlPoints.listIterator();
        ControlPoint controlPoint = pointListIterator.next();
        float left, right, top, bottom;
        left = right = controlPoint.x;
        top = bottom = controlPoint.y;

        while (pointListIterator.hasNext()) {
            controlPoint = pointListIterator.next();
            left = Math.min(left, controlPoint.x);
            right = Math.max(right, controlPoint.x);
            top = Math.min(top, controlPoint.y);
            bottom = Math.max(bottom, controlPoint.y);
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    /**
     * 获取画图区域在点坐标系的坐标值(和屏幕坐标系方向一致)
     */
    @Override
    public RectF getDocRectF() {
        // The same min/max scan over docPoint gives the bounds in document units, with the Y axis
        // pointing down like the screen.
        RectF rect = new RectF();

        ListIterator<ControlPoint> pointListIterator = controlPoints.listIterator();
        ControlPoint controlPoint = pointListIterator.next();
        float left, right, top, bottom;
        left = right = controlPoint.docPoint.x;
        top = bottom = controlPoint.docPoint.y;

        while (pointListIterator.hasNext()) {
            controlPoint = pointListIterator.next();
            left = Math.min(left, controlPoint.docPoint.x);
            right = Math.max(right, controlPoint.docPoint.x);
            top = Math.min(top, controlPoint.docPoint.y);
            bottom = Math.max(bottom, controlPoint.docPoint.y);
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    public List<String> opts = new ArrayList<>();

    /**
     * Returns the constructor's PDF rectangle size truncated to int; the value is not updated when
     * the control points change.
     */
    public int getHeight() {
        return (int) height;
    }

    public int getWidth() {
        return (int) width;
    }
}

/*
 * Draws a form image field on a page view. The constructor reads the field's PDF rectangle, flags
 * and image path from a FormObjContent, loads the bitmap, and passes the center and size to
 * caculateDocPointsAndNotZoom to set five control points in document coordinates. Each draw call
 * first rebuilds the screen rectangle from those points. It then paints a background and border
 * chosen by the reader's form mode and the change and input flags, and last draws the bitmap
 * aspect-fitted inside the rectangle. Setting refresh makes the next non-preview draw reload the
 * bitmap from the stored path.
 */
package com.nj.wellsign.young.quill.form;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.DataOutputStream;
import java.util.ListIterator;

//show图片
public class GraphicsFormImage extends GraphicsBaseForm {
    private static final String TAG = "GraphicsFormCheckBox";

    public GraphicsFormImage(FormObjContent vo, DV_PageView view, float docCenterY) {
        super(Graphics.Tool.FORMIMAGE);
        drawRect = false;
        pageView = view;//绑定view
        pageIndex = vo.getPage();
        signObjId = vo.getObjId();
        unInputCheck = vo.isUnInputCheck();
        haveChange = vo.isHaveChange();

        // isSigned is left at its inherited value when the sign flag is null or empty; only the
        // exact string "1" counts as signed.
        if (!TextUtils.isEmpty(vo.getIsSign())) {
            isSigned = vo.getIsSign().equals("1");
        }
        content = vo.getImagePath();
        if (!TextUtils.isEmpty(content)) {
            // The bitmap is loaded once here from the image path; an empty path leaves showBitmap
            // null, so draw skips the image.
            showBitmap = BitmapUtil.getBitmapNoRange(content,0,0);
        }

        // getHaveImg is dereferenced without an empty check, so it is expected to be non-null
        // here.
        haveImg = vo.getHaveImg().equals("1");
        filedName = vo.getFieldName();
        pdfRect = vo.getRect();
        // The array is read as [centerX, centerY, width, height] of the PDF rectangle; the Y is
        // then flipped against docCenterY to go from PDF's bottom-up axis to the top-down document
        // axis.
        float[] floats = getCenterPointArray(pdfRect);//得到圆心坐标
        PointF docCenter = new PointF(floats[0], docCenterY - floats[1]);//得到圆心的正常坐标系坐标
        width = floats[2];
        height = floats[3];

        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);


        // List order matters to getRectF and getDocRectF, which seed their bounds from the first
        // entry; the center never widens the bounds because it lies inside the corners.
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
     * Half the left-edge length (top_left to bottom_left) and half the top-edge length (top_left
     * to top_right) are laid out around the center's screen position. For example, top_left
     * (10,10), bottom_left (10,50) and top_right (70,10) give half-height 20 and half-width 30, so
     * a center at (40,30) yields rectF (10,10,70,50). sort keeps left<=right and top<=bottom, and
     * round copies the result into the integer rect.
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

    private Paint fillPaint;
    private boolean haveImg = false;

    @Override
    public void init() {
        outLinePaint = new Paint();
        outLinePaint.setColor(Color.BLACK);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setStrokeWidth(3);
        outLinePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAlpha(10);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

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
     * Aspect-fits the bitmap into rectF and centers it. For a 200x100 bitmap (ratio 2) in a
     * 100x100 rect (ratio 1), the bitmap is wider, so the height becomes 100/2 = 50 and spans
     * centerY-25 to centerY+25; otherwise the full height is kept and the width shrinks. The
     * caller must ensure showBitmap is non-null, and a zero-height bitmap or rect makes the ratios
     * infinite or NaN.
     */
    private RectF getDstRectF() {
        float whScale = (float) showBitmap.getWidth() / (float) showBitmap.getHeight();
        if (whScale > rectF.width() / rectF.height()) {
            float height = rectF.width() / whScale;
            return new RectF(rectF.left, rectF.centerY() - height / 2, rectF.right, rectF.centerY() + height / 2);
        } else {
            float width = rectF.height() * whScale;
            return new RectF(rectF.centerX() - width / 2, rectF.top, rectF.centerX() + width / 2, rectF.bottom);
        }
    }

    @Override
    public void draw(Canvas canvas, RectF bbox) {
        // The screen rectangle must be rebuilt before painting, because zoom or scroll may have
        // moved the control points since the last frame.
        computeScreenRect();
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            fillPaint.setColor(defaultBackgroundColor);
            // The background is drawn when no image is expected or the image did load, so an
            // expected but missing image leaves the area unpainted.
            if (!haveImg || showBitmap != null) {
                canvas.drawRect(rectF, fillPaint);
            }
        } else {
            if (unInputCheck) {
                canvas.drawRect(rectF, unInputCheckPaint);
            }
            if (unInputCheck) {
                canvas.drawRect(rectF, unInputCheckPaint);
            } else {
                canvas.drawRect(rectF, outLinePaint);
            }

            // The old bitmap is recycled before reloading to release its pixel memory; if the
            // reload fails, showBitmap stays null and no image is drawn.
            if (refresh) {
                if (showBitmap != null) {
                    showBitmap.recycle();
                    showBitmap = null;
                }
                showBitmap = BitmapUtil.getBitmapNoRange(content,0,0);
                refresh = false;
            }

            if (!haveImg || showBitmap != null) {
                if (haveChange) {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawRect(rectF, fillPaint);
                    // The outline is painted again after the white fill so the border stays
                    // visible over it.
                    canvas.drawRect(rectF, outLinePaint);
                } else {
                    fillPaint.setColor(Color.parseColor("#DDE4FF"));
                    canvas.drawRect(rectF, fillPaint);
                }
            }
        }

        // The image is drawn last so it sits on top of the fill and outline, in both form modes.
        if (showBitmap != null) {
            Rect src = new Rect(0, 0, showBitmap.getWidth(), showBitmap.getHeight());
            RectF dst = getDstRectF();
            canvas.drawBitmap(showBitmap, src, dst, null);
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
        // Bounding box of the control points' x/y fields, found by a min/max scan seeded with the
        // first point. It relies on the constructor having filled controlPoints, because next() on
        // an empty list throws.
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

    /**
     * Width and height are the PDF rectangle size cast from the constructor; they are truncated
     * toward zero and are not updated when points move.
     */
    public int getHeight() {
        return (int) height;
    }

    public int getWidth() {
        return (int) width;
    }
}

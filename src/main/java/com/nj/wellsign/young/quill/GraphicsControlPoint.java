/*
 * Defines the shared geometry of an on-page graphic as a rectangle of five control points: four
 * corners plus a center. Each point holds a screen position (x, y) and a document position
 * (docPoint), converted in both directions through pageView. Placement, move, rotate and zoom
 * methods compute new screen corners and clamp or reject them against pageView.mRect. Each
 * accepted point is written with setScreenPoint(..., true), so its document position is re-derived
 * at once. The accumulated angle lives in degree, which the zoom and unrotate helpers rely on, so
 * pageView must be set before any sync, placement or bounds call.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_SingleHorizontalPageView;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.DateUtil;
import com.nj.wellsign.young.wellsignsdk.Util.VectorDrawableUtils;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Several operations change behavior by runtime subclass: GraphicsEditText (time stamps),
 * GraphicsSignArea, GraphicsHqForm and GraphicsHqFormMultiSign. Adding a subclass may therefore
 * need a matching instanceof branch.
 */
public abstract class GraphicsControlPoint extends Graphics{

    //for rotating and scaling graphics
    public ControlPoint top_left, top_right, bottom_left, bottom_right, center;

    /**
     * Every screen/document conversion and every boundary check goes through this view and its
     * mRect. A null value makes setScreenPoint(..., true) and the clamping methods fail. The
     * getEditFormRiding*Rect and getGraphicsRect methods overwrite it as a side effect.
     */
    public DV_PageView pageView;
    /**
     * Set up in the constructors only. The copy constructor duplicates them so two graphics never
     * share one Paint object.
     */
    private final Paint fillPaint, outlinePaint;
    //记录上移
    public int top = 0;
    /**
     * degree is the total rotation applied to the corners, in the sign convention of
     * Matrix.setRotate. zoom, checkIfTouchForthQuadrant and getInvertMatrix use it to undo that
     * rotation. editDegree is added to by rotate, rotate90 and constrainedRotate, but not by
     * initRotate.
     */
    protected float degree = 0, editDegree = 0;
    protected final Rect rect = new Rect();
    public List<String> strokeIdList = new ArrayList<>(16);
    /**
     * Iterated by the bounding-box, rect and sync methods. Those methods call next() before
     * checking hasNext(), so the list must hold at least one point when they run.
     */
    LinkedList<ControlPoint> controlPoints = new LinkedList<>();
    /**
     * 缩放比例
     */
    public float initScale = 1f;
    protected Bitmap zoomBitmap;
    protected Bitmap rotateBitmap;
    public GraphicsEditText timeStamp;
    /**
     * getTimeStampString maps 1, 2 and 3 to their own formats and any other value to
     * DATE_TIME_STAMP4. increseDateType keeps it in 0..4.
     */
    public int timeStampType;
    /** Set when the user moved the graphics, so its stored coordinates must be written again. */
    public boolean changeCord;
    private HqFormDetail hqFormDetail;
    public int touchPosition;
    /**
     * Divisor that turns the dragged height into a width in zoomEditFormRidingSeal, so it must be
     * non-zero before that call.
     */
    protected float ratio;
    public static final int TOUCH_ROTATE = 1;
    public static final int TOUCH_ZOOM = 2;
    public static final int TOUCH_MOVE = 3;
    public static final int TOUCH_GRID_EDIT = 4;
    public static final int TOUCH_GRID_REDUCE = 5;
    public static final int TOUCH_GRID_ADD = 6;
    public static final int TOUCH_GRID_DELETE = 7;
    public static final int TOUCH_ZOOM_RIDING_SEAL = 8;
    /**
     * Passed as isFocusYorX to move to lock the drag to one axis; any other value moves freely.
     */
    public static final int FORCE_Y = 1;
    public static final int FORCE_X = 2;
    /**
     * Read by getGraphicsRect to choose which corners get touch areas; setDrawRect also ends
     * sign-area edit mode when it is cleared.
     */
    protected boolean drawRect = true;
    protected final RectF rectF = new RectF();

    /**
     * Builds the fill paint (semi-transparent grey) and the outline paint (opaque grey, 2.5 px
     * stroke), both anti-aliased.
     */
    protected GraphicsControlPoint(final Graphics.Tool tool) {
        super(tool);
        fillPaint = new Paint();
        fillPaint.setARGB(150, 190, 190, 190);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        outlinePaint = new Paint();
        outlinePaint.setARGB(255, 180, 180, 180);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.5f);
        outlinePaint.setAntiAlias(true);
    }

    /**
     * Only the two paints are set in this body, each as a fresh copy of the source's paint, so
     * restyling one graphic leaves the other unchanged.
     */
    protected GraphicsControlPoint(final GraphicsControlPoint g) {
        super(g);
        fillPaint = new Paint(g.fillPaint);
        outlinePaint = new Paint(g.outlinePaint);
    }

    /**
     * 计算两个点之间的距离
     */
    static float distance4PointF(final PointF a, final PointF b) {
        // Plain Euclidean distance, e.g. (0,0) to (3,4) gives 5.
        double distance = 0;
        float difX = b.x - a.x;
        float difY = b.y - a.y;
        distance = Math.sqrt(difX * difX + difY * difY);
        return (float) (distance);

    }

    /**
     * 使点绕着一个圆心旋转以后的新坐标
     *
     * @param point 需要旋转的点
     * @param start 圆心
     * @param angle 需要旋转的角度
     * @return 旋转以后点的坐标
     */
    static PointF calcNewPoint(PointF point, final PointF start, final float angle) {
        // Rotates a copy of point around start with an Android rotation matrix; the argument is
        // not modified. E.g. (10,0) about (0,0) by 90 gives (0,10).
        Matrix m = new Matrix();
        PointF newPtF = new PointF(point.x, point.y);
        m.setRotate(angle, start.x, start.y);
        float[] mapsource = new float[2];
        mapsource[0] = newPtF.x;
        mapsource[1] = newPtF.y;
        m.mapPoints(mapsource);
        newPtF.x = mapsource[0];
        newPtF.y = mapsource[1];
        return newPtF;
    }

    /**
     * 计算从起点到终点绕中心点旋转的角度，用叉乘判断旋转方向
     *
     * @param center 中心点
     * @param start  起点
     * @param end    终点
     * @return 旋转角度,负数表示顺时针
     */
    static float caculateRotateAngle(final PointF center, final PointF start, final PointF end) {
        // Gets the unsigned angle at center from the law of cosines and signs it with the cross
        // product. Feeding the result back into calcNewPoint turns the start direction onto the
        // end direction. E.g. center (0,0), start (10,0), end (0,10): f1=10, f3=10, f2²=200,
        // rad=(100+100-200)/200=0, acos gives 90, cross=10·10−0·0=100>0, so +90, and setRotate(90)
        // maps (10,0) to (0,10).
        float angle = 0;
        float f1 = distance4PointF(center, start);
        float f2 = distance4PointF(start, end);
        float f3 = distance4PointF(center, end);
        double rad = (f1 * f1 + f3 * f3 - f2 * f2) / (2 * f1 * f3);
        // Float rounding can push the cosine slightly above 1 or below -1, and acos would then
        // return NaN. Clamping makes collinear points give 0° or 180°.
        if (rad >= 1) {
            rad = 1;
        }
        if (rad <= -1) {
            rad = -1;
        }
        angle = (float) (radianToDegree(Math.acos(rad)));
        PointF start_vector = new PointF(start.x - center.x, start.y - center.y);
        PointF end_Vector = new PointF(end.x - center.x, end.y - center.y);
        //先求出两个方向向量，然后求叉集，值大于0为逆时针，小于0为顺时针。
        float crossproduct = start_vector.x * end_Vector.y - start_vector.y * end_Vector.x;
        if (crossproduct < 0)
        {
            angle = -angle;
        }
        return angle;
    }

    /**
     * 角度转弧度
     *
     * @param degrees 角度
     * @return 角度对应的弧度
     */
    static double degreeToRadian(double degrees) {
        return degrees * Math.PI / 180;
    }

    private static double radianToDegree(double rad) {
        return rad * 180 / Math.PI;
    }

    /**
     * 判断点在第四象限
     *
     * @param point 点
     * @return true表示在第四象限
     */
    private boolean checkIfTouchForthQuadrant(PointF point) {
        // Unrotates top_left and the touch point around the center by -degree, so the test runs in
        // the graphic's own axes. It returns true only when the touch lies strictly right of and
        // below top_left there. zoom uses it so only drags toward the far corner resize.
        boolean result = false;
        PointF c = calcNewPoint(top_left.getScreenPoint(), center.getScreenPoint(), -degree);
        PointF p = calcNewPoint(point, center.getScreenPoint(), -degree);
        boolean isRightBottom = (p.x - c.x) > 0;
        boolean isBottomLeft = (p.y - c.y) > 0;
        if (isRightBottom && isBottomLeft) {
            result = true;
        }
        return result;

    }

    /**
     * @param point 输入的是屏幕坐标系值。先做修改点的坐标，避免越出边界，再更改整个图形的位置。
     * @return 偏移量
     */
    private PointF clcUpOutsideOffset(PointF point) {
        // Clamps point into pageView.mRect in place and returns how far it was pushed. E.g. with
        // rect.left=0 and x=-12, the result is res.x=12 and point.x=0. A point exactly on an edge
        // is reassigned to the same value and gives a zero offset.
        Rect rect = pageView.mRect;
        final PointF res = new PointF();
        if (point.x <= rect.left) {
            res.x = rect.left - point.x;
            point.x = rect.left;
        }

        if (point.x >= rect.right) {
            res.x = rect.right - point.x;
            point.x = rect.right;
        }

        if (point.y <= rect.top) {
            res.y = rect.top - point.y;
            point.y = rect.top;
        }
        if (point.y >= rect.bottom) {
            res.y = rect.bottom - point.y;
            point.y = rect.bottom;
        }
        return res;
    }

    /**
     * 判断图片之前是否在边界
     *
     * @param point        中心点
     * @param screenWidth  図形幅のスクリーン単位
     * @param screenHeight 図形高さのスクリーン単位
     */
    void caculateDocPoints(final PointF point, final float screenWidth, final float screenHeight) {

        // Places an unrotated box of the given screen size around point. Graphics other than time
        // stamps are first shrunk so neither side exceeds Constant.OBJECT_DEFAULT_WIDTH, keeping
        // the aspect ratio; they are never enlarged because mul starts at 1. E.g. a box twice that
        // width and equal in height gets mul = 1/2 on both sides.
        float height = screenHeight;
        float width = screenWidth;
        float mul = 1;
        //時間印以外で、サイズ調整
        if (this instanceof GraphicsEditText && ((GraphicsEditText) this).isTimeStamp) {//时间图章

        }
        else {//手印の大きさを調整
            if (width > Constant.OBJECT_DEFAULT_WIDTH) {
                mul = Constant.OBJECT_DEFAULT_WIDTH / width;
            }
            if (height > Constant.OBJECT_DEFAULT_WIDTH) {
                mul = Math.min(Constant.OBJECT_DEFAULT_WIDTH / height, mul);
            }
        }

        height *= mul;
        width *= mul;
        Rect rect = pageView.mRect;
        int top = rect.top;
        int bottom = rect.bottom;
        float top_y = point.y - height / 2;
        float bottom_y = point.y + height / 2;
        // The center is shifted vertically so the box fits between mRect.top and mRect.bottom, and
        // the caller's point object is moved with it. Only one side is corrected: for a box taller
        // than the rect, the top edge is aligned and the bottom still extends past. Horizontal
        // position is not clamped here.
        if (top_y < top) {//图形高度小于窗口的时候做一定调整
            float dis = top - top_y;//纵坐标差值
            top_y += dis;
            bottom_y += dis;
            point.y += dis;
        }
        else if (bottom_y > bottom) {
            float dis = bottom - bottom_y;//纵坐标差值
            top_y += dis;
            bottom_y += dis;
            point.y += dis;
        }
        PointF A = new PointF();
        PointF B = new PointF();
        PointF C = new PointF();
        PointF D = new PointF();
        // Corner letters used by every placement method: A top-left, B bottom-left, C
        // bottom-right, D top-right.
        A.x = B.x = point.x - width / 2;
        C.x = D.x = point.x + width / 2;
        B.y = C.y = point.y + height / 2;
        A.y = D.y = point.y - height / 2;
        // The center is written before the corners; each write also re-derives that point's
        // document coordinates through pageView.
        this.center.setScreenPoint(point, true);

        this.top_left.setScreenPoint(A, true);
        this.top_right.setScreenPoint(D, true);
        this.bottom_left.setScreenPoint(B, true);
        this.bottom_right.setScreenPoint(C, true);
    }

    /**
     * 回転しないでpicture rectを更新する
     *
     * @param point        中心点（文書座標）
     * @param screenWidth  図形幅
     * @param screenHeight 図形高さ
     */
    void caculateDocPointsAndNotZoom(final PointF point, final float screenWidth, final float screenHeight) {
        // Unlike the other placement methods, point and sizes are in document units. The center is
        // set by document position and synced to screen, and the document rectangle is converted
        // to screen via page-view coordinates to get the on-screen size.
        if (pageView == null)
            return;
        this.center.setDocPoint(point, true);
        RectF rectF = new RectF(point.x - screenWidth / 2, point.y - screenHeight / 2, point.x + screenWidth / 2,point.y + screenHeight / 2);
        pageView.docToPageViewRect(rectF);
        pageView.pageViewToDocViewerRect(rectF);
        // Sizes are truncated to int, and width / 2 is integer division before the float multiply.
        // E.g. a width of 101 gives a half width of 50.0 rather than 50.5.
        int width = (int) (rectF.right - rectF.left);
        int height = (int) (rectF.bottom - rectF.top);
        PointF A = new PointF();
        PointF B = new PointF();
        PointF C = new PointF();
        PointF D = new PointF();
        A.x = B.x = this.center.x - (width / 2 * 1.0f);
        C.x = D.x = this.center.x + (width / 2 * 1.0f);
        B.y = C.y = this.center.y + (height / 2 * 1.0f);
        A.y = D.y = this.center.y - (height / 2 * 1.0f);
        this.top_left.setScreenPoint(A, true);
        this.top_right.setScreenPoint(D, true);
        this.bottom_left.setScreenPoint(B, true);
        this.bottom_right.setScreenPoint(C, true);
    }

    /**
     * ＣＥＯ画像／指印署名による図形の更新
     *
     * @param point        中心点
     * @param screenWidth  図形幅のスクリーン単位
     * @param screenHeight 図形高さのスクリーン単位
     * @param saveHeight   既定の幅（空の場合は200）
     */
    void caculateDocPointsForSign(final PointF point, final float screenWidth, final float screenHeight, String saveHeight) {
        // Scales the box so its width becomes the number parsed from saveHeight, or 200 when that
        // string is empty, and then caps the height at 400. Unlike caculateDocPoints this can
        // enlarge. E.g. screenWidth 100, height 300, empty saveHeight: scale=2, 2·300=600>400, so
        // scale=400/300, giving a box of about 133×400. A non-numeric saveHeight makes
        // Float.parseFloat throw NumberFormatException.
        boolean isTimeStamp = (this instanceof GraphicsEditText) && ((GraphicsEditText) this).isTimeStamp;
        float width, height;
        width = screenWidth;
        height = screenHeight;

        float width_def = 200;
        if(!TextUtils.isEmpty(saveHeight)){
            width_def = Float.parseFloat(saveHeight);
        }

        float scale;
        //時間印以外で、サイズ調整
        if (isTimeStamp) {//时间图章
            scale = 1.0F;
        } else {//手印の大きさを調整
            scale = width_def / screenWidth;
            if (scale * height > 400) {
                scale = 400 / height;
            }
        }

        height = scale * height;
        width = scale * width;
        Rect rect = pageView.mRect;
        int top = rect.top;
        int bottom = rect.bottom;
        float top_y = point.y - height / 2;
        float bottom_y = point.y + height / 2;
        // Same one-sided vertical fit as in caculateDocPoints: a box taller than mRect is aligned
        // to the top.
        if (top_y < top) {//图形高度小于窗口的时候做一定调整
            float dis = top - top_y;//纵坐标差值
            top_y += dis;
            bottom_y += dis;
            point.y += dis;
        } else if (bottom_y > bottom) {
            float dis = bottom - bottom_y;//纵坐标差值
            top_y += dis;
            bottom_y += dis;
            point.y += dis;
        }
        PointF A = new PointF();
        PointF B = new PointF();
        PointF C = new PointF();
        PointF D = new PointF();
        A.x = B.x = point.x - width / 2;
        C.x = D.x = point.x + width / 2;
        B.y = C.y = point.y + height / 2;
        A.y = D.y = point.y - height / 2;
        this.center.setScreenPoint(point, true);

        this.top_left.setScreenPoint(A, true);
        this.top_right.setScreenPoint(D, true);
        this.bottom_left.setScreenPoint(B, true);
        this.bottom_right.setScreenPoint(C, true);
    }

    /**
     * @param point        中心点
     * @param screenWidth  図形幅のスクリーン単位
     * @param screenHeight 図形高さのスクリーン単位
     */
    void caculateHandWriteDocPoints(final PointF point, final float screenWidth, final float screenHeight) {

        // Keeps the given size and clamps the center on both axes, first horizontally then
        // vertically. Each axis corrects only one side, so a box larger than mRect along an axis
        // aligns to its left or top edge.
        float height = screenHeight;
        float width = screenWidth;

        // check left and right

        Rect rect = pageView.mRect;
        int left = rect.left;
        int right = rect.right;
        float left_x = point.x - width / 2;
        float right_x = point.x + width / 2;
        if (left_x < left) {//图形长度小于窗口的时候做一定调整
            float dis = left - left_x;//横坐标差值
            left_x += dis;
            right_x += dis;
            point.x += dis;
        }
        else if (right_x > right) {

            float dis = right - right_x;// 横坐标差值
            left_x += dis;
            right_x += dis;
            point.x += dis;
        }
        // check top and bottom
        int top = rect.top;
        int bottom = rect.bottom;
        float top_y = point.y - height / 2;
        float bottom_y = point.y + height / 2;
        if (top_y < top) {//图形高度小于窗口的时候做一定调整
            float dis = top - top_y;//纵坐标差值
            top_y += dis;
            bottom_y += dis;
            point.y += dis;
        }
        else if (bottom_y > bottom) {
            float dis = bottom - bottom_y;//纵坐标差值
            top_y += dis;
            bottom_y += dis;
            point.y += dis;
        }
        PointF A = new PointF();
        PointF B = new PointF();
        PointF C = new PointF();
        PointF D = new PointF();
        A.x = B.x = point.x - width / 2;
        C.x = D.x = point.x + width / 2;
        B.y = C.y = point.y + height / 2;
        A.y = D.y = point.y - height / 2;
        this.center.setScreenPoint(point, true);

        this.top_left.setScreenPoint(A, true);
        this.top_right.setScreenPoint(D, true);
        this.bottom_left.setScreenPoint(B, true);
        this.bottom_right.setScreenPoint(C, true);
    }

    /**
     * 旋转前的图形矩形（以中心点为基准，imageType为3时向外扩展55）
     */
    RectF caculateRectBeforeRotate() {
        // Rebuilds the unrotated rectangle around the center from the corner-to-corner side
        // lengths, so the result does not depend on the current rotation. E.g. a 100×40 box
        // rotated by 90 still gives half sizes 50 and 20. When imageType is 3, the rectangle is
        // widened by 55 on every side.
        RectF beforeRect = new RectF();
        float margin;
        if (imageType == 3) {
            margin = 55;
        } else {
            margin = 0;
        }
        float difX = this.top_left.x - this.bottom_left.x;
        float difY = this.top_left.y - this.bottom_left.y;
        float halfHeight = (float) Math.sqrt(difX * difX + difY * difY) / 2;
        float difX2 = this.top_left.x - this.top_right.x;
        float difY2 = this.top_left.y - this.top_right.y;
        float halfWidth = (float) Math.sqrt(difX2 * difX2 + difY2 * difY2) / 2;
        beforeRect.bottom = this.center.screenY() + halfHeight + margin;
        beforeRect.top = this.center.screenY() - halfHeight - margin;
        beforeRect.left = this.center.screenX() - halfWidth - margin;
        beforeRect.right = this.center.screenX() + halfWidth + margin;
        beforeRect.sort();
        return beforeRect;
    }

    /**
     * Tests only the center, truncated to int, against mRect; the corners may still lie outside.
     */
    boolean checkInSide() {
        Rect rect = pageView.mRect;
        return rect.contains((int) center.x, (int) center.y);
    }

    /**
     * 在移动时候判读 图像是否处于边界<BR>
     * 上边，左边，↔上下左右
     *
     * @param point 变更前中心座標点 输入的是屏幕坐标系值。先做修改点的坐标，避免越出边界，再更改整个图形的位置。
     * @return 偏移量
     */
    public PointF clcMoveOutsideOffset(PointF point) {

        // Like clcUpOutsideOffset, it clamps point in place and returns the push. Horizontal
        // clamping always applies. Vertical clamping always applies in a single horizontal page
        // view and for sign areas. Otherwise only the top is clamped on the first page and only
        // the bottom on the last, so on middle pages the point may pass the top or bottom of
        // mRect.
        final Rect rect = pageView.mRect;
        final PointF res = new PointF();
        if (point.x <= rect.left) {
            res.x = rect.left - point.x;
            point.x = rect.left;
        }

        if (point.x >= rect.right) {
            res.x = rect.right - point.x;
            point.x = rect.right;
        }

        if (pageView instanceof DV_SingleHorizontalPageView) {
            if (point.y <= rect.top) {
                res.y = rect.top - point.y;
                point.y = rect.top;
            }
            if (point.y >= rect.bottom) {
                res.y = rect.bottom - point.y;
                point.y = rect.bottom;
            }
        }
        else if (this instanceof GraphicsSignArea) {
            if (point.y <= rect.top) {
                res.y = rect.top - point.y;
                point.y = rect.top;
            }
            if (point.y >= rect.bottom) {
                res.y = rect.bottom - point.y;
                point.y = rect.bottom;
            }
        }
        else {
            if (pageView.getPageIndex() == 0) {
                if (point.y <= rect.top) {
                    res.y = rect.top - point.y;
                    point.y = rect.top;
                }
            }
            // The page count is read through pageView.mDocViewer.mDocOpt.mupdfDocument, so that
            // chain must be non-null whenever this branch runs.
            if (pageView.getPageIndex() == pageView.mDocViewer.mDocOpt.mupdfDocument.countPages() - 1) {
                if (point.y >= rect.bottom) {
                    res.y = rect.bottom - point.y;
                    point.y = rect.bottom;
                }
            }
        }

        return res;
    }

    /**
     * Rotates all five points about an arbitrary pivot p and adds the angle to degree and
     * editDegree, with no boundary check. rotateTimeStampBox calls it on a graphic and its time
     * stamp with the same pivot so both turn together.
     */
    public void constrainedRotate(final PointF p, final float degree) {
        this.degree += degree;
        this.editDegree += degree;
        PointF newPtF1 = new PointF(this.top_left.x, this.top_left.y);
        PointF newPtF2 = new PointF(this.top_right.x, this.top_right.y);
        PointF newPtF3 = new PointF(this.bottom_left.x, this.bottom_left.y);
        PointF newPtF4 = new PointF(this.bottom_right.x, this.bottom_right.y);
        PointF newPtF5 = new PointF(this.center.x, this.center.y);
        PointF calResult1 = calcNewPoint(newPtF1, p, degree);
        PointF calResult2 = calcNewPoint(newPtF2, p, degree);
        PointF calResult3 = calcNewPoint(newPtF3, p, degree);
        PointF calResult4 = calcNewPoint(newPtF4, p, degree);
        PointF calResult5 = calcNewPoint(newPtF5, p, degree);
        this.top_left.setScreenPoint(calResult1, true);
        this.top_right.setScreenPoint(calResult2, true);
        this.bottom_left.setScreenPoint(calResult3, true);
        this.bottom_right.setScreenPoint(calResult4, true);
        this.center.setScreenPoint(calResult5, true);
    }

    /**
     * 枠の外に超えたとき、位置を調整する
     */
    void correctControlPoint() {
        // Clamps the corners into mRect one at a time in the order A, B, D, C. Each non-zero push
        // is added to the other three corners, so the rectangle translates rigidly instead of
        // deforming. A later push can move an earlier corner outside again; no second pass is
        // made.
        PointF A = new PointF(this.top_left.x, this.top_left.y);
        PointF B = new PointF(this.bottom_left.x, this.bottom_left.y);
        PointF D = new PointF(this.top_right.x, this.top_right.y);
        PointF C = new PointF(this.bottom_right.x, this.bottom_right.y);
        PointF offset_a = clcUpOutsideOffset(A);
        //Y軸左右（x軸上下）のオフセットを確認する。
        //8ポイントの角全体にクランプを適用する
        if (offset_a.x != 0 || offset_a.y != 0) {
            B.x += offset_a.x;
            B.y += offset_a.y;
            D.x += offset_a.x;
            D.y += offset_a.y;
            C.x += offset_a.x;
            C.y += offset_a.y;

        }


        PointF offset_b = clcUpOutsideOffset(B);
        if (offset_b.x != 0 || offset_b.y != 0) {
            A.x += offset_b.x;
            A.y += offset_b.y;
            D.x += offset_b.x;
            D.y += offset_b.y;
            C.x += offset_b.x;
            C.y += offset_b.y;
        }

        PointF offset_d = clcUpOutsideOffset(D);
        if (offset_d.x != 0 || offset_d.y != 0) {
            A.x += offset_d.x;
            A.y += offset_d.y;
            B.x += offset_d.x;
            B.y += offset_d.y;
            C.x += offset_d.x;
            C.y += offset_d.y;
        }

        PointF offset_c = clcUpOutsideOffset(C);
        if (offset_c.x != 0 || offset_c.y != 0) {
            B.x += offset_c.x;
            B.y += offset_c.y;
            D.x += offset_c.x;
            D.y += offset_c.y;
            A.x += offset_c.x;
            A.y += offset_c.y;
        }

        // The center is the midpoint of the A–C diagonal, which stays correct for a rotated
        // rectangle.
        PointF centerPtF = new PointF((A.x + C.x) / 2, (A.y + C.y) / 2);
        this.center.setScreenPoint(centerPtF, true);
        this.top_left.setScreenPoint(A, true);
        this.top_right.setScreenPoint(D, true);
        this.bottom_right.setScreenPoint(C, true);
        this.bottom_left.setScreenPoint(B, true);
    }

    /**
     * 负责根据point的坐标设置bBoxFloat,负责Graphics的边框显示
     */
    @Override
    protected void computeBoundingBox() {
        // Find the union of the control points just to get that same fpps bounding box nice
        this.updateScreenPoints();

        // Screen points are refreshed from document points first, so the box follows the current
        // zoom and scroll. The box is then the min/max over all control points.
        float minX;
        float minY;
        float maxX;
        float maxY;
        final ListIterator<ControlPoint> cpl = this.controlPoints
                .listIterator();
        final ControlPoint p = cpl.next();
        minX = p.x;
        minY = p.y;
        maxX = minX;
        maxY = minY;
        while (cpl.hasNext()) {
            final ControlPoint pp = cpl.next();
            final float x = pp.x;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            final float y = pp.y;
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        this.bBoxFloat.set(minX, minY, maxX, maxY);
        this.recompute_bounding_box = false;

    }

    @Override
    protected void computeVerticalBoundingBox() {
    }

    /**
     * @return 画面座標単位のboundingBox返す
     */
    @Override
    public RectF getBoundingBox() {
        // Recomputes on every call and returns the shared bBoxFloat instance itself, not a copy,
        // so callers that modify it change the stored box until the next recompute.
        computeBoundingBox();
        return this.bBoxFloat;
    }

    /**
     * Document-space bounds with y measured from the other edge as pageHeight − y. E.g. pageHeight
     * 800 and docPoint.y 100 give 700. The min/max are taken after the flip, so the rectangle
     * stays sorted.
     */
    public RectF getDocRectFReverseY(float pageHeight) {
        RectF preciseRect = new RectF();
        final ListIterator<ControlPoint> pl = this.controlPoints.listIterator();
        final PointF docPoint = pl.next().docPoint;
        float minX = docPoint.x;
        float minY = pageHeight - docPoint.y;
        float maxX = minX;
        float maxY = minY;
        while (pl.hasNext()) {
            final ControlPoint pp = pl.next();
            float x = pp.docPoint.x;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            final float y = (pageHeight - pp.docPoint.y);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        preciseRect.set(minX, minY, maxX, maxY);
        return preciseRect;
    }

    /**
     * Document-space bounds over all control points, with y as stored.
     */
    RectF getDocRectF() {
        RectF preciseRect = new RectF();
        final ListIterator<ControlPoint> pl = this.controlPoints.listIterator();
        final PointF docPoint = pl.next().docPoint;
        float minX = docPoint.x;
        float minY = docPoint.y;
        float maxX = minX;
        float maxY = minY;
        while (pl.hasNext()) {
            final ControlPoint pp = pl.next();
            float x = pp.docPoint.x;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            final float y = pp.docPoint.y;
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        preciseRect.set(minX, minY, maxX, maxY);
        return preciseRect;
    }

    public boolean isDrawRect() {
        return drawRect;
    }

    /**
     * Rotation by -degree about the current screen center; mapping the corners through it undoes
     * the accumulated rotation.
     */
    Matrix getInvertMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRotate(-degree, this.center.screenX(), this.center.screenY());
        return matrix;
    }

    /**
     * 获取原始图片的Rect
     *
     * @return 图片Rect
     */
    RectF getOrignalRectF() {
        // Maps the current screen top-left and bottom-right corners back through the inverse
        // rotation to get the unrotated picture rect. Screen points are used as stored, without a
        // sync.
        float[] pointslt = new float[2];// 旋转前左上角的坐标点
        pointslt[0] = this.top_left.screenX();
        pointslt[1] = this.top_left.screenY();
        float[] pointsbt = new float[2];// 旋转前右下角的坐标点
        pointsbt[0] = this.bottom_right.screenX();
        pointsbt[1] = this.bottom_right.screenY();

        Matrix matrix = getInvertMatrix();
        matrix.mapPoints(pointslt);
        matrix.mapPoints(pointsbt);
        RectF rtf = new RectF(pointslt[0], pointslt[1], pointsbt[0], pointsbt[1]);
        return rtf;
    }

    /**
     * 根据控制点的屏幕坐标计算包围矩形
     *
     * @return 包围矩形
     */
    public RectF getRectF() {
        // Screen bounds over all control points. Unlike getBoundingBox it does not refresh screen
        // points first, and it returns a new RectF each time.
        RectF preciseRect = new RectF();
        final ListIterator<ControlPoint> pl = this.controlPoints.listIterator();
        final ControlPoint p = pl.next();
        float minX;
        float minY;
        float maxX;
        float maxY;
        minX = p.screenX();
        maxX = minX;
        minY = p.screenY();
        maxY = minY;
        while (pl.hasNext()) {
            final ControlPoint pp = pl.next();
            float x = pp.screenX();
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            final float y = pp.screenY();
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        preciseRect.set(minX, minY, maxX, maxY);
        return preciseRect;
    }

    /**
     * Non-static inner class, so each point reaches the pageView and transform of the graphic that
     * created it. x and y are screen (doc-viewer) coordinates; docPoint is document coordinates.
     */
    public class ControlPoint {
        public float x, y;
        public PointF docPoint;

        /**
         * Screen coordinates come from the transformation's inverse; docPoint stays (0,0) until
         * synced.
         */
        public ControlPoint(final Transformation t, final float x,
                            final float y) {
            this.docPoint = new PointF();
            this.x = t.inverseX(x);
            this.y = t.inverseY(y);
        }

        public ControlPoint(float x, float y) {
            this.docPoint = new PointF();
            this.x = x;
            this.y = y;
        }

        /**
         * The boolean only selects this overload. Only docPoint is set here; x and y stay 0 until
         * syncScreenPoint runs.
         */
        public ControlPoint(float x, float y, boolean docPoint) {
            this.docPoint = new PointF();
            this.docPoint.x = x;
            this.docPoint.y = y;
        }

        /**
         * Returns a copy, so editing the result does not move the point.
         */
        PointF getDocPoint() {
            return new PointF(this.docPoint.x, this.docPoint.y);
        }

        public GraphicsControlPoint getGraphics() {
            return GraphicsControlPoint.this;
        }

        public PointF getScreenPoint() {
            return new PointF(this.x, this.y);
        }

        float inverseX(final float x) {
            return GraphicsControlPoint.this.transform.inverseX(x);
        }

        float inverseY(final float y) {
            return GraphicsControlPoint.this.transform.inverseY(y);
        }

        public float screenX() {
            return this.x;
        }

        public float screenY() {
            return this.y;
        }

        /**
         * With syncScreenPoint true, the screen position is re-derived immediately, which requires
         * pageView.
         */
        public void setDocPoint(final PointF pointf, final boolean syncScreenPoint) {
            this.docPoint.x = pointf.x;
            this.docPoint.y = pointf.y;
            if (syncScreenPoint) {
                syncScreenPoint();
            }
        }

        /**
         * With syncDocPoint true, the document position is re-derived immediately; nearly every
         * geometry method in this file passes true.
         */
        public void setScreenPoint(final PointF pointf, final boolean syncDocPoint) {
            this.x = pointf.x;
            this.y = pointf.y;
            if (syncDocPoint) {
                syncDocPoint();
            }
        }

        /**
         * Screen to document in two steps: doc viewer to page view, then page view to document.
         * Calling syncScreenPoint afterwards should reproduce the same screen position.
         */
        void syncDocPoint() {
            PointF pageViewPtF = new PointF(this.x, this.y);
            pageView.docViewerToPageViewPoint(pageViewPtF);
            pageView.pageViewToDocPoint(pageViewPtF);
            this.docPoint.x = pageViewPtF.x;
            this.docPoint.y = pageViewPtF.y;
        }

        /**
         * Reverse chain of syncDocPoint: document to page view, then page view to doc viewer.
         */
        void syncScreenPoint() {
            final PointF pageViewPt = new PointF(this.docPoint.x, this.docPoint.y);
            pageView.docToPageViewPoint(pageViewPt);
            pageView.pageViewToDocViewerPoint(pageViewPt);
            this.x = pageViewPt.x;
            this.y = pageViewPt.y;
        }

        /**
         * Converts with the page view's initial mapping in a single step, and the result is not
         * passed on to doc-viewer coordinates. updateThumbPoints uses it.
         */
        void syncThumbScreenPoint() {
            final PointF pageViewPt = new PointF(this.docPoint.x, this.docPoint.y);
            pageView.docToPageViewInitPoint(pageViewPt);
            this.x = pageViewPt.x;
            this.y = pageViewPt.y;
        }

        @Override
        public String toString() {
            final StringBuilder r = new StringBuilder();
            r.append("(").append(this.x).append(",").append(this.y).append(")");
            return r.toString();
        }
    }

    /**
     * HandwriteView 表示領域の大きさのまで制限するＦＯＲフォーム
     *
     * @param handWriteView 表示中のページ
     * @return 移動範囲の矩形
     */
    RectF getEditFormRidingMoveRect(DV_PageView handWriteView) {
        // Drag strip for a riding seal: it spans the graphic's full height and a width of half
        // that height, ending at top_right.x. E.g. top_right.x 500 with height 80 gives left 460.
        // It also stores the given view in pageView.
        pageView = handWriteView;
        float size = Math.abs(top_left.y - bottom_left.y);
        RectF limitRect = new RectF(top_right.x - size / 2, top_left.y,
                top_right.x, bottom_left.y);
        return limitRect;
    }

    /**
     * 骑缝章缩放按钮的触摸区域
     *
     * @param handWriteView 表示中のページ
     * @return 缩放按钮的矩形
     */
    RectF getEditFormRidingZoomRect(DV_PageView handWriteView) {
        // A 60×60 touch square centered at (bottom_right.x − height/2, bottom_left.y). It also
        // stores the given view in pageView.
        pageView = handWriteView;
        float size = Math.abs(top_left.y - bottom_left.y);
        float centerX = bottom_right.x - size / 2;
        RectF zoomRect = new RectF(centerX - 30, bottom_left.y - 30,
                centerX + 30, bottom_left.y + 30);
        return zoomRect;
    }

    /**
     * 右上角和右下角按钮的触摸区域（有时间印时使用时间印的控制点）
     *
     * @param handWriteView 表示中のページ
     * @return 右上角、右下角的矩形
     */
    List<RectF> getGraphicsRect(DV_PageView handWriteView) {
        // Returns two 110×110 touch squares, top-right first then bottom-right, centered on the
        // chosen corners. An attached time stamp's ts_ corners replace this graphic's corners. For
        // a time-stamp GraphicsEditText with drawRect off, its own ts_ corners are used. It also
        // stores the given view in pageView.
        pageView = handWriteView;
        List<RectF> rectList = new ArrayList<>();
        ControlPoint rightTop;
        if (timeStamp == null) {
            rightTop = this.top_right;
        } else {
            rightTop = timeStamp.ts_top_right;
        }
        ControlPoint rightBottom;
        if (timeStamp == null) {
            rightBottom = this.bottom_right;
        } else {
            rightBottom = timeStamp.ts_bottom_right;
        }
        if (this instanceof GraphicsEditText) {
            GraphicsEditText editText = (GraphicsEditText) this;
            if (editText.isTimeStamp && !drawRect) {
                rightTop = editText.ts_top_right;
                rightBottom = editText.ts_bottom_right;
            }
        }
        RectF topRightRect;
        RectF bottomRightRect;
        if (this instanceof GraphicsSignArea) {
            topRightRect = new RectF(rightTop.x - 55, rightTop.y - 55,
                    rightTop.x + 55, rightTop.y + 55);
            bottomRightRect = new RectF(rightBottom.x - 55, rightBottom.y - 55,
                    rightBottom.x + 55, rightBottom.y + 55);
        } else {
            topRightRect = new RectF(rightTop.x - 55, rightTop.y - 55,
                    rightTop.x + 55, rightTop.y + 55);
            bottomRightRect = new RectF(rightBottom.x - 55, rightBottom.y - 55,
                    rightBottom.x + 55, rightBottom.y + 55);
        }
        rectList.add(topRightRect);
        rectList.add(bottomRightRect);
        return rectList;
    }

    /**
     * Sets all five points straight from an axis-aligned screen rect with no clamping or scaling;
     * zoomEditFormRidingSeal relies on that.
     */
    void caculateDocPoints(RectF limitRect) {
        PointF A = new PointF();
        PointF B = new PointF();
        PointF C = new PointF();
        PointF D = new PointF();
        PointF ctr = new PointF();
        ctr.x = limitRect.centerX();
        ctr.y = limitRect.centerY();
        A.x = B.x = limitRect.left;
        C.x = D.x = limitRect.right;
        B.y = C.y = limitRect.bottom;
        A.y = D.y = limitRect.top;
        this.center.setScreenPoint(ctr, true);

        this.top_left.setScreenPoint(A, true);
        this.top_right.setScreenPoint(D, true);
        this.bottom_left.setScreenPoint(B, true);
        this.bottom_right.setScreenPoint(C, true);
    }

    public Bitmap getZommBitmap() {
        return zoomBitmap;
    }

    public Bitmap getRotateBitmap() {
        return rotateBitmap;
    }

    /**
     * 根据timeStampType格式化当前时间
     */
    public String getTimeStampString() {
        // Formats the current time at each call, so two calls can return different text.
        switch (timeStampType) {
            case 1:
                return DateUtil.DATE_TIME_STAMP1.format(new Date());
            case 2:
                return DateUtil.DATE_TIME_STAMP2.format(new Date());
            case 3:
                return DateUtil.DATE_TIME_STAMP3.format(new Date());
            default:
                return DateUtil.DATE_TIME_STAMP4.format(new Date());
        }
    }

    /**
     * Turns the graphic by the angle from start to end about its center. Screen points are
     * refreshed first so a scroll or zoom since the last sync does not skew the angle. With isSign
     * true, nothing changes and false is returned unless all four rotated corners fall inside
     * mRect; the center is not tested. Unlike rotate, editDegree is left unchanged.
     */
    boolean initRotate(final PointF start, final PointF end, final boolean isSign) {
        this.updateScreenPoints();
        final PointF ctr = new PointF(this.center.x, this.center.y);
        float deltaDegree = caculateRotateAngle(ctr, start, end);
        PointF newtl = new PointF(this.top_left.x, this.top_left.y);
        PointF newtr = new PointF(this.top_right.x, this.top_right.y);
        PointF newbl = new PointF(this.bottom_left.x, this.bottom_left.y);
        PointF newbr = new PointF(this.bottom_right.x, this.bottom_right.y);
        PointF newctr = new PointF(this.center.x, this.center.y);
        PointF ctl = calcNewPoint(newtl, ctr, deltaDegree);
        PointF ctr1 = calcNewPoint(newtr, ctr, deltaDegree);
        PointF cbl = calcNewPoint(newbl, ctr, deltaDegree);
        PointF cbr = calcNewPoint(newbr, ctr, deltaDegree);
        PointF cctr = calcNewPoint(newctr, ctr, deltaDegree);

        if (isSign) {

            if (pageView.mRect.contains((int) ctl.x, (int) ctl.y)
                    && pageView.mRect.contains((int) ctr1.x, (int) ctr1.y)
                    && pageView.mRect.contains((int) cbl.x, (int) cbl.y)
                    && pageView.mRect.contains((int) cbr.x, (int) cbr.y)) {
                this.degree += deltaDegree;

                this.top_left.setScreenPoint(ctl, true);
                this.top_right.setScreenPoint(ctr1, true);
                this.bottom_left.setScreenPoint(cbl, true);
                this.bottom_right.setScreenPoint(cbr, true);
                this.center.setScreenPoint(cctr, true);
                return true;
            } else {
                return false;
            }
        } else {
            this.degree += deltaDegree;

            this.top_left.setScreenPoint(ctl, true);
            this.top_right.setScreenPoint(ctr1, true);
            this.bottom_left.setScreenPoint(cbl, true);
            this.bottom_right.setScreenPoint(cbr, true);
            this.center.setScreenPoint(cctr, true);
            return true;
        }
    }

    /**
     * Same as initRotate, but an accepted turn is also added to editDegree.
     */
    boolean rotate(final PointF start, final PointF end, final boolean isSign) {
        this.updateScreenPoints();
        final PointF ctr = new PointF(this.center.x, this.center.y);
        float deltaDegree = caculateRotateAngle(ctr, start, end);

        PointF newtl = new PointF(this.top_left.x, this.top_left.y);
        PointF newtr = new PointF(this.top_right.x, this.top_right.y);
        PointF newbl = new PointF(this.bottom_left.x, this.bottom_left.y);
        PointF newbr = new PointF(this.bottom_right.x, this.bottom_right.y);
        PointF newctr = new PointF(this.center.x, this.center.y);
        PointF ctl = calcNewPoint(newtl, ctr, deltaDegree);
        PointF ctr1 = calcNewPoint(newtr, ctr, deltaDegree);
        PointF cbl = calcNewPoint(newbl, ctr, deltaDegree);
        PointF cbr = calcNewPoint(newbr, ctr, deltaDegree);
        PointF cctr = calcNewPoint(newctr, ctr, deltaDegree);
        if (isSign) {
            if (pageView.mRect.contains((int) ctl.x, (int) ctl.y)
                    && pageView.mRect.contains((int) ctr1.x, (int) ctr1.y)
                    && pageView.mRect.contains((int) cbl.x, (int) cbl.y)
                    && pageView.mRect.contains((int) cbr.x, (int) cbr.y)) {
                this.degree += deltaDegree;
                this.editDegree += deltaDegree;
                this.top_left.setScreenPoint(ctl, true);
                this.top_right.setScreenPoint(ctr1, true);
                this.bottom_left.setScreenPoint(cbl, true);
                this.bottom_right.setScreenPoint(cbr, true);
                this.center.setScreenPoint(cctr, true);
                return true;
            } else {
                return false;
            }
        } else {
            this.degree += deltaDegree;
            this.editDegree += deltaDegree;
            this.top_left.setScreenPoint(ctl, true);
            this.top_right.setScreenPoint(ctr1, true);
            this.bottom_left.setScreenPoint(cbl, true);
            this.bottom_right.setScreenPoint(cbr, true);
            this.center.setScreenPoint(cctr, true);
            return true;
        }
    }

    /**
     * 90度旋转
     */
    public boolean rotate90() {
        // Quarter turn about the center, accepted only when all four rotated corners stay inside
        // mRect. On success a graphic already saved to the server is flagged serverSavedAndChanged
        // so its new position gets sent again.
        this.updateScreenPoints();
        final PointF ctr = new PointF(this.center.x, this.center.y);
        float deltaDegree = 90;

        PointF newtl = new PointF(this.top_left.x, this.top_left.y);
        PointF newtr = new PointF(this.top_right.x, this.top_right.y);
        PointF newbl = new PointF(this.bottom_left.x, this.bottom_left.y);
        PointF newbr = new PointF(this.bottom_right.x, this.bottom_right.y);
        PointF newctr = new PointF(this.center.x, this.center.y);
        PointF ctl = calcNewPoint(newtl, ctr, deltaDegree);
        PointF ctr1 = calcNewPoint(newtr, ctr, deltaDegree);
        PointF cbl = calcNewPoint(newbl, ctr, deltaDegree);
        PointF cbr = calcNewPoint(newbr, ctr, deltaDegree);
        PointF cctr = calcNewPoint(newctr, ctr, deltaDegree);

        if (pageView.mRect.contains((int) ctl.x, (int) ctl.y)
                && pageView.mRect.contains((int) ctr1.x, (int) ctr1.y)
                && pageView.mRect.contains((int) cbl.x, (int) cbl.y)
                && pageView.mRect.contains((int) cbr.x, (int) cbr.y)) {
            this.degree += deltaDegree;
            this.editDegree += deltaDegree;
            this.top_left.setScreenPoint(ctl, true);
            this.top_right.setScreenPoint(ctr1, true);
            this.bottom_left.setScreenPoint(cbl, true);
            this.bottom_right.setScreenPoint(cbr, true);
            this.center.setScreenPoint(cctr, true);

            //改变position
            if (this.serverSaved) {
                this.serverSavedAndChanged = true;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Translates the rectangle by end − start, with FORCE_Y or FORCE_X zeroing the other axis.
     * E.g. FORCE_Y, start (10,10), end (40,25) gives an offset of (0,15). Corners are clamped with
     * clcMoveOutsideOffset in the order top-left, bottom-left, top-right, bottom-right. Each push
     * shifts the other three corners so the shape keeps its form. It always returns true.
     */
    boolean move(final PointF start, final PointF end, int isFocusYorX) {
        PointF offsetPtF;
        if (isFocusYorX == GraphicsControlPoint.FORCE_Y) {
            offsetPtF = new PointF(0, end.y - start.y);
        } else if (isFocusYorX == GraphicsControlPoint.FORCE_X) {
            offsetPtF = new PointF(end.x - start.x, 0);
        } else {
            offsetPtF = new PointF(end.x - start.x, end.y - start.y);
        }
        PointF newtl = new PointF(this.top_left.x + offsetPtF.x,
                this.top_left.y + offsetPtF.y);
        PointF newbl = new PointF(this.bottom_left.x + offsetPtF.x,
                this.bottom_left.y + offsetPtF.y);
        PointF newtr = new PointF(this.top_right.x + offsetPtF.x,
                this.top_right.y + offsetPtF.y);
        PointF newbr = new PointF(this.bottom_right.x + offsetPtF.x,
                this.bottom_right.y + offsetPtF.y);

        PointF tmp_a = clcMoveOutsideOffset(newtl);
        //8ポイントの角全体にクランプを適用する
        if (tmp_a.x != 0 || tmp_a.y != 0) {
            newbl.x += tmp_a.x;
            newbl.y += tmp_a.y;
            newtr.x += tmp_a.x;
            newtr.y += tmp_a.y;
            newbr.x += tmp_a.x;
            newbr.y += tmp_a.y;

        }

        PointF tmp_b = clcMoveOutsideOffset(newbl);
        if (tmp_b.x != 0 || tmp_b.y != 0) {
            newtl.x += tmp_b.x;
            newtl.y += tmp_b.y;
            newtr.x += tmp_b.x;
            newtr.y += tmp_b.y;
            newbr.x += tmp_b.x;
            newbr.y += tmp_b.y;
        }

        PointF tmp_d = clcMoveOutsideOffset(newtr);
        if (tmp_d.x != 0 || tmp_d.y != 0) {
            newtl.x += tmp_d.x;
            newtl.y += tmp_d.y;
            newbl.x += tmp_d.x;
            newbl.y += tmp_d.y;
            newbr.x += tmp_d.x;
            newbr.y += tmp_d.y;
        }

        PointF tmp_c = clcMoveOutsideOffset(newbr);
        if (tmp_c.x != 0 || tmp_c.y != 0) {
            newbl.x += tmp_c.x;
            newbl.y += tmp_c.y;
            newtr.x += tmp_c.x;
            newtr.y += tmp_c.y;
            newtl.x += tmp_c.x;
            newtl.y += tmp_c.y;

        }

        // The center is taken as the midpoint of the top-left/bottom-right diagonal after
        // clamping.
        PointF centerPtF = new PointF((newtl.x + newbr.x) / 2,
                (newtl.y + newbr.y) / 2);
        this.center.setScreenPoint(centerPtF, true);
        this.top_left.setScreenPoint(newtl, true);
        this.top_right.setScreenPoint(newtr, true);
        this.bottom_right.setScreenPoint(newbr, true);
        this.bottom_left.setScreenPoint(newbl, true);

        return true;

    }

    /**
     * Does nothing without a context; otherwise renders the zoom and rotate icons with a size
     * argument of 24.
     */
    void setZoomAndRotateButtonImage(final Context context) {
        if (context == null)
            return;

        setBitmap(VectorDrawableUtils.vectorToBitmap(context, R.drawable.ic_zoom_graphics, 24),
                VectorDrawableUtils.vectorToBitmap(context, R.drawable.ic_rotate_graphics, 24));
    }

    public void setBitmap(final Bitmap zoomBitmap, Bitmap rotateBitmap) {
        this.rotateBitmap = rotateBitmap;
        this.zoomBitmap = zoomBitmap;
    }

    /**
     * Recomputes every screen position from its document position; rotate, initRotate, rotate90
     * and computeBoundingBox call it before reading screen coordinates.
     */
    void updateScreenPoints() {
        final Iterator<ControlPoint> cpl = this.controlPoints.iterator();
        while (cpl.hasNext()) {
            cpl.next().syncScreenPoint();
        }

    }

    void updateThumbPoints() {
        final Iterator<ControlPoint> cpl = this.controlPoints.iterator();
        while (cpl.hasNext()) {
            cpl.next().syncThumbScreenPoint();
        }

    }

    /**
     * Resizes from a drag, with top_left as the fixed anchor. It returns 0 when the touch is not
     * right of and below top_left in the graphic's own axes, or when a new corner would leave
     * mRect. It returns -1 when a new side would be shorter than 50, and 1 once the points are
     * written.
     */
    int zoom(PointF start) {
        if (!checkIfTouchForthQuadrant(start)) {
            return 0;
        }
        // isTimeStamp is true for any GraphicsEditText. This branch, together with multi-sign
        // forms and forms other than SIGN_TYPE_HQ_FORM_SEAL, resizes freely so the touch becomes
        // the new far corner.
        boolean isTimeStamp = (this instanceof GraphicsEditText);
        boolean isTab = (this instanceof GraphicsHqForm) && graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_SEAL;
        boolean unionBool = (this instanceof GraphicsHqFormMultiSign) || isTab;
        if (isTimeStamp || unionBool) // 時間印 | 複数署名フォーム
        {
            // ctr is the midpoint of the new diagonal. Unrotating the touch and top_left about it
            // lets the missing corners be read off axis-aligned, (touch.x, top_left.y) and
            // (top_left.x, touch.y), before rotating them back. Despite their local names, newBR1
            // becomes top_right and newTR1 becomes bottom_left.
            PointF ctr = new PointF((this.top_left.x + start.x) / 2, (this.top_left.y + start.y) / 2);
            PointF startPtF = calcNewPoint(start, ctr, -degree);
            PointF newBR = calcNewPoint(this.top_left.getScreenPoint(), ctr, -degree);
            PointF newTR = new PointF(startPtF.x, newBR.y);
            PointF newTR1 = calcNewPoint(new PointF(newBR.x, startPtF.y), ctr, degree);
            PointF newBR1 = calcNewPoint(newTR, ctr, degree);
            float Br = distance4PointF(newBR1, this.top_left.getScreenPoint());
            float Tr = distance4PointF(newTR1, this.top_left.getScreenPoint());
            if (Br < 50)
                return -1;
            else if (Tr < 50)
                return -1;

            // Rotating the unrotated touch back gives the touch itself, which becomes
            // bottom_right. top_left does not move, so it is not tested against mRect.
            PointF newTL = calcNewPoint(startPtF, ctr, degree);
            if (pageView.mRect.contains((int) newBR1.x, (int) newBR1.y)
                    && pageView.mRect.contains((int) newTR1.x, (int) newTR1.y)
                    && pageView.mRect.contains((int) newTL.x, (int) newTL.y)) {
                this.bottom_right.setScreenPoint(newTL, true);
                this.top_right.setScreenPoint(newBR1, true);
                this.bottom_left.setScreenPoint(newTR1, true);
                this.center.setScreenPoint(ctr, true);
                return 1;
            } else {
                return 0;
            }
        }

        // Keeps the aspect ratio. The touch is projected onto the current diagonal, and line is
        // how far that projection lies past bottom_right; a negative value shrinks the box. The
        // shift is split into a width part (line4) and a height part (line3) using lowerSide, the
        // angle between the top edge and the diagonal.
        float length = distance4PointF(this.bottom_right.getScreenPoint(),
                this.top_left.getScreenPoint());
        float delta = caculateRotateAngle(this.top_left.getScreenPoint(),
                this.bottom_right.getScreenPoint(), start);
        float line1 = (float) (distance4PointF(this.top_left.getScreenPoint(),
                start) * Math.cos(degreeToRadian(delta)));
        float line = line1 - length;
        float lowerSide = caculateRotateAngle(top_left
                .getScreenPoint(), top_right.getScreenPoint(), bottom_right
                .getScreenPoint());

        float line3 = (float) (line * Math.sin(degreeToRadian(lowerSide)));
        float line4 = (float) (line * Math.cos(degreeToRadian(lowerSide)));
        // Trace for an unrotated 100×100 box from (0,0), touch (120,120): length≈141.4, delta=0,
        // line1≈169.7, line≈28.3, lowerSide=45, line3=line4=20. That gives x1=y1=20, x2=20, y3=20,
        // so bottom_right becomes (120,120), top_right (120,0) and bottom_left (0,120).
        float x1 = (float) (line * Math.cos(degreeToRadian(degree + lowerSide)));
        float y1 = (float) (line * Math.sin(degreeToRadian(degree + lowerSide)));
        float x2 = (float) (line4 * Math.cos(degreeToRadian(degree)));
        float y2 = (float) (line4 * Math.sin(degreeToRadian(degree)));
        float x3 = (float) (line3 * Math.cos(degreeToRadian(degree + 90)));
        float y3 = (float) (line3 * Math.sin(degreeToRadian(degree + 90)));
        PointF preTop_Right = new PointF(this.top_right.x + x2, this.top_right.y + y2);
        PointF preBottom_Left = new PointF(this.bottom_left.x + x3,
                this.bottom_left.y + y3);

        float Br = distance4PointF(preTop_Right, this.top_left.getScreenPoint());
        float Tr = distance4PointF(preBottom_Left, this.top_left.getScreenPoint());
        if (Br < 50 || Tr < 50)// right-bottom left-top 点的对应屏幕坐标
        {
            return -1;
        }
        PointF newBottom_Right = new PointF(this.bottom_right.x + x1,
                this.bottom_right.y + y1);
        if (pageView.mRect.contains((int) preTop_Right.x, (int) preTop_Right.y)
                && pageView.mRect.contains((int) preBottom_Left.x,
                (int) preBottom_Left.y)
                && pageView.mRect.contains((int) newBottom_Right.x,
                (int) newBottom_Right.y)) {
            this.bottom_right.setScreenPoint(newBottom_Right, true);
            // The center moves by half the bottom_right shift because top_left stays fixed.
            PointF newCtr = new PointF(this.center.x + x1 / 2, this.center.y + y1 / 2);
            this.center.setScreenPoint(newCtr, true);
            this.top_right.setScreenPoint(preTop_Right, true);
            this.bottom_left.setScreenPoint(preBottom_Left, true);

            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Resizes a riding seal from a downward drag, anchored at top_right. The height is the drag
     * distance below top_right, and the width is that height divided by ratio. E.g. top_right
     * (400,100), touch y 300, ratio 2 gives height 200, width 100 and rect (300,100)-(400,300).
     * Drags under 50 below the top, or results with a corner outside mRect, return false and
     * change nothing.
     */
    public boolean zoomEditFormRidingSeal(PointF start) {
        // 框の高さ変更範囲
        float distance = start.y - top_right.y;
        if (distance < 50) {
            return false;
        }
        distance = distance / ratio;
        PointF leftBottomPtF = new PointF(top_right.x - distance, start.y);
        PointF rightBottomPtF = new PointF(top_right.x, leftBottomPtF.y);
        PointF leftTopPtF = new PointF(leftBottomPtF.x, top_right.y);

        // check boundary
        if (pageView.mRect.contains((int) leftTopPtF.x,
                (int) leftTopPtF.y)
                && pageView.mRect.contains((int) rightBottomPtF.x,
                (int) rightBottomPtF.y)
                && pageView.mRect.contains((int) leftBottomPtF.x,
                (int) leftBottomPtF.y)) {
            RectF newRect;
            newRect = new RectF(leftTopPtF.x, leftTopPtF.y,
                    rightBottomPtF.x, rightBottomPtF.y);
            caculateDocPoints(newRect);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Cycles 0→1→2→3→4→0; e.g. from 4 the increment gives 5, which wraps to 0.
     */
    public void increseDateType() {
        if ((++timeStampType) > 4)
            this.timeStampType = 0;
    }

    /**
     * Attaches a time stamp and gives it five ts_ points. They are created inside this graphic's
     * instance, so they convert through this graphic's pageView. ts_rectF becomes the union of
     * this graphic's screen rect and the time stamp's own rect, is rounded into ts_rect, and then
     * positions the stamp. Both graphics need non-empty control point lists before this call.
     */
    public void setTimeStamp(GraphicsEditText timeStamp) {
        this.timeStamp = timeStamp;
        this.timeStamp.isTimeStamp = true;
        this.timeStamp.ts_center = new ControlPoint(0, 0);
        this.timeStamp.ts_bottom_left = new ControlPoint(0, 0);
        this.timeStamp.ts_bottom_right = new ControlPoint(0, 0);
        this.timeStamp.ts_top_right = new ControlPoint(0, 0);
        this.timeStamp.ts_top_left = new ControlPoint(0, 0);

        this.timeStamp.ts_controlPoints.add(this.timeStamp.ts_center);
        this.timeStamp.ts_controlPoints.add(this.timeStamp.ts_bottom_left);
        this.timeStamp.ts_controlPoints.add(this.timeStamp.ts_bottom_right);
        this.timeStamp.ts_controlPoints.add(this.timeStamp.ts_top_right);
        this.timeStamp.ts_controlPoints.add(this.timeStamp.ts_top_left);

        this.timeStamp.ts_rectF.set(this.getRectF());
        this.timeStamp.ts_rectF.union(this.timeStamp.getRectF());
        this.timeStamp.ts_rectF.round(this.timeStamp.ts_rect);
        this.timeStamp.calculateTimestampDocPoints(this.timeStamp.ts_rectF);
    }

    public void setHqFormDetail(HqFormDetail hqFormDetail) {
        this.hqFormDetail = hqFormDetail;
    }

    public HqFormDetail getHqFormDetail() {
        return hqFormDetail;
    }

    /**
     * Clearing the flag on a sign area also turns its editMode off; setting it true leaves
     * editMode unchanged.
     */
    public void setDrawRect(boolean drawRect) {
        this.drawRect = drawRect;
        if (!drawRect && this instanceof GraphicsSignArea) {
            ((GraphicsSignArea) this).editMode = false;
        }
    }

    /**
     * Only drops the reference; the overload below also removes the stamp from the given
     * HandWriterView before dropping it.
     */
    public void removeTimeStamp() {
        if (timeStamp != null) {
            timeStamp = null;
        }
    }

    public void removeTimeStamp(HandWriterView handWriterView) {
        if (timeStamp != null) {
            handWriterView.remove(timeStamp);
            timeStamp = null;
        }
    }

    /**
     * Rotates the combined time-stamp box about start by degree. With isSign true, the turn is
     * applied only if all four rotated ts_ corners fall inside mRect; this graphic's own corners
     * are not tested. On success, constrainedRotate turns this graphic and the time stamp about
     * the same pivot, keeping box, graphic and stamp aligned. Requires timeStamp to be set.
     */
    public boolean rotateTimeStampBox(final PointF start, final float degree, final boolean isSign) {
        //时间印旋转处理
        PointF newtl = new PointF(this.timeStamp.ts_top_left.screenX(), this.timeStamp.ts_top_left.screenY());
        PointF newtr = new PointF(this.timeStamp.ts_top_right.screenX(), this.timeStamp.ts_top_right.screenY());
        PointF newbl = new PointF(this.timeStamp.ts_bottom_left.screenX(), this.timeStamp.ts_bottom_left.screenY());
        PointF newbr = new PointF(this.timeStamp.ts_bottom_right.screenX(), this.timeStamp.ts_bottom_right.screenY());
        PointF newctr = new PointF(this.timeStamp.ts_center.screenX(), this.timeStamp.ts_center.screenY());
        PointF ctl = calcNewPoint(newtl, start, degree);
        PointF ctr = calcNewPoint(newtr, start, degree);
        PointF cbl = calcNewPoint(newbl, start, degree);
        PointF cbr = calcNewPoint(newbr, start, degree);
        PointF cctr = calcNewPoint(newctr, start, degree);

        if (isSign) {
            if (pageView.mRect.contains((int) ctl.x, (int) ctl.y)
                    && pageView.mRect.contains((int) ctr.x, (int) ctr.y)
                    && pageView.mRect.contains((int) cbl.x, (int) cbl.y)
                    && pageView.mRect.contains((int) cbr.x, (int) cbr.y)) {
                this.timeStamp.ts_top_left.setScreenPoint(ctl, true);
                this.timeStamp.ts_top_right.setScreenPoint(ctr, true);
                this.timeStamp.ts_bottom_left.setScreenPoint(cbl, true);
                this.timeStamp.ts_bottom_right.setScreenPoint(cbr, true);
                this.timeStamp.ts_center.setScreenPoint(cctr, true);
                this.constrainedRotate(start, degree);
                this.timeStamp.constrainedRotate(start, degree);
                float w = this.bottom_right.x - this.timeStamp.top_right.x;
                return true;
            } else {
                return false;
            }
        } else {
            this.timeStamp.ts_top_left.setScreenPoint(ctl, true);
            this.timeStamp.ts_top_right.setScreenPoint(ctr, true);
            this.timeStamp.ts_bottom_left.setScreenPoint(cbl, true);
            this.timeStamp.ts_bottom_right.setScreenPoint(cbr, true);
            this.timeStamp.ts_center.setScreenPoint(cctr, true);
            this.constrainedRotate(start, degree);
            this.timeStamp.constrainedRotate(start, degree);
            return true;
        }
    }
}

/*
 * Abstract base for a form element placed on a document page, stored as corner and centre control
 * points that each keep a document coordinate and a screen coordinate. The placement methods take
 * a centre and a size, keep the box inside the page view's valid rectangle, then write each corner
 * as a screen point and sync it back to document space through pageView. After a zoom or scroll,
 * updateScreenPoints rebuilds screen coordinates from the stored document points, and the
 * rectangle methods scan controlPoints in either space. pageView must be set before any sync,
 * because every ControlPoint conversion goes through it, and controlPoints must hold at least one
 * point before any bounding method runs.
 */
package com.nj.wellsign.young.quill.form;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.Transformation;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_SingleHorizontalPageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class GraphicsBaseForm extends Graphics {
    public String filedName;
    public String content = "";
    public String objNum;
    public String pdfRect;
    public int pageIndex;//页面页码
    public boolean isSelect;
    public boolean unInputCheck;//漏签区域
    public boolean isSigned;//已签字
    public DV_PageView pageView;
    public boolean refresh = false;
    /**
     * Final scratch objects that are reused, so a caller must not keep a reference to either of
     * them across calls.
     */
    protected final Rect rect = new Rect();
    protected final RectF rectF = new RectF();
    public ControlPoint top_left;
    public ControlPoint top_right;
    public ControlPoint bottom_right;
    public ControlPoint bottom_left;
    public ControlPoint center;
    public Bitmap showBitmap;
    public boolean drawRect = false;
    protected int defaultBackgroundColor = Color.parseColor("#ffffff");
    protected Paint outLinePaint;
    protected Paint unInputCheckPaint;
    public boolean haveChange;//记录是否修改
    protected float degree=0.0f;//角度
    /**
     * Points scanned by the bounding-box and rectangle methods; each of those methods calls next()
     * once before its loop, so an empty list throws NoSuchElementException.
     */
    LinkedList<ControlPoint> controlPoints = new LinkedList<>();

    /* 角度转弧度*/
    private static double degreeToRadian(double degree) {
        return degree * Math.PI / 180d;
    }

    /**
     * Finds the angle at staringPoint between the rays to movingPoint and endingPoint by the law
     * of cosines, in degrees. Values just above 1 or below -1 from rounding are capped so acos does
     * not return NaN. The sign comes from the 2D cross product, so the result runs from -180 to 180.
     */
    private static float caculateRotateAngle(PointF staringPoint, PointF movingPoint, PointF endingPoint) {
        float dis1 = distance4PointF(staringPoint, movingPoint);
        float dis2 = distance4PointF(movingPoint, endingPoint);
        float dis3 = distance4PointF(staringPoint, endingPoint);

        // Law of cosines for the angle at staringPoint. Example: start (0,0), moving (1,0), ending
        // (0,1) gives dis1 = 1, dis2 = √2, dis3 = 1, so (1 + 1 - 2) / 2 = 0, acos gives 90, and
        // cross = 1·1 - 0·0 = 1 > 0, so the result is +90.
        double angle = (dis3 * dis3 + dis1 * dis1 - dis2 * dis2) / (2 * dis3 * dis1);
        angle = angle >= 1.0 ? 1.0 : (angle <= -1.0 ? -1.0 : angle);

        float rotateAngle = (float) radianToDegree(Math.acos(angle));
        PointF p1 = new PointF(movingPoint.x - staringPoint.x,
                movingPoint.y - staringPoint.y);
        PointF p2 = new PointF(endingPoint.x - staringPoint.x,
                endingPoint.y - staringPoint.y);

        float cross = p1.x * p2.y - p1.y * p2.x;

        if (cross < 0) {
            return -rotateAngle;
        } else {
            return rotateAngle;
        }

    }

    /**
     * Rotates oldPoint about center with Android's Matrix; because screen y points down, a
     * positive degree turns clockwise on screen. Example: (10,0) about (0,0) by 90 becomes (0,10).
     */
    static PointF calcNewPoint(PointF oldPoint, PointF center, float degree) {
        // 顺时针旋转
        Matrix rotateToBottom = new Matrix();
        PointF result = new PointF(oldPoint.x, oldPoint.y);
        rotateToBottom.setRotate(degree, center.x, center.y);
        float[] f = new float[]{result.x, result.y};
        rotateToBottom.mapPoints(f);
        result.x = f[0];
        result.y = f[1];
        return result;
    }

    protected GraphicsBaseForm(Graphics.Tool tool) {
        super(tool);
    }

    protected GraphicsBaseForm(GraphicsBaseForm baseForm) {
        super(baseForm);
    }

    /**
     * Plain Euclidean distance between two points, used for the side lengths of the box and for
     * the triangle sides in caculateRotateAngle.
     */
    static float distance4PointF(PointF p1, PointF p2) {
        return (float) Math.sqrt((p2.x-p1.x)*(p2.x-p1.x)+(p2.y-p1.y)*(p2.y-p1.y));
    }

    private static double radianToDegree(double degree) {
        return degree * 180d / Math.PI;
    }

    /**
     * Returns true only when oldOne lies strictly right of and strictly below the top-left corner
     * on screen; a point level with the corner on either axis counts as outside. Both points go
     * through a 0-degree rotation, which leaves them unchanged.
     */
    private boolean checkIfTouchForthQuadrant(PointF oldOne) {
        PointF nw_2d = top_left.getScreenPoint();
        PointF ref2d = center.getScreenPoint();

        // 顺时针旋转
        nw_2d = calcNewPoint(nw_2d, ref2d, 0);

        PointF one = calcNewPoint(oldOne, ref2d, 0);

        float dix = one.x - nw_2d.x;
        float diy = one.y - nw_2d.y;
        boolean x = false, y = false;

        if (dix > 0) {
            x = true;
        }
        if (diy > 0) {
            y = true;
        }

        if (x && y) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clamps movedPoint in place to pageView.mRect and returns the shift that was applied.
     * Example: mRect.left = 100 and x = 90 give offset.x = 10 and x = 100; a point already inside
     * returns (0,0).
     */
    private PointF clcUpOutsideOffset(PointF movedPoint) {
        Rect valideRect = pageView.mRect;
        PointF offset = new PointF();

        if (movedPoint.x <= valideRect.left) {
            offset.x = valideRect.left - movedPoint.x;
            movedPoint.x = valideRect.left;
        }
        if (movedPoint.x >= valideRect.right) {
            offset.x = valideRect.right - movedPoint.x;
            movedPoint.x = valideRect.right;
        }

        if (movedPoint.y <= valideRect.top) {
            offset.y = valideRect.top - movedPoint.y;
            movedPoint.y = valideRect.top;
        }
        if (movedPoint.y >= valideRect.bottom) {
            offset.y = valideRect.bottom - movedPoint.y;
            movedPoint.y = valideRect.bottom;
        }
        return offset;

    }

    /**
     * Takes a screen-space centre and size. It first moves moved.y so that the box fits between
     * mRect's top and bottom; then it sets the centre and the four corners as screen points and
     * syncs them to document points. The caller's moved point is changed in place.
     */
    void caculateDocPoints(PointF moved, float width, float height) {
        Rect valideRect = pageView.mRect;
        {
            // Example: top = 0, moved.y = 20 and height = 60 give diffTop = 0 - (20 - 30) = 10, so
            // moved.y becomes 30. The top is tested first, so when the box is taller than the page
            // it stays aligned to the top edge.
            float diffTop = valideRect.top - (moved.y - height * 1.0f / 2);
            float diffDown = (moved.y + height * 1.0f / 2)
                    - valideRect.bottom;
            float diffInfluenceByPage = 0;
            if (diffTop > 0)
                diffInfluenceByPage = diffTop;
            else if (diffDown > 0)
                diffInfluenceByPage = -diffDown;
            moved.y = moved.y + diffInfluenceByPage;
        }
        // caculate corner
        PointF left_down, left_up, right_down, right_up;
        left_down = new PointF();
        left_up = new PointF();
        right_down = new PointF();
        right_up = new PointF();

        left_down.x = left_up.x = moved.x - width / 2 * 1.0f;
        right_down.x = right_up.x = moved.x + width / 2 * 1.0f;

        left_down.y = right_down.y = moved.y + height / 2 * 1.0f;
        left_up.y = right_up.y = moved.y - height / 2 * 1.0f;

        center.setScreenPoint(moved, true);//设置基准点，为移动产生的偏移做准备。

        top_left.setScreenPoint(left_up, true);
        top_right.setScreenPoint(right_up, true);
        bottom_left.setScreenPoint(left_down, true);
        bottom_right.setScreenPoint(right_down, true);

    }

    /**
     * Unlike caculateDocPoints, moved is a document-space centre here. It is written through
     * setDocPoint so the centre's screen position comes from pageView, and no page clamping is
     * done. Returns without change when pageView is null.
     */
    void caculateDocPointsAndNotZoom(PointF moved, float width, float height) {
        if (pageView == null)
            return;
        center.setDocPoint(moved, true);
        RectF rectF_inside_pageview = new RectF(moved.x - width / 2, moved.y
                - height / 2, moved.x + width / 2, moved.y + height / 2);
        // Maps the document-space rectangle to page-view space and then to viewer space, so width
        // and height become on-screen sizes at the current zoom.
        pageView.docToPageViewRect(rectF_inside_pageview);
        pageView.pageViewToDocViewerRect(rectF_inside_pageview);

        width = (int) (rectF_inside_pageview.right - rectF_inside_pageview.left);
        height = (int) (rectF_inside_pageview.bottom - rectF_inside_pageview.top);

        // caculate corner (half size uses integer division)
        PointF left_down, left_up, right_down, right_up;
        left_down = new PointF();
        left_up = new PointF();
        right_down = new PointF();
        right_up = new PointF();

        // Width and height are truncated to int before halving, so odd sizes lose a pixel: a width
        // of 101 gives corners 50 either side of the centre, and the box is 100 wide.
        left_down.x = left_up.x = center.x - (int) width / 2 * 1.0f;
        right_down.x = right_up.x = center.x + (int) width / 2 * 1.0f;

        left_down.y = right_down.y = center.y + (int) height / 2 * 1.0f;
        left_up.y = right_up.y = center.y - (int) height / 2 * 1.0f;

        top_left.setScreenPoint(left_up, true);
        top_right.setScreenPoint(right_up, true);
        bottom_left.setScreenPoint(left_down, true);
        bottom_right.setScreenPoint(right_down, true);
    }

    /**
     * Follows the same steps as caculateDocPoints: a vertical fit to mRect, then screen corners
     * synced to document points. moved is changed in place.
     */
    void caculateDocPointsForSign(PointF moved, float width, float height) {
        Rect valideRect = pageView.mRect;
        {
            float diffTop = valideRect.top - (moved.y - height * 1.0f / 2);
            float diffDown = (moved.y + height * 1.0f / 2)
                    - valideRect.bottom;
            float diffInfluenceByPage = 0;
            if (diffTop > 0)
                diffInfluenceByPage = diffTop;
            else if (diffDown > 0)
                diffInfluenceByPage = -diffDown;
            moved.y = moved.y + diffInfluenceByPage;
        }
        // caculate corner
        PointF left_down, left_up, right_down, right_up;
        left_down = new PointF();
        left_up = new PointF();
        right_down = new PointF();
        right_up = new PointF();

        left_down.x = left_up.x = moved.x - width / 2 * 1.0f;
        right_down.x = right_up.x = moved.x + width / 2 * 1.0f;

        left_down.y = right_down.y = moved.y + height / 2 * 1.0f;
        left_up.y = right_up.y = moved.y - height / 2 * 1.0f;

        center.setScreenPoint(moved, true);//设置基准点，为移动产生的偏移做准备。

        top_left.setScreenPoint(left_up, true);
        top_right.setScreenPoint(right_up, true);
        bottom_left.setScreenPoint(left_down, true);
        bottom_right.setScreenPoint(right_down, true);

    }

    /**
     * Returns the axis-aligned screen rectangle around the centre, sized from the left side and
     * top side lengths. When imageType is 1, 2 or 3 it adds 55 on every side. Example: a 200×100
     * box with imageType 1 gives halfWidth 155 and halfHeight 105.
     */
    public RectF caculateRectBeforeRotate() {
        RectF temp = new RectF();

        int widthAppend = 0;

        PointF p1, p2;
        switch (imageType){
            case 1:
            case 2:
            case 3://如果是签名，图章或手写签名
                widthAppend = 55;
                break;
            default:
                break;
        }


        p1 = top_left.getScreenPoint();
        p2 = bottom_left.getScreenPoint();
        float halfHeight = distance4PointF(p1, p2)
                / 2 + widthAppend;

        p1 = top_left.getScreenPoint();
        p2 = top_right.getScreenPoint();
        float halfWidth = distance4PointF(p1, p2)
                / 2 + widthAppend;

        temp.bottom = center.screenY() + halfHeight;
        temp.top = center.screenY() - halfHeight;
        temp.left = center.screenX() - halfWidth;
        temp.right = center.screenX() + halfWidth;
        // sort() swaps edges if needed, so that left <= right and top <= bottom.
        temp.sort();
        return temp;
    }

    @Override
    protected void computeVerticalBoundingBox() {

    }

    /**
     * The centre's screen coordinates are truncated to int. Android's Rect.contains includes the
     * left and top edges but not the right and bottom edges.
     */
    boolean checkInSide() {
        Rect valideRect = pageView.mRect;
        if (valideRect.contains((int) center.x, (int) center.y)) {
            return true;
        }
        return false;
    }

    /**
     * Same horizontal clamping as clcUpOutsideOffset. Vertical clamping applies always for a
     * DV_SingleHorizontalPageView; otherwise only at the top of the first page and the bottom of
     * the last page, so a box can still be dragged across the gap between pages.
     */
    protected PointF clcMoveOutsideOffset(PointF movedPoint) {
        Rect valideRect = pageView.mRect;

        PointF offset = new PointF();

        if (movedPoint.x <= valideRect.left) {
            offset.x = valideRect.left - movedPoint.x;
            movedPoint.x = valideRect.left;
        }
        if (movedPoint.x >= valideRect.right) {
            offset.x = valideRect.right - movedPoint.x;
            movedPoint.x = valideRect.right;
        }

        if (pageView instanceof DV_SingleHorizontalPageView) {
            if (movedPoint.y <= valideRect.top) {
                offset.y = valideRect.top - movedPoint.y;
                movedPoint.y = valideRect.top;
            }
            if (movedPoint.y >= valideRect.bottom) {
                offset.y = valideRect.bottom - movedPoint.y;
                movedPoint.y = valideRect.bottom;
            }
        } else {
            if (pageView.getPageIndex() == 0) {
                if (movedPoint.y <= valideRect.top) {
                    offset.y = valideRect.top - movedPoint.y;
                    movedPoint.y = valideRect.top;
                }
            }
            // The last page is found by comparing this view's page index with the document's page
            // count minus one.
            if (pageView.getPageIndex() == pageView.mDocViewer.mDocOpt.mupdfDocument
                    .countPages() - 1) {
                if (movedPoint.y >= valideRect.bottom) {
                    offset.y = valideRect.bottom - movedPoint.y;
                    movedPoint.y = valideRect.bottom;
                }
            }
        }

        return offset;

    }

    @Override
    protected void computeBoundingBox() {
        // Screen coordinates must be rebuilt from the document points before the bounding box is
        // computed; otherwise a zoom or scroll since the last sync would leave stale x/y values
        // behind.
        updateScreenPoints();//此处有大坑，必须先同步屏幕坐标，然后才能通过自身坐标计算包围盒，否则一切都是错的。
        ListIterator<ControlPoint> it = controlPoints.listIterator();
        ControlPoint first = it.next();
        float minX = first.x;
        float minY = first.y;
        float maxX = minX;
        float maxY = minY;
        while (it.hasNext()) {
            ControlPoint p = it.next();
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        // Writes into the shared bBoxFloat from Graphics and clears the recompute flag, so the box
        // matches the current view transform.
        bBoxFloat.set(minX, minY, maxX, maxY);
        recompute_bounding_box = false;
    }

    @Override
    public RectF getBoundingBox() {
        // Recomputes on every call. The same bBoxFloat instance is returned each time and is
        // overwritten by the next call.
        computeBoundingBox();
        return bBoxFloat;
    }

    /**
     * 根据左上角坐标和宽高（"x,y,宽,高"）求中心点坐标
     *
     * @param pdfRect 以逗号分隔的 x,y,宽,高
     * @return {中心x, 中心y, 宽, 高}
     */
    protected float[] getCenterPointArray(String pdfRect) {
        // Example: "10,20,100,40" yields {60, 40, 100, 40}. Fewer than four parts throws
        // ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        String[] array = pdfRect.split(",");
        float leftX = Float.parseFloat(array[0]);
        float leftY = Float.parseFloat(array[1]);
        float rectWidth = Float.parseFloat(array[2]);
        float rectHeight = Float.parseFloat(array[3]);
        float tempx = leftX + rectWidth / 2;
        float tempY = leftY + rectHeight / 2;
        return new float[]{tempx, tempY, rectWidth, rectHeight};
    }

    /**
     * Bounding box of the document-space points only. Unlike computeBoundingBox, nothing is synced
     * first.
     */
    RectF getDocRectF() {
        RectF rect = new RectF();
        ListIterator<ControlPoint> it = controlPoints.listIterator();
        PointF firstDocPoint = it.next().docPoint;
        float minX = firstDocPoint.x;
        float minY = firstDocPoint.y;
        float maxX = minX;
        float maxY = minY;
        while (it.hasNext()) {
            ControlPoint p = it.next();
            minX = Math.min(minX, p.docPoint.x);
            maxX = Math.max(maxX, p.docPoint.x);
            minY = Math.min(minY, p.docPoint.y);
            maxY = Math.max(maxY, p.docPoint.y);
        }
        rect.set(minX, minY, maxX, maxY);
        return rect;
    }

    /**
     * Flips each y as docHeight - y before taking min and max, which turns a top-down origin into
     * a bottom-up one. Example: docHeight 800 with y values 100 and 300 gives 700 and 500, so the
     * range is top 500 to bottom 700.
     */
    public RectF getDocRectFReverseY(float docHeight) {
        RectF rect = new RectF();
        ListIterator<ControlPoint> it = controlPoints.listIterator();
        PointF firstDocPoint = it.next().docPoint;
        float minX = firstDocPoint.x;
        float minY = docHeight - firstDocPoint.y;
        float maxX = minX;
        float maxY = minY;
        while (it.hasNext()) {
            ControlPoint p = it.next();
            minX = Math.min(minX, p.docPoint.x);
            maxX = Math.max(maxX, p.docPoint.x);
            minY = Math.min(minY, docHeight - p.docPoint.y);
            maxY = Math.max(maxY, docHeight - p.docPoint.y);
        }
        rect.set(minX, minY, maxX, maxY);
        return rect;
    }

    /**
     * Stores pageView as a side effect. Returns two 110×110 squares, each centred on a screen
     * corner: the top-right square first, then the bottom-right one.
     */
    List<RectF> getGraphicsRect(DV_PageView pageView) {
        this.pageView = pageView;
        List<RectF> rectFList = new ArrayList<>();
        int width = 55;
        int height = 55;
        RectF rectFTopRight = new RectF(top_right.x - width, top_right.y - height, top_right.x + width, top_right.y + height);
        RectF rectFBottomRight = new RectF(bottom_right.x - width, bottom_right.y - height, bottom_right.x + width, bottom_right.y + height);
        rectFList.add(rectFTopRight);
        rectFList.add(rectFBottomRight);
        return rectFList;
    }

    /**
     * A 0-degree rotation about the centre is the identity matrix, so points mapped through it are
     * unchanged.
     */
    Matrix getInvertMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRotate(0,
                center.screenX(), center.screenY());
        return matrix;
    }

    /**
     * The top-left and bottom-right screen corners are passed through getInvertMatrix; with the
     * identity rotation, the result is exactly the rectangle between them.
     */
    RectF getOrignalRectF() {
        float[] tlPoints = new float[]{top_left.screenX(), top_left.screenY()};
        float[] brPoints = new float[]{bottom_right.screenX(), bottom_right.screenY()};

        Matrix matrixRevert = getInvertMatrix();
        matrixRevert.mapPoints(tlPoints);
        matrixRevert.mapPoints(brPoints);

        return new RectF(tlPoints[0], tlPoints[1], brPoints[0], brPoints[1]);
    }


    /**
     * 获取当前实体屏幕坐标
     */
    public RectF getRectF() {
        RectF rect = new RectF();
        ListIterator<ControlPoint> it = controlPoints.listIterator();
        ControlPoint point = it.next();
        float minX = point.screenX();
        float minY = point.screenY();
        float maxX = minX;
        float maxY = minY;
        while (it.hasNext()) {
            ControlPoint p = it.next();
            minX = Math.min(minX, p.screenX());
            maxX = Math.max(maxX, p.screenX());
            minY = Math.min(minY, p.screenY());
            maxY = Math.max(maxY, p.screenY());
        }
        rect.set(minX, minY, maxX, maxY);
        return rect;
    }

    /**
     * outLinePaint stays null until this runs: a 4-pixel anti-aliased stroke with no fill.
     */
    public void init() {
        outLinePaint = new Paint();
        outLinePaint.setColor(Color.parseColor("#DDE4FF"));
        outLinePaint.setStrokeWidth(4.0f);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setAntiAlias(true);
    }

    /**
     * Builds the stroke paint for the unInputCheck state; unInputCheckPaint is null until this
     * method is called.
     */
    protected void initUnInputPaint() {
        unInputCheckPaint = new Paint();
        unInputCheckPaint.setColor(Color.parseColor("#DD444C"));
        unInputCheckPaint.setStrokeWidth(3.0f);
        unInputCheckPaint.setStyle(Paint.Style.STROKE);
        unInputCheckPaint.setAntiAlias(true);
    }

    public boolean isDrawRect() {
        return drawRect;
    }

    public void setDrawRect(boolean drawRect) {
        this.drawRect = drawRect;
    }

    /**
     * Rebuilds every point's screen x/y from its document point through pageView, in list order.
     */
    void updateScreenPoints() {
        Iterator<ControlPoint> iterator = controlPoints.iterator();
        while (iterator.hasNext())
            iterator.next().syncScreenPoint();
    }

    /**
     * Uses the page view's initial-point mapping only and skips the page-view-to-viewer step, so
     * x/y end up in that coordinate space instead of viewer coordinates.
     */
    void updateThumbPoints() {
        Iterator<ControlPoint> iterator = controlPoints.iterator();
        while (iterator.hasNext())
            iterator.next().syncThumbScreenPoint();
    }

    /**
     * Inner, not static: conversions read the outer pageView and transform, so each point is tied
     * to its form. x/y hold screen (viewer) coordinates and docPoint holds page-document
     * coordinates; neither updates the other unless a sync method is called.
     */
    public class ControlPoint {
        public PointF docPoint = new PointF();
        public float x, y;

        public ControlPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Sets only docPoint; x and y stay 0 until syncScreenPoint runs.
         */
        public ControlPoint(float x, float y, boolean doc) {
            this.docPoint.x = x;
            this.docPoint.y = y;
        }

        /**
         * Stores x/y as the inverse of the given transformation. docPoint stays (0,0) until
         * syncDocPoint runs.
         */
        public ControlPoint(Transformation t, float x, float y) {
            docPoint = new PointF();
            this.x = t.inverseX(x);
            this.y = t.inverseY(y);
        }

        /**
         * Returns a copy, so changing it does not move the point. getScreenPoint behaves the same
         * way.
         */
        PointF getDocPoint() {
            return new PointF(docPoint.x, docPoint.y);
        }

        public GraphicsBaseForm getGraphics() {
            return GraphicsBaseForm.this;
        }

        public PointF getScreenPoint() {
            return new PointF(x, y);
        }

        float inverseX(float x) {
            return transform.inverseX(x);
        }

        float inverseY(float y) {
            return transform.inverseY(y);
        }

        public float screenX() {
            return x;
        }

        public float screenY() {
            return y;
        }

        /**
         * Copies the coordinates instead of keeping the passed object. With sync set, x/y are
         * recomputed from the new document point.
         */
        public void setDocPoint(PointF docPoint, boolean sync) {
            this.docPoint.x = docPoint.x;
            this.docPoint.y = docPoint.y;
            if (sync) {
                this.syncScreenPoint();
            }
        }

        void setScreenPoint(PointF point, boolean sync) {
            this.x = point.x;
            this.y = point.y;
            if (sync) {
                this.syncDocPoint();
            }
        }

        /**
         * Viewer to page view to document: the reverse of the chain used in syncScreenPoint.
         */
        void syncDocPoint() {
            PointF pointOld = new PointF(this.x, this.y);
            pageView.docViewerToPageViewPoint(pointOld);
            pageView.pageViewToDocPoint(pointOld);
            docPoint.x = pointOld.x;
            docPoint.y = pointOld.y;
        }

        /**
         * Document to page view to viewer; the result overwrites x and y.
         */
        void syncScreenPoint() {
            PointF pointOld = new PointF(this.docPoint.x, this.docPoint.y);
            pageView.docToPageViewPoint(pointOld);
            pageView.pageViewToDocViewerPoint(pointOld);
            this.x = pointOld.x;
            this.y = pointOld.y;
        }

        void syncThumbScreenPoint() {
            PointF pointOld = new PointF(this.docPoint.x, this.docPoint.y);
            pageView.docToPageViewInitPoint(pointOld);
            this.x = pointOld.x;
            this.y = pointOld.y;
        }

        @Override
        public String toString() {
            return "(" + x + "," + y + ")";
        }
    }

}

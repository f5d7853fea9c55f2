/*
 * Draws and edits a multi-signer grid on a document page: a rectangle split into rows and columns,
 * with each cell labelled with an assigned signer's text or the form name. The second constructor
 * builds it from a MultiSign2Json (center, area size, page and grid detail), and getObject2Json
 * turns the current state back into one. Four corners and a center are kept as ControlPoints that
 * hold both screen and document coordinates. draw rebuilds rectF and the cell size (spaceWidth,
 * spaceHeight) from those points. changeCJ, getDesignateSpaceRectF and getDocDesignateRectF reuse
 * those values, so they depend on a prior draw. move shifts all corners together, and changeCJ
 * grows the grid from the top-left corner.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.VectorDrawableUtils;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormBaseInfo;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.DataOutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

public class GraphicsHqFormMultiSign extends GraphicsControlPoint {
    private static final String TAG = "GraphicsMultiSign";
    /**
     * fillPaint gives the translucent area fill, outlinePaint draws the border and grid lines,
     * blockPaint draws the block behind each label, and textPaint writes the white label text.
     */
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint blockPaint = new Paint();
    private final Paint outlinePaint = new Paint();// 画笔
    /**
     * Integer copy of rectF, rounded in computeScreenRect.
     */
    private final Rect rect = new Rect();//代表手机屏幕上的矩形区域
    /**
     * Screen-space bounds of the area, rebuilt by computeScreenRect on every draw and read by the
     * cell-rectangle helpers.
     */
    public final RectF rectF = new RectF();
    /**
     * Created on first call to getUuid unless setUuid supplies one.
     */
    protected UUID uuid = null;
    protected boolean constrainAspect = true;
    protected Bitmap zoomBitmap;
    /**
     * areaWidth and areaHeight are the sizes read from the JSON at construction; spaceWidth and
     * spaceHeight are one cell's screen size, set in draw.
     */
    private float areaWidth, areaHeight, spaceHeight, spaceWidth;
    public int pageIndex;
    public HqFormBaseInfo baseInfo;
    public List<String> subObjectIdList;

    /**
     * Straight-line distance between the screen positions of two points, for example (0,0) to
     * (3,4) gives 5.
     */
    private float distance4PointF(ControlPoint p1, ControlPoint p2) {
        float w = p2.x - p1.x;
        float h = p2.y - p1.y;
        return (float) Math.sqrt(w * w + h * h);
    }

    /**
     * Same distance measured on the document coordinates of the points instead of their screen
     * positions.
     */
    private float docDistance4PointF(ControlPoint p1, ControlPoint p2) {
        float w = p2.docPoint.x - p1.docPoint.x;
        float h = p2.docPoint.y - p1.docPoint.y;
        return (float) Math.sqrt(w * w + h * h);
    }

    /**
     * Only sets up the paints; unlike the JSON constructor it creates no control points.
     */
    public GraphicsHqFormMultiSign() {
        super(Tool.SIGNAREA);
        init();
    }

    /**
     * pageHeight is used only when the JSON asks for its y coordinate to be flipped.
     */
    public GraphicsHqFormMultiSign(MultiSign2Json multiSign2Json, DV_PageView pageView, Context context, float pageHeight) {
        super(Tool.SIGNAREA);
        this.signObjId = multiSign2Json.getObjId();
        this.drawRect = false;
        this.pageView = pageView;
        this.setHqFormDetail(multiSign2Json.getHqFormDetail());
        this.graphicsType = ServerObjType.SIGN_TYPE_MULTISIGN;
        this.areaHeight = multiSign2Json.getAreaHeight();
        this.areaWidth = multiSign2Json.getAreaWidth();
        this.pageIndex = multiSign2Json.getPageIndex();
        this.subObjectIdList = multiSign2Json.subObjectIdList;
        this.baseInfo = multiSign2Json.baseInfo;
        PointF center = null;

        float originCenterX = multiSign2Json.getCenterX();
        float originCenterY = multiSign2Json.getCenterY();

        if (multiSign2Json.isChangeY()) {//按页面高度翻转 y 坐标
            // Example: pageHeight 800 and centerY 100 give a center y of 700.
            originCenterY = pageHeight - originCenterY;
        }

        center = new PointF(originCenterX, originCenterY);
        // All five points start at (0,0) and are then positioned by caculateDocPointsAndNotZoom
        // from the center and area size; their order in controlPoints is what getRectF walks.
        this.center = new ControlPoint(0, 0);
        this.bottom_left = new ControlPoint(0, 0);
        this.bottom_right = new ControlPoint(0, 0);
        this.top_right = new ControlPoint(0, 0);
        this.top_left = new ControlPoint(0, 0);
        this.controlPoints.add(this.bottom_left);
        this.controlPoints.add(this.bottom_right);
        this.controlPoints.add(this.top_left);
        this.controlPoints.add(this.top_right);
        this.controlPoints.add(this.center);
        caculateDocPointsAndNotZoom(center, this.areaWidth, this.areaHeight);
        // Icon drawn over the bottom-right handle while the area is editable.
        zoomBitmap = VectorDrawableUtils.vectorToBitmap(context, R.drawable.ic_multisign_zoom, 24);
        init();
    }

    /**
     * Sets the editable-state look; draw later overwrites the outline and block colours on each
     * pass.
     */
    private void init() {
        fillPaint.setColor(Color.parseColor("#EEF1FF"));// color
        fillPaint.setAlpha(160);// 半透明
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        outlinePaint.setColor(Color.parseColor("#3064FD"));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint.setColor(Color.parseColor("#FFFFFF"));

        blockPaint.setColor(Color.parseColor("#3064FD"));
        blockPaint.setStyle(Paint.Style.FILL);
        blockPaint.setAntiAlias(true);
    }

    @Override
    boolean move(PointF begin, PointF end, int controlIndex) {
        PointF offSet;
        if (controlIndex == 1) {
            //仅仅在y轴方向移动
            offSet = new PointF(0, end.y - begin.y);
        } else if (controlIndex == 2) {
            //仅在x轴方向移动
            offSet = new PointF(end.x - begin.x, 0);
        } else {
            //x、y方向同时移动
            offSet = new PointF(end.x - begin.x, end.y - begin.y);
        }
        // Moved corners are first worked out in new PointFs, so the real control points are
        // untouched until all corrections are done.
        PointF topLeft = new PointF(top_left.x + offSet.x, top_left.y + offSet.y);
        PointF bottomLeft = new PointF(bottom_left.x + offSet.x, bottom_left.y + offSet.y);
        PointF topRight = new PointF(top_right.x + offSet.x, top_right.y + offSet.y);
        PointF bottomRight = new PointF(bottom_right.x + offSet.x, bottom_right.y + offSet.y);
        // Each corner in turn is checked with clcMoveOutsideOffset, and any offset it returns is
        // added to the other three corners. Later checks therefore see positions already moved by
        // earlier ones.
        PointF backOffset = clcMoveOutsideOffset(topLeft);
        if (backOffset.x != 0 || backOffset.y != 0) {
            bottomLeft.x += backOffset.x;
            bottomLeft.y += backOffset.y;
            topRight.x += backOffset.x;
            topRight.y += backOffset.y;
            bottomRight.x += backOffset.x;
            bottomRight.y += backOffset.y;
        }

        backOffset = clcMoveOutsideOffset(bottomLeft);
        if (backOffset.x != 0 || backOffset.y != 0) {
            topLeft.x += backOffset.x;
            topLeft.y += backOffset.y;
            topRight.x += backOffset.x;
            topRight.y += backOffset.y;
            bottomRight.x += backOffset.x;
            bottomRight.y += backOffset.y;
        }

        backOffset = clcMoveOutsideOffset(topRight);
        if (backOffset.x != 0 || backOffset.y != 0) {
            topLeft.x += backOffset.x;
            topLeft.y += backOffset.y;
            bottomLeft.x += backOffset.x;
            bottomLeft.y += backOffset.y;
            bottomRight.x += backOffset.x;
            bottomRight.y += backOffset.y;
        }

        backOffset = clcMoveOutsideOffset(bottomRight);
        if (backOffset.x != 0 || backOffset.y != 0) {
            bottomLeft.x += backOffset.x;
            bottomLeft.y += backOffset.y;
            topRight.x += backOffset.x;
            topRight.y += backOffset.y;
            topLeft.x += backOffset.x;
            topLeft.y += backOffset.y;
        }

        // The center is re-derived as the midpoint of the final top-left and bottom-right, so it
        // follows any correction; for example (0,0) and (100,40) give (50,20).
        PointF newCenter = new PointF((topLeft.x + bottomRight.x) / 2, (topLeft.y + bottomRight.y) / 2);
        center.setScreenPoint(newCenter, true);
        top_left.setScreenPoint(topLeft, true);
        top_right.setScreenPoint(topRight, true);
        bottom_right.setScreenPoint(bottomRight, true);
        bottom_left.setScreenPoint(bottomLeft, true);
        return true;
    }

    @Override
    public RectF getRectF() {
        RectF rect = new RectF();
        float minX, minY, maxX, maxY;
        ListIterator<ControlPoint> it = controlPoints.listIterator();
        ControlPoint point;
        point = it.next();
        minX = maxX = point.x;
        minY = maxY = point.y;
        while (it.hasNext()) {
            point = it.next();
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        rect.set(minX, minY, maxX, maxY);
        return rect;
    }

    @Override
    public void render(Artist artist) {

    }

    @Override
    public void writeToStream(DataOutputStream dos) {

    }

    @Override
    public void draw(Canvas canvas, RectF dirty) {
        // Runs before the preview check, so rectF stays current even when nothing is drawn.
        computeScreenRect();
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());

        //预览模式下不绘制该控件
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            return;
        }

        // Turns off anti-aliasing and bitmap filtering for the shapes and icon drawn below.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //画矩形
        if (!Constant.readerPermission.isDraftModel() && this.serverSaved) {
            //如果是服务器保存过的，并且不是草稿模式
            outlinePaint.setColor(Color.parseColor("#000000"));// color
            blockPaint.setColor(Color.parseColor("#000000"));// color
        } else {
            if (drawRect) {
                outlinePaint.setColor(Color.parseColor("#3064FD"));// color
                blockPaint.setColor(Color.parseColor("#3064FD"));// color
            } else {
                outlinePaint.setColor(Color.parseColor("#000000"));// color
                blockPaint.setColor(Color.parseColor("#000000"));// color
            }
        }
        // The outline is drawn first and the translucent fill over it.
        canvas.drawRect(rectF, outlinePaint);
        canvas.drawRect(rectF, fillPaint);
        // Example: a 300 px tall rect with 3 rows gives 100 px cells.
        spaceHeight = rectF.height() / getHqFormDetail().getRow();
        spaceWidth = rectF.width() / getHqFormDetail().getColumn();
        // Starts at 1 because the outer border is already drawn, so only inner dividers are added.
        for (int i = 1; i < getHqFormDetail().getRow(); i++) {
            float y = rectF.top + spaceHeight * i;
            canvas.drawLine(rectF.left, y, rectF.right, y, outlinePaint);
        }
        for (int i = 1; i < getHqFormDetail().getColumn(); i++) {
            float x = rectF.left + spaceWidth * i;
            canvas.drawLine(x, rectF.top, x, rectF.bottom, outlinePaint);
        }

        //设置好字体，并画字
        float maxTextWidth = spaceWidth * 2 / 3;
        // Counts cells in row-major order; for unsaved areas it picks signers in list order, and
        // cells past the end of the list show the form name.
        int mCurrentIndex = 0;
        for (int row = 0; row < getHqFormDetail().getRow(); row++) {
            for (int column = 0; column < getHqFormDetail().getColumn(); column++) {
                float textSize = spaceHeight / 3;
                AssignUserBean user = null;
                if (serverSaved) {
                    // A server-saved area looks its signer up by row and column instead of by list
                    // position.
                    user = FormHelpUtil.getCorrectUserBeanByRowAndCol(getHqFormDetail().getGridSigners(), row, column);
                } else {
                    if (getHqFormDetail().getGridSigners().size() > mCurrentIndex) {
                        user = getHqFormDetail().getGridSigners().get(mCurrentIndex);
                    } else {
                        user = null;
                    }
                }

                String text;
                if (user == null) {
                    text = getHqFormDetail().getFormName();
                } else {
                    text = FormHelpUtil.getShowText(user);
                }
                textPaint.setTextSize(textSize);
                float textWidth = textPaint.measureText(text);
                // Font size drops one unit at a time, starting from a third of the cell height,
                // until the label fits maxTextWidth.
                while (textWidth > maxTextWidth) {
                    textSize = textSize - 1;
                    textPaint.setTextSize(textSize);
                    textWidth = textPaint.measureText(text);
                }
                RectF spaceRectF = getDesignateSpaceRectF(row, column);
                float spaceX = spaceRectF.centerX();
                float spaceY = spaceRectF.centerY();
                // Half-widths: the block reaches half a font size beyond the text on each side.
                // Example: text width 60 and size 20 give a half-width of 40, so the block is 80
                // wide. Its height is half the cell height, centered on the cell.
                float blockWidth = (textWidth + textSize) / 2;
                float blockHeight = spaceHeight / 2;
                //画色块
                RectF blockRectF = new RectF(spaceX - blockWidth, spaceY - blockHeight / 2, spaceX + blockWidth, spaceY + blockHeight / 2);
                canvas.drawRect(blockRectF, blockPaint);
                //画字
                canvas.drawText(text, spaceX - textWidth / 2, spaceY + textSize * 2 / 5, textPaint);
                mCurrentIndex++;
            }
        }
        // The zoom icon appears only when the area is editable (draft mode or not yet saved) and
        // drawRect is set, and it is centered on the bottom-right corner.
        if ((Constant.readerPermission.isDraftModel() || !serverSaved) && drawRect) {
            if (zoomBitmap != null && !zoomBitmap.isRecycled()) {
                canvas.drawBitmap(zoomBitmap, bottom_right.screenX() - zoomBitmap.getWidth() / 2, bottom_right.screenY() - zoomBitmap.getHeight() / 2, null);
            }
        }
    }

    /**
     * 根据可容纳的行列数调整行列，
     * 并相应改变控制点的点坐标
     */
    public void changeCJ(int rowLimit, int colLimit, float screenThickness, float screenThick) {
        // Uses the cell size from the last draw, converted to document units, as the unit for
        // counting how many cells fit.
        float instantSignWidth = pageView.pageViewToDocThickness(spaceWidth);
        float instantSignHeight = pageView.pageViewToDocThickness(spaceHeight);

        // arr[0] is the number of columns and arr[1] the number of rows that fit from the top-left
        // corner.
        int[] arr = FormHelpUtil.countMaxRowAndColumn(top_left.docPoint, screenThickness, screenThick, instantSignWidth, instantSignHeight, false);
        int column = arr[0];
        int row = arr[1];

        if (row == 0 || column == 0) {
            //行或列为0时不调整
            return;
        }

        // The grid only grows, capped by the limits. Example: 2 columns now, 4 that fit and
        // colLimit 3 give 3.
        int adjustColumn = Math.max(getHqFormDetail().getColumn(), column);
        int adjustRow = Math.max(getHqFormDetail().getRow(), row);
        getHqFormDetail().setColumn(Math.min(adjustColumn, colLimit));
        getHqFormDetail().setRow(Math.min(adjustRow, rowLimit));


        // Cell size is kept and top_left stays fixed; the other corners and the center are placed
        // from it.
        float newWidth = spaceWidth * getHqFormDetail().getColumn();
        float newHeight = spaceHeight * getHqFormDetail().getRow();
        PointF topRight = new PointF(top_left.x + newWidth, top_left.y);
        PointF bottomLeft = new PointF(top_left.x, top_left.y + newHeight);
        PointF bottomRight = new PointF(top_left.x + newWidth, top_left.y + newHeight);
        PointF center = new PointF(top_left.x + newWidth / 2, top_left.y + newHeight / 2);

        top_right.setScreenPoint(topRight, true);
        bottom_left.setScreenPoint(bottomLeft, true);
        bottom_right.setScreenPoint(bottomRight, true);
        this.center.setScreenPoint(center, true);
    }

    /**
     * Same zero-based cell rectangle as getDesignateSpaceRectF, passed through the page view into
     * document coordinates.
     */
    public RectF getDocDesignateRectF(int row, int col) {
        float offsetY = spaceHeight * row;
        float offsetX = spaceWidth * col;
        float top = rectF.top + offsetY;
        float left = rectF.left + offsetX;
        float right = left + spaceWidth;
        float bottom = top + spaceHeight;
        RectF spaceRectF = new RectF(left, top, right, bottom);
        pageView.docViewerToPageViewRect(spaceRectF);//转换为 pageView 的 RectF
        pageView.pageViewToDocRect(spaceRectF);
        return spaceRectF;
    }

    /**
     * Screen rectangle of the zero-based cell; row and col are not range-checked, so out-of-grid
     * indices give rectangles outside rectF.
     */
    public RectF getDesignateSpaceRectF(int row, int col) {
        float offsetY = spaceHeight * row;
        float offsetX = spaceWidth * col;
        float top = rectF.top + offsetY;
        float left = rectF.left + offsetX;
        float right = left + spaceWidth;
        float bottom = top + spaceHeight;
        return new RectF(left, top, right, bottom);
    }


    public MultiSign2Json getObject2Json() {
        MultiSign2Json multiSign2Json = new MultiSign2Json();
        multiSign2Json.setObjId(this.signObjId);

        // Area height is the length of the left edge in document units, rounded. Example: dx 30
        // and dy 40 give 50.
        float imageHeight = Math.abs(bottom_left.docPoint.y - top_left.docPoint.y);
        float imageWidth = Math.abs(bottom_left.docPoint.x - top_left.docPoint.x);
        imageHeight = (float) Math.sqrt(imageHeight * imageHeight + imageWidth * imageWidth);
        multiSign2Json.setAreaHeight(Math.round(imageHeight));
        // The variables swap roles here, and area width becomes the length of the top edge in
        // document units.
        imageWidth = Math.abs(top_right.docPoint.y - top_left.docPoint.y);
        imageHeight = Math.abs(top_right.docPoint.x - top_left.docPoint.x);
        imageWidth = (float) Math.sqrt(imageHeight * imageHeight + imageWidth * imageWidth);
        multiSign2Json.setAreaWidth(Math.round(imageWidth));
        multiSign2Json.setCenterX(this.center.docPoint.x);
        multiSign2Json.setCenterY(this.center.docPoint.y);
        multiSign2Json.setPageIndex(this.pageIndex);
        multiSign2Json.baseInfo = this.baseInfo;
        // The saved flag is only ever set to true here, never cleared.
        if (serverSaved) {
            multiSign2Json.setServerSaved(true);
        }
        multiSign2Json.subObjectIdList = this.subObjectIdList;
        multiSign2Json.setSavedChange(this.serverSavedAndChanged);
        // Unlike the area sizes, this height is measured in screen units.
        multiSign2Json.setSignImageHeight4Save(distance4PointF(top_left, bottom_left));
        multiSign2Json.setHqFormDetail(getHqFormDetail());
        return multiSign2Json;
    }

    @Override
    public boolean intersects(RectF rect) {
        // Always false, so rectangle-intersection tests never select this area.
        return false;
    }

    public UUID getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }
        return uuid;
    }

    public void setUuid(UUID id) {
        uuid = id;
    }

    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }

    /**
     * Adds to the current angle rather than replacing it, so calling with 30 then 15 leaves 45
     * more than the start.
     */
    public void setDegree(float dai) {
        this.degree += dai;
    }

    public float[] getCenter() {
        // Screen coordinates of the center point.
        return new float[]{center.screenX(), center.screenY()};
    }

    public ControlPoint getCenterPoint() {
        return center;
    }

    public int getWidth() {
        // Size read from the JSON at construction, truncated; moves and changeCJ do not update it.
        return (int) areaWidth;
    }

    public int getHeight() {
        return (int) areaHeight;
    }

    public float getDocCenterX() {
        return this.center.getDocPoint().x;
    }

    public float getDocCenterY() {
        return this.center.getDocPoint().y;
    }

    /**
     * Top and left edge lengths in document units, read from the current corners.
     */
    public float getDocGraphicsWidth() {
        return docDistance4PointF(top_left, top_right);
    }

    public float getDocGraphicsHeight() {
        return docDistance4PointF(top_left, bottom_left);
    }

    /**
     * Refreshes screen points, then builds an axis-aligned rect centered on the center, spanning
     * the left-edge length vertically and the top-edge length horizontally.
     */
    public void computeScreenRect() {
        updateScreenPoints();
        float shortLeftWidth = top_left.x - bottom_left.x;
        float shortLeftHeight = top_left.y - bottom_left.y;
        float shortLength = (float) Math.sqrt(shortLeftWidth * shortLeftWidth + shortLeftHeight * shortLeftHeight) / 2;
        float longLeftWidth = top_left.x - top_right.x;
        float longLeftHeight = top_left.y - top_right.y;
        float longLength = (float) Math.sqrt(longLeftWidth * longLeftWidth + longLeftHeight * longLeftHeight) / 2;
        rectF.bottom = center.screenY() + shortLength;
        rectF.top = center.screenY() - shortLength;
        rectF.left = center.screenX() - longLength;
        rectF.right = center.screenX() + longLength;
        // sort keeps left <= right and top <= bottom before rounding into rect.
        rectF.sort();
        rectF.round(rect);
    }

    public float getRectWidth() {
        // Width as of the last computeScreenRect call.
        return rectF.width();
    }

    public boolean getConstrainAspect() {
        // True from construction; nothing shown here changes it.
        return constrainAspect;
    }
}

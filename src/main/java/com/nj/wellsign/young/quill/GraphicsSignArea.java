/*
 * Represents a signature area placed on a document page, built from an Area2Json record and turned
 * back into one by getArea2Json. The area is either one standard rectangle (areaType 1) or a grid
 * of rowNum by columnNum cells (any other type). Its position lives in five control points, four
 * corners plus a center, which move, addRow and reduceRow shift in screen space. draw rebuilds the
 * screen rectangle from those points on every call and, for grids, also sets the cell size that
 * move, addRow, reduceRow and the button-rectangle getters read. Those calls therefore see zero
 * cell sizes until draw has run once.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ListIterator;
import java.util.UUID;

/**
 * A page-placed signature area whose painting depends on the reader permission's form mode.
 */
public class GraphicsSignArea extends GraphicsControlPoint {
    /**
     * Icon stretched over the whole rectangle for type 1, or into every cell for grids, in EDIT
     * mode only.
     */
    protected Bitmap fillTextBimap;

    /**
     * Set only in the constructor; move, addRow and reduceRow leave it unchanged, while
     * getDocGraphicsHeight measures the current corners.
     */
    private float areaHeight;//签字区域高度，文档大小
    private float areaWidth;//签字区域宽度，文档大小
    public int pageIndex;//所在页索引
    /**
     * Any value other than 1 takes the grid branch in both setSignAreaBitmap and draw.
     */
    public int areaType;  //1,标准签字区域; 2:方格签字区域
    public int rowNum;   //表格行数
    public int columnNum;//表格列数
    /**
     * Only copied from and back into Area2Json in this class.
     */
    public boolean autoTime;  //自动输入时间
    public boolean signDraw;
    /**
     * Cell width in screen pixels, assigned only in draw's grid branch; zero until then.
     */
    private float spaceWidth;
    /**
     * Cell height in screen pixels, also assigned only in draw's grid branch; addRow, reduceRow
     * and move shift or test by this value.
     */
    private float spaceHeight;
    /**
     * These four grid button icons are decoded only when areaType is not 1, so they stay null for
     * standard areas.
     */
    protected Bitmap editBitmap;
    protected Bitmap deleteBitmap;
    protected Bitmap reduceBitmap;
    protected Bitmap addBitmap;
    /**
     * Dashed, mostly opaque red border used for the standard area's rectangle.
     */
    private final Paint strokePaint = new Paint();
    /**
     * Red fill made nearly transparent (alpha 10 of 255), used outside EDIT mode.
     */
    private final Paint fillPaint = new Paint();
    /**
     * Solid 3-pixel stroke for grid lines, the grid border and the selection frame.
     */
    private final Paint outline = new Paint();
    /**
     * Integer rounding of rectF, from which draw builds the enlarged selection frame.
     */
    private final Rect rect = new Rect();
    /**
     * Axis-aligned screen rectangle rebuilt by computeScreenRect on each draw; all cell and button
     * geometry is measured from it.
     */
    private final RectF rectF = new RectF();//方格区域
    /**
     * Together with drawRect, switches the grid's bottom buttons from a single edit icon to the
     * reduce, add and delete set.
     */
    public boolean editMode=false;
    /**
     * Whether a point one row below the bottom-left corner still lies inside pageView.mRect; move
     * and addRow refresh it, and draw dims the add icon when it is false.
     */
    public boolean canAdd=true;
    private static final String TAG = "GraphicsSignArea";
    /**
     * Created lazily by getUuid.
     */
    protected UUID uuid = null;
    protected boolean constrainAspect = true;

    /**
     * Only sets up the paints; no control points are created or added here.
     */
    public GraphicsSignArea() {
        super(Tool.SIGNAREA);
        init();
    }

    /**
     * The four corners and the center are created at the origin and then positioned by
     * caculateDocPointsAndNotZoom from the center and the stored width and height.
     */
    public GraphicsSignArea(Area2Json area2Json, DV_PageView docView, Context context,
                            float docHeight) {
        super(Tool.SIGNAREA);
        // Hides the selection frame and the editing buttons until drawRect is set elsewhere.
        this.drawRect = false;
        this.pageView = docView;
        this.areaType = area2Json.getAreaType();
        this.areaHeight = area2Json.getAreaHeight();
        this.areaWidth = area2Json.getAreaWidth();
        this.pageIndex = area2Json.getPageIndex();
        this.rowNum = area2Json.getRow();
        this.columnNum = area2Json.getColumn();
        this.signObjId = area2Json.getObjId();
        this.autoTime = area2Json.isAutoTime();
        float centerY = area2Json.getCenterY();
        // Flips the center's Y against the document height; for example docHeight 800 and centerY
        // 100 give 700.
        if (area2Json.isChangeY()) {
            centerY = docHeight - centerY;
        }
        PointF center = new PointF(area2Json.getCenterX(), centerY);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        this.center = new ControlPoint(0, 0);
        // The order bottom_left, bottom_right, top_left, top_right, center is the order getRectF
        // walks the list in.
        this.controlPoints.add(bottom_left);
        this.controlPoints.add(bottom_right);
        this.controlPoints.add(top_left);
        this.controlPoints.add(top_right);
        this.controlPoints.add(this.center);
        caculateDocPointsAndNotZoom(center, areaWidth, areaHeight);
        // Only the standard area gets the zoom and rotate icons; grid areas never draw a zoom
        // button.
        if (this.areaType == 1) {
            setZoomAndRotateButtonImage(context);
        }
        setSignAreaBitmap(context);
        init();
    }

    /**
     * 根据屏幕上四点坐标计算出合适的绘制区域
     */
    private void computeScreenRect() {
        // The corners are measured by their x and y fields, but the box is centered on the
        // center's screenX and screenY. Half the left-edge length gives h and half the top-edge
        // length gives w. For example, corners (0,0), (0,100) and (200,0) with center (100,50)
        // give h 50, w 100 and the box (0,0,200,100).
        updateScreenPoints();
        float h = (float) Math.sqrt((top_left.x - bottom_left.x) * (top_left.x - bottom_left.x)
                + (top_left.y - bottom_left.y) * (top_left.y - bottom_left.y)) / 2;
        float w = (float) Math.sqrt((top_left.x - top_right.x) * (top_left.x - top_right.x)
                + (top_left.y - top_right.y) * (top_left.y - top_right.y)) / 2;
        rectF.bottom = center.screenY() + h;
        rectF.top = center.screenY() - h;
        rectF.left = center.screenX() - w;
        rectF.right = center.screenX() + w;
        // sort keeps left not greater than right and top not greater than bottom; the rounded copy
        // feeds bigRect in draw.
        rectF.sort();
        rectF.round(rect);
    }

    /**
     * Euclidean distance between the x and y fields of two control points, the same fields
     * computeScreenRect measures.
     */
    private float distance4PointF(ControlPoint point, ControlPoint point1) {
        float distance = (float) Math.sqrt((point1.x - point.x) * (point1.x
                - point.x) + (point1.y - point.y) * (point1.y -
                point.y));
        return distance;
    }

    /**
     * Same distance, measured between the points' document coordinates.
     */
    private float docDistance4PointF(ControlPoint point, ControlPoint point1) {
        float distance = (float) Math.sqrt((point1.docPoint.x - point.docPoint.x)
                * (point1.docPoint.x
                - point.docPoint.x) + (point1.docPoint.y - point.docPoint.y) * (point1
                .docPoint.y -
                point.docPoint.y));
        return distance;
    }

    /**
     * Configures the three paints; it runs from both constructors.
     */
    private void init() {
        int PAD = 14;

        strokePaint.setARGB(0xCC, 0xDD, 0x44, 0x4B);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Dash pattern of 14 pixels drawn, then 14 skipped.
        float[] FILL_PATTERN = {PAD, PAD};
        DashPathEffect dashPathEffect = new DashPathEffect(FILL_PATTERN, 0);
        strokePaint.setPathEffect(dashPathEffect);

        fillPaint.setColor(Color.parseColor("#DD444C"));
        // Overrides the opaque alpha that parseColor produced, leaving only a faint tint.
        fillPaint.setAlpha(10);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        outline.setARGB(0xCC, 0xDD, 0x44, 0x4B);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3);
        outline.setAntiAlias(true);
        outline.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * RGB_565 decoding keeps no alpha channel. Each stream is closed only after its bitmap is
     * decoded, and a failing close is rethrown unchecked.
     */
    private void setSignAreaBitmap(Context context) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(R.mipmap.icon_fill_text);
        bitmap = BitmapFactory.decodeStream(is, null, options);
        fillTextBimap = bitmap;
        if (areaType == 1) {
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            InputStream is2 = context.getResources().openRawResource(R.mipmap.icon_grid_edit);
            bitmap = BitmapFactory.decodeStream(is2, null, options);
            editBitmap = bitmap;
            InputStream is3 = context.getResources().openRawResource(R.mipmap.icon_grid_reduce);
            bitmap = BitmapFactory.decodeStream(is3, null, options);
            reduceBitmap = bitmap;
            InputStream is4 = context.getResources().openRawResource(R.mipmap.icon_grid_add);
            bitmap = BitmapFactory.decodeStream(is4, null, options);
            addBitmap = bitmap;
            InputStream is5 = context.getResources().openRawResource(R.mipmap.icon_grid_delete);
            bitmap = BitmapFactory.decodeStream(is5, null, options);
            deleteBitmap = bitmap;
            try {
                is.close();
                is2.close();
                is3.close();
                is4.close();
                is5.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Does nothing here; this class paints itself through draw(Canvas, RectF).
     */
    @Override
    public void render(Artist artist) {
    }

    /**
     * constraintAxis 1 allows only vertical motion, 2 only horizontal, and any other value both.
     * Corners are tested in the order tl, bl, tr, br; a nonzero offset that clcMoveOutsideOffset
     * returns for one corner is added to the other three. The method returns true in every case.
     */
    @Override
    boolean move(PointF start, PointF end, int constraintAxis) {
        //计算位移
        PointF bounds = null;
        if (constraintAxis == 1) {
            bounds = new PointF(0, end.y - start.y);
        } else if (constraintAxis == 2) {
            bounds = new PointF(end.x - start.x, 0);
        } else {
            bounds = new PointF(end.x - start.x, end.y - start.y);
        }
        //签字区域的4个顶点计算位移
        PointF tl = new PointF(top_left.x + bounds.x, top_left.y + bounds.y);
        PointF bl = new PointF(bottom_left.x + bounds.x, bottom_left.y + bounds.y);
        PointF tr = new PointF(top_right.x + bounds.x, top_right.y + bounds.y);
        PointF br = new PointF(bottom_right.x + bounds.x, bottom_right.y + bounds.y);

        PointF adjust = clcMoveOutsideOffset(tl);
        if (adjust.x != 0 || adjust.y != 0) {
            bl.x = bl.x + adjust.x;
            bl.y = bl.y + adjust.y;
            tr.x = tr.x + adjust.x;
            tr.y = tr.y + adjust.y;
            br.x = br.x + adjust.x;
            br.y = br.y + adjust.y;
        }

        adjust = clcMoveOutsideOffset(bl);
        if (adjust.x != 0 || adjust.y != 0) {
            tl.x = tl.x + adjust.x;
            tl.y = tl.y + adjust.y;
            tr.x = tr.x + adjust.x;
            tr.y = tr.y + adjust.y;
            br.x = br.x + adjust.x;
            br.y = br.y + adjust.y;
        }

        adjust = clcMoveOutsideOffset(tr);
        if (adjust.x != 0 || adjust.y != 0) {
            tl.x = tl.x + adjust.x;
            tl.y = tl.y + adjust.y;
            bl.x = bl.x + adjust.x;
            bl.y = bl.y + adjust.y;
            br.x = br.x + adjust.x;
            br.y = br.y + adjust.y;
        }

        adjust = clcMoveOutsideOffset(br);
        if (adjust.x != 0 || adjust.y != 0) {
            bl.x = bl.x + adjust.x;
            bl.y = bl.y + adjust.y;
            tr.x = tr.x + adjust.x;
            tr.y = tr.y + adjust.y;
            tl.x = tl.x + adjust.x;
            tl.y = tl.y + adjust.y;
        }

        // The center is rebuilt as the midpoint of the tl–br diagonal after clamping; for example,
        // tl (10,10) and br (110,60) give (60,35).
        PointF cAdjust = new PointF((tl.x + br.x) / 2, (tl.y + br.y) / 2);
        center.setScreenPoint(cAdjust, true);

        top_left.setScreenPoint(tl, true);
        top_right.setScreenPoint(tr, true);
        bottom_right.setScreenPoint(br, true);
        bottom_left.setScreenPoint(bl, true);

        // Uses the spaceHeight from the last draw to test a point one row below the bottom-left
        // corner.
        canAdd=pageView.mRect.contains((int)bottom_left.x,(int)(bottom_left.y+spaceHeight));
        return true;
    }

    @Override
    public void writeToStream(DataOutputStream dos) {
    }

    /**
     * Height is the length of the left edge and width the length of the top edge, both in document
     * units and rounded. For example, an edge with offsets 3 and 4 stores 5.
     */
    public Area2Json getArea2Json() {
        Area2Json area2Json = new Area2Json();
        area2Json.setObjId(signObjId);

        float h = (float) Math.sqrt((bottom_left.docPoint.y - top_left.docPoint.y) * (bottom_left.docPoint.y -
                top_left.docPoint.y) + (bottom_left.docPoint.x - top_left.docPoint.x) * (bottom_left.docPoint.x -
                top_left.docPoint.x));
        area2Json.setAreaHeight(Math.round(h));
        float w = (float) Math.sqrt((top_right.docPoint.y - top_left.docPoint.y) * (top_right.docPoint.y -
                top_left.docPoint.y) + (top_right.docPoint.x - top_left.docPoint.x) * (top_right.docPoint.x
                - top_left.docPoint.x));
        area2Json.setAreaWidth(Math.round(w));
        area2Json.setCenterX(center.docPoint.x);
        area2Json.setCenterY(center.docPoint.y);
        area2Json.setColumn(columnNum);
        area2Json.setRow(rowNum);
        area2Json.setAutoTime(autoTime);
        area2Json.setPageIndex(pageIndex);
        area2Json.setAreaType(areaType);
        // Only a true value is copied across; otherwise the record keeps Area2Json's default.
        if (serverSaved)
            area2Json.setServerSaved(true);
        // Unlike the area size, this value is the left-edge length measured in the corners' x and
        // y fields.
        area2Json.setSignImageHeight4Save(distance4PointF(top_left, bottom_left));
        return area2Json;
    }

    /**
     * Bounding box over every control point's x and y, center included. The list needs at least
     * one point, or the first next() throws NoSuchElementException.
     */
    public RectF getRectF() {
        RectF result = new RectF();
        ListIterator<ControlPoint> iter = controlPoints.listIterator();
        ControlPoint pt = iter.next();
        float ptX = pt.x;
        float ptY = pt.y;
        float left = ptX;
        float top = ptY;
        float right = ptX;
        float bottom = ptY;
        while (iter.hasNext()) {
            pt = iter.next();
            ptX = pt.x;
            ptY = pt.y;
            left = Math.min(left, ptX);
            right = Math.max(right, ptX);
            top = Math.min(top, ptY);
            bottom = Math.max(bottom, ptY);
        }
        result.set(left, top, right, bottom);
        return result;
    }

    /**
     *
     * @param canvas
     * @param invRedrawRect 失效矩形，这里没用
     */
    public void draw(Canvas canvas, RectF invRedrawRect) {
        // Rebuilds rectF and rect from the current control points before anything is drawn.
        computeScreenRect();
        //如果越界的话只画可显示区域
        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.clipRect(rect);
        // PREVIEW mode draws nothing at all.
        if (Constant.readerPermission.getHqFormMOD() != WSPublicConst.HqFormMOD.PREVIEW)
        {
            if (this.areaType == 1) {
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // Selection frame 55 pixels larger on every side than the rounded area; the zoom
                // icon is centered on its bottom-right corner.
                RectF bigRect = new RectF(this.rect);
                int bi = 55;
                bigRect.left = this.rect.left - bi;
                bigRect.top = this.rect.top - bi;
                bigRect.right = this.rect.right + bi;
                bigRect.bottom = this.rect.bottom + bi;
                canvas.drawRect(rectF, strokePaint);
                // EDIT shows the fill icon stretched over the area; every other mode shows the
                // faint fill instead.
                if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {
                    if (fillTextBimap != null && fillTextBimap.isRecycled() == false) {
                        Rect srcRect = new Rect(0, 0, fillTextBimap.getWidth(), fillTextBimap.getHeight());
                        canvas.drawBitmap(fillTextBimap, srcRect, rectF, null);
                    }
                    if (drawRect) {
                        canvas.drawRect(bigRect, outline);
                        if (zoomBitmap != null && zoomBitmap.isRecycled() == false) {
                            canvas.drawBitmap(zoomBitmap, bigRect.right - zoomBitmap.getWidth() / 2.0F,
                                    bigRect.bottom -
                                            zoomBitmap.getHeight() / 2.0F, null);
                        }
                    }
                } else {
                    canvas.drawRect(rectF, fillPaint);
                }

            } else {
                // Rotates around the center's x and y before drawing the grid.
                canvas.rotate(degree, center.x, center.y);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawRect(rectF, outline);
                // Float division: a rectF height of 300 with 3 rows gives 100-pixel cells. Only
                // interior lines are drawn, so 3 rows produce 2 horizontal lines.
                spaceHeight = rectF.height() / rowNum;
                spaceWidth = rectF.width() / columnNum;
                for (int i = 1; i < rowNum; i++) {
                    canvas.drawLine(rectF.left, rectF.top + spaceHeight * i,
                            rectF.right, rectF.top + spaceHeight * i, outline);
                }
                for (int i = 1; i < columnNum; i++) {
                    canvas.drawLine(rectF.left + spaceWidth * i, rectF.top,
                            rectF.left + spaceWidth * i, rectF.bottom, outline);
                }
                if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {
                    if (fillTextBimap != null && fillTextBimap.isRecycled() == false) {
                        Rect srcRect = new Rect(0, 0, fillTextBimap.getWidth(), fillTextBimap.getHeight());
                        // Draws one copy of the fill icon into each cell, row by row.
                        for (int i = 0; i < rowNum; i++) {
                            float y = rectF.top + spaceHeight * i;
                            for (int j = 0; j < columnNum; j++) {
                                float x = rectF.left + spaceWidth * j;
                                RectF rectF2 = new RectF(x, y, x + spaceWidth, y + spaceHeight);
                                canvas.drawBitmap(fillTextBimap, srcRect, rectF2, null);
                            }
                        }
                    }

                } else {
                    canvas.drawRect(rectF, fillPaint);
                }
                // In ADD mode, a single button sits centered on the bottom edge, half a cell wide
                // and a third of a cell high. It shows the add icon only when both editMode and
                // drawRect are set.
                if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD) {
                    if (editBitmap != null && editBitmap.isRecycled() == false) {
                        Rect srcRect = new Rect(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
                        float height = spaceHeight / 3;
                        float width = spaceWidth / 2;
                        float x = rectF.left + rectF.width() / 2 - width / 2;
                        float y = rectF.bottom - height / 2;
                        RectF editRectF = new RectF(x, y, x + width, y + height);
                        if (editMode && drawRect) {
                            canvas.drawBitmap(addBitmap, srcRect, editRectF, null);
                        }else
                        {
                            canvas.drawBitmap(editBitmap, srcRect, editRectF, null);
                        }
                    }
                } else if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {
                    if (editBitmap != null && editBitmap.isRecycled() == false) {
                        Rect srcRect = new Rect(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
                        float height = spaceHeight / 3;
                        float width = spaceWidth / 2;
                        // The reduce button is centered on the first column boundary and the add
                        // button on the last. For example, left 0, right 400 and 4 columns give
                        // spaceWidth 100 and button width 50, so reduce spans 75–125 and add spans
                        // 275–325. The delete icon is centered on the top-right corner.
                        if (editMode && drawRect) {
                            float x = rectF.left + spaceWidth - width / 2;
                            float y = rectF.bottom - height / 2;
                            RectF editRectF = new RectF(x, y, x + width, y + height);
                            if (reduceBitmap != null && reduceBitmap.isRecycled() == false) {
                                canvas.drawBitmap(reduceBitmap, srcRect, editRectF, null);
                            }
                            x = rectF.right - spaceWidth - width / 2;
                            RectF addRectF = new RectF(x, y, x + width, y + height);
                            if (addBitmap != null && addBitmap.isRecycled() == false) {
                                Paint paint=null;
                                // A Paint with alpha 100 dims the add icon when another row would
                                // leave the page.
                                if (!canAdd) {
                                    paint=new Paint();
                                    paint.setAlpha(100);
                                }
                                canvas.drawBitmap(addBitmap, srcRect, addRectF, paint);
                            }
                            if (deleteBitmap != null && deleteBitmap.isRecycled() == false) {
                                canvas.drawBitmap(deleteBitmap, rectF.right - deleteBitmap.getWidth()/2.0F,
                                        rectF.top - deleteBitmap.getHeight()/2.0F, null);
                            }
                        } else {
                            float x = rectF.left + rectF.width() / 2 - width / 2;
                            float y = rectF.bottom - height / 2;
                            RectF editRectF = new RectF(x, y, x + width, y + height);
                            canvas.drawBitmap(editBitmap, srcRect, editRectF, null);

                        }
                    }
                }
            }
        }
    }

    /**
     * Generated once on first request and reused afterwards; setUuid(null) makes the next call
     * generate a new one.
     */
    public UUID getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Always reports no intersection, whatever rectangle is passed.
     */
    @Override
    public boolean intersects(RectF rect) {
        return false;
    }

    public boolean getConstrainAspect() {
        return constrainAspect;
    }

    /**
     * Current width from the corners' document coordinates, unlike getWidth, which returns the
     * value stored at construction.
     */
    public float getDocGraphicsWidth() {
        return docDistance4PointF(top_left, top_right);
    }

    public float getDocGraphicsHeight() {
        return docDistance4PointF(top_left, bottom_left);
    }

    /**
     * Reflects the rectF built by the last draw.
     */
    public float getRectWidth() {
        return rectF.width();
    }

    /**
     * Screen coordinates as {x, y}.
     */
    public float[] getCenter() {
        return new float[]{center.screenX(), center.screenY()};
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

    //获取方格x列y行的区域坐标
    public RectF getDesignateSpaceRectF(int row, int column) {
        float left = rectF.top + spaceHeight * (row - 1);
        float top = rectF.left + spaceWidth * (column - 1);
        RectF rect = new RectF(top, left, top + spaceWidth, left + spaceHeight);
        return rect;
    }

    public RectF getDocDesignateRectF(int row, int column) {
        //获取页面坐标
        float left = rectF.top + spaceHeight * (row - 1);
        float top = rectF.left + spaceWidth * (column - 1);
        RectF rect = new RectF(top, left, top + spaceWidth, left + spaceHeight);
        //页面坐标转换文档坐标
        pageView.docViewerToPageViewRect(rect);
        pageView.pageViewToDocRect(rect);
        return rect;
    }

    /**
     * Same geometry as the single centered button that draw paints in ADD mode, and in EDIT mode
     * outside editMode with drawRect.
     */
    public RectF getEditRectF() {
        float height = spaceHeight / 3;
        float width = spaceWidth / 2;
        float x = rectF.left + rectF.width() / 2 - width / 2;
        float y = rectF.bottom - height / 2;
        RectF rectF = new RectF(x, y, x + width, y + height);
        return rectF;
    }

    /**
     * Matches the add button draw paints in EDIT mode with editMode and drawRect set.
     */
    public RectF getAddRectF() {
        float height = spaceHeight / 3;
        float width = spaceWidth / 2;
        float x = rectF.right - spaceWidth - width / 2;
        float y = rectF.bottom - height / 2;
        RectF rectF = new RectF(x, y, x + width, y + height);
        return rectF;
    }


    /**
     * Matches the reduce button centered on the first column boundary.
     */
    public RectF getReduceRectF() {
        float height = spaceHeight / 3;
        float width = spaceWidth / 2;
        float x = rectF.left + spaceWidth - width / 2;
        float y = rectF.bottom - height / 2;
        RectF rectF = new RectF(x, y, x + width, y + height);
        return rectF;
    }

    /**
     * Square around the top-right corner sized by deleteBitmap; for standard areas deleteBitmap is
     * null, so this throws NullPointerException.
     */
    public RectF getDeleteRectF() {
        float x = rectF.right - deleteBitmap.getWidth() / 2.0F;
        float y = rectF.top - deleteBitmap.getHeight() / 2.0F;
        RectF rectF = new RectF(this.rectF.right - deleteBitmap.getWidth() / 2.0F,
                this.rectF.top - deleteBitmap.getHeight() / 2.0F,
                x + deleteBitmap.getWidth(), y + deleteBitmap.getHeight());
        return rectF;
    }

    /**
     * Screen-space length of the top edge.
     */
    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }
    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    /**
     * Truncates the height stored at construction; later row changes are not reflected.
     */
    public int getHeight() {
        return (int) areaHeight;
    }

    public int getWidth() {
        return (int) areaWidth;
    }

    /**
     * Keeps the top edge fixed, lowers both bottom corners by one cell and lowers the center by
     * half a cell. For example, spaceHeight 50 moves the bottom-left y from 400 to 450 and the
     * center down by 25. The change is applied only if the new bottom-left stays inside
     * pageView.mRect. The local canAdd hides the field.
     */
    public boolean addRow() {
        PointF newCenter = new PointF(center.screenX(), center.screenY() + spaceHeight / 2);
        PointF bl = new PointF(bottom_left.screenX(), bottom_left.screenY() + spaceHeight);
        PointF br = new PointF(bottom_right.screenX(), bottom_right.screenY() + spaceHeight);
        boolean canAdd = pageView.mRect.contains((int)bl.x,(int) bl.y );

        if (canAdd) {
            rowNum++;
            center.setScreenPoint(newCenter, true);
            bottom_left.setScreenPoint(bl, true);
            bottom_right.setScreenPoint(br, true);
        }
        // Tests one more row below the candidate corner, even when this add was refused.
        this.canAdd=pageView.mRect.contains((int)bl.x,(int) (bl.y+spaceHeight));
        return canAdd;
    }

    //删除最后一行
    public void reduceRow() {
        if (rowNum <= 1) return;
        rowNum--;
        PointF newCenter = new PointF(center.screenX(), center.screenY() - spaceHeight / 2);
        PointF bl = new PointF(bottom_left.screenX(), bottom_left.screenY() - spaceHeight);
        PointF br = new PointF(bottom_right.screenX(), bottom_right.screenY() - spaceHeight);

        center.setScreenPoint(newCenter, true);
        bottom_left.setScreenPoint(bl, true);
        bottom_right.setScreenPoint(br, true);

    }

    /**
     * Adds to the current angle rather than replacing it; calls with 30 and then 15 leave 45. Only
     * draw's grid branch uses the angle.
     */
    public void setDegree(float degree) {
        this.degree += degree;
    }

    public float getDegree() {
        return degree;
    }


}

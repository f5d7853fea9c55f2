/*
 * Draws a combo/list box form field showing a window of at most six of its options, one per row.
 * The constructor takes options, selected options, flags and geometry from a FormObjContent and
 * places five control points through caculateDocPointsAndNotZoom. Each draw rebuilds rectF and
 * rect from those points and paints the background according to the reader mode and change state.
 * It then picks a start index with getShowIndex so the first entry of selOpts is visible. Rows
 * split the box height evenly, selected rows get a white band and a different text colour, and
 * labels are cut to the number of characters that fit. Size and bounding-box getters read the same
 * control points.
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
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 创建绘制 组合框，最多同时显示6个选项
 */
public class GraphicsFormComboBox extends GraphicsBaseForm {
    private static final String TAG = "GraphicsFormComboBox";

    private float width;
    private float height;

    private Paint textPaint;
    private Paint fillPaint;

    /**
     * Both lists start empty so draw can always call size and contains; the constructor replaces
     * them only when the record supplies non-null lists.
     */
    public List<String> opts = new ArrayList<>();
    public List<String> selOpts = new ArrayList<>();
    public String multiSelect; //多选


    public GraphicsFormComboBox(FormObjContent formObjContent, DV_PageView pageView, float pageHeight) {
        super(Graphics.Tool.FORMCOMBOBOX);
        this.drawRect=false;
        this.pageView = pageView;
        this.pageIndex = formObjContent.getPage();
        this.signObjId = formObjContent.getObjId();
        // When set, draw adds the unInputCheckPaint overlay, but only outside preview mode.
        this.unInputCheck=formObjContent.isUnInputCheck();
        this.haveChange=formObjContent.isHaveChange();
        if (formObjContent.getOpts() != null) {
            this.opts = formObjContent.getOpts();
        }
        if (formObjContent.getSelOpts() != null) {
            this.selOpts = formObjContent.getSelOpts();
        }
        this.multiSelect = formObjContent.getMultiSelect();
        this.filedName = formObjContent.getFieldName();//获取filedName

        float[] floats = getCenterPointArray(formObjContent.getRect());   //获取中心点坐标信息，并转换成x，y，width，height

        // The centre's y is flipped against pageHeight, e.g. a page 842 high with centre y 100
        // gives 742.
        float x = floats[0], y=  pageHeight- floats[1];
        PointF pointF = new PointF( x,  y);  //根据坐标转换生产指定标注的中心点。
        if (!TextUtils.isEmpty(formObjContent.getFillColor())) {
            //取标准库传入颜色
            String[] colorString = formObjContent.getFillColor().split(",");
            // The fill colour arrives as decimal "R,G,B". Fewer than three parts, or a part with
            // spaces or non-digits, makes the constructor throw. With no colour string the
            // inherited defaultBackgroundColor is kept.
            this.defaultBackgroundColor = Color.rgb(Integer.parseInt(colorString[0]), Integer.parseInt(colorString[1]), Integer.parseInt(colorString[2]));
        }
        this.width = floats[2];   //获取中心点坐标信息，并转换成x，y，width，height
        this.height = floats[3];
        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);

        // bottom_left is first in the list, which is where the bounding-box getters start their
        // min/max.
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        //   该方法主要是处理不进行缩放的图片坐标点。因为再给复选框标注赋值 top_left ,bottom_left ,top_right, bottom_right,center 时都没有进行缩放。
        //   所以此处可以参照这个方法来给初始化  top_left ,bottom_left ,top_right, bottom_right,center赋值
        caculateDocPointsAndNotZoom(pointF, width, height);
        init();
    }


    @Override
    public void init() {
        // draw uses outLinePaint and unInputCheckPaint, which this class never assigns itself, so
        // these two calls run alongside the paints built here.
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
    public void draw(Canvas canvas, RectF invalidateRectF) {
        // Also refreshes the integer rect, whose height sets the text size below.
        computeScreenRect();

        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());

        //添加背景色
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            fillPaint.setColor(defaultBackgroundColor);
            // 先填充
            canvas.drawRect(rectF, fillPaint);
        }else{

        if (haveChange) {
            fillPaint.setColor(Color.WHITE);
            canvas.drawRect(rectF, fillPaint);
            // 边框
            canvas.drawRect(rectF, outLinePaint);
        } else {// 矩形本身有背景色，跟预览时相同
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
            canvas.drawRect(rectF, fillPaint);
           }
            //添加未输入提示
            if (unInputCheck) {
                canvas.drawRect(rectF, unInputCheckPaint);
            }
        }

        // The row count is min(6, number of options); with no options the loop below draws
        // nothing.
        int drawOptsSize = 6;// 最多画6个选项
        if (opts.size() <= drawOptsSize) {
            drawOptsSize = opts.size();
        }
        // 根据矩形高度设置字体大小
        float rectHeight = rect.height() * Constant.FORM_TEXT_SIZE_SCALE;
        // Uses the per-row text size that is set on the paint below for this draw.
        double labelWidthNum = Math.floor(rectF.width() / (rectHeight / (float) drawOptsSize));// 横向可以放置字符的总数
        float selLabelTextHeight = rectHeight / (float) drawOptsSize;// 平分组合框后每行的字体大小
        // Row height comes from the float rectF, while text size comes from the rounded rect, so
        // the two can differ slightly.
        float selLabelTop = rectF.height() / (float) drawOptsSize;//每行的高度
        selLabelTextHeight = rectHeight / (float) drawOptsSize;
        textPaint.setTextSize(selLabelTextHeight);

        int i = 0;
        int optsStartShow = 0;
        optsStartShow = getShowIndex();

        // getShowIndex never returns more than opts.size() - 6 when there are over six options,
        // and returns 0 otherwise, so j always stays inside opts.
        for (int j = optsStartShow; j < optsStartShow + drawOptsSize; j++,i++) {
            String opt = opts.get(j);

            // fillPaint is reused for the selected-row band, which is why draw sets its colour
            // again at the start of every call.
            if (selOpts.contains(opt)) {
                textPaint.setColor(Color.parseColor("#576895"));
                fillPaint.setColor(Color.WHITE);
                //---选中时添加背景色
                RectF rectF = new RectF();
                // Row i spans top + i*rowHeight to top + (i+1)*rowHeight, inset 1 px on each side.
                // For example, row 2 of 20 px rows in a box with top 100 spans 141 to 159.
                rectF.set(this.rectF.left + 1, i * selLabelTop + this.rectF.top + 1, this.rectF.right - 1, (i + 1) * selLabelTop + this.rectF.top - 1);
                canvas.drawRect(rectF, fillPaint);
                //---选中时添加背景色
            } else {
                textPaint.setColor(Color.BLACK);
            }

            // Each character is treated as about one text-size wide, e.g. with a limit of 20 a
            // 25-character label keeps its first 20 characters.
            if (opt.length() > labelWidthNum) {
                opt = opt.substring(0,  (int) labelWidthNum);
            }
            canvas.drawText(opt, this.rectF.left, this.rectF.top + (i + 1) * selLabelTop - selLabelTop / 4, textPaint);// 文字基线在每行底部上方四分之一行高处
        }


    }

    /**
     * With more than six options and a non-empty selOpts, the window is placed so selOpts' first
     * entry is visible. If that entry's index is 5 or less the window starts at 0; otherwise the
     * window ends on it, e.g. 10 options with the entry at index 8 show indices 3 to 8. An entry
     * not found in opts leaves the start at 0, as do six or fewer options or an empty selection.
     */
    private int getShowIndex() {
        int optsStartShow;
        if (opts.size() > 6 && !selOpts.isEmpty()) {
            int selIndex = 0;
            for (int i = 0; i < opts.size(); i++) {
                if (opts.get(i).equals(selOpts.get(0))) {// 多选显示第一个即可
                    selIndex = i;
                    break;
                }
            }
            if (selIndex <= 5) {
                optsStartShow = 0;
            } else {
                optsStartShow = selIndex - 5;
            }
        } else {
            optsStartShow = 0;
        }
        return optsStartShow;
    }


    @Override
    public boolean intersects(RectF rectF) {
        return false;
    }

    /**
     * Builds an axis-aligned rect around the centre's screen position from half the top-edge and
     * left-edge lengths, sorts it so left <= right and top <= bottom, and rounds it into rect for
     * the text-size calculation.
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
     * Euclidean distance between the points' x/y fields.
     */
    private float distance4PointF(ControlPoint controlPoint1, ControlPoint controlPoint2) {
        return (float) Math.sqrt((controlPoint2.x - controlPoint1.x) * (controlPoint2.x - controlPoint1.x) + (controlPoint2.y - controlPoint1.y) * (controlPoint2.y - controlPoint1.y));
    }

    /**
     * The same distance, taken on the docPoint coordinates.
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
     * Bounding box of the five control points in document coordinates. next() throws
     * NoSuchElementException if controlPoints is empty.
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
     * The same min/max scan, run over the points' x/y fields.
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
     * Current top-edge length in x/y units, not the record's width.
     */
    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }

    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    public float getDocGraphicsWidth() {
        return docDistance4PointF(top_left, top_right);
    }

    /**
     * The record's width truncated toward zero, e.g. 12.7 becomes 12.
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
     * Returns a new {screenX, screenY} array on each call.
     */
    public float[] getCenter() {
        float[] center = new float[2];
        center[0] = this.center.screenX();
        center[1] = this.center.screenY();

        return center;
    }

    /**
     * Returns the live centre point, not a copy.
     */
    public ControlPoint getCenterPoint() {
        return center;
    }

}

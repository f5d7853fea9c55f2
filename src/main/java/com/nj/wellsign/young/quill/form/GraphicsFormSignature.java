/*
 * Draws a PDF signature field on a page view: a tinted or preview-coloured box, an outline, a
 * small flag icon in its top-left corner and, when an image path is present, the signature image
 * scaled to fit. The constructor reads the field data from a FormObjContent, loads the image,
 * flips the rectangle centre into a top-down y axis and places five control points. init then
 * creates the paints and decodes the icon. Each draw rebuilds the screen rectangle from the
 * control points, and a set refresh flag makes the next draw reload the image from its path. The
 * size and bounds getters read the same control points.
 */
package com.nj.wellsign.young.quill.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ListIterator;

public class GraphicsFormSignature extends GraphicsBaseForm {
    private static final String TAG = GraphicsFormSignature.class.getSimpleName();
    /**
     * Flag icon decoded once in init and drawn whenever draw takes the non-preview branch.
     */
    public Bitmap signatureFlagBitmap;
    /**
     * A single paint reused for all background fills; draw sets its colour and alpha each time.
     */
    private Paint fillPaint;
    private float width;
    private float height;

    public GraphicsFormSignature(Context context, FormObjContent signature, DV_PageView pageView, float pageHeight) {
        super(Graphics.Tool.FORMSIGNATURE);
        this.drawRect = false;
        this.pageView = pageView;
        this.pageIndex = signature.getPage();
        this.signObjId = signature.getObjId();
        // When set, draw outlines the box with unInputCheckPaint instead of the black outline
        // paint.
        this.unInputCheck = signature.isUnInputCheck();
        this.haveChange = signature.isHaveChange();
        // content holds the signature image path; an empty path leaves showBitmap unset, so no
        // image is drawn over the box.
        this.content = signature.getImagePath();
        if (!TextUtils.isEmpty(content)) {
            this.showBitmap = BitmapUtil.getBitmapNoRange(content, 0, 0);
        }
        this.filedName = signature.getFieldName();
        // Signed only when the value is exactly "1"; a null value throws NullPointerException.
        this.isSigned = signature.getIsSign().equals("1");
        this.pdfRect = signature.getRect();
        float[] centerPointArray = getCenterPointArray(pdfRect);
        // The rectangle's y is measured from the page bottom, so pageHeight minus y flips it into
        // the view's top-down axis.
        PointF centerPoint = new PointF(centerPointArray[0], pageHeight - centerPointArray[1]);
        this.width = centerPointArray[2];
        this.height = centerPointArray[3];
        this.center = new GraphicsBaseForm.ControlPoint(0, 0);
        this.bottom_left = new GraphicsBaseForm.ControlPoint(0, 0);
        this.bottom_right = new GraphicsBaseForm.ControlPoint(0, 0);
        this.top_right = new GraphicsBaseForm.ControlPoint(0, 0);
        this.top_left = new GraphicsBaseForm.ControlPoint(0, 0);
        // The control point order seeds the bounding-box scans with bottom_left.
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        caculateDocPointsAndNotZoom(centerPoint, width,height);
        // Must run last, because draw uses the paints and the flag icon created here.
        init(context);
    }

    /**
     * Same rebuild as in the radio button: dw is half the left edge applied vertically, and dh is
     * half the top edge applied horizontally. The result is then sorted and rounded into rect.
     */
    private void computeScreenRect() {
        updateScreenPoints();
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


    /**
     * Fits the signature image inside rectF, keeping its aspect ratio, and centres it. sh and dh
     * are the width/height ratios of the image and the box. A wider image takes the full width and
     * a height of width / sh; otherwise it takes the full height and a width of height * sh.
     * Example: a 200x100 image (sh 2) in a 100x100 box gives dw 50, spanning the full box width
     * from 25 above to 25 below the centre. showBitmap must be non-null.
     */
    private RectF getDstRectF() {
        RectF srcRect = this.rectF;
        float sh = (float) showBitmap.getWidth() / (float) showBitmap.getHeight();
        float dh = srcRect.width() / srcRect.height();
        if (sh > dh) {
            float dw = srcRect.width() / sh;
            return new RectF(srcRect.left, srcRect.centerY() - dw / 2, srcRect.right, srcRect.centerY() + dw / 2);
        } else {
            float dw = srcRect.height() * sh;
            return new RectF(srcRect.centerX() - dw / 2, srcRect.top, srcRect.centerX() + dw / 2, srcRect.bottom);
        }
    }

    private void init(Context context) {
        outLinePaint = new Paint();
        outLinePaint.setColor(Color.BLACK);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // Decodes the icon as RGB_565, two bytes per pixel, without an alpha channel.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        try (InputStream is = context.getResources().openRawResource(R.mipmap.icon_wellsign_sdk_real_name_flag)) {
            signatureFlagBitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException ignored) {
            // only closing the stream throws it
        }

        initUnInputPaint();
    }


    @Override
    public void draw(Canvas canvas, RectF viewArea) {
        computeScreenRect();
        //在canvas上绘制控件时，会超出区域显示出来，故裁剪canvas，控制范围
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Preview of an unsigned field shows only an opaque box in the configured background
        // colour. This branch draws no outline or icon and does no reload, though an already
        // loaded image is still drawn at the end.
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW && !this.isSigned) {
            fillPaint.setAlpha(255);
            fillPaint.setColor(defaultBackgroundColor);
            canvas.drawRect(rectF, fillPaint);
        } else {
            fillPaint.setAlpha(10);
            // The tint is skipped only for a signed field without an image path.
            if (!this.isSigned || !TextUtils.isEmpty(this.content)) {
                // A changed field gets white instead of the pale blue tint.
                if (haveChange) {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawRect(rectF, fillPaint);
                } else {
                    fillPaint.setColor(Color.parseColor("#DDE4FF"));
                    canvas.drawRect(rectF, fillPaint);
                }
            }
            if (unInputCheck) {
                canvas.drawRect(rectF, unInputCheckPaint);
            } else {
                canvas.drawRect(rectF, outLinePaint);

            }
            //绘制左上角的标记小图标
            Rect rect = new Rect(0, 0, signatureFlagBitmap.getWidth(), signatureFlagBitmap.getHeight());
            // The icon square sits at the top-left corner, with a side of half the box height; a
            // box at (100,50) with height 40 gives (100,50)-(120,70). This local rectF shadows the
            // field, hence this.rectF on the right-hand side.
            RectF rectF = new RectF(this.rectF.left, this.rectF.top, this.rectF.left + this.rectF.height() / 2f, this.rectF.top + this.rectF.height() / 2f);
            canvas.drawBitmap(signatureFlagBitmap, rect, rectF, null);
            //需要刷新时重新加载签名图片
            if (refresh && !TextUtils.isEmpty(content)) {
                // The old bitmap is recycled to free its pixels before the replacement is loaded
                // from content.
                if (showBitmap != null) {
                    showBitmap.recycle();
                    showBitmap = null;
                }
                showBitmap = BitmapUtil.getBitmapNoRange(content, 0, 0);
                // Clearing the flag makes the reload happen once per request instead of on every
                // frame.
                refresh = false;
            }
        }
        // Drawn last, so the image sits above whatever fill, outline and icon were painted.
        if (this.showBitmap != null) {
            Rect src = new Rect(0, 0, showBitmap.getWidth(), showBitmap.getHeight());
            canvas.drawBitmap(showBitmap, src, getDstRectF(), null);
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
        // Bounding box over the document coordinates of all control points. The first point seeds
        // the edges, so an empty list throws NoSuchElementException.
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

/*
 * Draws one form field (text, date, signature, seal, riding seal, image, radio button, checkbox or
 * list box) onto a document page view and turns its current geometry back into a JSON bean for the
 * server. The position is held in five control points from the superclass: four corners and a
 * center. The draw method rebuilds the screen rectangle from them on every frame, then picks a
 * drawing path from the field type, the reader mode (preview, edit or any other) and whether pid
 * is empty. Text fields fit their font size to the box and record each laid-out line with its
 * baseline in document coordinates. getHqForm2Json later sends those lines, so draw should run
 * before it for an up-to-date text payload. The move, zoomByParent and updatePosition methods
 * reposition the corners.
 */
package com.nj.wellsign.young.quill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.ImageUtils;
import com.nj.wellsign.young.quill.artist.Artist;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.TextTransformerUtils;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormBaseInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormText2Server;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

/**
 * Defines the graphics element that displays a form field on a page.
 *
 */
public class GraphicsHqForm extends GraphicsControlPoint {
    private static final String TAG = "GraphicsSignArea";

    /**
     * The Default fill color that is used to display the Sign area.
     */
    private final Paint fillPaint = new Paint();
    /**
     * The Default outline color that is used to display the Sign area.
     */
    private final Paint outline = new Paint();
    /**
     * The Default text fill color that is used to display the Sign area.
     */
    private final Paint textFillPaint = new Paint();

    /**
     * White paint for the field-name badge text; drawListBox also reuses it, switching it to black
     * for the chosen item and the drop-down arrow.
     */
    private final Paint textPaint = new Paint();
    /**
     * Use this rect to get parameters for the draw call.
     */
    private final Rect rect = new Rect();
    /**
     * Use this rect to derive rect to pass to other iterating classes.
     */
    public final RectF rectF = new RectF();

    /**
     * Screen-space font size for the field content. draw resets it from docTextSize on every
     * frame, and drawText then grows or shrinks it within the mini and max screen sizes.
     */
    public float screenTextSize;
    /**
     * The document-space sizes below become screen sizes through pageView.docToPageViewThickness.
     * The start size (12) equals the maximum (12), so with these defaults the growing loops in
     * drawText stop at once and only shrinking can happen, down to 8.
     */
    public float docTextSize = 12F;
    public float miniScreenTextSize;
    public float miniDocTextSize = 8f;
    public float maxScreenTextSize;
    public float maxDocTextSize = 12f;
    /**
     * Decoded content image, built on first use in drawImage and reused after that. drawImage only
     * rebuilds it while it is null.
     */
    public Bitmap showBitmap;
    public HqFormBaseInfo baseInfo;
    /**
     * Copied unchanged into the JSON built by getHqForm2Json.
     */
    public boolean onlyBaseInfoChange;
    /**
     * An empty pid sends draw down the full form-field paths; a non-empty one only paints the
     * stored image with a light background and a selection outline.
     */
    public String pid;
    public String coord;
    /**
     * Area size in document units as read from JSON; getHeight and getWidth truncate these to int.
     */
    public float areaHeight;
    public float areaWidth;
    /**
     * When true, the JSON center Y is measured from the opposite page edge. It is flipped as
     * pdfHeight - y on load and flipped back on save: with pdfHeight 842, a JSON value of 100
     * becomes 742 internally.
     */
    public boolean changeY;
    /**
     * Taken from the page view at construction; picks the riding-seal slice in drawImage and is
     * written as the page index for non-riding fields.
     */
    public int pageIndex;
    /**
     * Last destination rectangle produced by getDstRectF; each call overwrites it.
     */
    public RectF dstRectF;
    /**
     * Placeholder background image, loaded only for seal and riding-seal fields, shown while the
     * field has no content.
     */
    private Bitmap sealBitMap;
    private float spaceHeight;
    private float spaceWidth;
    /**
     * Persists between draws. drawText changes it only when the content is non-empty and the
     * detail's gravity is START, CENTER or END. getHqForm2Json sends it as 0, 1 or 2.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Paint for the field's own text content; init sets its color from the detail and an optional
     * typeface file.
     */
    private TextPaint formTextPaint = new TextPaint();
    private float textHeight;
    /**
     * Lines of the last StaticLayout, rebuilt on each drawText call and sent as the text array.
     */
    public List<String> textList = new ArrayList<>();
    /**
     * Parallel to textList: for each line, the document-space point at the line's start on its
     * baseline, sent as the rect array.
     */
    List<PointF> baseDocLineOffset = new ArrayList<>();
    private float textWidth;
    /**
     * Null until drawText has run with non-empty content; getHqForm2Json reads its line count.
     */
    private StaticLayout myStaticLayout;
    protected UUID uuid = null;
    /**
     * Whether height and width should be constrained to maintain the aspect ratio of the signArea.
     */
    protected boolean constrainAspect = true;
    /**
     * Page height in document units, used for the Y flip and for the riding-seal ratios.
     */
    private float mPdfHeight;

    /**
     * Public constructor.
     */
    public GraphicsHqForm(HqForm2Json json, DV_PageView pageView, Context context, float pdfHeight, float thickness) {
        // Starts with the selection highlight off; drawRect is what switches the blue outline and
        // the resize handle on.
        super(Tool.HQFORM);
        drawRect = false;
        this.pageView = pageView;
        mPdfHeight = pdfHeight;
        pid = json.getpId();
        coord = json.getCoord();
        this.setHqFormDetail(json.getHqFormDetail());
        graphicsType = this.getHqFormDetail().getFormType();
        areaHeight = json.getAreaHeight();
        areaWidth = json.getAreaWidth();
        float centerX = json.getCenterX();
        float centerY = json.getCenterY();
        changeY = json.isChangeY();
        // Flip into the internal Y direction before the points are placed; getHqForm2Json reverses
        // this with the same mPdfHeight.
        if (json.isChangeY()) {
            centerY = pdfHeight - centerY;
        }
        // Height over width: a 60 by 120 area gives 0.5. A zero width gives Infinity, or NaN when
        // both are zero, since this is float division.
        ratio = areaHeight / (float) areaWidth;
        pageIndex = pageView.getPageIndex();
        signObjId = json.getObjId();
        if (json.isSavedChange()) {
            serverSavedAndChanged = true;
        }

        // Center in document units from the JSON, already flipped when changeY is set.
        PointF point = new PointF(centerX, centerY);
        // All five points start at the origin. The order added here (bottom_left, bottom_right,
        // top_left, top_right, center) is the order getRectF walks, and updatePosition repeats it.
        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);

        // The points get their real positions from this superclass helper, using the center and
        // the area size; until then they all sit at (0, 0).
        caculateDocPointsAndNotZoom(point, areaWidth, areaHeight);
        // Must follow the assignment of graphicsType, because the seal background is loaded only
        // for seal and riding types.
        setIconResource(context);
        // init reads the text color from the form detail, so it must come after setHqFormDetail.
        init();
    }

    /**
     * Builds rectF as an axis-aligned box around the center's screen position. The height is the
     * top_left to bottom_left distance and the width is the top_left to top_right distance, both
     * from the points' x and y fields. For example, top_left (10,20) and bottom_left (10,80) give
     * a height of 60, so the box spans centerY - 30 to centerY + 30.
     */
    private void computeScreenRect() {
        updateScreenPoints();
        float left = top_left.x - bottom_left.x;
        float right = top_left.y - bottom_left.y;
        float height = (float) Math.sqrt(left * left + right * right);
        float middle_left = top_left.x - top_right.x;
        float middle_right = top_left.y - top_right.y;
        float width = (float) Math.sqrt(middle_left * middle_left + middle_right * middle_right);
        rectF.bottom = center.screenY() + height / 2;
        rectF.top = center.screenY() - height / 2;
        rectF.left = center.screenX() - width / 2;
        rectF.right = center.screenX() + width / 2;
        // sort keeps left at or below right and top at or below bottom; round fills the integer
        // rect that drawListBox uses for its text size.
        rectF.sort();
        rectF.round(rect);
    }

    /**
     * Straight-line distance between the points' x and y fields: (0,0) to (3,4) gives 5.
     */
    private float distance4PointF(ControlPoint A, ControlPoint B) {
        float left = B.x - A.x;
        float right = B.y - A.y;
        return (float) Math.sqrt(left * left + right * right);
    }

    /**
     * Same as distance4PointF but in document coordinates, giving sizes that do not depend on
     * zoom.
     */
    private float docDistance4PointF(ControlPoint A, ControlPoint B) {
        float left = B.docPoint.x - A.docPoint.x;
        float right = B.docPoint.y - A.docPoint.y;
        return (float) Math.sqrt(left * left + right * right);
    }

    /**
     * Paints a badge holding the field name when the field is empty. A name longer than 3
     * characters first becomes its first 3 plus "...", which is then 6 long and is cut again
     * below. For example, "Signature" becomes "Sig..." and finally "Sign..."; a riding seal gets
     * "Sign" with no dots. A name of 3 characters or fewer is kept as is.
     */
    private void drawBackgroundAndText(Canvas canvas) {
        String text = getHqFormDetail().getFormName();
        if (text.length() > 3) {
            text = getHqFormDetail().getFormName().substring(0, 3) + "...";
        }
        float textSize = 32f;
        // The text size is 32 unless a quarter of the box height is smaller. An 80-pixel box gives
        // 20, then scaled by FORM_TEXT_SIZE_SCALE.
        if ((rectF.height() / 4) < 32) {
            textSize = (rectF.height() / 4) * Constant.FORM_TEXT_SIZE_SCALE;
        }
        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑缝章
            if (text.length() > 4) {
                text = getHqFormDetail().getFormName().substring(0, 4);
            }
            // Riding seals only use a right-hand strip as wide as half the box height, so the
            // badge goes there, as a column placed 2/15 of the strip width in from its left edge.
            RectF bgRect = new RectF(rectF);
            bgRect.left = rectF.right - rectF.height() / 2;
            // Column height is the size-weighted character count times the text size, plus 10
            // percent.
            float bgHeight = textSize * FormHelpUtil.countTextLengthSize(text);
            bgHeight *= 1.1f;
            float pos_left = bgRect.width() * 2f / 15f;
            // vertical text column, one character per row
            RectF textRectF = new RectF(bgRect.left + pos_left, rectF.centerY() - bgHeight / 2,
                    bgRect.left + pos_left + textSize, rectF.centerY() + bgHeight / 2);
            canvas.drawRect(textRectF, textFillPaint);
            textPaint.setTextSize(textSize);
            // Each character gets an equal slot h. Its baseline sits at 80 percent of the end of
            // that slot, so character i is drawn at top + h * (i + 1) * 0.8.
            float h = bgHeight / text.length();
            for (int i = 0; i < text.length(); i++) {
                canvas.drawText(String.valueOf(text.charAt(i)), textRectF.left, textRectF.top + h * (i + 1) * 0.8f, textPaint);
            }
        } else {
            if (text.length() > 4) {
                text = getHqFormDetail().getFormName().substring(0, 4) + "...";
            }
            // The horizontal badge is centered in the box, as wide as the weighted text length and
            // 1.5 text sizes tall.
            float bgWidth = textSize * FormHelpUtil.countTextLengthSize(text);
            float bgHeight = textSize + textSize / 2;
            RectF textRectF = new RectF(rectF.centerX() - bgWidth / 2, rectF.centerY() - bgHeight / 2,
                    rectF.centerX() + bgWidth / 2, rectF.centerY() + bgHeight / 2);
            canvas.drawRect(textRectF, textFillPaint);
            textPaint.setTextSize(textSize);
            canvas.drawText(text, textRectF.left, textRectF.top + bgHeight * Constant.FORM_TEXT_SIZE_SCALE, textPaint);
        }
    }

    /**
     * The fill and outline colors depend on the reader mode. Preview mode sets no outline color,
     * so the outline keeps whatever color an earlier draw left on the shared paint.
     */
    private void drawCheckBox(Canvas canvas) {
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {//预览
            fillPaint.setColor(Constant.DEFAULT_BACKGROUND_COLOR);
        } else if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {//编辑
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
            if (drawRect) {
                outline.setColor(Color.parseColor("#3064FD"));
            } else {
                outline.setColor(Color.BLACK);
            }
        } else {//签署、查看
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
            outline.setColor(Color.BLACK);
        }
        canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, fillPaint);
        if (getHqFormDetail().isSelect()) {
            canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, outline);
            // The check mark is a three-point stroke whose width is a tenth of the box width, so
            // it scales with the field.
            PointF[] pointFS = getCheckmarkPoint();
            Path myPath = new Path();
            myPath.moveTo(pointFS[0].x, pointFS[0].y);
            myPath.lineTo(pointFS[1].x, pointFS[1].y);
            myPath.lineTo(pointFS[2].x, pointFS[2].y);
            Paint someP = new Paint();
            someP.setColor(Color.BLACK);
            someP.setStyle(Paint.Style.STROKE);
            someP.setStrokeCap(Paint.Cap.ROUND);
            someP.setAntiAlias(true);
            someP.setStrokeWidth(rectF.width() / 10);
            canvas.drawPath(myPath, someP);
        } else {
            canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, outline);
        }
    }

    /**
     * Draws seal, signature, image, text and date fields outside preview and edit modes. It paints
     * the frame, then the content, then the name badge when there is no content.
     */
    private void drawCommonHqForm(Canvas canvas) {
        fillPaint.setColor(Color.parseColor("#DDE4FF"));
        // setColor also sets alpha from the color, so the translucency must be applied after it:
        // half alpha for riding, seal and sign fields, letting page content show through.
        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
            fillPaint.setAlpha(125);
        }
        if (drawRect) {
            outline.setColor(Color.parseColor("#3064FD"));
        } else {
            outline.setColor(Color.BLACK);
        }
        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑缝章
            // For riding seals only the right strip (as wide as half the height) is framed. With a
            // height of 90 the strip is 45 wide, and when empty only its rightmost 10 (2/9) is
            // tinted, with a dashed line at that edge.
            RectF tempRectF = new RectF(rectF);
            tempRectF.left = rectF.right - rectF.height() / 2;
            canvas.drawRect(tempRectF, outline);
            if (TextUtils.isEmpty(getHqFormDetail().getContent())) {//没有签章,绘制虚线框和背景
                RectF dstRectF = new RectF(tempRectF);
                dstRectF.left = tempRectF.right - tempRectF.width() * 2 / 9;
                canvas.drawRect(dstRectF, fillPaint);
                Paint dashPaint = new Paint(outline);
                PathEffect effect = new DashPathEffect(new float[]{7, 7}, 0);
                dashPaint.setPathEffect(effect);
                canvas.drawLine(dstRectF.left, dstRectF.top, dstRectF.left, dstRectF.bottom, dashPaint);
            } else {
                canvas.drawRect(tempRectF, fillPaint);
            }
        } else {
            canvas.drawRect(rectF, fillPaint);
            canvas.drawRect(rectF, outline);
        }
        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {
            drawText(canvas);
        } else {
            // The placeholder seal image is shown only while there is no content, and never for
            // riding seals, which use the dashed strip instead.
            if (this.sealBitMap != null && TextUtils.isEmpty(getHqFormDetail().getContent()) && graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//签章背景、签章不是骑缝章
                Rect rect = new Rect(0, 0, sealBitMap.getWidth(), sealBitMap.getHeight());
                RectF dstRectF = getDstRectF(sealBitMap);
                canvas.drawBitmap(sealBitMap, rect, dstRectF, null);
            }
            drawImage(canvas);//签名、图片
        }
        if (TextUtils.isEmpty(getHqFormDetail().getContent())) {
            drawBackgroundAndText(canvas);//背景 没有签名时
        }
    }

    /**
     * Builds showBitmap once from the content and then draws it fitted into the box. The content
     * string is read by BitmapUtil for riding seals and signatures, and by ImageUtils.getBitmap as
     * a file path for other image types. Temporary bitmaps are recycled once a derived bitmap
     * replaces them.
     */
    private void drawImage(Canvas canvas) {
        if (!TextUtils.isEmpty(getHqFormDetail().getContent())) {
            if (showBitmap == null) {
                if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑缝章
                    Bitmap tempBitmap = BitmapUtil.getBitmapNoRange(getHqFormDetail().getContent(), 0, 0);
                    if (tempBitmap != null) {
                        // The full seal image is split into slices. With no cross-pages setting,
                        // the slice count is the document page count and the slice is this page's
                        // index; otherwise both come from the cross-pages string.
                        if (TextUtils.isEmpty(getHqFormDetail().getCrossPages())) {//骑缝章
                            showBitmap = BitmapUtil.getSegmentationBitmapByIndex(tempBitmap, getHqFormDetail().getPageCount(), pageIndex);
                        } else {//骑页章
                            showBitmap = BitmapUtil.getSegmentationBitmapByIndex(tempBitmap,
                                    TextTransformerUtils.getCrossPageCount(getHqFormDetail().getCrossPages(), getHqFormDetail().getPageCount()),
                                    TextTransformerUtils.getCrossPageIndex(getHqFormDetail().getCrossPages(), pageIndex));
                        }
                        tempBitmap.recycle();
                        tempBitmap = null;
                    }
                } else {
                    if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {//签名
                        // Template type 1 shows the bare signature and clears any stored sign
                        // text. Other types stamp a time text onto the signature.
                        if (getHqFormDetail().getSignTemplateType() == 1) {//隐藏模版
                            getHqFormDetail().setSignText("");
                            showBitmap = BitmapUtil.getBitmapNoRange(getHqFormDetail().getContent(), 0, 0);
                        } else {
                            Bitmap signBitmap = BitmapUtil.getBitmapNoRange(getHqFormDetail().getContent(), 0, 0);
                            if (signBitmap != null) {
                                String signText = getHqFormDetail().getSignText();
                                // The time text is made once and saved into the detail, so later
                                // rebuilds reuse the same stamp instead of the current time. Type
                                // 2 uses the first date format and any other type the second.
                                if (TextUtils.isEmpty(signText)) {
                                    if (getHqFormDetail().getSignTemplateType() == 2) {
                                        //签名加时间
                                        signText = Constant.sdfTemplate1.format(new Date());
                                    } else {
                                        //签名加时间带人名
                                        signText = Constant.sdfTemplate2.format(new Date());
                                    }
                                    //保存签名文字
                                    getHqFormDetail().setSignText(signText);
                                }
                                showBitmap = BitmapUtil.getTemplateTimestampImage(signBitmap, signText);
                                signBitmap.recycle();
                                signBitmap = null;
                            }
                        }
                    } else {
                        Bitmap tempBitmap = ImageUtils.getBitmap(getHqFormDetail().getContent());
                        if (tempBitmap != null) {
                            // A border color, when set, produces a bordered copy and the original
                            // is recycled; without one the decoded bitmap is used directly.
                            if (!TextUtils.isEmpty(getHqFormDetail().getImageBorderColor())) {
                                showBitmap = BitmapUtil.addBitmapBorder(tempBitmap, getHqFormDetail().getImageBorderColor());
                                tempBitmap.recycle();
                                tempBitmap = null;
                            } else {
                                showBitmap = tempBitmap;
                            }
                        }
                    }
                }
            }
            if (showBitmap != null) {
                Rect rect = new Rect(0, 0, showBitmap.getWidth(), showBitmap.getHeight());
                // Letterboxed through getDstRectF so the image keeps its aspect ratio inside the
                // box.
                RectF dstRectF = getDstRectF(showBitmap);
                canvas.drawBitmap(showBitmap, rect, dstRectF, null);
            }
        }
    }

    /**
     * Shows the name of the first checked item, cut to a character count estimated from the box
     * width. For example, a width of 200 and a text size of 30 allow floor(6.67) = 6 characters.
     * With no checked item the text is empty.
     */
    private void drawListBox(Canvas canvas) {
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {//预览
            fillPaint.setColor(Constant.DEFAULT_BACKGROUND_COLOR);
            canvas.drawRect(rectF, fillPaint);
        } else {//编辑，签署，查看
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
            outline.setColor(Color.BLACK);
            canvas.drawRect(rectF, fillPaint);
            canvas.drawRect(rectF, outline);
        }
        textPaint.setColor(Color.BLACK);
        // The text size comes from the rounded integer rect filled by computeScreenRect, so it
        // follows the on-screen height.
        textPaint.setTextSize(rect.height() * Constant.FORM_TEXT_SIZE_SCALE);
        double width = Math.floor(rectF.width() / textPaint.getTextSize());//计算文字显示个数
        String content = "";
        for (HqFormItem tempItem : getHqFormDetail().getItemList()) {
            if (tempItem.isChecked()) {
                content = tempItem.getName();
                break;
            }
        }
        if (content.length() > width) {
            content = content.substring(0, (int) width);
        }
        // The baseline sits a quarter of the height above the bottom edge, which roughly centers
        // single-line text vertically.
        canvas.drawText(content, rectF.left, rectF.bottom - rect.height() / 4, textPaint);
        if (Constant.readerPermission.getHqFormMOD() != WSPublicConst.HqFormMOD.PREVIEW) {
            Point[] points = getTrianglePoints();
            Path myPath = new Path();
            myPath.moveTo(points[0].x, points[0].y);
            myPath.lineTo(points[1].x, points[1].y);
            myPath.lineTo(points[2].x, points[2].y);
            myPath.close();
            // drop-down arrow
            canvas.drawPath(myPath, textPaint);
        }
    }

    /**
     * Draws a circle with a radius of half the shorter side. When selected, it adds a filled inner
     * dot of half that radius.
     */
    private void drawRadioButton(Canvas canvas) {
        // The outline paint is shared and the selected branch leaves it in FILL style, so it is
        // reset to STROKE first; otherwise the next ring, and other outlines drawn later, would
        // come out filled.
        outline.setStyle(Paint.Style.STROKE);
        float radius = Math.min(rectF.width(), rectF.height()) / 2;
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {//预览
            fillPaint.setColor(Constant.DEFAULT_BACKGROUND_COLOR);
        } else if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {//编辑
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
            if (drawRect) {
                outline.setColor(Color.parseColor("#3064FD"));
            } else {
                outline.setColor(Color.BLACK);
            }
        } else {//签署、查看
            fillPaint.setColor(Color.parseColor("#DDE4FF"));
            outline.setColor(Color.BLACK);
        }
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, fillPaint);
        if (getHqFormDetail().isSelect()) {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, outline);
            outline.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius / 2, outline);
        } else {
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, outline);
        }
    }

    /**
     * Lays the content out in a StaticLayout as wide as the top edge, fits the font size, and
     * draws it from the top-left corner. It also rebuilds textList and baseDocLineOffset for
     * serialization. Does nothing when the content is empty, leaving the earlier lists untouched.
     */
    private void drawText(Canvas canvas) {
        if (!TextUtils.isEmpty(getHqFormDetail().getContent())) {
            if (getHqFormDetail().getAlignment() == Gravity.START) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }
            if (getHqFormDetail().getAlignment() == Gravity.CENTER) {
                alignment = Layout.Alignment.ALIGN_CENTER;
            }
            if (getHqFormDetail().getAlignment() == Gravity.END) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            float eachWidth;
            String content = getHqFormDetail().getContent();
            formTextPaint.setTextSize(screenTextSize);
            if (!getHqFormDetail().isMultiText()) {//单行文本
                myStaticLayout = new StaticLayout(getHqFormDetail().getContent(), formTextPaint,
                        (int) (distance4PointF(top_left, top_right)), this.alignment, 1F, 0F, false);
                // The first width estimate is the weighted character count times the size; the
                // loops that follow use real measurements once they change the size.
                eachWidth = FormHelpUtil.countTextLengthSize(this.getHqFormDetail().getContent()) * (this.screenTextSize);
                while (eachWidth < (distance4PointF(top_left, top_right))) {
                    if (screenTextSize + 1 <= maxScreenTextSize) {
                        screenTextSize += 1;
                        formTextPaint.setTextSize(screenTextSize);
                        eachWidth = formTextPaint.measureText(content);
                    } else {
                        break;
                    }
                }
                // Shrink by one pixel at a time while the line is too wide, but not below the
                // minimum size.
                while (eachWidth > (distance4PointF(top_left, top_right))) {
                    if (screenTextSize - 1 >= miniScreenTextSize) {
                        screenTextSize -= 1;
                        formTextPaint.setTextSize(screenTextSize);
                        eachWidth = formTextPaint.measureText(content);
                    } else {
                        break;
                    }
                }
                formTextPaint.setTextSize(screenTextSize);
                // If the minimum size still overflows, characters are dropped from the end until
                // the text fits: for example, "ABCDEFGHIJ" might become "ABCDEFG". The layout is
                // then built from the trimmed text.
                while (eachWidth > (distance4PointF(top_left, top_right))) {
                    content = content.substring(0, content.length() - 1);
                    eachWidth = formTextPaint.measureText(content);
                }
                myStaticLayout = new StaticLayout(content, formTextPaint,
                        (int) (distance4PointF(top_left, top_right)), this.alignment, 1F, 0F, false);
            } else {
                myStaticLayout = new StaticLayout(getHqFormDetail().getContent(), formTextPaint,
                        (int) (distance4PointF(top_left, top_right)), this.alignment, 1F, 0F, false);
                // The multi-line case fits by height instead: grow while the layout is more than
                // one pixel shorter than the box, then shrink while it is taller, within the same
                // size limits.
                while (myStaticLayout.getHeight() < (distance4PointF(top_left, bottom_left)) - 1) {
                    if (screenTextSize + 1 <= maxScreenTextSize) {
                        screenTextSize += 1;
                        formTextPaint.setTextSize(screenTextSize);
                        myStaticLayout = new StaticLayout(getHqFormDetail().getContent(), formTextPaint,
                                (int) (distance4PointF(top_left, top_right)), this.alignment, 1F, 0F, false);
                    } else {
                        break;
                    }
                }
                while (myStaticLayout.getHeight() > (distance4PointF(top_left, bottom_left))) {
                    if (screenTextSize - 1 >= miniScreenTextSize) {
                        screenTextSize -= 1;
                        formTextPaint.setTextSize(screenTextSize);
                        myStaticLayout = new StaticLayout(getHqFormDetail().getContent(), formTextPaint,
                                (int) (distance4PointF(top_left, top_right)), this.alignment, 1F, 0F, false);
                    } else {
                        break;
                    }
                }
                formTextPaint.setTextSize(screenTextSize);
                myStaticLayout = new StaticLayout(getHqFormDetail().getContent(), formTextPaint,
                        (int) (distance4PointF(top_left, top_right)), this.alignment, 1F, 0F, false);
            }
            float dy;
            // A single line is centered vertically. A 60-pixel box with a size of 20 gives dy = 30
            // - 10 = 20; boxes no taller than the text, and all multi-line text, start at the top.
            if ((!getHqFormDetail().isMultiText())&&(distance4PointF(top_left, bottom_left) > screenTextSize)) {//单行文本
                dy = (distance4PointF(top_left, bottom_left) / 2 - screenTextSize / 2);
            } else {
                dy = 0F;
            }
            float[] originFloats = {top_left.x, top_left.y + dy};
            // The canvas is shifted so the layout draws at its origin, and the shift is undone
            // after drawing; the order matters because the offsets below are relative to this
            // origin.
            canvas.translate(originFloats[0], originFloats[1]);
            textList.clear();
            baseDocLineOffset.clear();
            for (int i = 0; i < myStaticLayout.getLineCount(); i++) {
                // Line text is cut from the full content by the layout's line indices, so for
                // trimmed single-line text it still matches what is shown.
                textList.add(getHqFormDetail().getContent().substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i)));
                if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                    textWidth = 0;
                }
                // The horizontal start of each line is worked out by hand to match the alignment.
                // Centered is (layout width - measured width) / 2, and opposite is the full gap: a
                // width of 200 with a measured 120 gives 40 or 80. Lines holding a line break take
                // 14 more off the gap.
                if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    if (getHqFormDetail().getContent().substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i)).contains("\n")) {
                        textWidth = (int) ((myStaticLayout.getEllipsizedWidth() - formTextPaint.measureText(getHqFormDetail().getContent().substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i))) - 14) / 2);
                    } else {
                        textWidth = (int) ((myStaticLayout.getEllipsizedWidth() - formTextPaint.measureText(getHqFormDetail().getContent().substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i)))) / 2);
                    }
                }
                if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    if (getHqFormDetail().getContent().substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i)).contains("\n")) {
                        textWidth = (int) (myStaticLayout.getEllipsizedWidth() - formTextPaint.measureText(getHqFormDetail().getContent().substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i))) - 14);
                    } else {
                        textWidth = (int) (myStaticLayout.getEllipsizedWidth() - formTextPaint.measureText(getHqFormDetail().getContent().substring(myStaticLayout.getLineStart(i), myStaticLayout.getLineEnd(i))));
                    }
                }
                // Baseline of line i plus the same vertical centering, measured from the top-left
                // corner.
                textHeight = myStaticLayout.getLineBaseline(i) + dy;
                baseDocLineOffset.add(getBaseLineOffset(new PointF(textWidth, textHeight)));
            }
            myStaticLayout.draw(canvas);
            canvas.translate(-originFloats[0], -originFloats[1]);
        }
    }

    /**
     * Paints a pale yellow label above the field holding the field name (radio buttons and
     * checkboxes) or the prompt (other types); an empty text draws nothing. Sizes use 40 units
     * scaled by the current page scale. A label wider than the field is right-aligned to it,
     * otherwise it starts 3 pixels left of the field, and it always sits 10 pixels above.
     */
    private void drawTip(Canvas canvas) {// prompt above the field
        String text;
        if (this.graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON || this.graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {
            text = getHqFormDetail().getFormName();
        } else {
            text = getHqFormDetail().getPrompt();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint tipTextPaint = new Paint();
        tipTextPaint.setColor(Color.BLACK);
        tipTextPaint.setTextSize(40 * Constant.FORM_TEXT_SIZE_SCALE * pageView.mDocViewer.getPageScale(pageView.mDocViewer.getCurrentPageIndex()));
        float textLength = FormHelpUtil.countTextLengthSize(text);
        textLength = 40 * textLength * pageView.mDocViewer.getPageScale(pageView.mDocViewer.getCurrentPageIndex());
        float textHeight = 40 * pageView.mDocViewer.getPageScale(pageView.mDocViewer.getCurrentPageIndex());
        RectF bgRect;
        if (textLength > rectF.width()) {
            bgRect = new RectF(rectF.right - textLength, rectF.top - textHeight - 10,
                    rectF.right, rectF.top - 10);
        } else {
            bgRect = new RectF(rectF.left - 3, rectF.top - textHeight - 10,
                    rectF.left - 3 + textLength, rectF.top - 10);
        }
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.parseColor("#FFFFC0"));
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);
        canvas.drawRect(bgRect, rectPaint);
        canvas.drawText(text, bgRect.left, bgRect.bottom - 10, tipTextPaint);
    }

    /**
     * Draws the resize handle at the bottom-right corner while the field is selected. A
     * server-saved field skips it when real-name permission is on and original content exists, and
     * seal or riding fields with a fixed seal size never get one.
     */
    private void drawZoomBitmap(Canvas canvas) {
        if (serverSaved) {
            if (Constant.readerPermission.isRealName() && !TextUtils.isEmpty(this.getHqFormDetail().getOriginContent())) {
                return;
            }
        }
        if (drawRect && zoomBitmap != null && !zoomBitmap.isRecycled()) {
            if ((graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL) && !isCustomSize()) {//骑缝章，骑页章，非自定义尺寸
                return;
            }
            if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑缝章
                // Riding seals put the handle, turned 90 degrees, at the bottom of the right
                // strip's left edge instead of the box corner.
                Matrix m = new Matrix();
                m.postRotate(90);
                Bitmap dstBitmap = Bitmap.createBitmap(zoomBitmap, 0, 0,
                        zoomBitmap.getWidth(), zoomBitmap.getHeight(), m, true);
                canvas.drawBitmap(dstBitmap, rectF.right - rectF.height() / 2 - zoomBitmap.getWidth() / 2f, rectF.bottom - zoomBitmap.getHeight() / 2f, null);
            } else {
                canvas.drawBitmap(zoomBitmap, rectF.right - zoomBitmap.getWidth() / 2f, rectF.bottom - zoomBitmap.getHeight() / 2f, null);
            }
        }
    }

    /**
     * Converts an offset measured from the field's top-left screen corner into a document point.
     * calcNewPoint with angle 0 gives the corner as the origin, and the sum then passes through
     * the page view's two coordinate conversions in order.
     */
    private PointF getBaseLineOffset(PointF offset) {
        PointF pointF = GraphicsControlPoint.calcNewPoint(top_left.getScreenPoint(), center.getScreenPoint(), 0);
        PointF target = new PointF(pointF.x + offset.x, pointF.y + offset.y);
        pageView.docViewerToPageViewPoint(target);
        pageView.pageViewToDocPoint(target);
        return target;
    }

    /**
     * Three check-mark points. It starts a tenth of the width in from the left at the center's y,
     * dips to a third of the width and an eighth above the bottom, and rises to a tenth in from
     * the top-right corner.
     */
    private PointF[] getCheckmarkPoint() {
        PointF A = new PointF(rectF.left + rectF.width() / 10, center.y);
        PointF B = new PointF(rectF.left + rectF.width() / 3, rectF.bottom - rectF.height() / 8);
        PointF C = new PointF(rectF.right - rectF.width() / 10, rectF.top + rectF.height() / 10);
        return new PointF[]{
                A, B, C
        };
    }

    /**
     * Fits a bitmap inside rectF keeping its aspect ratio. For example, a 200 by 100 bitmap (ratio
     * 2) in a 100 by 100 box (ratio 1) is wider, so it spans the full width and a height of 100 /
     * 2 = 50, centered vertically. A narrower bitmap spans the full height instead and is centered
     * horizontally.
     */
    private RectF getDstRectF(Bitmap bitmap) {
        float widt = bitmap.getWidth() / (float) bitmap.getHeight();
        if (widt > (rectF.width() / rectF.height())) {
            float dstWidth = rectF.width() / widt;
            dstRectF = new RectF(rectF.left, rectF.centerY() - dstWidth / 2,
                    rectF.right, rectF.centerY() + dstWidth / 2);
        } else {
            float dstWidth = rectF.height() * widt;
            dstRectF = new RectF(rectF.centerX() - dstWidth / 2, rectF.top,
                    rectF.centerX() + dstWidth / 2, rectF.bottom);
        }
        return dstRectF;
    }

    /**
     * Builds the downward drop-down triangle near the right edge. With r as half the height and s
     * = r * sqrt(3) / 2, a height of 40 gives r 20 and s about 17.3. The top edge then runs from
     * right - 30 to right - 10, and the apex is at right - 20, about 17 pixels lower.
     */
    private Point[] getTrianglePoints() {
        float r = rectF.height() / 2;
        float s = (float) (r * Math.sqrt(3) / 2);
        Point point1 = new Point();
        point1.x = (int) (rectF.right - r * 3 / 2);
        point1.y = (int) (rectF.centerY() - s / 2);
        Point point2 = new Point();
        point2.x = (int) (rectF.right - r / 2);
        point2.y = point1.y;
        Point point3 = new Point();
        point3.x = (int) (rectF.right - r);
        point3.y = (int) (rectF.centerY() + s / 2);
        Point[] points = new Point[3];
        points[0] = point1;
        points[1] = point2;
        points[2] = point3;
        return points;
    }

    private void init() {
        // initialize default values.
        fillPaint.setAlpha(10);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3F);
        outline.setAntiAlias(true);
        outline.setStrokeCap(Paint.Cap.ROUND);
        textFillPaint.setStyle(Paint.Style.FILL);
        textFillPaint.setAntiAlias(true);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        formTextPaint.setAntiAlias(true);
        // The text color string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse; a null color falls back to black.
        if (getHqFormDetail().getTextColor() != null) {
            formTextPaint.setColor(Color.parseColor(getHqFormDetail().getTextColor()));
        } else {
            formTextPaint.setColor(Color.BLACK);
        }
        formTextPaint.setStyle(Paint.Style.FILL);
        // A custom font file path, when configured, replaces the default typeface for field text.
        if (Constant.characterStylePath != null) {
            formTextPaint.setTypeface(Typeface.createFromFile(Constant.characterStylePath));
        }
    }

    private void setIconResource(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Both icons are decoded in RGB_565 to use less memory than the default ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        {
            InputStream is = context.getResources().openRawResource(R.mipmap.icon_form_zoom);
            zoomBitmap = BitmapFactory.decodeStream(is, null, options);
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            // The zoom handle icon is scaled to half its decoded size before use.
            zoomBitmap = Bitmap.createBitmap(zoomBitmap, 0, 0, zoomBitmap.getWidth(), zoomBitmap.getHeight(), matrix, true);
            try {
                is.close();
            } catch (IOException e) {
                // A failure to close the resource stream is rethrown unchecked, which aborts
                // construction.
                throw new RuntimeException(e);
            }
        }
        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑页章，骑缝章
            InputStream is = context.getResources().openRawResource(R.mipmap.icon_form_seal_back);
            sealBitMap = BitmapFactory.decodeStream(is, null, options);
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, RectF bound) {
        // Must come first: every drawing helper below reads rectF or rect, which this rebuilds
        // from the current control points.
        computeScreenRect();
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // The text sizes are reset from document sizes each frame, so zoom changes take effect and
        // drawText's fitting starts over from the default size.
        screenTextSize = pageView.docToPageViewThickness(docTextSize);
        miniScreenTextSize = pageView.docToPageViewThickness(miniDocTextSize);
        maxScreenTextSize = pageView.docToPageViewThickness(maxDocTextSize);
        if (TextUtils.isEmpty(pid)) {
            // Preview shows bare content with no frame, badge or handle.
            if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
                if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {
                    drawText(canvas);
                } else if (graphicsType < ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {
                    drawImage(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {//单选框
                    drawRadioButton(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {//复选框
                    drawCheckBox(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {//列表框
                    drawListBox(canvas);
                }
                return;
            } else if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {
                // Edit mode draws the frame, blue when selected and black otherwise. It then draws
                // the content, always the name badge (even over content), and the resize handle.
                if (graphicsType < ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {
                    if (drawRect) {
                        outline.setColor(Color.parseColor("#3064FD"));
                        textFillPaint.setColor(Color.parseColor("#3064FD"));
                        fillPaint.setColor(Color.parseColor("#DDE4FF"));
                        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
                            fillPaint.setAlpha(125);
                        }
                        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑缝章
                            RectF tempRectF = new RectF(rectF);
                            tempRectF.left = rectF.right - rectF.height() / 2;
                            canvas.drawRect(tempRectF, outline);
                            RectF dstRectF = new RectF(tempRectF);
                            dstRectF.left = tempRectF.right - tempRectF.width() * 2 / 9;
                            canvas.drawRect(dstRectF, fillPaint);
                            Paint dashPaint = new Paint(outline);
                            PathEffect effect = new DashPathEffect(new float[]{7, 7}, 0);
                            dashPaint.setPathEffect(effect);
                            canvas.drawLine(dstRectF.left, dstRectF.top, dstRectF.left, dstRectF.bottom, dashPaint);
                        } else {
                            canvas.drawRect(rectF, fillPaint);
                            canvas.drawRect(rectF, outline);//边框
                        }
                    } else {
                        outline.setColor(Color.BLACK);
                        textFillPaint.setColor(Color.BLACK);
                        fillPaint.setColor(Color.parseColor("#DDE4FF"));
                        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
                            fillPaint.setAlpha(125);
                        }
                        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑缝章
                            RectF tempRectF = new RectF(rectF);
                            tempRectF.left = rectF.right - rectF.height() / 2;
                            canvas.drawRect(tempRectF, outline);
                            RectF dstRectF = new RectF(tempRectF);
                            dstRectF.left = tempRectF.right - tempRectF.width() * 2 / 9;
                            canvas.drawRect(dstRectF, fillPaint);
                            Paint dashPaint = new Paint(outline);
                            PathEffect effect = new DashPathEffect(new float[]{7, 7}, 0);
                            dashPaint.setPathEffect(effect);
                            canvas.drawLine(dstRectF.left, dstRectF.top, dstRectF.left, dstRectF.bottom, dashPaint);
                        } else {
                            canvas.drawRect(rectF, fillPaint);
                            canvas.drawRect(rectF, outline);//边框
                        }
                        if (this.sealBitMap != null && TextUtils.isEmpty(getHqFormDetail().getContent()) && graphicsType != ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//签章背景、签章不是骑缝章
                            Rect rect = new Rect(0, 0, sealBitMap.getWidth(), sealBitMap.getHeight());
                            RectF dstRectF = getDstRectF(sealBitMap);
                            canvas.drawBitmap(sealBitMap, rect, dstRectF, null);
                        }
                    }
                    if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) {
                        drawText(canvas);
                    } else {
                        drawImage(canvas);//签名、图片
                    }
                    drawBackgroundAndText(canvas);//背景
                    drawZoomBitmap(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {//单选框
                    drawRadioButton(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {//复选框
                    drawCheckBox(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {//列表框
                    drawListBox(canvas);
                }
            } else {
                // Any other mode (the signing and viewing cases) uses drawCommonHqForm for the
                // box-type fields.
                if (graphicsType < ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {
                    drawCommonHqForm(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {//单选框
                    drawRadioButton(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {//复选框
                    drawCheckBox(canvas);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {//列表框
                    drawListBox(canvas);
                }
            }
        } else {
            if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
                drawImage(canvas);
            } else {
                // With a pid set, only the stored image is painted, on a light background, plus a
                // blue outline while selected.
                if (!TextUtils.isEmpty(getHqFormDetail().getContent())) {
                    fillPaint.setColor(Color.parseColor("#f1f4ff"));
                    canvas.drawRect(rectF, fillPaint);
                    drawImage(canvas);
                }
                if (drawRect) {
                    outline.setColor(Color.parseColor("#3064FD"));
                    canvas.drawRect(rectF, outline);
                }
            }
        }
    }

    /**
     * Screen position of the center, not document coordinates.
     */
    public float[] getCenter() {
        return new float[]{center.screenX(), center.screenY()};
    }

    public ControlPoint getCenterPoint() {
        return center;
    }

    /**
     * Gets a flag which identifies whether height and width should be constrained to
     * maintain the aspect ratio of the signArea.
     *
     * @return true if constraining, otherwise false.
     */
    public boolean getConstrainAspect() {
        return constrainAspect;
    }

    public float getDegree() {
        return degree;
    }

    /**
     * Row and column are 1-based: (1,1) is the cell at rectF's top-left, and row 2 starts one
     * spaceHeight lower.
     */
    public RectF getDesignateSpaceRectF(int row, int column) {
        float top = rectF.top + spaceHeight * (row - 1);
        float left = rectF.left + spaceWidth * (column - 1);
        return new RectF(left, top, left + spaceWidth, top + spaceHeight);
    }

    public float getDocCenterX() {
        return center.getDocPoint().x;
    }

    public float getDocCenterY() {
        return center.getDocPoint().y;
    }

    /**
     * Same cell as getDesignateSpaceRectF, converted from screen to document coordinates through
     * the page view.
     */
    public RectF getDocDesignateRectF(int row, int column) {
        float top = rectF.top + spaceHeight * (row - 1);
        float left = rectF.left + spaceWidth * (column - 1);
        RectF screenRect = new RectF(left, top, left + spaceWidth, top + spaceHeight);
        pageView.docViewerToPageViewRect(screenRect);
        pageView.pageViewToDocRect(screenRect);
        return screenRect;
    }

    /**
     * Document-space size, measured along the box edges so it does not depend on zoom.
     */
    public float getDocGraphicsHeight() {
        return docDistance4PointF(top_left, bottom_left);
    }

    public float getDocGraphicsWidth() {
        return docDistance4PointF(top_left, top_right);
    }

    public int getHeight() {
        return (int) areaHeight;
    }

    /**
     * Builds the bean sent to the server from the current document-space geometry and content. For
     * text and date fields it also includes the laid-out lines, so the latest draw determines the
     * text payload.
     */
    public HqForm2Json getHqForm2Json() {
        HqForm2Json form2Json = new HqForm2Json();
        if (changeCord) {
            form2Json.setChangeCord(true);
        }
        form2Json.setObjId(signObjId);
        form2Json.setOnlyBaseInfoChange(this.onlyBaseInfoChange);
        float heightvalue = Math.abs(bottom_left.docPoint.y - top_left.docPoint.y);
        float heightvalue2 = Math.abs(bottom_left.docPoint.x - top_left.docPoint.x);
        // The edge lengths are rounded to whole document units: corners (100,200) and (100,260)
        // give a height of 60.
        int realHeight = Math.round((float) Math.sqrt(heightvalue * heightvalue + heightvalue2 * heightvalue2));
        heightvalue = Math.abs(top_right.docPoint.y - top_left.docPoint.y);
        heightvalue2 = Math.abs(top_right.docPoint.x - top_left.docPoint.x);
        float realWidth = (float) Math.round((float) Math.sqrt(heightvalue * heightvalue + heightvalue2 * heightvalue2));
        form2Json.setAreaWidth(realWidth);
        form2Json.setAreaHeight((float) realHeight);
        form2Json.setCenterX(center.docPoint.x);
        if (changeY) {
            // Reverses the flip made in the constructor so the server receives its original Y
            // convention.
            form2Json.setCenterY(mPdfHeight - center.docPoint.y);
        } else {
            form2Json.setCenterY(center.docPoint.y);
        }
        // Riding seals span pages, so the page index is 0 and the center Y, width and height are
        // also sent as fractions of the page height. With a height of 800, a center Y of 400 gives
        // 0.5.
        if (graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
            form2Json.setPageIndex(0);
            form2Json.setCenterYRatio(form2Json.getCenterY() / mPdfHeight);
            form2Json.setWidthRatio(realWidth / mPdfHeight);
            form2Json.setHeightRatio((float) realHeight / mPdfHeight);
        } else {
            form2Json.setPageIndex(pageIndex);
        }
        form2Json.setHqFormDetail(getHqFormDetail());
        form2Json.setpId(pid);
        form2Json.setCoord(coord);
        form2Json.setChangeY(changeY);
        // A known signer is kept; otherwise a field that has content is credited to the current
        // signing user.
        if (!TextUtils.isEmpty(signerId)) {
            form2Json.setSignUserId(signerId);
            form2Json.setSignUserName(signerName);
        } else {
            if (!TextUtils.isEmpty(getHqFormDetail().getContent())) {
                form2Json.setSignUserId(Constant.signUser.getUserId());//当前用户签名
                form2Json.setSignUserName(Constant.signUser.getUserName());
            }
        }
        if ((graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT || graphicsType == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) && !TextUtils.isEmpty(getHqFormDetail().getContent())) {
            HqFormText2Server text2Server = new HqFormText2Server();
            text2Server.setTextString(getHqFormDetail().getContent());
            if (getHqFormDetail().getTextColor() != null) {
                text2Server.setColor(getHqFormDetail().getTextColor());
            } else {
                text2Server.setColor(BaseUtil.getColorHexString(Color.BLACK));
            }
            // The font size is the one last fitted by drawText, converted back to document units.
            text2Server.setFontSize(pageView.pageViewToDocThickness(screenTextSize));
            if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                text2Server.setAlignment(0);
            } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                text2Server.setAlignment(1);
            } else {
                text2Server.setAlignment(2);
            }
            Float[] point_pointOne = new Float[2];
            Float[] point_pointTwo = new Float[2];
            // Coordinates are rounded to four decimals by formatting and reparsing.
            DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
            List<Float[]> pointArr = new ArrayList<>();
            // The point array holds the center and the top-right corner in document coordinates.
            point_pointOne[0] = Float.parseFloat(decimalFormat.format(center.docPoint.x));
            point_pointOne[1] = Float.parseFloat(decimalFormat.format((center.docPoint.y)));
            point_pointTwo[0] = Float.parseFloat(decimalFormat.format((top_right.docPoint.x)));
            point_pointTwo[1] = Float.parseFloat(decimalFormat.format((top_right.docPoint.y)));
            pointArr.add(point_pointOne);
            pointArr.add(point_pointTwo);
            text2Server.setPointArr(pointArr);
            // Before any text draw, the whole content is sent as a single line.
            if (this.textList.isEmpty()) {
                textList.add(getHqFormDetail().getContent());
            }
            text2Server.setTextArr(textList);
            List<Float[]> rectF2List = new ArrayList<>();// baseline position of each text line
            if (myStaticLayout != null) {
                for (int i = 0; i < myStaticLayout.getLineCount(); i++) {
                    rectF2List.add(new Float[]{Float.parseFloat(decimalFormat.format((baseDocLineOffset.get(i).x))),
                            Float.parseFloat(decimalFormat.format((baseDocLineOffset.get(i).y)))});
                }
            }
            // Without a layout, the single baseline entry falls back to the bottom-left corner.
            if (rectF2List.isEmpty()) {
                rectF2List.add(new Float[]{Float.parseFloat(decimalFormat.format((bottom_left.docPoint.x))),
                        Float.parseFloat(decimalFormat.format((bottom_left.docPoint.y)))});
            }
            text2Server.setRectArr(rectF2List);
            form2Json.getHqFormDetail().setHqFormText2Server(text2Server);
        }
        return form2Json;
    }

    /**
     * On-screen edge lengths, from the points' x and y fields.
     */
    public float getImageHeight() {
        return distance4PointF(top_left, bottom_left);
    }

    public float getImageWidth() {
        return distance4PointF(top_left, top_right);
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Returns the RectF that bounds this graphics.
     * these coordinates are pdfPage coordinates.
     *
     * @return The rect that bounds the list of points.
     */
    @Override
    public RectF getRectF() {
        RectF rect = new RectF();
        // Takes the bounding box of every control point's x and y fields. The list must not be
        // empty, because the first next() throws NoSuchElementException otherwise.
        ListIterator<ControlPoint> iterator = controlPoints.listIterator();
        ControlPoint controlPoint = iterator.next();
        float left = controlPoint.x;
        float top = controlPoint.y;
        float right = left;
        float bottom = top;
        while (iterator.hasNext()) {
            controlPoint = iterator.next();
            float x = controlPoint.x;
            left = Math.min(left, x);
            right = Math.max(right, x);

            float y = controlPoint.y;
            top = Math.min(top, y);
            bottom = Math.max(bottom, y);
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    public float getRectWidth() {
        return rectF.width();
    }

    /**
     * Created on first request and kept afterwards; setUuid can replace it.
     */
    public UUID getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }
        return uuid;
    }

    public int getWidth() {
        return (int) areaWidth;
    }

    /**
     * Draws nothing through the artist path; painting is done in draw.
     */
    @Override
    public void render(Artist artist) {
    }

    @Override
    public boolean intersects(RectF rectangle) {
        // Always false, so rectangle hit-tests never match this graphic.
        return false;
    }

    /**
     * A seal size of 0 marks a custom-sized seal; only those keep the resize handle for seal and
     * riding fields.
     */
    public boolean isCustomSize() {
        return getHqFormDetail().getSealSize() == 0;
    }

    @Override
    public void writeToStream(DataOutputStream dos) {
    }

    /**
     * Moves all corners by the drag delta. moveArg 1 locks movement to the y axis, 2 to the x
     * axis, and anything else moves freely. Always returns true.
     */
    @Override
    boolean move(PointF last, PointF now, int moveArg) {
        PointF offset;
        if (moveArg == 1) {
            offset = new PointF(0, (now.y - last.y));//y轴移动
        } else if (moveArg == 2) {
            offset = new PointF(now.x - last.x, 0);//x轴移动
        } else {
            offset = new PointF((now.x - last.x), (now.y - last.y));
        }
        PointF point_topLeft = new PointF(top_left.x + offset.x, top_left.y + offset.y);
        PointF point_bottomLeft = new PointF(bottom_left.x + offset.x, bottom_left.y + offset.y);
        PointF point_topRight = new PointF(top_right.x + offset.x, top_right.y + offset.y);
        PointF point_rightBottom = new PointF(bottom_right.x + offset.x, bottom_right.y + offset.y);
        //aTopLeft
        PointF xyOffset = clcMoveOutsideOffset(point_topLeft);
        if (xyOffset.x != 0 || xyOffset.y != 0) {
            //bottom_left
            point_bottomLeft.x += xyOffset.x;
            point_bottomLeft.y += xyOffset.y;
            //top_right
            point_topRight.x += xyOffset.x;
            point_topRight.y += xyOffset.y;
            //bottom_right
            point_rightBottom.x += xyOffset.x;
            point_rightBottom.y += xyOffset.y;
        }
        //bottom_left
        xyOffset = clcMoveOutsideOffset(point_bottomLeft);
        if (xyOffset.x != 0 || xyOffset.y != 0) {
            // aTopLeft
            point_topLeft.x += xyOffset.x;
            point_topLeft.y += xyOffset.y;
            //top_right
            point_topRight.x += xyOffset.x;
            point_topRight.y += xyOffset.y;
            //bottom_right
            point_rightBottom.x += xyOffset.x;
            point_rightBottom.y += xyOffset.y;
        }
        //top_right
        xyOffset = clcMoveOutsideOffset(point_topRight);
        if (xyOffset.x != 0 || xyOffset.y != 0) {
            // aTopLeft
            point_topLeft.x += xyOffset.x;
            point_topLeft.y += xyOffset.y;
            //bottom_left
            point_bottomLeft.x += xyOffset.x;
            point_bottomLeft.y += xyOffset.y;
            //bottom_right
            point_rightBottom.x += xyOffset.x;
            point_rightBottom.y += xyOffset.y;
        }
        //bottom_right
        xyOffset = clcMoveOutsideOffset(point_rightBottom);
        if (xyOffset.x != 0 || xyOffset.y != 0) {
            // bottom_left
            point_bottomLeft.x += xyOffset.x;
            point_bottomLeft.y += xyOffset.y;
            //top_right
            point_topRight.x += xyOffset.x;
            point_topRight.y += xyOffset.y;
            //aTopLeft
            point_topLeft.x += xyOffset.x;
            point_topLeft.y += xyOffset.y;
        }
        // The center is recomputed from the final top-left and bottom-right so it stays in the
        // middle after corrections.
        PointF pointCenter = new PointF(
                (point_topLeft.x + point_rightBottom.x) / 2,
                (point_topLeft.y + point_rightBottom.y) / 2);
        center.setScreenPoint(pointCenter, true);
        top_left.setScreenPoint(point_topLeft, true);
        top_right.setScreenPoint(point_topRight, true);
        bottom_right.setScreenPoint(point_rightBottom, true);
        bottom_left.setScreenPoint(point_bottomLeft, true);
        return true;
    }

    public void setDegree(float degree) {
        // Adds to the current angle rather than replacing it: 10 followed by setDegree(5) gives
        // 15.
        this.degree = degree + this.degree;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * The parameter hides the rectF field. Fresh ControlPoint objects replace the old ones, so
     * references held elsewhere no longer follow this field. The list is cleared and refilled in
     * the constructor's order before the helper places them.
     */
    public void updatePosition(RectF rectF) {
        this.areaHeight = rectF.height();
        this.areaWidth = rectF.width();
        PointF mCenter = new PointF(rectF.centerX(), rectF.centerY());
        center = new ControlPoint(0, 0);
        bottom_left = new ControlPoint(0, 0);
        bottom_right = new ControlPoint(0, 0);
        top_right = new ControlPoint(0, 0);
        top_left = new ControlPoint(0, 0);
        controlPoints.clear();
        controlPoints.add(bottom_left);
        controlPoints.add(bottom_right);
        controlPoints.add(top_left);
        controlPoints.add(top_right);
        controlPoints.add(center);
        caculateDocPointsAndNotZoom(mCenter, areaWidth, areaHeight);
    }

    /**
     * Places the box from a parent's transform. The new top-left is offset + coordinate * scale,
     * and the size is the current screen size times the scale. For example, x 10, scaleX 2 and
     * offsetX 5 give a left of 25, and a width of 50 becomes 100, so the right is at 125. rectF
     * must be current, as draw leaves it.
     */
    public void zoomByParent(float x, float y, float scaleX, float scaleY, float offsetX, float offsetY) {
        // calc new rect from the parent's offset and scale
        float rectWidth = rectF.width();
        float rectHeight = rectF.height();
        float new_left = offsetX + x * scaleX;
        float new_top = offsetY + y * scaleY;
        float new_right = rectWidth * scaleX;
        float new_bottomY = rectHeight * scaleY;
        PointF top_LeftPoint = new PointF(new_left, new_top);
        PointF rightBottomPoint = new PointF(new_left + new_right, new_top + new_bottomY);
        PointF top_rightPoint = new PointF(new_left + new_right, new_top);
        PointF bottom_leftPoint = new PointF(new_left, new_top + new_bottomY);
        PointF mPointF = new PointF((top_LeftPoint.x + rightBottomPoint.x) / 2, (top_LeftPoint.y + rightBottomPoint.y) / 2);
        top_left.setScreenPoint(top_LeftPoint, true);
        top_right.setScreenPoint(top_rightPoint, true);
        bottom_left.setScreenPoint(bottom_leftPoint, true);
        bottom_right.setScreenPoint(rightBottomPoint, true);
        center.setScreenPoint(mPointF, true);
    }

    public GraphicsHqForm() {
        super(Tool.HQFORM);
        init();
    }
}

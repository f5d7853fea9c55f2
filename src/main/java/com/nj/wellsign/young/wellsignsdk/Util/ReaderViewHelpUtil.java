/*
 * Helpers for the document reader's floating tips, riding-seal records and zoom.
 * calculateFormPosition and calculatePosition place a tip popup above a selected form or graphic,
 * or below it when there is no room. getGraphicsType maps a graphic object to a server object
 * type, which getGraphicsTipView and calculatePosition then branch on. getGraphicsTipView also
 * reads the global permission and user state in Constant to pick a tip layout.
 * checkRidingSealSignInfo expands riding-seal sign records to one per page, getRidingSealJson
 * builds one page's riding-seal slice, and getZoomScaleInfo works out the zoom scale and pixel
 * offsets that bring a PDF rectangle into view.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.nj.wellsign.young.quill.GraphicsControlPoint;
import com.nj.wellsign.young.quill.GraphicsEditText;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.quill.GraphicsHqFormMultiSign;
import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.form.GraphicsBaseForm;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RectX;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.ViewZoomInfo;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsFormCloneable;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsFormCopyable;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsImageCloneable;
import com.nj.wellsign.young.wellsignsdk.bridge.SDKOUi;
import com.nj.wellsign.young.wellsignsdk.bridge.Shape;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.util.ArrayList;
import java.util.List;

public class ReaderViewHelpUtil {

    /**
     * Centres the popup horizontally on the form's centre and places it a 12dp gap above rect, in
     * window coordinates shifted by offsets. Example: rect.top=100, offsets.y=0, height=80, and at
     * density 3 the gap is 36px, so y=100-36-80=-16. The page view's visible top of 0 is greater
     * than -16, so the popup moves to bottom+36.
     */
    public static void calculateFormPosition(GraphicsBaseForm mForm, WindowManager.LayoutParams params,int width,int height,RectF rect,Point offsets,DV_PageView dv_pageView) {
        // The gap is converted with the system display metrics, not a Context's, so it is 36px at
        // density 3.
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Resources.getSystem().getDisplayMetrics());
        float top = rect.top + offsets.y;
        float bottom = rect.bottom + offsets.y;
        float visibleTop = dv_pageView.mRect.top + offsets.y;
        params.x = (int) mForm.center.x - width / 2 + offsets.x;
        params.y = (int) (top - gap - height);
        // If the popup's top edge would sit above the page view's visible top, it is flipped below
        // the rect instead.
        if (visibleTop > top - height - gap) {
            params.y = (int)(bottom + gap);
        }
    }


    /**
     * Same placement rule as calculateFormPosition, anchored on the control point's centre, except
     * that riding seals return early with a tip placed on the page's right side.
     */
    public static void calculatePosition(GraphicsControlPoint mControlPoint, int graphicsType, WindowManager.LayoutParams params,int width,int height,RectF rect,Point offsets,DV_PageView dv_pageView) {
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Resources.getSystem().getDisplayMetrics());
        float top = rect.top + offsets.y;
        float bottom = rect.bottom + offsets.y;
        float visibleTop = dv_pageView.mRect.top + offsets.y;
        // 骑缝章的提示框放在页面右侧
        if (graphicsType == ServerObjType.SIGN_TYPE_RIDING_SEAL) {
            // Puts the tip's right edge at the page view's width, minus half the rect height,
            // minus one gap. The tip is vertically centred on the control point's centre.
            params.x = (int) (mControlPoint.pageView.getWidth() - rect.height()/2f - width - gap + offsets.x);
            params.y = (int) (mControlPoint.center.y + offsets.y - height / 2.0);
            return;
        }
        params.x = (int) mControlPoint.center.x - width / 2 + offsets.x;
        params.y = (int) (top - gap - height);
        // Flips the tip below the rect when placing it above would cross the visible top of the
        // page view.
        if ((visibleTop > top - height - gap)) {
            params.y = (int)(bottom + gap);
        }
    }


    /**
     * Expands each record of type 5, 7 or 24 into one type-1 record per page, in page order, and
     * passes every other record through unchanged. The position is stored as ratios of page 0's
     * size and rescaled to each later page. Example: x=500 on a page 0 that is 600 wide gives
     * 0.8333, so x=250 on a page 1 that is 300 wide.
     */
    public static List<SignInfo> checkRidingSealSignInfo(List<SignInfo> initList, int totalPage, Document mDoc) {
        List<SignInfo> toAddList = new ArrayList<>(16);
        for (SignInfo info : initList) {
            if ((info.getType() == 5 || info.getType() == 7 || info.getType() == 24)) {
                float temX = 0, temY = 0, temWidth = 0, temHeight = 0;
                for (int i = 0; i < totalPage; i++) {
                    // Every page is loaded once for each riding-seal record, so the cost grows
                    // with records times totalPage.
                    Page page = mDoc.loadPage(i);
                    float docW = page.getPdfWidth();
                    float docH = page.getPdfHeight();
                    if (i == 0) {
                        temX = info.getSignPosition().getX() / docW;
                        temY = info.getSignPosition().getY() / docH;
                        temWidth = info.getSignPosition().getWidth() / docW;
                        temHeight = info.getSignPosition().getHeight() / docH;
                        // The input record itself is reused for page 0 with its type changed in
                        // place, and it keeps its own page number. Callers holding initList see
                        // the new type.
                        info.setType(1);
                        toAddList.add(info);
                    } else {
                        RectX rectX = new RectX();
                        rectX.setX(temX * docW);
                        rectX.setY(temY * docH);
                        rectX.setWidth(temWidth * docW);
                        rectX.setHeight(temHeight * docH);
                        // Later pages get fresh records that copy only the fields set below. Any
                        // other field keeps the SignInfo default.
                        SignInfo signInfo = new SignInfo();
                        signInfo.setSignDate(info.getSignDate());
                        signInfo.setType(1);
                        signInfo.setReal(info.isReal());
                        signInfo.setObjId(info.getObjId());
                        signInfo.setSignPosition(rectX);
                        signInfo.setPageNum(i);
                        signInfo.setReason(info.getReason());
                        signInfo.setDesc(info.getDesc());
                        signInfo.setSignerID(info.getSignerID());
                        signInfo.setSignerName(info.getSignerName());
                        signInfo.setRotate(info.getRotate());
                        toAddList.add(signInfo);
                    }
                }
            } else {
                toAddList.add(info);
            }
        }
        return toAddList;
    }

    /**
     * Picks and inflates the tip layout for a selected graphic, with no parent view. Hq forms
     * branch on form permissions, assignment and content. Other graphics branch on graphicsType,
     * on whether the object is already saved to the server, and on image or seal identifiers. The
     * copy row and the clone badge are then adjusted.
     */
    public static View getGraphicsTipView(Context context, GraphicsControlPoint mControlPoint,int graphicsType,int pageCount) {
        View mTipView;
        if (mControlPoint instanceof GraphicsHqForm) {
            // When a form set model is active and the form's graphicsType is at most
            // SIGN_TYPE_HQ_FORM_RIDING, an empty form gets the set tip and a filled one gets the
            // delete tip.
            if (Constant.readerPermission.getHqFormSetModel() > 0 && mControlPoint.graphicsType <= ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                if (TextUtils.isEmpty(((GraphicsHqForm) mControlPoint).getHqFormDetail().getOriginContent())
                        && TextUtils.isEmpty(((GraphicsHqForm) mControlPoint).getHqFormDetail().getContent())) {
                    if (((GraphicsHqForm) mControlPoint).getHqFormDetail().getAssignUser() == null) {
                        mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_set_tip, null);
                    } else {
                        mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_set_tip, null);
                    }
                } else {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_tip, null);
                }
            } else if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT && mControlPoint.graphicsType <= ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_set_tip, null);
            } else if (Constant.signUser.getUserId().equals(((GraphicsHqForm) mControlPoint).getHqFormDetail().getSendUserId())
                    && !((GraphicsHqForm) mControlPoint).getHqFormDetail().getSendUserId().equals(mControlPoint.signerId)
                    && !TextUtils.isEmpty(((GraphicsHqForm) mControlPoint).getHqFormDetail().getContent())
            ) {
                // The current user sent the form, is not its signer, and it has content, so the
                // delete layout is reused with its button relabelled as a clear action.
                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_tip, null);
                TextView dialog_btn_delete = mTipView.findViewById(R.id.dialog_btn_delete);
                dialog_btn_delete.setText("清除");
            } else if (!TextUtils.isEmpty(((GraphicsHqForm) mControlPoint).getHqFormDetail().getContent())) {
                // Any other form that has content gets the clear/change tip. Forms without content
                // fall through to the plain delete tip.
                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_clear_change_tip, null);
            } else {
                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_tip, null);
            }
            // Not every tip layout contains the copy row, so a missing view is skipped. When
            // present, it is shown only for copyable forms.
            LinearLayout llCopy = mTipView.findViewById(R.id.llCopy);
            if (llCopy != null) {
                llCopy.setVisibility(GraphicsFormCopyable.isCopyable((GraphicsHqForm) mControlPoint) ? View.VISIBLE : View.GONE);
            }
            View vBadge = mTipView.findViewById(R.id.vBadge);
            // The badge is only ever made visible here, clipped to a circle. For forms that are
            // not cloned, the layout's own default visibility applies.
            if (vBadge != null && GraphicsFormCloneable.isCloned((GraphicsHqForm) mControlPoint)) {
                SDKOUi.clip(vBadge, Shape.Circle.INSTANCE);
                vBadge.setVisibility(View.VISIBLE);
            }
        } else {
            // A multi-sign gets the clone variant only in draft model, on the last page (pageIndex
            // == pageCount - 1), and with no grid signers yet. Otherwise it gets the set tip.
            if (graphicsType == ServerObjType.SIGN_TYPE_MULTISIGN) {
                if (Constant.readerPermission.isDraftModel() && ((GraphicsHqFormMultiSign) mControlPoint).pageIndex == pageCount - 1
                        && ((GraphicsHqFormMultiSign) mControlPoint).getHqFormDetail().getGridSigners().isEmpty()) {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_clone_set_tip, null);
                } else {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_set_tip, null);
                }
            } else if (mControlPoint.serverSaved) {
                // Saved text gets the timestamp tip or the text tip. Saved riding seals, seals,
                // team seals and imageType 4 get their own layouts, and every other saved graphic
                // gets the delete/rotate tip.
                if (graphicsType == ServerObjType.SIGN_TYPE_TEXT) {
                    if (mControlPoint instanceof GraphicsEditText && ((GraphicsEditText) mControlPoint).isTimeStamp) {
                        mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_timestamp_tip, null);
                    } else {
                        mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_text_tip, null);
                    }
                } else if (graphicsType == ServerObjType.SIGN_TYPE_RIDING_SEAL) {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_riding_seal_tip, null);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_SEAL || graphicsType == ServerObjType.SIGN_TYPE_TEAM_SEAL || mControlPoint.imageType == 4) {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_template_tip, null);
                } else {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_rotate_tip, null);
                }
            } else if (graphicsType == ServerObjType.SIGN_TYPE_BEZIER) {
                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_tip, null);
            } else {
                // For an unsaved image, a non-empty sealId or tmplId gives the template tip.
                // Otherwise imageType 4 gives the template tip, 5 gives the image tip, and
                // anything else gives delete/rotate.
                if (graphicsType == ServerObjType.SIGN_TYPE_IMAGE) {
                    GraphicsImage graphicsImage = (GraphicsImage) mControlPoint;
                    if (!TextUtils.isEmpty(graphicsImage.sealId)) {
                        mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_template_tip, null);
                    } else {
                        if (StringUtils.isEmpty(graphicsImage.tmplId)) {
                            if (mControlPoint.imageType == 4) {
                                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_template_tip, null);
                            } else if (mControlPoint.imageType == 5) {
                                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_image_tip, null);
                            } else {
                                mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_rotate_tip, null);
                            }
                        } else {
                            mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_template_tip, null);
                        }
                    }
                } else if (graphicsType == ServerObjType.SIGN_TYPE_SEAL) {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_template_tip, null);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_RIDING_SEAL) {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_riding_seal_tip, null);
                } else if (graphicsType == ServerObjType.SIGN_TYPE_SIGN_AREA) {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_delete_set_tip, null);
                } else if (mControlPoint instanceof GraphicsEditText && ((GraphicsEditText) mControlPoint).isTimeStamp) {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_timestamp_tip, null);
                } else {
                    mTipView = LayoutInflater.from(context).inflate(R.layout.sdko_sign_text_tip, null);
                }

            }
            // Images get the same circular clone badge as forms, driven by the image clone check.
            if (mControlPoint instanceof GraphicsImage) {
                View vBadge = mTipView.findViewById(R.id.vBadge);
                if (vBadge != null && GraphicsImageCloneable.isCloned((GraphicsImage) mControlPoint)) {
                    SDKOUi.clip(vBadge, Shape.Circle.INSTANCE);
                    vBadge.setVisibility(View.VISIBLE);
                }
            }
        }
        return mTipView;
    }

    /**
     * Images are mapped by imageType: 6 to bezier, 1 or 2 to seal, 3 to riding seal, and any other
     * value to image. Edit texts map to text, and Hq forms pass their own graphicsType through.
     * Sign areas map to SIGN_TYPE_SIGN_AREA only in EDIT mode with an areaType other than 2. Every
     * other case returns 0.
     */
    public static int getGraphicsType(GraphicsControlPoint mControlPoint) {
        int result = 0;
        if (mControlPoint instanceof GraphicsImage) {
            if (mControlPoint.imageType == 6) {
                result = ServerObjType.SIGN_TYPE_BEZIER;
            } else if (mControlPoint.imageType == 1 || mControlPoint.imageType == 2) {
                result = ServerObjType.SIGN_TYPE_SEAL;
            } else if (mControlPoint.imageType == 3) {
                result = ServerObjType.SIGN_TYPE_RIDING_SEAL;
            } else {
                result = ServerObjType.SIGN_TYPE_IMAGE;
            }
        } else if (mControlPoint instanceof GraphicsEditText) {
            result = ServerObjType.SIGN_TYPE_TEXT;
        } else if (mControlPoint instanceof GraphicsSignArea) {
            if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.EDIT) {
                if (((GraphicsSignArea) mControlPoint).areaType == 2) {
                    result = 0;
                } else {
                    result = ServerObjType.SIGN_TYPE_SIGN_AREA;
                }
            }
        } else if (mControlPoint instanceof GraphicsHqForm) {
            result = mControlPoint.graphicsType;
        }
        return result;
    }

    /**
     * Builds page i's slice of a riding seal and appends it to image2JsonList. The seal's full
     * side is split evenly across mPagecounts pages, and the bitmap at index i is PNG-encoded at
     * quality 100. mPagecounts must be positive.
     */
    public static void getRidingSealJson(float marginSealRatio, int paramsSealImageMaxSide, int mPagecounts, List<Bitmap> ridingSealBitmaps, List<Image2Json> image2JsonList, int i, Page page) {
        float docH = page.getPdfHeight();
        float docW = page.getPdfWidth();
        // Converts the seal's pixel size into PDF points relative to this page's width.
        float paramsSealImageMaxSidePt = WellSign.calculateSealSizeInPdf(docW, paramsSealImageMaxSide);
        // Example: a 100pt side over 4 pages gives a 25pt slice, so centre x = docW - 12.5.
        float paramsSealImageMaxHeightPt = paramsSealImageMaxSidePt / mPagecounts;

        Image2Json json = new Image2Json();
        json.setDegree(0);
        json.setBitmapHeight((int) paramsSealImageMaxSidePt);
        json.setBitmapWidth((int) paramsSealImageMaxHeightPt);
        // x轴的中点坐标为：  docW - paramsSealImageMaxHeightPt / 2
        json.setCenterX(docW - (paramsSealImageMaxHeightPt) / 2);
        // y轴的中点坐标为：  (docH - docH * marginSealRatio) - paramsSealImageMaxSidePt/2
        json.setCenterY((docH - docH * marginSealRatio) - paramsSealImageMaxSidePt / 2);
        // Centre y sits marginSealRatio of the page height down from docH, less half the side.
        // Example: docH=842 and ratio 0.1 give 757.8 - 50 = 707.8 for a 100pt side.
        json.setImageType(3);
        json.setImgBase64String(BaseUtil.bitmapToBase64(ridingSealBitmaps.get(i), 
                100, Bitmap.CompressFormat.PNG));
        image2JsonList.add(json);

    }
    /**
     * Computes the zoom scale, view-pixel offsets and a y-flipped rect that bring rectX (in PDF
     * points) into view. With a null page or rectX, the scale is 1, the offsets are 0 and the view
     * rect is null.
     */
    public static ViewZoomInfo getZoomScaleInfo(Context context, int orientation, Page page, DV_PageView pageView, RectX rectX, float currentScale, boolean fullHeight) {
        float zoomScale = 1.0f;
        int isPortrait = 0;
        float offsetX = 0f;
        float offsetY = 0f;
        RectF newRectF = null;
        ViewZoomInfo zoomInfo = new ViewZoomInfo();
        if (page != null && rectX != null) {
            float pdfWidth = page.getPdfWidth();
            float pdfHeight = page.getPdfHeight();
            float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Only in landscape with a wider-than-tall screen is the screen height later
            // subtracted from offsetY.
            if (screenWidth > screenHeight && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = (int) screenHeight;
            }
            // Flips y against the page height, so top = pdfHeight - y and bottom lies a further
            // height below it.
            newRectF = new RectF(rectX.getX(), pdfHeight - rectX.getY(), rectX.getX() + rectX.getWidth(), pdfHeight - rectX.getY() - rectX.getHeight());
            // Pixels per PDF point along each axis of the page view's matched size. These convert
            // the point-space shift into view offsets.
            float w_rate = pageView.getMatchPageSize().x / pdfWidth;
            float h_rate = pageView.getMatchPageSize().y / pdfHeight;
            float viewRate = pdfWidth / pdfHeight;
            // Half the page-to-rect size ratio, capped at 10. Example: a 600pt page and a 100pt
            // rect give 3, while a 20pt rect gives 15, which is capped to 10.
            float Rw = pdfWidth / (rectX.getWidth()) / 2;
            float Rh = pdfHeight / (rectX.getHeight()) / 2;
            if (Rw > 10) {
                Rw = 10;
            }
            if (Rh > 10) {
                Rh = 10;
            }
            // A rect with a wider aspect than the page is fitted by width, otherwise by height.
            if (rectX.getWidth() / rectX.getHeight() > viewRate) {
                // For a rect at least half the page width, currentScale is kept if the rect still
                // fits at it. Otherwise the rect plus its smaller side margin on both sides fills
                // the width. Example: page 600, x=100, width 350 give a=min(100,150)=100 and a
                // scale of 600/550 ≈ 1.09.
                if (pdfWidth / 2 - rectX.getWidth() <= 0) {
                    float a = Math.min(rectX.getX(), pdfWidth - (rectX.getX() + rectX.getWidth()));
                    if (currentScale > 0 && pdfWidth > currentScale * rectX.getWidth()) {
                        zoomScale = currentScale;
                    } else {
                        zoomScale = pdfWidth / (a * 2 + rectX.getWidth());
                    }
                } else {
                    zoomScale = Rw;
                }
            } else {
                if (pdfHeight / 2 - rectX.getHeight() <= 0) {
                    float b = Math.min(rectX.getY(), pdfHeight - (rectX.getY() + rectX.getHeight()));
                    if (currentScale > 0 && pdfHeight > currentScale * rectX.getHeight()) {
                        zoomScale = currentScale;
                    } else {
                        zoomScale = pdfHeight / (b * 2 + rectX.getHeight());
                    }
                } else {
                    zoomScale = Rh;
                }
            }
            PointF rectCenter = new PointF(rectX.getX() + rectX.getWidth() / 2, rectX.getY() + rectX.getHeight() / 2);
            // The target point is the page's horizontal middle, and a tenth of the height down
            // when fullHeight is set, otherwise the vertical middle.
            PointF viewCenter = new PointF(pdfWidth / 2, pdfHeight / (fullHeight ? 10 : 2));
            PointF afterCenter = new PointF(rectCenter.x * zoomScale, rectCenter.y * zoomScale);
            float diffX = viewCenter.x - afterCenter.x;
            float diffY = viewCenter.y - afterCenter.y;
            // The shift from the scaled rect centre to the target is converted to view pixels. The
            // offsets always use the computed zoomScale.
            offsetX = diffX * w_rate;
            offsetY = (diffY * h_rate) - isPortrait;
        }
        // A currentScale of 0 takes the computed scale. Any other currentScale of 1 or below
        // reports 1.0; for example, 0.8 gives 1.0.
        if (currentScale == 0.0f) {
            zoomInfo.setZoomScale(zoomScale);
        } else {
            zoomInfo.setZoomScale(currentScale > 1.0f ? zoomScale : 1.0f);
        }
        zoomInfo.setOffsetX(offsetX);
        zoomInfo.setOffsetY(offsetY);
        zoomInfo.setViewRect(newRectF);
        return zoomInfo;
    }
}

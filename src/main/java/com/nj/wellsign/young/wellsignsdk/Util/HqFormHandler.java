/*
 * Adds, replaces and re-creates form objects on the PDF's handwriting overlay. The public entry is
 * processHqFormObject. It checks that the current page is loaded and sends multi-sign grids to
 * processGridFormObject. It turns away riding forms on one-page files, and on files over 50 pages
 * unless cross pages are given. It then stores the starting area in formRectF, which the create
 * methods read later. For an existing form it first deletes the matching local rows and, if any
 * was saved to the server, the server copies, then it creates a new object. Common forms get one
 * database row per repeated page; riding forms get a single row that is written after saving.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import com.nj.wellsign.features.reader.PageRangeMapper;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.artifex.mupdf.fitz.Page;
import com.google.gson.Gson;
import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsControlPoint;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.quill.GraphicsHqFormMultiSign;
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.HQ_OverlayView;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormBaseInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HqFormHandler {
    private static final Logger log = LoggerFactory.getLogger(HqFormHandler.class);
    private final WSPDFView pdfView;
    private final HQ_OverlayView handWriteView;
    /**
     * Area in document coordinates, set by processHqFormObject on each call before either create
     * path runs; processNewCommonFormObject and processNewRiddingFormObject both read it.
     */
    private RectF formRectF;
    public HqFormHandler(WSPDFView pdfView) {
        this.pdfView = pdfView;
        this.handWriteView = pdfView.getHandWriteView();
    }

    /**
     * Matches on the part of the object id before the first "=", so "12345=0" has the owner prefix
     * "12345". A null owner id deletes no rows, but the canvas is still called with an empty list.
     * The returned ids are the ones later sent for the server delete.
     */
    private List<String> deleteMatchedCachedFormObject(String ownerFormId, List<SignObject> list){
        List<String> deleteObjIds = new ArrayList<>();
        for (SignObject obj : list) {
            if (ownerFormId != null && obj.getObjId().split("=")[0].equals(ownerFormId)) {
                deleteObjIds.add(obj.getObjId());
                DataBaseUtil.deleteSignObjectByObjId(pdfView.mDbHelper, obj.getObjId());
            }
        }
        // 清除画布上对应的表单图形对象、控制点
        handWriteView.deleteHqFormObject(deleteObjIds);
        return deleteObjIds;
    }

    private void deleteMatchedSavedFormObject(List<String> list, HttpCallback.StringCallback callback){
        // The server call is signed with the signature stored for the current file and the current
        // user; the callback gets the outcome.
        SDKORequestUtil.deleteSignObjToServer(DataBaseUtil.findSignFileInfo(pdfView.mDbHelper, Constant.SDKO_FILE_ID,
                Constant.signUser.getUserId()).getSignature(), list, false, callback);
    }

    private void dispatchNewFormObject(HqFormDetail detail, boolean crossPage, boolean serverDeleted,WSCallBack callBack) {
        // Riding (cross-page) forms go to the riding path, and every other type goes to the
        // per-page common path.
        if (crossPage) {
            this.processNewRiddingFormObject(detail, serverDeleted,callBack);
        } else {
            this.processNewCommonFormObject(detail,callBack);
        }

    }

    /**
     * Matches with contains, which is looser than the prefix equality used for the local delete.
     * It is given the list read before that delete, and since the delete never removes entries
     * from the list, deleted rows still count here.
     */
    private boolean isServerSavedFormObject(String ownerFormId, List<SignObject> list){
        for (SignObject obj : list) {
            if (obj.getObjId().contains(ownerFormId) && obj.getServerSaved() >= 1) {
                return true;
            }
        }
        return false;
    }

    private float mmToPx(float mm) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // 25.4 mm to the inch, so 10 mm at an xdpi of 254 gives 100 px.
        float sizePx = mm * dm.xdpi / 25.4f;
        return sizePx;
    }

    /**
     * 计算表单在文档坐标系中的初始区域：已存在的表单沿用其区域，否则以当前 pdf 中心点为中心
     */
    private RectF preInitFormRectF(HqFormDetail hqFormDetail) {
        GraphicsHqForm searchHqForm = handWriteView.searchHqForm(hqFormDetail.getFormId(), hqFormDetail.getFormType());
        DV_PageView pageView = pdfView.getCurrentPageView();
        RectF formRect = null;
        if (searchHqForm != null) {
            formRect = searchHqForm.getRectF();
            // Both conversions change formRect in place: first from viewer to page-view
            // coordinates, then to document coordinates.
            pageView.docViewerToPageViewRect(formRect);
            pageView.pageViewToDocRect(formRect);
        } else {
            PointF centerPoint = pdfView.getPdfCenterPosition();
            pageView.docViewerToPageViewPoint(centerPoint);
            pageView.pageViewToDocPoint(centerPoint);

            // The default on-screen width is turned into a document-space width, and the height
            // follows from the default aspect ratio.
            float recfDocWidth = pageView.pageViewToDocThickness(Constant.OBJECT_DEFAULT_WIDTH);
            float recfDocHeight = recfDocWidth / Constant.OBJECT_DEFAULT_RATIO;

            if (hqFormDetail.getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL) {
                // Seals are square. A positive seal size is scaled against the page width, and the
                // page handle is destroyed once the width has been read.
                if (hqFormDetail.getSealSize() > 0) {
                    Page page = pdfView.getCurrentPage();
                    recfDocWidth = recfDocHeight = WellSign.calculateSealSizeInPdf(page.getPdfWidth(), hqFormDetail.getSealSize());
                    page.destroy();
                } else {
                    recfDocHeight = recfDocWidth;
                }
            }
            // Image forms are also made square from the default width.
            if (hqFormDetail.getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE) {
                recfDocHeight = recfDocWidth;
            }

            // The area is centred on the converted centre point: centre (300,400), width 100 and
            // height 50 give (250,375,350,425).
            float left = centerPoint.x - recfDocWidth / 2;
            float top = centerPoint.y - recfDocHeight / 2;
            float right = left + recfDocWidth;
            float bottom = top + recfDocHeight;
            formRect = new RectF(left, top, right, bottom);
        }

        return formRect;
    }

    private void processGridFormObject(HqFormDetail hqFormDetail){
        // An existing grid is updated in place; otherwise a new one is built on the current page.
        GraphicsHqFormMultiSign hqFormMultiSign = handWriteView.searchMultiSign(hqFormDetail.getFormId());
        if (hqFormMultiSign != null) {
            hqFormMultiSign.baseInfo.setFieldName(hqFormDetail.getFormName());
            hqFormMultiSign.baseInfo.setPrompt(hqFormDetail.getPrompt());
            // The grid cells are only rebuilt when the row or column count changed, using that
            // grid's own page size.
            if (hqFormMultiSign.getHqFormDetail().getRow() != hqFormDetail.getRow() || hqFormMultiSign.getHqFormDetail().getColumn() != hqFormDetail.getColumn()) {
                Page page = handWriteView.getMuPdfDocument().loadPage(hqFormMultiSign.pageIndex);
                float currentPageWidth = page.getPdfWidth();
                float currentPageHeight = page.getPdfHeight();
                hqFormMultiSign.changeCJ(hqFormDetail.getRow(), hqFormDetail.getColumn(), currentPageWidth, currentPageHeight);
                page.destroy();
            }
            hqFormMultiSign.setHqFormDetail(hqFormDetail);
            // Marks a server-saved grid as changed, and then stores and redraws it.
            hqFormMultiSign.serverSavedAndChanged = true;
            handWriteView.storeCurrentPageSignObject();
            pdfView.refreshView();
        } else {
            int currentPageIndex = pdfView.getCurrentPageIndex();
            Page page = pdfView.getCurrentPage();
            DV_PageView pageView = pdfView.getCurrentPageView();
            handWriteView.caculatePageIndexAndCallBack(pageView);
            handWriteView.setToolType(Graphics.Tool.SIGNAREA);
            handWriteView.setPageView(pageView);
            float currentPageHeight = page.getPdfHeight();
            float currentPageWidth = page.getPdfWidth();
            page.destroy();
            MultiSign2Json signJson = new MultiSign2Json();
            String genSignId = BaseUtil.genRandomNum(10);
            signJson.setObjId(genSignId);
            // The new grid takes a set fraction of the page width, and its height comes from the
            // area ratio.
            signJson.setAreaWidth(Constant.SIGN_AREA_WIDTH_SCALE * currentPageWidth);
            signJson.setAreaHeight(signJson.getAreaWidth()/ Constant.SIGN_AREA_RATIO);
            // 默认放置在页面中间
            signJson.setCenterX(currentPageWidth / 2);
            signJson.setCenterY(currentPageHeight / 2);
            signJson.setPageIndex(currentPageIndex);

            // The caller's detail gets the generated 10-digit id as its form id.
            hqFormDetail.setFormId(signJson.getObjId());
            signJson.setHqFormDetail(hqFormDetail);
            HqFormBaseInfo hqFormBaseInfo = new HqFormBaseInfo();
            hqFormBaseInfo.setFieldName(hqFormDetail.getFormName());
            hqFormBaseInfo.setPrompt(hqFormDetail.getPrompt());
            signJson.baseInfo = hqFormBaseInfo;
            GraphicsControlPoint point = new GraphicsHqFormMultiSign(signJson, pageView, pdfView.getContext(), 0);
            point.setDrawRect(true);
            handWriteView.add(point);
        }
    }
    /**
     * Makes one database row for each page in the repeat range. Every formId shares a 5-digit base
     * and carries its 0-based page index. All rows share the size and centre in formRectF.
     */
    private void processNewCommonFormObject(HqFormDetail hqFormDetail, WSCallBack callBack) {
        String baseID = BaseUtil.genRandomNum(5);
        DV_PageView pageView = pdfView.getCurrentPageView();
        handWriteView.caculatePageIndexAndCallBack(pageView);
        handWriteView.setToolType(Graphics.Tool.HQFORM);
        handWriteView.setPageView(pageView);

        int startIndex = pdfView.getCurrentPageIndex();
        int pageCount = pdfView.getCurrentFilePageCount();

        // The range is parsed against the 1-based current page and the page count, so the page
        // numbers are 1-based and each is reduced by one for the index.
        Set<Integer> pageList = PageRangeMapper.INSTANCE.parsePageRange(hqFormDetail.getRepeatPages(), startIndex + 1, pageCount);
        for (Integer pageNumber : pageList) { // 每一页生成对应 pageIndex 的 formId
            String formId = TextTransformerUtils.assembleFormId(baseID, pageNumber - 1);
            HqForm2Json form2Json = new HqForm2Json();
            form2Json.setAreaWidth(formRectF.width());
            form2Json.setAreaHeight(formRectF.height());
            form2Json.setCenterX(formRectF.centerX());
            form2Json.setCenterY(formRectF.centerY());
            form2Json.setObjId(formId);
            // The same detail object is given to every page and has its id overwritten, but Gson
            // serialises it on each pass, so each row keeps its own id.
            hqFormDetail.setFormId(formId);
            form2Json.setHqFormDetail(hqFormDetail);

            SignObject signObject = new SignObject();
            signObject.setObjType(hqFormDetail.getFormType());
            signObject.setPageNo(pageNumber - 1);
            signObject.setObjId(formId);
            signObject.setSequenceId(Constant.SDKO_FILE_ID);
            List<HqForm2Json> list = new ArrayList<>();
            list.add(form2Json);
            String localContent = new Gson().toJson(list);
            signObject.setLocalContent(localContent);
            signObject.setSignerId(Constant.signUser.getUserId());
            signObject.setOperSignerId(Constant.signUser.getUserId());
            DataBaseUtil.insertHqFormObject(pdfView.mDbHelper, signObject);
            // Only the form on the page currently shown is queued for selection.
            if (pageNumber == startIndex + 1) { // 当前页的承载签名对象
                handWriteView.setPendingSelectGraphicId(formId);
            }
        }
        // Saving happens once, after all the rows are inserted.
        handWriteView.saveNewOrChangedSignObject(callBack);
    }

    private void processNewFormObject(HqFormDetail hqFormDetail, boolean crossPage, boolean serverDeleted) {
        // The given callback only redraws the view once the save finishes. serverDeleted is passed
        // on to the riding path only.
        this.dispatchNewFormObject(hqFormDetail, crossPage, serverDeleted, new WSCallBack(){

            @Override
            public void onProgress(int i) {}

            @Override
            public void result(boolean b, WSResult wsResult) {
                pdfView.refreshView();
            }
        });
    }
    private void processNewRiddingFormObject(HqFormDetail hqFormDetail, boolean serverDeleted,WSCallBack callBack) {
        DV_PageView pageView = pdfView.getCurrentPageView();
        Page page = pdfView.getCurrentPage();
        int pageCount = pdfView.getCurrentFilePageCount();
        if (!TextUtils.isEmpty(hqFormDetail.getCrossPages())) {
            // A cross-page setting limits how many pages the seal covers.
            pageCount = TextTransformerUtils.getCrossPageCount(hqFormDetail.getCrossPages(), pageCount);
        }
        float pdfWidth = page.getPdfWidth();
        float pdfHeight = page.getPdfHeight();
        // The height defaults to a fifth of the page, or to the seal size if one is set. That
        // height is then shared across the pages: a height of 100 over 4 pages gives a strip 25
        // wide on each page.
        float defaultHeightInPdf = pdfHeight / 5.0f;

        if (hqFormDetail.getSealSize() > 0) {
            defaultHeightInPdf = WellSign.calculateSealSizeInPdf(pdfWidth, hqFormDetail.getSealSize());
        }

        // 骑缝章按页数分割，每页所占宽度
        float defaultWidthInPdf = defaultHeightInPdf / pageCount;

        float widthMiddle;
        float heightMiddle;
        // For an existing form the vertical centre becomes a ratio of the page height, while the
        // horizontal centre stays absolute.
        if (hqFormDetail.getFormId() != null && formRectF != null) { // 已有表单时沿用原位置
            heightMiddle = formRectF.centerY() / pdfHeight;
            widthMiddle = formRectF.centerX();
        } else {
            // A new seal sits flush with the right edge and is centred vertically: a page 600 wide
            // with a strip 25 wide gives a centre x of 587.5.
            widthMiddle = pdfWidth - defaultWidthInPdf / 2;
            heightMiddle = 0.5f;
        }

        float top = heightMiddle * pdfHeight - defaultHeightInPdf / 2;

        page.destroy();
        float halfWidth = defaultWidthInPdf / 2;
        RectF realRectF = new RectF(widthMiddle - halfWidth, top, widthMiddle + halfWidth, defaultHeightInPdf + top);
        // The centre is also stored as a share of the page height, alongside its absolute value.
        float centerRatio = realRectF.centerY() / pdfHeight;
        handWriteView.caculatePageIndexAndCallBack(pageView);
        handWriteView.setToolType(Graphics.Tool.HQFORM);
        handWriteView.setPageView(pageView);

        HqForm2Json form2Json = new HqForm2Json();

        form2Json.setAreaWidth(realRectF.width());
        form2Json.setAreaHeight(realRectF.height());
        form2Json.setCenterX(realRectF.centerX());
        form2Json.setCenterY(realRectF.centerY());

        // A new 10-digit id replaces any form id in the detail, and the page count used for the
        // split is stored with it.
        form2Json.setObjId(BaseUtil.genRandomNum(10));
        form2Json.setCenterYRatio(centerRatio);
        hqFormDetail.setFormId(form2Json.getObjId());
        hqFormDetail.setPageCount(pageCount);
        form2Json.setHqFormDetail(hqFormDetail);

        SignObject tempSignObject = new SignObject();
        // The single riding row is stored on page 0, with its content set to its own id.
        tempSignObject.setObjType(ServerObjType.SIGN_TYPE_HQ_FORM_RIDING);
        tempSignObject.setPageNo(0);
        tempSignObject.setObjId(form2Json.getObjId());
        tempSignObject.setContent(tempSignObject.getObjId());
        tempSignObject.setSequenceId(Constant.SDKO_FILE_ID);

        WSCallBack finalCallBack = callBack;
        // The caller's callback is wrapped so that, after saving, the riding row is inserted or
        // updated with the JSON area before the caller is told the result.
        callBack =new WSCallBack(){

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void result(boolean b, WSResult wsResult) {
                List<SignObject> signObjectList = new ArrayList<>();
                List<HqForm2Json> signDtoList = new ArrayList<>();
                signDtoList.add(form2Json);
                tempSignObject.setLocalContent(JSON.toJSONString(signDtoList));
                tempSignObject.setSignerId(Constant.signUser.getUserId());
                tempSignObject.setOperSignerId(Constant.signUser.getUserId());
                signObjectList.add(tempSignObject);
                DataBaseUtil.insertOrUpdateRidingSealObject(pdfView.mDbHelper, signObjectList);
                finalCallBack.result(b, wsResult);
            }
        };
        handWriteView.saveNewOrChangedSignObject(callBack);
    }
    public void processHqFormObject(HqFormDetail hqFormDetail) {
        DV_PageView pageview = pdfView.getCurrentPageView();
        Page page = pdfView.getCurrentPage();
        // The page is only a readiness check, so it is destroyed at once.
        if (pageview == null || page == null) {
            SdkToast.error(pdfView.getContext(), "页面尚未加载完成，请稍后再试");
            return;
        }
        page.destroy();

        if(hqFormDetail.getFormType() == ServerObjType.SIGN_TYPE_MULTISIGN){
            this.processGridFormObject(hqFormDetail);
            return;
        }

        boolean crossPage = hqFormDetail.getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING;
        int pageCount = pdfView.getCurrentFilePageCount();
        // Only the null check on cross pages lifts the 50-page limit; an empty string still passes
        // it.
        if (crossPage && pageCount == 1) {
            SdkToast.error(pdfView.getContext(), "单页文件不支持加盖骑缝章");
            return;
        }
        if (crossPage && pageCount > 50 && hqFormDetail.getCrossPages() == null) {
            SdkToast.error(pdfView.getContext(), "50页以上文件不支持加盖骑缝章");
            return;
        }
        // Has to run before any create path, because those read formRectF.
        formRectF = preInitFormRectF(hqFormDetail);

        String formId = hqFormDetail.getFormId();
        if (formId == null) {
            this.processNewFormObject(hqFormDetail, crossPage, false);
        } else {
            // The prefix before "=" is shared by all the per-page copies of one form.
            String subFormId = formId.split("=")[0];
            // 删除本地缓存中匹配的表单对象，同时删除关联的控制点
            List<SignObject> otherFormObjList = FormHelpUtil.getAllHqFormObject(pdfView.mDbHelper, Constant.SDKO_FILE_ID);
            // The local rows and canvas objects are gone before any server reply arrives.
            List<String> deletedObjIds = this.deleteMatchedCachedFormObject(subFormId, otherFormObjList);

            // Server-saved forms are recreated after the server's delete. On failure the local
            // copies are already gone: the form is recreated here all the same and the user told.
            if (isServerSavedFormObject(subFormId, otherFormObjList)) {
                boolean finalCrossPage = crossPage;
                this.deleteMatchedSavedFormObject(deletedObjIds, new HttpCallback.StringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        log.error("删除服务端数据失败: {}", e.getMessage());
                        SdkToast.error(pdfView.getContext(), "删除服务端数据失败");
                        processNewFormObject(hqFormDetail, finalCrossPage, false);
                    }

                    @Override
                    public void onResponse(String s) {
                        log.debug("删除服务端数据成功: {}", JSON.toJSONString(s));
                        processNewFormObject(hqFormDetail, finalCrossPage, true);
                    }
                });
            } else {
                processNewFormObject(hqFormDetail, crossPage, false);
            }
        }
    }
    public interface OnFormSettingsClickListener {
        void onFormSettingsClick(HqFormDetail hqFormDetail);
    }
    public interface OnSignGridCloneClickListener {
        void onSignGridCloneClick(HqFormDetail hqFormDetail);
    }
}

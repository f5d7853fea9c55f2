package com.nj.wellsign.young.wellsignsdk.Util;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.quill.GraphicsHqFormMultiSign;
import com.nj.wellsign.young.quill.GraphicsSignArea;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormText2Server;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSealToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Seal2Server;
import com.nj.wellsign.young.wellsignsdk.bean.SignForGrid;
import com.nj.wellsign.young.wellsignsdk.bean.SignGridToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Server;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SDKOHelpUtil {


    /**
     * 在指定页添加一个铺满整页高度的4列签字格子
     */
    public static Area2Json addMultiSignArea(HandWriterView writerView, int pageIndex) {
        Page page = writerView.getMuPdfDocument().loadPage(pageIndex);
        boolean autoTime = writerView.checkGridAutoTime();
        DV_PageView dv_pageView = writerView.pageContainer.getOrCreatePage(pageIndex);
        writerView.caculatePageIndexAndCallBack(dv_pageView);
        writerView.setToolType(Graphics.Tool.SIGNAREA);
        writerView.setPageView(dv_pageView);
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        Area2Json area2Json = new Area2Json();
        area2Json.setAreaWidth(pageWidth * Constant.SIGN_AREA_WIDTH_SCALE);
        // The area width is shared by 4 columns, each divided by the ratio. For an area width of
        // 480 and a ratio of 1.5, gridLength is 480 / 6 = 80.
        float gridLength = area2Json.getAreaWidth() / (Constant.SIGN_AREA_RATIO * 4);
        // Both values are cast to int before dividing, so the row count is truncated twice. For a
        // page height of 842.5 and a gridLength of 52.6, that gives 842 / 52 = 16 rows. If
        // gridLength is below 1, the cast gives 0 and this throws ArithmeticException.
        int row = (int) pageHeight / (int) gridLength;
        // Area height uses the untruncated gridLength, so it is a whole number of rows: 16 rows of
        // 52.6 give 841.6.
        float areaHeight = row * gridLength;
        area2Json.setAreaHeight(areaHeight);
        area2Json.setColumn(4);
        area2Json.setRow(row);
        area2Json.setPageIndex(pageIndex);
        // The area is centred on the page in both directions.
        area2Json.setCenterX(pageWidth / 2);
        area2Json.setCenterY(pageHeight / 2);
        area2Json.setAutoTime(autoTime);
        area2Json.setAreaType(2);
        GraphicsSignArea graphics = new GraphicsSignArea(area2Json, dv_pageView, writerView.getContext(), 0);
        graphics.setDrawRect(true);
        writerView.add(graphics);
        // The new area is added without being left selected.
        writerView.currentSelectedGraphics = null;
        // The cache is updated before the change callback fires, so the callback reports a grid
        // that is already cached.
        updateMultiGridCache(graphics.getArea2Json(), Constant.SDKO_FILE_ID, false);
        writerView.gridChangeAndSaveCallback.trigger(Constant.SDKO_FILE_ID, area2Json.getPageIndex(), area2Json.getRow(), area2Json.getColumn(), true);
        return graphics.getArea2Json();
    }

    public static void appendPage(SDKODBHelper mDbHelper, int pageIndex, String fileId, WSCallBack mCallBack) {
        SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
        // A blank page is inserted at pageIndex on the server. On success the returned PDF
        // replaces the local file, and the download utility reports the final result through
        // mCallBack.
        SDKORequestUtil.addBlankPage(signFileInfo.getSignature(), pageIndex, null, null, signFileInfo.getPassword(), new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                mCallBack.result(false, new WSResult(3, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject == null) {
                    mCallBack.result(false, new WSResult(3, "操作文件出错"));
                    return;
                }
                // Any non-zero code is a failure, reported with the server's message and result
                // code 3.
                if (returnObject.getCode() != 0) {
                    mCallBack.result(false, new WSResult(3, returnObject.getMsg()));
                    return;
                }

                String pdfUrl = JSONObject.parseObject(returnObject.getData().toString()).getString("pdfUrl");
                List<String> downloadUrlList = new ArrayList<>(1);
                downloadUrlList.add(pdfUrl);
                List<String> filePaths = new ArrayList<>(1);
                filePaths.add(signFileInfo.getLocalFilePath());

                BatchDownloadUtil.batchDownloadFile(downloadUrlList, filePaths, null, mCallBack);
            }
        });
    }


    static void forwardMultiGridCache(SDKODBHelper mDbHelper, String signImagePath, String signDataPath, String fileId, SignForGrid signForGrid, WSCallBack mCallBack) {
        updateMultiGridCache(mDbHelper, signImagePath, signDataPath, fileId, signForGrid, mCallBack);
    }

    static void forwardSignForGridCache(String signImagePath, String signDataPath, String fileId, WSCallBack mCallBack) {
        updateSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
    }

    /**
     * 先删除格子内已有的签字， 再缓存
     */
    public static void cacheMultiSignForGrid(SDKODBHelper mDbHelper, String signImagePath, String signDataPath, String fileId, WSCallBack mCallBack) {
        List<SignObject> signObjects = DataBaseUtil.getSignObjectByMultiGrid(mDbHelper, fileId, Constant.signUser.getUserId());
        List<String> objIds = new ArrayList<>(signObjects.size());
        // prc is shared and overwritten on every pass, so only the last stored object whose
        // content splits into exactly three parts supplies the page, line and row used after
        // deletion.
        String[] prc = new String[3];
        for (SignObject signObject : signObjects) {
            String[] strs = signObject.getContent().split(",");
            // Content is read as "page,line,row". Objects that don't split into three parts are
            // skipped, so they are neither deleted here nor used for position.
            if (strs.length != 3) continue;
            prc[0] = strs[0];
            prc[1] = strs[1];
            prc[2] = strs[2];
            objIds.add(signObject.getObjId());
        }
        // With no objects to remove, the grid is cached straight away with a null SignForGrid and
        // no server call.
        if (!objIds.isEmpty()) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
            SDKORequestUtil.deleteSignObjToServer(signFileInfo.getSignature(), objIds, false, new HttpCallback.StringCallback<String>() {

                @Override
                public void onFailure(Call call, Exception e) {
                    mCallBack.result(false, new WSResult(3, e.getMessage()));
                }

                @Override
                public void onResponse(String response) {
                    int sequenceId = signFileInfo.getSequenceId();
                    ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                    if (returnObject == null) {
                        mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                        return;
                    }
                    if (returnObject.getCode() != 0) {
                        mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                        return;
                    }
                    // The delete response carries a new file signature. It is saved before the
                    // local objects are dropped, so later requests use the updated value.
                    String signature = JSONObject.parseObject(returnObject.getData().toString()).getString("signature");
                    signFileInfo.setSignature(signature);
                    DataBaseUtil.updateFileInfo(mDbHelper, signFileInfo.getSequenceId(), signFileInfo);
                    DataBaseUtil.deleteSignObjectByObjId(mDbHelper, fileId, Constant.signUser.getUserId(), objIds);
                    SignForGrid signForGrid = new SignForGrid();
                    signForGrid.setLocalImagePath(signImagePath);
                    signForGrid.setSignDataPath(signDataPath);
                    // These parseInt calls run inside the network callback. A non-numeric part
                    // throws NumberFormatException there, not in the caller.
                    signForGrid.setPage(Integer.parseInt(prc[0]));
                    signForGrid.setLine(Integer.parseInt(prc[1]));
                    signForGrid.setRow(Integer.parseInt(prc[2]));
                    forwardMultiGridCache(mDbHelper, signImagePath, signDataPath, fileId, signForGrid, mCallBack);
                }
            });
        } else {
            updateMultiGridCache(mDbHelper, signImagePath, signDataPath, fileId, null, mCallBack);
        }
    }

    /**
     * 先删除格子内已有的签字， 再缓存
     */
    public static void cacheSignForGrid(SDKODBHelper mDbHelper, String signImagePath, String signDataPath, String fileId, WSCallBack mCallBack) {
        // Only grids that already carry an objId are considered for deletion.
        List<Area2Json> area2JsonList = getAllGrid(fileId);
        List<String> objIds = new ArrayList<>();
        for (Area2Json area2Json : area2JsonList) {
            if (!TextUtils.isEmpty(area2Json.getObjId())) {
                objIds.add(area2Json.getObjId());
            }
        }
        if (!objIds.isEmpty()) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
            List<SignObject> signObjects = DataBaseUtil.getSignObjectByGrid(mDbHelper, fileId, Constant.signUser.getUserId(), objIds);
            // The server delete runs only for grids that have stored sign objects. Every path ends
            // in updateSignForGridCache.
            if (!signObjects.isEmpty()) {
                List<String> objIdList = new ArrayList<>(signObjects.size());
                for (SignObject signObject : signObjects) {
                    objIdList.add(signObject.getObjId());
                }
                SDKORequestUtil.deleteSignObjToServer(signFileInfo.getSignature(), objIdList, false, new HttpCallback.StringCallback<String>() {

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mCallBack.result(false, new WSResult(3, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {
                        int sequenceId = signFileInfo.getSequenceId();
                        ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                        if (returnObject == null) {
                            mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                            return;
                        }
                        if (returnObject.getCode() != 0) {
                            mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                            return;
                        }
                        String signature = JSONObject.parseObject(returnObject.getData().toString()).getString("signature");
                        signFileInfo.setSignature(signature);
                        DataBaseUtil.updateFileInfo(mDbHelper, signFileInfo.getSequenceId(), signFileInfo);
                        // Local rows are removed only after the server confirms and the new
                        // signature is stored.
                        DataBaseUtil.deleteSignObjectByObjId(mDbHelper, fileId, Constant.signUser.getUserId(), objIdList);
                        forwardSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
                    }
                });
            } else {
                updateSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
            }
        } else {
            updateSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
        }
    }

    private static final String SDKO_REQU_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCN1ymbR0N0Rdn4gD4kxr9VrthCvTlSwHzvCJvvchHOP/DuPuxnKY2btmdnBWo5z/hQPmZ25ptKtFxayLnLvRiDbUeUNBvoJC8iJ1/3gykL4myhlkD2vVmCe+VdsXVEzaP8IoE6vWCwUGkLP7EwdmhcXgPlwMtx8BQyKxuIWb9I5wIDAQAB";

    /**
     * 生成图片数据，以随机key放入映射表
     */
    private static void changeHqFormImage(Map<String, String> signKeyAndImageMapping, HqForm2Json hqForm2Json, HqFormDetail hqFormDetail, SignObjToServer signObjToServer) {
        Bitmap imageBitmap;
        String iR;
        // Image data is produced only when content is present and the pay check passes. The
        // picture is keyed in the mapping by a random key stored in iR.
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            iR = BaseUtil.genRandomNum(10);
            signObjToServer.setiR(iR);
            if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getImageBorderColor())) {
                Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
                imageBitmap = BitmapUtil.addBitmapBorder(bitmap, hqForm2Json.getHqFormDetail().getImageBorderColor());
                // The source bitmap is recycled once the bordered copy exists, and the bordered
                // copy is recycled after encoding.
                bitmap.recycle();
            } else {
                imageBitmap = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
            }
            signKeyAndImageMapping.put(iR, BaseUtil.bitmapToBase64(imageBitmap, 100, Bitmap.CompressFormat.PNG));
            imageBitmap.recycle();
        } else if (TextUtils.isEmpty(hqFormDetail.getContent()) && !TextUtils.isEmpty(hqFormDetail.getOriginContent())) {//原始图片被删除
            signObjToServer.setiR("");
            signObjToServer.setsI("");
            signObjToServer.setsN("");
        }
    }

    /**
     * 生成骑缝章数据（整图及按页切分的图片），以随机key放入映射表
     */
    private static void changeHqFormRidingData(Map<String, String> signKeyAndImageMapping, HqForm2Json hqForm2Json, SignObjToServer signObjToServer, List<List<Float>> rectArr) {
        HqFormDetail hqFormDetail = hqForm2Json.getHqFormDetail();
        int pageCount = hqFormDetail.getPageCount();
        String iR;
        if (!TextUtils.isEmpty(hqFormDetail.getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            iR = BaseUtil.genRandomNum(10);
            signObjToServer.setcR(iR);
            Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqFormDetail.getContent(), 0, 0);
            List<String> base64 = new ArrayList<>(pageCount);
            // The image is cut into pageCount segments. Each segment is encoded and recycled at
            // once, and a pageCount of 0 gives an empty crossImgs list.
            for (int i = 0; i < pageCount; i++) {
                Bitmap segmentationBitmap = BitmapUtil.getSegmentationBitmapByIndex(bitmap, pageCount, i);
                base64.add(BaseUtil.bitmapToBase64(segmentationBitmap, 100, Bitmap.CompressFormat.PNG));
                segmentationBitmap.recycle();
            }
            RidingSealToServer ridingSeal = new RidingSealToServer();
            ridingSeal.setSealId(hqFormDetail.getSealId());
            ridingSeal.setSealName(hqFormDetail.getSealName());
            ridingSeal.setTeamId(hqFormDetail.getTeamId());
            // Only the whole image has its line breaks stripped. The per-page segments are encoded
            // as is.
            ridingSeal.setImg(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG).replaceAll("\n", ""));
            ridingSeal.setCrossImgs(base64);
            ridingSeal.setCrossRects(rectArr);
            signKeyAndImageMapping.put(iR, JSON.toJSONString(ridingSeal));
        } else if (TextUtils.isEmpty(hqFormDetail.getContent()) && !TextUtils.isEmpty(hqFormDetail.getOriginContent())) {//原始图片被删除
            signObjToServer.setcR("");
            signObjToServer.setsI("");
            signObjToServer.setsN("");
        }
    }

    /**
     * 生成印章数据，以随机key放入映射表
     */
    private static void changeHqFormSeal(Map<String, String> signKeyAndImageMapping, HqForm2Json hqForm2Json, HqFormDetail hqFormDetail, SignObjToServer signObjToServer) {
        String iR;
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            iR = BaseUtil.genRandomNum(10);
            signObjToServer.setsR(iR);
            Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
            Seal2Server seal2Server = new Seal2Server();
            seal2Server.setSealId(hqForm2Json.getHqFormDetail().getSealId());
            seal2Server.setSealName(hqForm2Json.getHqFormDetail().getSealName());
            seal2Server.setTeamId(hqForm2Json.getHqFormDetail().getTeamId());
            seal2Server.setImg(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
            signKeyAndImageMapping.put(iR, JSON.toJSONString(seal2Server));
        } else if (TextUtils.isEmpty(hqFormDetail.getContent()) && !TextUtils.isEmpty(hqFormDetail.getOriginContent())) {//原始图片被删除
            signObjToServer.setsR("");
            signObjToServer.setsI("");
            signObjToServer.setsN("");
        }
    }

    /**
     * 生成签字数据，以随机key放入映射表
     */
    private static void changeHqFormSignData(Map<String, String> signKeyAndImageMapping, HqForm2Json hqForm2Json, HqFormDetail hqFormDetail, SignObjToServer signObjToServer) {
        String iR;
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            iR = BaseUtil.genRandomNum(10);
            signObjToServer.setdV(iR);
            Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
            signKeyAndImageMapping.put(iR, BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
        } else if (TextUtils.isEmpty(hqFormDetail.getContent())) {//原始图片被删除
            signObjToServer.setdV("");
            signObjToServer.setsI("");
            signObjToServer.setsN("");
        }
    }

    private static void changeHqFormTextData(Page page, HqForm2Json hqForm2Json, SignObjToServer signObjToServer) {
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            HqFormText2Server hqFormText2Server = hqForm2Json.getHqFormDetail().getHqFormText2Server();
            Text2Server text2Server = new Text2Server();
            text2Server.setAlignment(hqFormText2Server.getAlignment());
            text2Server.setColor(hqFormText2Server.getColor());
            text2Server.setTextString(hqFormText2Server.getTextString());
            text2Server.setFontSize(hqFormText2Server.getFontSize());
            text2Server.setTextArr(hqFormText2Server.getTextArr());
            Matrix upPdfToPadMatrix = Constant.getMuPdfMatrix(page);
            {
                List<List<Float>> pointArr = new ArrayList<>();
                // The point list is cast unchecked. Elements that are not Float[] throw
                // ClassCastException during iteration.
                for (Float[] floats : (List<Float[]>) hqFormText2Server.getPointArr()) {
                    float[] floats1 = new float[]{floats[0], floats[1]};
                    // Each point is mapped in place through the page matrix before being copied
                    // into a list.
                    upPdfToPadMatrix.mapPoints(floats1);
                    List<Float> point = new ArrayList<>();
                    point.add(floats1[0]);
                    point.add(floats1[1]);
                    pointArr.add(point);
                }
                text2Server.setPointArr(pointArr);
            }
            {
                List<List<Float>> rectArr = new ArrayList<>();
                for (Float[] floats : hqFormText2Server.getRectArr()) {
                    // Only the first two values of each rect entry are mapped and sent. Any
                    // further values are dropped.
                    float[] floats1 = new float[]{floats[0], floats[1]};
                    upPdfToPadMatrix.mapPoints(floats1);
                    List<Float> rect = new ArrayList<>();
                    rect.add(floats1[0]);
                    rect.add(floats1[1]);
                    rectArr.add(rect);
                }
                text2Server.setRectArr(rectArr);
            }
            // Text goes into tR as JSON directly, not as a key into the image mapping.
            signObjToServer.settR(JSON.toJSONString(text2Server));
        } else if (TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && !TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getOriginContent())) {//原始图片被删除
            signObjToServer.settR("");
            signObjToServer.setsI("");
            signObjToServer.setsN("");
        }
    }

    /**
     * 用户变更签字格子范围
     */
    public static void changeSignGrid(Document mDocument, SDKODBHelper mDbHelper, String fileId, List<String> signGridIdList, WSCallBack mCallBack) {
        SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
        Map<String, List<SignGridToServer>> signGridMapping = new HashMap<>();
        // Grid data for every grid of the file is collected into the mapping under fileId.
        generateSignGridData(fileId, mDocument, null, signGridMapping, null, null, false);
        List<SignGridToServer> signGridToServerList;
        // With no grids for the file, an empty list is sent, serialised as "[]".
        if (signGridMapping.get(fileId) == null) {
            signGridToServerList = new ArrayList<>();
        } else {
            signGridToServerList = signGridMapping.get(fileId);
        }
        SDKORequestUtil.changeSignGrid(signFileInfo.getSignature(), JSON.toJSONString(signGridToServerList), JSON.toJSONString(signGridIdList), null, new HttpCallback.StringCallback<String>() {

            @Override
            public void onFailure(Call call, Exception e) {
                mCallBack.result(false, new WSResult(3, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                int sequenceId = signFileInfo.getSequenceId();
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject == null) {
                    mCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                    return;
                }
                if (returnObject.getCode() != 0) {
                    mCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                    return;
                }
                // Unlike the delete paths, success here does not store a new signature.
                mCallBack.result(true, new WSResult(0, "成功"));
            }
        });
    }

    /**
     * 检查当前图形是否可编辑
     */
    public static boolean checkHaveEditPermission(Graphics graphics) {
        // PREVIEW blocks every graphic, including forms and sign areas, before any type check.
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            return false;
        }
        if (graphics instanceof GraphicsHqForm) {
            return true;
        } else if (graphics instanceof GraphicsSignArea) {
            // A sign area is editable unless the reader is in draft model and the form mode is
            // FILL at the same time.
            return !Constant.readerPermission.isDraftModel() || Constant.readerPermission.getHqFormMOD() != WSPublicConst.HqFormMOD.FILL;
        }
        // Order matters: this READONLY check comes before the multi-sign check, so a server-saved
        // multi-sign graphic is still locked in READONLY mode.
        if (graphics.serverSaved && (Constant.readerPermission == null || Constant.readerPermission.getVerifyMOD() == WSPublicConst.VerifyMOD.READONLY)) {
            return false;
        }
        if (graphics instanceof GraphicsHqFormMultiSign) {
            return true;
        }
        // Under READWRITE_MYSELF, a server-saved graphic is editable only by the user whose id
        // equals its signerId. Unsaved graphics reach the final true.
        if (graphics.serverSaved && (Constant.readerPermission == null || (Constant.readerPermission.getVerifyMOD() == WSPublicConst.VerifyMOD.READWRITE_MYSELF && !Constant.signUser.getUserId().equals(graphics.signerId)))) {
            return false;
        }
        return true;
    }

}

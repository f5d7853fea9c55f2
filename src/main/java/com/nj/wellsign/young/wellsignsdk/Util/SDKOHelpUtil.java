/*
 * Static helpers that connect the signing canvas, the MuPDF document, local caches and the signing
 * server. On the way out, local SignObject rows become SignObjToServer or UpdateSignObjServer
 * records, with positions flipped against the page height into x,y,width,height strings; bulky
 * payloads such as images, strokes and seals go into a side map under random ten-digit keys that
 * each record names. On the way in, server records become SignObject rows and SignInfo summaries,
 * and remote images are queued for one batch download. Signing grids and the pending grid
 * signature are kept in SharedPreferences under keys of user id, file id and a suffix, where a
 * "Cache" entry overrides the server entry. Other helpers draw images, strokes and text straight
 * into the MuPDF document, and much of the code reads shared state from Constant, such as the
 * signed-in user and the reader permissions.
 */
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
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import com.nj.wellsign.young.quill.GraphicsControlPoint;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RectX;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import com.alibaba.fastjson2.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.wellsignsdk.addsign.SignTemplate;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import org.json.JSONException;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormDropDown;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import com.artifex.mupdf.fitz.Rect;
import com.nj.wellsign.young.wellsignsdk.bean.ElectricSignData;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.stream.Collectors;
import android.content.Intent;
import com.artifex.mupdf.fitz.Path;
import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.android.AndroidImage;
import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.quill.GraphicsLine;
import com.nj.wellsign.young.wellsignsdk.bean.GridInfo;
import java.util.Collection;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormBaseInfo;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import app.http.HttpUtils;
import com.nj.wellsign.young.wellsignsdk.bean.ServerFormObj;

/**
 * Every member is static and the class keeps no state of its own apart from one constant string.
 * Shared state is read from and written to Constant, SharedPreferencesUtil and the SDKODBHelper
 * that callers pass in.
 */
public class SDKOHelpUtil {


    /**
     * 在指定页添加一个铺满整页高度的4列签字格子
     */
    public static Area2Json addMultiSignArea(HandWriterView writerView, int pageIndex) {
        // The page is loaded only to read its PDF width and height, which size and centre the new
        // area.
        Page page = writerView.getMuPdfDocument().loadPage(pageIndex);
        boolean autoTime = writerView.checkGridAutoTime();
        DV_PageView dv_pageView = writerView.pageContainer.getOrCreatePage(pageIndex);
        // Points the writer view at this page and at the sign-area tool before the graphic is
        // created, so the graphic is built against the same page view that is handed to its
        // constructor.
        writerView.caculatePageIndexAndCallBack(dv_pageView);
        writerView.setToolType(Graphics.Tool.SIGNAREA);
        writerView.setPageView(dv_pageView);
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        Area2Json area2Json = new Area2Json();
        area2Json.setAreaWidth(pageWidth * Constant.SIGN_AREA_WIDTH_SCALE);
        // Four columns share the area width, stretched by SIGN_AREA_RATIO. Suppose the area is 480
        // wide and the ratio is 2: each cell is then 480 / 8 = 60 units long.
        float gridLength = area2Json.getAreaWidth() / (Constant.SIGN_AREA_RATIO * 4);
        // Both operands are cast to int before dividing, so the row count is floored. A page 842
        // high with 60-unit cells gives 14 rows, and the area height becomes 14 * 60 = 840, just
        // under the page. gridLength must be at least 1, because an int divisor of zero throws
        // ArithmeticException.
        int row = (int) pageHeight / (int) gridLength;
        float areaHeight = row * gridLength;
        area2Json.setAreaHeight(areaHeight);
        area2Json.setColumn(4);
        area2Json.setRow(row);
        area2Json.setPageIndex(pageIndex);
        // The area is centred on the page in both axes, so a full-height grid sits in the middle
        // of the page.
        area2Json.setCenterX(pageWidth / 2);
        area2Json.setCenterY(pageHeight / 2);
        area2Json.setAutoTime(autoTime);
        // Area type 2 marks a multi-sign grid, the same value handleSignGridData gives to the
        // entries it reads from paraSignGrids.
        area2Json.setAreaType(2);
        GraphicsSignArea graphics = new GraphicsSignArea(area2Json, dv_pageView, writerView.getContext(), 0);
        graphics.setDrawRect(true);
        writerView.add(graphics);
        // Clears the selection, so the freshly added area is not left as the selected graphic.
        writerView.currentSelectedGraphics = null;
        // With paraSign false, the new area replaces whatever multi grid is cached for this page
        // in paraSignGridsCache. The call also raises the gridChange flag, so the next
        // generateSignGridData sends the layout.
        updateMultiGridCache(graphics.getArea2Json(), Constant.SDKO_FILE_ID, false);
        // Reports the page, row and column counts of the new grid to the listener. The final true
        // is passed on to that listener as given.
        writerView.gridChangeAndSaveCallback.trigger(Constant.SDKO_FILE_ID, area2Json.getPageIndex(), area2Json.getRow(), area2Json.getColumn(), true);
        return graphics.getArea2Json();
    }

    public static void appendPage(SDKODBHelper mDbHelper, int pageIndex, String fileId, WSCallBack mCallBack) {
        // The stored file record for the signed-in user supplies the signature and password that
        // go with the blank-page request.
        SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
        // The server inserts the page and answers with the URL of the rebuilt PDF in the pdfUrl
        // field of its data.
        SDKORequestUtil.addBlankPage(signFileInfo.getSignature(), pageIndex, null, null, signFileInfo.getPassword(), new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Network failures and server errors are both reported with result code 3.
                mCallBack.result(false, new WSResult(3, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                // A body that does not parse into a ReturnObject is reported as a generic file
                // error.
                if (returnObject == null) {
                    mCallBack.result(false, new WSResult(3, "操作文件出错"));
                    return;
                }
                if (returnObject.getCode() != 0) {
                    mCallBack.result(false, new WSResult(3, returnObject.getMsg()));
                    return;
                }

                // The download target is the file's existing local path, so the rebuilt PDF is
                // written over the local copy.
                String pdfUrl = JSONObject.parseObject(returnObject.getData().toString()).getString("pdfUrl");
                List<String> downloadUrlList = new ArrayList<>(1);
                downloadUrlList.add(pdfUrl);
                List<String> filePaths = new ArrayList<>(1);
                filePaths.add(signFileInfo.getLocalFilePath());

                BatchDownloadUtil.batchDownloadFile(downloadUrlList, filePaths, null, new WSCallBack() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    // On failure the download helper's own WSResult is passed on unchanged,
                    // whereas deletePage replaces it with a fixed message.
                    @Override
                    public void result(boolean success, WSResult result) {
                        // as after a page delete, success hands on the new file's pdfUrl
                        mCallBack.result(success, success ? new WSResult(0, "成功", pdfUrl) : result);
                    }
                });
            }
        });
    }


    /**
     * Passes straight through to the private six-argument updateMultiGridCache. It is called from
     * the delete callback in cacheMultiSignForGrid with an already filled SignForGrid, so no new
     * cell is requested.
     */
    static void forwardMultiGridCache(SDKODBHelper mDbHelper, String signImagePath, String signDataPath, String fileId, SignForGrid signForGrid, WSCallBack mCallBack) {
        updateMultiGridCache(mDbHelper, signImagePath, signDataPath, fileId, signForGrid, mCallBack);
    }

    /**
     * Passes straight through to updateSignForGridCache once the old grid signatures have been
     * deleted on the server and locally.
     */
    static void forwardSignForGridCache(String signImagePath, String signDataPath, String fileId, WSCallBack mCallBack) {
        updateSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
    }

    /**
     * 先删除格子内已有的签字， 再缓存
     */
    public static void cacheMultiSignForGrid(SDKODBHelper mDbHelper, String signImagePath, String signDataPath, String fileId, WSCallBack mCallBack) {
        // Fetches this user's sign objects that sit in multi-sign grids. Their content is expected
        // to be a comma-separated "page,line,row" cell triple.
        List<SignObject> signObjects = DataBaseUtil.getSignObjectByMultiGrid(mDbHelper, fileId, Constant.signUser.getUserId());
        List<String> objIds = new ArrayList<>(signObjects.size());
        // prc keeps the parts of the last valid triple found. With several old objects, the last
        // one in list order decides which cell the new signature takes.
        String[] prc = new String[3];
        for (SignObject signObject : signObjects) {
            String[] strs = signObject.getContent().split(",");
            // Content that does not split into exactly three parts is skipped: such an object is
            // neither deleted nor used for the cell position.
            if (strs.length != 3) continue;
            prc[0] = strs[0];
            prc[1] = strs[1];
            prc[2] = strs[2];
            objIds.add(signObject.getObjId());
        }
        // Old signatures are removed before the new one is cached, so each cell ends up holding
        // only the new signature.
        if (!objIds.isEmpty()) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
            // The delete runs on the server first; the local rows are dropped only inside the
            // success branch below.
            SDKORequestUtil.deleteSignObjToServer(signFileInfo.getSignature(), objIds, false, new HttpCallback.StringCallback<String>() {

                @Override
                public void onFailure(Call call, Exception e) {
                    mCallBack.result(false, new WSResult(3, e.getMessage()));
                }

                @Override
                public void onResponse(String response) {
                    String sequenceId = signFileInfo.getSequenceId();
                    ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                    if (returnObject == null) {
                        mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                        return;
                    }
                    if (returnObject.getCode() != 0) {
                        mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                        return;
                    }
                    // Each successful delete returns a new file signature. It is stored on the
                    // file record, so the next request sends the current value.
                    String signature = JSONObject.parseObject(returnObject.getData().toString()).getString("signature");
                    signFileInfo.setSignature(signature);
                    DataBaseUtil.updateFileInfo(mDbHelper, signFileInfo.getSequenceId(), signFileInfo);
                    // Local rows are removed only after the server has confirmed the delete, so a
                    // failed request leaves the local copy as it was.
                    DataBaseUtil.deleteSignObjectByObjId(mDbHelper, fileId, Constant.signUser.getUserId(), objIds);
                    SignForGrid signForGrid = new SignForGrid();
                    signForGrid.setLocalImagePath(signImagePath);
                    signForGrid.setSignDataPath(signDataPath);
                    // The three stored parts become page, line and row. A part that is not a
                    // number throws NumberFormatException here.
                    signForGrid.setPage(Integer.parseInt(prc[0]));
                    signForGrid.setLine(Integer.parseInt(prc[1]));
                    signForGrid.setRow(Integer.parseInt(prc[2]));
                    // The SignForGrid is filled in, so updateMultiGridCache writes it straight to
                    // the cache without asking the server for a cell.
                    forwardMultiGridCache(mDbHelper, signImagePath, signDataPath, fileId, signForGrid, mCallBack);
                }
            });
        } else {
            // With nothing to delete, a null SignForGrid is passed on. updateMultiGridCache then
            // reuses the cached cell, or asks the server for one when none is cached.
            updateMultiGridCache(mDbHelper, signImagePath, signDataPath, fileId, null, mCallBack);
        }
    }

    /**
     * 先删除格子内已有的签字， 再缓存
     */
    public static void cacheSignForGrid(SDKODBHelper mDbHelper, String signImagePath, String signDataPath, String fileId, WSCallBack mCallBack) {
        // Collects the server ids of the single-signature grid areas from the cache-first grid
        // list. Areas without an id are skipped.
        List<Area2Json> area2JsonList = getAllGrid(fileId);
        List<String> objIds = new ArrayList<>();
        for (Area2Json area2Json : area2JsonList) {
            if (!TextUtils.isEmpty(area2Json.getObjId())) {
                objIds.add(area2Json.getObjId());
            }
        }
        if (!objIds.isEmpty()) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
            // Finds the local sign objects that belong to those grid ids. Only these are deleted
            // before the new signature is cached.
            List<SignObject> signObjects = DataBaseUtil.getSignObjectByGrid(mDbHelper, fileId, Constant.signUser.getUserId(), objIds);
            if (!signObjects.isEmpty()) {
                List<String> objIdList = new ArrayList<>(signObjects.size());
                for (SignObject signObject : signObjects) {
                    objIdList.add(signObject.getObjId());
                }
                // Deletes the old grid signatures on the server. The local rows follow only after
                // the server confirms.
                SDKORequestUtil.deleteSignObjToServer(signFileInfo.getSignature(), objIdList, false, new HttpCallback.StringCallback<String>() {

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mCallBack.result(false, new WSResult(3, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {
                        String sequenceId = signFileInfo.getSequenceId();
                        ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                        if (returnObject == null) {
                            mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                            return;
                        }
                        if (returnObject.getCode() != 0) {
                            mCallBack.result(false, new WSResult(3, "删除签字格子数据出错"));
                            return;
                        }
                        // The new file signature from the delete is saved on the file record, as
                        // in cacheMultiSignForGrid.
                        String signature = JSONObject.parseObject(returnObject.getData().toString()).getString("signature");
                        signFileInfo.setSignature(signature);
                        DataBaseUtil.updateFileInfo(mDbHelper, signFileInfo.getSequenceId(), signFileInfo);
                        DataBaseUtil.deleteSignObjectByObjId(mDbHelper, fileId, Constant.signUser.getUserId(), objIdList);
                        forwardSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
                    }
                });
            } else {
                // Grids exist but none holds a local signature yet, so the new image is cached
                // straight away.
                updateSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
            }
        } else {
            // No grid has a server id, so there is nothing to delete before caching.
            updateSignForGridCache(signImagePath, signDataPath, fileId, mCallBack);
        }
    }

    /**
     * Public key text in Base64 form. It holds the same value that createRequestSignature passes
     * to RSAUtil.encrypt.
     */
    private static final String SDKO_REQU_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCN1ymbR0N0Rdn4gD4kxr9VrthCvTlSwHzvCJvvchHOP/DuPuxnKY2btmdnBWo5z/hQPmZ25ptKtFxayLnLvRiDbUeUNBvoJC8iJ1/3gykL4myhlkD2vVmCe+VdsXVEzaP8IoE6vWCwUGkLP7EwdmhcXgPlwMtx8BQyKxuIWb9I5wIDAQAB";

    /**
     * 生成图片数据，以随机key放入映射表
     */
    private static void changeHqFormImage(Map<String, String> signKeyAndImageMapping, HqForm2Json hqForm2Json, HqFormDetail hqFormDetail, SignObjToServer signObjToServer) {
        Bitmap imageBitmap;
        String iR;
        // Only a field that has content and passes FormHelpUtil.checkHqFormObjectNeedPay gets a
        // new image. Its random key goes into iR, and the PNG Base64 goes into the shared map
        // under that key.
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            iR = BaseUtil.genRandomNum(10);
            signObjToServer.setiR(iR);
            // With a border colour set, the decoded image is framed by addBitmapBorder and the
            // unframed bitmap is recycled at once, because only the framed copy is encoded.
            if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getImageBorderColor())) {
                Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
                imageBitmap = BitmapUtil.addBitmapBorder(bitmap, hqForm2Json.getHqFormDetail().getImageBorderColor());
                bitmap.recycle();
            } else {
                imageBitmap = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
            }
            // PNG at quality 100; the quality value has no effect on lossless PNG.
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
        // pageCount from the form detail sets how many slices the seal image is cut into.
        int pageCount = hqFormDetail.getPageCount();
        String iR;
        if (!TextUtils.isEmpty(hqFormDetail.getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            iR = BaseUtil.genRandomNum(10);
            signObjToServer.setcR(iR);
            Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqFormDetail.getContent(), 0, 0);
            List<String> base64 = new ArrayList<>(pageCount);
            // getSegmentationBitmapByIndex yields the part of the seal image for slice i. Each
            // slice is encoded and recycled at once, so only one slice bitmap is alive at a time.
            for (int i = 0; i < pageCount; i++) {
                Bitmap segmentationBitmap = BitmapUtil.getSegmentationBitmapByIndex(bitmap, pageCount, i);
                base64.add(BaseUtil.bitmapToBase64(segmentationBitmap, 100, Bitmap.CompressFormat.PNG));
                segmentationBitmap.recycle();
            }
            RidingSealToServer ridingSeal = new RidingSealToServer();
            ridingSeal.setSealId(hqFormDetail.getSealId());
            ridingSeal.setSealName(hqFormDetail.getSealName());
            ridingSeal.setTeamId(hqFormDetail.getTeamId());
            // Newlines are stripped from the full-image Base64 but not from the slice strings.
            ridingSeal.setImg(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG).replaceAll("\n", ""));
            ridingSeal.setCrossImgs(base64);
            // crossRects comes from the caller: one x,y,width,height list per page, produced by
            // dealRidingRect.
            ridingSeal.setCrossRects(rectArr);
            // For a riding seal the map value is the whole seal object as JSON, not a bare image.
            // The key is stored in cR.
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
        // Same pay and content rule as the image field; the key goes into sR.
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            iR = BaseUtil.genRandomNum(10);
            signObjToServer.setsR(iR);
            Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqForm2Json.getHqFormDetail().getContent(), 0, 0);
            Seal2Server seal2Server = new Seal2Server();
            seal2Server.setSealId(hqForm2Json.getHqFormDetail().getSealId());
            seal2Server.setSealName(hqForm2Json.getHqFormDetail().getSealName());
            seal2Server.setTeamId(hqForm2Json.getHqFormDetail().getTeamId());
            seal2Server.setImg(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
            // The map value is a Seal2Server JSON object that carries seal id, name, team and
            // image, not a bare image string.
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
        // Same pay and content rule; the signature PNG is stored as plain Base64 under a dV key.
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
        // Text fields put nothing into the side map. The whole text description is serialized
        // inline into tR.
        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
            HqFormText2Server hqFormText2Server = hqForm2Json.getHqFormDetail().getHqFormText2Server();
            Text2Server text2Server = new Text2Server();
            text2Server.setAlignment(hqFormText2Server.getAlignment());
            text2Server.setColor(hqFormText2Server.getColor());
            text2Server.setTextString(hqFormText2Server.getTextString());
            text2Server.setFontSize(hqFormText2Server.getFontSize());
            text2Server.setTextArr(hqFormText2Server.getTextArr());
            // Constant.getMuPdfMatrix(page) returns the matrix applied to every stored text point
            // and line anchor before they are sent.
            Matrix upPdfToPadMatrix = Constant.getMuPdfMatrix(page);
            {
                List<List<Float>> pointArr = new ArrayList<>();
                // The point array is cast to List<Float[]>. Only the first two values of each
                // element are mapped and kept.
                for (Float[] floats : (List<Float[]>) hqFormText2Server.getPointArr()) {
                    float[] floats1 = new float[]{floats[0], floats[1]};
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
                // Only the first two numbers of each rect entry are mapped and kept, so the server
                // gets one x,y anchor per text line.
                for (Float[] floats : hqFormText2Server.getRectArr()) {
                    float[] floats1 = new float[]{floats[0], floats[1]};
                    upPdfToPadMatrix.mapPoints(floats1);
                    List<Float> rect = new ArrayList<>();
                    rect.add(floats1[0]);
                    rect.add(floats1[1]);
                    rectArr.add(rect);
                }
                text2Server.setRectArr(rectArr);
            }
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
        // The file record supplies the current signature for the request.
        SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(mDbHelper, fileId, Constant.signUser.getUserId());
        Map<String, List<SignGridToServer>> signGridMapping = new HashMap<>();
        // Only the single-grid map is passed; with isAllSign false no signature objects are
        // created, and the other maps may stay null.
        generateSignGridData(fileId, mDocument, null, signGridMapping, null, null, false);
        List<SignGridToServer> signGridToServerList;
        // generateSignGridData stores a list only when the gridChange flag is set. Without the
        // flag the server receives an empty array.
        if (signGridMapping.get(fileId) == null) {
            signGridToServerList = new ArrayList<>();
        } else {
            signGridToServerList = signGridMapping.get(fileId);
        }
        // Sends both the full grid layout and the ids of the grids the user changed, each as a
        // JSON string.
        SDKORequestUtil.changeSignGrid(signFileInfo.getSignature(), JSON.toJSONString(signGridToServerList), JSON.toJSONString(signGridIdList), null, new HttpCallback.StringCallback<String>() {

            @Override
            public void onFailure(Call call, Exception e) {
                mCallBack.result(false, new WSResult(3, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                String sequenceId = signFileInfo.getSequenceId();
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject == null) {
                    mCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                    return;
                }
                if (returnObject.getCode() != 0) {
                    mCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                    return;
                }
                mCallBack.result(true, new WSResult(0, "成功"));
            }
        });
    }

    /**
     * 检查当前图形是否可编辑
     */
    public static boolean checkHaveEditPermission(Graphics graphics) {
        // Preview mode blocks editing before any other rule is checked.
        if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.PREVIEW) {
            return false;
        }
        // Form fields are editable in every mode other than preview.
        if (graphics instanceof GraphicsHqForm) {
            return true;
        } else if (graphics instanceof GraphicsSignArea) {
            // A sign area is locked only when the draft model is on and the form mode is FILL
            // together; either condition alone leaves it editable.
            return !Constant.readerPermission.isDraftModel() || Constant.readerPermission.getHqFormMOD() != WSPublicConst.HqFormMOD.FILL;
        }
        // For other graphics, anything already saved to the server is locked under READONLY verify
        // mode or when no permission is set.
        if (graphics.serverSaved && (Constant.readerPermission == null || Constant.readerPermission.getVerifyMOD() == WSPublicConst.VerifyMOD.READONLY)) {
            return false;
        }
        // Multi-sign form graphics are editable once they pass the READONLY check; the per-signer
        // rule below does not apply to them.
        if (graphics instanceof GraphicsHqFormMultiSign) {
            return true;
        }
        // Under READWRITE_MYSELF, a saved graphic stays editable only for its own signer: a stroke
        // saved by user B is locked for user A.
        if (graphics.serverSaved && (Constant.readerPermission == null || (Constant.readerPermission.getVerifyMOD() == WSPublicConst.VerifyMOD.READWRITE_MYSELF && !Constant.signUser.getUserId().equals(graphics.signerId)))) {
            return false;
        }
        return true;
    }


	/**
	 * 判断两个矩形的相交面积占其中任一矩形面积的比例是否超过给定比例
	 *
	 * @param a 对象A的矩形
	 * @param b 对象B的矩形
	 * @param scale 比例阈值
	 * @return 相交面积占A或B面积的比例大于scale时返回true
	 */
	public static boolean checkIntersectionArea(RectF a, RectF b, float scale) {
		// Compares the overlap with each rect's area separately and returns true if either ratio
		// is over scale.
		RectF rectF = new RectF();
		float aArea = a.width() * a.height();
		float bArea = b.width() * b.height();
		// setIntersect returns false when the rects do not overlap, so disjoint rects give false.
		if (rectF.setIntersect(a, b)) {
			float rectArea = rectF.width() * rectF.height();
			// a = 0,0-10,10 (area 100) and b = 5,0-105,10 (area 1000) overlap in 5x10 = 50, which
			// is 0.5 of a but only 0.05 of b. With scale 0.3 the test passes through a's ratio.
			if (rectArea / aArea > scale || rectArea / bArea > scale) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查一个Graphics对象是否是服务端已经保存好的对象
	 * @param g
	 * @return
	 */
	public static boolean checkIsSignedServerSavedHqForm(Graphics g){
		// The cast comes before the instanceof test, so g must already be a GraphicsControlPoint;
		// any other type throws ClassCastException.
		GraphicsControlPoint graphicsControlPoint = (GraphicsControlPoint) g;
		// True only for a server-saved signature field that holds content, outside the draft model
		// and under READWRITE verify mode.
		return g.serverSaved && g instanceof GraphicsHqForm && graphicsControlPoint.getHqFormDetail() != null
				&& graphicsControlPoint.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN
				&& !TextUtils.isEmpty(graphicsControlPoint.getHqFormDetail().getContent()) && !Constant.readerPermission.isDraftModel()
				&& Constant.readerPermission.getVerifyMOD() == WSPublicConst.VerifyMOD.READWRITE;
	}

	/**
	 * 检查待签字的对象是否与已存在签字对象重叠，返回true 说明已经重叠了
	 * @param dbHelper
	 * @param signatureId
	 * @param pageNum
	 * @param signObjToServerList
	 * @param mSignObjMap
	 * @return
	 */
	public static boolean checkObjectOverlay(SDKODBHelper dbHelper, String signatureId, int pageNum,
											 List<SignObjToServer> signObjToServerList, Map<Integer, List<SignObject>> mSignObjMap) {
		List<SignObject> listSaved;
		// mSignObjMap caches saved objects per page across calls, so the database is read once per
		// page. A page whose query returned null is stored as null and queried again on the next
		// call.
		if (mSignObjMap.get(pageNum) == null) {
			listSaved = DataBaseUtil.getServedObjectByPageNo(dbHelper, signatureId, pageNum);
			mSignObjMap.put(pageNum, listSaved);
		} else {
			listSaved = mSignObjMap.get(pageNum);
		}
		if (listSaved == null) {
			return false;
		}
		for (SignObjToServer signObjToServer : signObjToServerList) {
			// New objects without a position, and new stroke objects, are never tested for
			// overlap.
			if (TextUtils.isEmpty(signObjToServer.getP()) || signObjToServer.getType() == ServerObjType.SIGN_TYPE_SIGNX) {
				continue;
			} else {
				// p is x,y,width,height and is turned into left,top,right,bottom: "10,20,30,40"
				// gives 10,20,40,60.
				Float[] floatArr = BaseUtil.changeStringToFloat(signObjToServer.getP());
				RectF rectF = new RectF(floatArr[0], floatArr[1], floatArr[0] + floatArr[2], floatArr[1] + floatArr[3]);
				for (SignObject signObject : listSaved) {
					// 类型3、4、6不做重叠判断
					if (signObject.getObjType() == ServerObjType.SIGN_TYPE_SIGNX
							|| signObject.getObjType() == ServerObjType.SIGN_TYPE_SEAL || signObject.getObjType() == ServerObjType.SIGN_TYPE_TEAM_SEAL) {
						continue;
					} else {
						// Saved objects keep their position string in signDesc, in the same
						// x,y,width,height form; the store methods set it from np or p.
						Float[] floatArr2 = BaseUtil.changeStringToFloat(signObject.getSignDesc());
						RectF rectF2 = new RectF(floatArr2[0], floatArr2[1], floatArr2[0] + floatArr2[2], floatArr2[1] + floatArr2[3]);
						// Returns at the first pair whose overlap exceeds Constant.overlayScale in
						// either direction.
						if (checkIntersectionArea(rectF, rectF2, Constant.overlayScale)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 检查更新数据，是否和已存在的数据有重叠部分。 返回true 重叠了
	 *
	 * @param dbHelper
	 * @param signatureId
	 * @param pageNum
	 * @param updateSignObjServers
	 * @param mSignObjMap
	 * @return
	 */
	public static boolean checkUpdateObjectOverlay(SDKODBHelper dbHelper, String signatureId, int pageNum,
												   List<UpdateSignObjServer> updateSignObjServers, Map<Integer, List<SignObject>> mSignObjMap) {
		// Same per-page cache as checkObjectOverlay.
		List<SignObject> listSaved;
		if (mSignObjMap.get(pageNum) == null) {
			listSaved = DataBaseUtil.getServedObjectByPageNo(dbHelper, signatureId, pageNum);
			mSignObjMap.put(pageNum, listSaved);
		} else {
			listSaved = mSignObjMap.get(pageNum);
		}
		if (listSaved == null) {
			return false;
		}
		// Unlike checkObjectOverlay, update entries of every type are tested. On the saved side
		// seals are compared, but strokes and types at or above SIGN_TYPE_HQ_FORM_SIGN are
		// skipped.
		for (UpdateSignObjServer signObjToServer : updateSignObjServers) {
			if (TextUtils.isEmpty(signObjToServer.getP())) {
				continue;
			} else {
				Float[] floatArr = BaseUtil.changeStringToFloat(signObjToServer.getP());
				RectF rectF = new RectF(floatArr[0], floatArr[1], floatArr[0] + floatArr[2], floatArr[1] + floatArr[3]);
				for (SignObject signObject : listSaved) {
					// 类型3不做重叠判断
					if (signObject.getObjType() == ServerObjType.SIGN_TYPE_SIGNX) {
						continue;
					} else if (signObject.getObjType() >= ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
						// 表单不做判断
						continue;
					} else {
						// Saved positions come from signDesc in x,y,width,height form.
						Float[] floatArr2 = BaseUtil.changeStringToFloat(signObject.getSignDesc());
						RectF rectF2 = new RectF(floatArr2[0], floatArr2[1], floatArr2[0] + floatArr2[2], floatArr2[1] + floatArr2[3]);
						if (checkIntersectionArea(rectF, rectF2, Constant.overlayScale)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 清除所有的录入数据
	 * @param signatureId
	 */
	public static void clearAllSignForGrid(String signatureId){
		// Writes null under the key getSignForGrid reads. handleSignGridData calls this when a
		// file has no grids of any kind.
		SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+signatureId+"signForGridCache",null);
	}

	/**
	 * 清除gridChange标志
	 * @param signatureId
	 */
	public static void clearGridChange(String signatureId){
		// Clearing the flag makes generateSignGridData stop sending grid layouts until
		// setGridChange or updateMultiGridCache raises it again.
		SharedPreferencesUtil.setBooleanInfo(Constant.signUser.getUserId()+signatureId+"gridChange", false);
	}

	/**
	 * 转化signinfo
	 * @param mapList
	 * @param realNamePageInfos
	 * @param pageIndex
	 * @param signatureId
	 */
	private static List<SignInfo> convertSignInfo(List<Map<String, String>> mapList, List<SignInfo> realNamePageInfos, int pageIndex,String signatureId) {
		// Each map is one signature record from the document. Only time, rect, name and change are
		// applied to the SignInfo.
		for (Map<String, String> map : mapList) {
			SignInfo signInfo = new SignInfo();
			String signDate = map.get("time");
			if (!TextUtils.isEmpty(signDate)) {
				signInfo.setSignDate(signDate);//设置签章日期
			}
			signInfo.setFileId(signatureId);
			String rect = map.get("rect");
			RectF rectF = new RectF();
			// rect is four space-separated numbers read as left,top,right,bottom and stored as
			// x,y,width,height: "10 20 110 70" gives 10,20,100,50.
			String[] s = rect.split(" ");
			rectF.left = Float.parseFloat(s[0]);
			rectF.top = Float.parseFloat(s[1]);
			rectF.right = Float.parseFloat(s[2]);
			rectF.bottom = Float.parseFloat(s[3]);
			RectX RectX = new RectX(rectF.left, rectF.top, rectF.width(), rectF.height());
			signInfo.setSignPosition(RectX);//设置签章位置

			String name = map.get("name");
			signInfo.setSignerName(name);//设置签章人

			// Every record from this path is marked as a real-name signature.
			signInfo.setReal(true);//设置是否为实名
			signInfo.setPageNum(pageIndex);

			String strReason = map.get("reason");
			signInfo.setReason("实名签署");
			String change = map.get("change");
			// change "1" marks the signature as changed, any other value clears the mark, and a
			// missing key leaves the SignInfo default.
			if (change != null) {
				if (change.equals("1")) {
					signInfo.setChanged(true);
				} else {
					signInfo.setChanged(false);
				}
			}
			realNamePageInfos.add(signInfo);
		}
		// The results are appended to the caller's list, and that same list is returned.
		return realNamePageInfos;
	}


	/**
	 * 需要生成SignStroke, signObject 等 生产多次签名数据
	 * @param signDataMap
	 * @param signObjToServerList
	 * @param area2Json
	 * @param page
	 */
	private static void createMultiSignInGridData(Map<String,String> signDataMap,
												  List<SignObjToServer> signObjToServerList,
												  Area2Json area2Json,
												  Page page,
												  SignForGrid signForGrid){
		// Only a multi grid on the page of the parked cell gets the signature; every other grid
		// returns without adding anything.
		if(area2Json.getPageIndex() != signForGrid.getPage()){
			return;
		}

		//ImgBitmap
		Image2Json image2Json=new Image2Json();
		image2Json.setSignDataPath(signForGrid.getSignDataPath());
		image2Json.setImgLocalPath(signForGrid.getLocalImagePath());
		SignObjToServer signObjToServer=new SignObjToServer();

		// mGrid labels both the signature and its timestamp with the page, line and row of the
		// cell. On reload the server's mGrid becomes the local content that cacheMultiSignForGrid
		// splits on commas.
		String mGrid = BaseUtil.createPRCString(area2Json.getPageIndex(),signForGrid.getLine(),signForGrid.getRow());
		signObjToServer.setmGrid(mGrid);

		String imgDR=BaseUtil.genRandomNum(10);
		// The cell rect is computed from line, row and the page height by the area itself.
		RectF rectF = area2Json.getDesignateRectF(signForGrid.getLine(),
				signForGrid.getRow(),
				page.getPdfHeight());
		if(area2Json.isAutoTime()){
			//如果自动生成时间戳
			float width = rectF.width();
			// With a timestamp, the image gets the upper three quarters of the cell and the text
			// the last quarter: a 60-high cell gives 45 for the image and 15 for the text.
			float height = rectF.height()*3/4.0f;

			// checkSignInGridSize fits the stored bitmap size into the available box; fArr holds
			// the fitted width and height.
			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					width,height);

			// Flips the cell centre against the page height and shifts it by height/6. For a
			// 60-high cell height is 45 and the shift is 7.5, which is exactly half of the 15 left
			// for the text, so the image is centred in its three-quarter part.
			float imgCenterY = page.getPdfHeight() - rectF.centerY() + height / 6.0f;

			image2Json.setBitmapWidth((int) fArr[0]);
			image2Json.setBitmapHeight((int) fArr[1]);
			image2Json.setCenterX(rectF.centerX());
			image2Json.setCenterY(imgCenterY);
			// signImageHeight4Save equals bitmapHeight here, so getFinalPoint's saveScale is 1
			// during the stroke conversion.
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			// Stroke data is converted only when a sign-data path exists; without one, dR stays
			// unset and only the picture is sent.
			if(!TextUtils.isEmpty(image2Json.getSignDataPath())){
				signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));
				signObjToServer.setdR(imgDR);
			}

			// After the strokes are converted with the flipped centre, the centre is flipped back
			// so that p uses the same y direction as the grid rect.
			image2Json.setCenterY(page.getPdfHeight()-image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());

			// Positions are written with up to four decimals.
			NumberFormat nf= new DecimalFormat("##0.0000");
			//新建时间戳text2json
			Text2Json text2Json=new Text2Json();
			// The timestamp box takes the last quarter of the cell height and the full cell width;
			// both are truncated to int.
			text2Json.setTextHeight((int)(rectF.height()/4.0f));
			text2Json.setTextWidth((int)rectF.width());
			text2Json.setTextString(DateUtil.DATE_TIME_STAMP2.format(new Date()));
			text2Json.setTextColor(Color.parseColor("#333333"));
			text2Json.setAlignment(1);

			// getDocTextSize fits the font to the box and stores the size in text2Json. It returns
			// the left offset of the first line, and half of that is used for the line anchor
			// below.
			float textHalfWidth = getDocTextSize(text2Json) / 2.0f;
			getDocTextSize(text2Json);

			SignObjToServer signObjToServerText = new SignObjToServer();
			signObjToServerText.setmGrid(mGrid);
			signObjToServerText.setPage(area2Json.getPageIndex());
			signObjToServerText.setType(ServerObjType.SIGN_TYPE_TEXT);
			signObjToServerText.setId(BaseUtil.genRandomNum(10));
			// Centres the text box horizontally on the cell.
			float left = rectF.centerX() - text2Json.getTextWidth() / 2;
			// top = cell centre + height/3. For height 45 that is 15 past the centre, where the
			// last quarter of a 60-high cell begins.
			float top = rectF.centerY() + height / 3.0f;
			signObjToServerText.setP(nf.format(left) + ","
					+ nf.format(top) + ","
					+ text2Json.getTextWidth() + "," + text2Json.getTextHeight());
				/*============== 构造sign_obj_text的 点坐标集合 ==============*/
			List<PointF> pointFList = new ArrayList<>(2);
			// pointList[0] is the centre of the text box and pointList[1] its right end at top.
			// generateTextSignObjectList reads slot 0 and getGraphicsSignInfo reads slot 1.
			PointF pointF = new PointF(
					text2Json.getTextWidth() / 2 + left,
					text2Json.getTextHeight() / 2 + top);
			PointF pointF2 = new PointF(text2Json.getTextWidth() + left, top);
			pointFList.add(pointF);
			pointFList.add(pointF2);
			text2Json.setPointList(pointFList);
			/*============== 构造分行文字list ==============*/
			List<String> textArray = new ArrayList<>();
			textArray.add(text2Json.getTextString());
			text2Json.setTextArray(textArray);
			/*============== 构造textList ==============*/
			List<List<Float>> rectArray = new ArrayList<>();
			// The single line's anchor is left plus half the first-line offset, placed at the far
			// edge of the text box; renderMupdfText draws each line from these anchors.
			List<Float> rect2 = new ArrayList<>();
			rect2.add(left + textHalfWidth);
			rect2.add(top + text2Json.getTextHeight());
			rectArray.add(rect2);
			text2Json.setRectArray(rectArray);
			// The timestamp travels inline in tR as its own text object, tied to the same cell by
			// mGrid.
			signObjToServerText.settR(JSON.toJSONString(new Text2Server(text2Json)));
			signObjToServerList.add(signObjToServerText);
		}else{
			//图片按签字框大小缩放，居中显示
			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					rectF.width(),rectF.height());

			image2Json.setBitmapWidth((int)fArr[0]);
			image2Json.setBitmapHeight((int)fArr[1]);
			image2Json.setCenterX(rectF.centerX());
			// The centre is flipped against the page height for the stroke conversion and flipped
			// back below, as in the timestamp branch.
			image2Json.setCenterY(page.getPdfHeight()- rectF.centerY());
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			if(!TextUtils.isEmpty(image2Json.getSignDataPath())){
				signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));
				signObjToServer.setdR(imgDR);
			}

			image2Json.setCenterY((page.getPdfHeight())- image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());
		}
		signObjToServer.setPage( area2Json.getPageIndex());
		signObjToServer.setType(ServerObjType.SIGN_TYPE_SIGN);
		signObjToServer.setId(BaseUtil.genRandomNum(10));
		// ps records the page size the position was computed for.
		signObjToServer.setPs(page.getPdfWidth() + "," + page.getPdfHeight());

		// The raw signature PNG goes into the map under dV as bare Base64, not wrapped in JSON.
		String imgDV=BaseUtil.genRandomNum(10);
		signObjToServer.setdV(imgDV);
		// localImagePath must point at an image file that decodes, since the bitmap is used and
		// recycled right away.
		Bitmap bitmap = BitmapFactory.decodeFile(signForGrid.getLocalImagePath());
		signDataMap.put(imgDV, BaseUtil.bitmapToBase64(bitmap,100,Bitmap.CompressFormat.PNG));
		bitmap.recycle();
		signObjToServerList.add(signObjToServer);
	}

	/**
	 * 生成请求签名
	 * @param params
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String createRequestSignature(Map<String, Object> params)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		// The parameter map is serialized to JSON with fastjson2, and the whole text is encrypted
		// with RSAUtil under the embedded public key. The checked exceptions come from that
		// encryption and are left for the caller.
		String content = JSONObject.toJSONString(params);
		String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCN1ymbR0N0Rdn4gD4kxr9VrthCvTlSwHzvCJvvchHOP/DuPuxnKY2btmdnBWo5z/hQPmZ25ptKtFxayLnLvRiDbUeUNBvoJC8iJ1/3gykL4myhlkD2vVmCe+VdsXVEzaP8IoE6vWCwUGkLP7EwdmhcXgPlwMtx8BQyKxuIWb9I5wIDAQAB";
		String encryptResult = RSAUtil.encrypt(content, publicKey);
		return encryptResult;
	}


	/**
	 * 需要生成SignStroke, signObject 等
	 * @param signDataMap
	 * @param signObjToServerList
	 * @param area2Json
	 * @param page
	 */
	private static void createSignInGridData(Map<String,String> signDataMap,
											 List<SignObjToServer> signObjToServerList,
											 Area2Json area2Json,
											 Page page,
											 SignForGrid signForGrid
	) {

		//ImgBitmap
		Image2Json image2Json=new Image2Json();
		// Builds the same signature and optional timestamp pair as createMultiSignInGridData, but
		// for a single-signature grid area.
		image2Json.setSignDataPath(signForGrid.getSignDataPath());
		image2Json.setImgLocalPath(signForGrid.getLocalImagePath());
		SignObjToServer signObjToServer=new SignObjToServer();

		// The grid's server id ties the signature to its area; the 5-argument serverImageToLocal
		// later copies grid into local content.
		signObjToServer.setGrid(area2Json.getObjId());

		String imgDR=BaseUtil.genRandomNum(10);
		if(area2Json.isAutoTime()){
			//如果自动生成时间戳
			float width = area2Json.getAreaWidth();
			// Same three-quarter split as the multi-grid variant, applied to the whole area
			// instead of one cell.
			float height = area2Json.getAreaHeight()*3/4.0f;

			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					width,height);

			// The shift of height/6 centres the image in the upper three quarters, as in the
			// multi-grid variant.
			float imgCenterY = page.getPdfHeight() - area2Json.getCenterY() + height / 6.0f;

			image2Json.setBitmapWidth((int) fArr[0]);
			image2Json.setBitmapHeight((int) fArr[1]);
			image2Json.setCenterX(area2Json.getCenterX());
			image2Json.setCenterY(imgCenterY);
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			// Strokes are converted even when no sign-data path is set;
			// generateImageSignToSignStroke then returns an empty list, which is stored as "[]".
			signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));

			image2Json.setCenterY(page.getPdfHeight()-image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());

			NumberFormat nf= new DecimalFormat("##0.0000");
			//新建时间戳text2json
			Text2Json text2Json=new Text2Json();
			// The timestamp box is a quarter of the area height and spans the full area width.
			text2Json.setTextHeight((int)(area2Json.getAreaHeight()/4.0f));
			text2Json.setTextWidth((int)area2Json.getAreaWidth());
			text2Json.setTextString(DateUtil.DATE_TIME_STAMP2.format(new Date()));
			text2Json.setTextColor(Color.parseColor("#333333"));

			float textHalfWidth = getDocTextSize(text2Json) / 2.0f;

			SignObjToServer signObjToServerText = new SignObjToServer();
			signObjToServerText.setPage(area2Json.getPageIndex());
			signObjToServerText.setType(ServerObjType.SIGN_TYPE_TEXT);
			signObjToServerText.setId(BaseUtil.genRandomNum(10));
			// The text box starts at the area's left edge.
			float left = area2Json.getCenterX() - area2Json.getAreaWidth() / 2.0f;
			// top = area centre + height/3, the start of the last quarter of the area.
			float top = area2Json.getCenterY() + height / 3.0f;
			signObjToServerText.setP(nf.format(left) + ","
					+ nf.format(top) + ","
					+ text2Json.getTextWidth() + "," + text2Json.getTextHeight());
				/*============== 构造sign_obj_text的 点坐标集合 ==============*/
			List<PointF> pointFList = new ArrayList<>(2);
			PointF pointF = new PointF(
					text2Json.getTextWidth() / 2 + left,
					text2Json.getTextHeight() / 2 + top);
			PointF pointF2 = new PointF(text2Json.getTextWidth() + left, top);
			pointFList.add(pointF);
			pointFList.add(pointF2);
			text2Json.setPointList(pointFList);
			/*============== 构造分行文字list ==============*/
			List<String> textArray = new ArrayList<>();
			textArray.add(text2Json.getTextString());
			text2Json.setTextArray(textArray);
			/*============== 构造textList ==============*/
			List<List<Float>> rectArray = new ArrayList<>();
			List<Float> rect = new ArrayList<>();
			rect.add(left + textHalfWidth);
			rect.add(top + text2Json.getTextHeight());
			rectArray.add(rect);
			text2Json.setRectArray(rectArray);
			signObjToServerText.settR(JSON.toJSONString(new Text2Server(text2Json)));
			// The timestamp carries the grid id too, so both objects belong to the same area.
			signObjToServerText.setGrid(area2Json.getObjId());
			signObjToServerList.add(signObjToServerText);
		}else{
			//图片按签字框大小缩放，居中显示
			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					area2Json.getAreaWidth(),area2Json.getAreaHeight());

			image2Json.setBitmapWidth((int)fArr[0]);
			image2Json.setBitmapHeight((int)fArr[1]);
			image2Json.setCenterX(area2Json.getCenterX());
			image2Json.setCenterY(page.getPdfHeight()- area2Json.getCenterY());
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));

			image2Json.setCenterY((page.getPdfHeight())- image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());
		}
		signObjToServer.setPage( area2Json.getPageIndex());
		signObjToServer.setType(ServerObjType.SIGN_TYPE_SIGN);
		signObjToServer.setId(BaseUtil.genRandomNum(10));
		signObjToServer.setPs(page.getPdfWidth() + "," + page.getPdfHeight());
		// Unlike the multi-grid variant, dR is set even when the stroke list is empty.
		signObjToServer.setdR(imgDR);

		String imgDV=BaseUtil.genRandomNum(10);
		signObjToServer.setdV(imgDV);
		// localImagePath must decode to a bitmap, since it is encoded and recycled right away.
		Bitmap bitmap = BitmapFactory.decodeFile(signForGrid.getLocalImagePath());
		signDataMap.put(imgDV, BaseUtil.bitmapToBase64(bitmap,100,Bitmap.CompressFormat.PNG));
		bitmap.recycle();
		signObjToServerList.add(signObjToServer);
	}

	/**
	 * 计算骑缝区域的矩形（x, y, 宽, 高）并加入limitRect，isAnti为true时y坐标按页面高度翻转
	 */
	private static void dealRidingRect(HqForm2Json hqForm2Json,List<List<Float>> limitRect, Page page, boolean isAnti){
		float height = page.getPdfHeight();
		float width = page.getPdfWidth();
		float areaWidth = hqForm2Json.getAreaWidth();
		float areaHeight = hqForm2Json.getAreaHeight();
		// centerYRatio is a fraction of the page height: 0.5 on an 842-high page gives 421.
		float centerY = hqForm2Json.getCenterYRatio()*height;
		List<Float> ridingLimitRect = new ArrayList<>(4);
		float top;
		// isAnti flips y against the page height. With a 100-high area and ratio 0.25 on an
		// 842-high page, centerY is 210.5, the flipped top is 842 - 210.5 - 50 = 581.5, and the
		// unflipped top is 160.5.
		if(isAnti){
			top = height-centerY-areaHeight/2;
		}else{
			top = centerY-areaHeight/2;
		}
		// The rect is always placed against the right page edge: x = page width - area width.
		ridingLimitRect.add(width-areaWidth);
		ridingLimitRect.add(top);
		ridingLimitRect.add(areaWidth);
		ridingLimitRect.add(areaHeight);
		limitRect.add(ridingLimitRect);
	}


	/**
	 * 处理待送给服务器的signObject的数据
	 * @param signDataMap
	 * @param signObj
	 * @param page
	 * @param signObjToServerList
	 * @param doc
	 */
	public static void dealSignObjectDataToServer(
			Map<String, String> signDataMap,
			SignObject signObj,
			Page page,
			List<SignObjToServer> signObjToServerList,
			Document doc){
		// Dispatches on the local object type. Types not listed, such as SIGN_TYPE_HQ_FORM_DATE or
		// SIGN_TYPE_SIGN, add nothing.
		switch (signObj.getObjType()) {
			//添加 图片签字对象
			case ServerObjType.SIGN_TYPE_IMAGE:
				List<SignObjToServer> imageSignObjectList = generateImageSignObjectList(signObj, signDataMap, page);
				signObjToServerList.addAll(imageSignObjectList);
				break;
			//添加笔画签字对象
			case ServerObjType.SIGN_TYPE_SIGNX:
				// Strokes are the only case that can return null, so this call alone is guarded.
				List<SignObjToServer> list = getStrokeSignObjToServer(signDataMap, signObj, page);
				if(list != null && !list.isEmpty()){
					signObjToServerList.addAll(list);
				}
				break;
			//添加文字对象
			case ServerObjType.SIGN_TYPE_TEXT:
				List<SignObjToServer> textSignObjectList = generateTextSignObjectList(signObj, page);
				signObjToServerList.addAll(textSignObjectList);
				break;
			// 骑缝章
			case ServerObjType.SIGN_TYPE_RIDING_SEAL:
				// Riding seals and multi-sign grids take the document rather than one page,
				// because they load page sizes themselves.
				List<SignObjToServer> ridingSignObjectList = generateRidingSealSignObjectList(signObj, signDataMap, doc);
				signObjToServerList.addAll(ridingSignObjectList);
				break;
			// 多次签名
			case ServerObjType.SIGN_TYPE_MULTISIGN:
				List<SignObjToServer> multiSignObjectList = generateMultiSignObjectList(signObj, signDataMap, doc);
				signObjToServerList.addAll(multiSignObjectList);
				break;
			case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
			case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
			case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
			case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
			case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
				// 发送表单
				List<SignObjToServer> hqFormList = generateHqFormSignObjectList(signObj, signDataMap, doc);
				signObjToServerList.addAll(hqFormList);
				break;
		}
	}

	/**
	 * 处理待送给服务器的updateSignObject的数据
	 * @param signDataMap
	 * @param signObj
	 * @param page
	 * @param signObjToServerList
	 * @param doc
	 */
	public static void dealUpdateSignObjectDataToServer(
			Map<String, String> signDataMap,
			SignObject signObj,
			Page page,
			List<UpdateSignObjServer> signObjToServerList,
			Document doc){
		// Types not listed, including strokes, seals and multi-sign, produce no update entry here.
		switch (signObj.getObjType()) {
			//添加 图片签字对象
			case ServerObjType.SIGN_TYPE_IMAGE:
				List<UpdateSignObjServer> imageSignObjectList = generateUpdateImageSignObjectList(signObj, page);
				signObjToServerList.addAll(imageSignObjectList);
				break;
			// 骑缝章
			case ServerObjType.SIGN_TYPE_RIDING_SEAL:
				List<UpdateSignObjServer> ridingSignObjectList = generateUpdateRidingSealSignObjectList(signObj, doc);
				signObjToServerList.addAll(ridingSignObjectList);
				break;
			//添加文字对象
			case ServerObjType.SIGN_TYPE_TEXT:
				List<UpdateSignObjServer> textSignObjectList = generateUpdateTextSignObjectList(signObj, page);
				signObjToServerList.addAll(textSignObjectList);
				break;
			case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
			case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
			case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
			case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
			case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
			// Date fields join the text path here; generateUpdateHqFormSignObjectList handles them
			// through changeHqFormTextData.
			case ServerObjType.SIGN_TYPE_HQ_FORM_DATE:
				// 发送表单
				List<UpdateSignObjServer> hqFormList = generateUpdateHqFormSignObjectList(signDataMap, signObj, doc);
				signObjToServerList.addAll(hqFormList);
				break;
			case ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX:
			case ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON:
			case ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX:
				// Check boxes, radio buttons and list boxes are grouped: one update entry per
				// SignObject, not one per item.
				List<UpdateSignObjServer> updateHqFormEnhanceObjectList = generateUpdateHqFormEnhanceObjectList(signDataMap, signObj, doc);
				signObjToServerList.addAll(updateHqFormEnhanceObjectList);
				break;
		}
	}


    public static void deletePage(SDKODBHelper sDatabase, int deletePageStart, int deletePageEnd, String filePath, WSCallBack wsCallBack) {
        SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(sDatabase, filePath, Constant.signUser.getUserId());
        // The start and end pages are passed to the server as given; it answers with the URL of
        // the rebuilt PDF.
        SDKORequestUtil.deletePage(signFileInfo.getSignature(), deletePageStart, deletePageEnd, signFileInfo.getPassword(), new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                wsCallBack.result(false, new WSResult(3, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null) {
                    if (returnObject.getCode() == 0) {
                        String pdfUrl = JSONObject.parseObject(returnObject.getData().toString()).getString("pdfUrl");
                        List<String> fileUrlList = new ArrayList<>(1);
                        fileUrlList.add(pdfUrl);
                        List<String> fileNameList = new ArrayList<>(1);
                        // The download overwrites the file at its existing local path.
                        fileNameList.add(signFileInfo.getLocalFilePath());
                        BatchDownloadUtil.batchDownloadFile(fileUrlList, fileNameList, null, new WSCallBack() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void result(boolean success, WSResult result) {
                                // A failed download is reported with a fixed message, and the
                                // helper's own result is not passed on.
                                if (!success) {
                                    wsCallBack.result(false, new WSResult(3, "下载文件出错"));
                                    return;
                                }
                                // Success hands on the new pdfUrl as the result data, as
                                // appendPage does.
                                wsCallBack.result(true, new WSResult(0, "成功", pdfUrl));
                            }
                        });
                    } else {
                        wsCallBack.result(false, new WSResult(3, returnObject.getMsg()));
                    }
                } else {
                    wsCallBack.result(false, new WSResult(3, "操作文件出错"));
                }
            }
        });
    }

    public static void generateDownloadFileStatusMap(List<String> fileList) {
        // Replaces the shared map with a new insertion-ordered map, so status entries keep the
        // order of fileList. Duplicate paths collapse to one entry.
        Constant.fileStatusMap = new LinkedHashMap<>();
        for (String filePath : fileList) {
            Constant.fileStatusMap.put(filePath, false);
        }
    }

    /*文件密码map*/
    public static void generateFilePasswordMap(List<String> fileList, List<String> passwordList) {
        // Without passwords the previous map is left in place, not cleared.
        if (passwordList == null || passwordList.size() <= 0) {
            return;
        }
        Constant.filePasswordMap = new HashMap<>();
        // Passwords pair with files by index, so passwordList must be at least as long as
        // fileList. A repeated path keeps the password of its last occurrence.
        for (int i = 0; i < fileList.size(); i++) {
            Constant.filePasswordMap.put(fileList.get(i), passwordList.get(i));
        }
    }

    private static void generateHqFormData(Map<String, String> customResMap, Document mDocument, Page mPage, HqForm2Json hqFormJSON, SignObjToServer signObj, ServerHqFormObj hqFormObj) {
        // Each form type adds its payload under its own key field: riding seals use cR, signatures
        // dV, images iR, seals sR, and text fields set tR inline.
        if (hqFormJSON.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {//骑缝章
            int pages = hqFormJSON.getHqFormDetail().getPageCount();
            List<List<Float>> crossRectList = new ArrayList<List<Float>>();
            //判断是否是跨页应用
            String crossPages = hqFormJSON.getHqFormDetail().getCrossPages();
            // crossPages names a page range; TextTransformerUtils gives its first and last page,
            // and this loop includes the last one.
            if (crossPages != null) {
                //骑缝章配置跨页的章的位置
                int start = TextTransformerUtils.getCrossPageStart(crossPages);
                int end = TextTransformerUtils.getCrossPageEnd(crossPages, pages);
                for (int li = start; li <= end; li++) {
                    // Each page is loaded only for its size and destroyed right after.
                    Page page = mDocument.loadPage(li);
                    dealRidingRect(hqFormJSON, crossRectList, page, true);
                    page.destroy();
                }
            } else {
                //配置整个文档的章的位置
                for (int li = 0; li < pages; li++) {
                    Page page = mDocument.loadPage(li);
                    dealRidingRect(hqFormJSON, crossRectList, page, true);
                    page.destroy();
                }
            }
            hqFormObj.setCrossRects(crossRectList);
            hqFormObj.setCrossPages(hqFormJSON.getHqFormDetail().getCrossPages());
            //跨页骑缝章章被选中
            if (!TextUtils.isEmpty(hqFormJSON.getHqFormDetail().getContent())) {
                String randomId = BaseUtil.genRandomNum(10);
                signObj.setcR(randomId);
                Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqFormJSON.getHqFormDetail().getContent(), 0, 0);
                List<String> crossImgs = new ArrayList<String>(pages);
                // The image is cut into pageCount slices, one per index, each encoded and recycled
                // at once.
                for (int li = 0; li < pages; li++) {
                    Bitmap bitmapCut = BitmapUtil.getSegmentationBitmapByIndex(bitmap, pages, li);
                    crossImgs.add(BaseUtil.bitmapToBase64(bitmapCut, 100, Bitmap.CompressFormat.PNG));
                    bitmapCut.recycle();
                }
                RidingSealToServer crossImgObj = new RidingSealToServer();
                crossImgObj.setSealId(hqFormJSON.getHqFormDetail().getSealId());
                crossImgObj.setSealName(hqFormJSON.getHqFormDetail().getSealName());
                crossImgObj.setTeamId(hqFormJSON.getHqFormDetail().getTeamId());
                crossImgObj.setImg(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG).replaceAll("\n", ""));
                crossImgObj.setCrossImgs(crossImgs);
                crossImgObj.setCrossRects(crossRectList);
                customResMap.put(randomId, JSON.toJSONString(crossImgObj));
            }
        } else if (hqFormJSON.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {//签字域
            // A filled signature field sends its PNG as bare Base64 under dV.
            if (!TextUtils.isEmpty(hqFormJSON.getHqFormDetail().getContent())) {
                //签字域控件被选中
                String randomId = BaseUtil.genRandomNum(10);
                signObj.setdV(randomId);
                customResMap.put(randomId, BaseUtil.bitmapToBase64(BitmapUtil.getBitmapNoRange(hqFormJSON.getHqFormDetail().getContent(), 0, 0), 100, Bitmap.CompressFormat.PNG));
            }
        } else if (hqFormJSON.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE) {//盖章域
            // A filled image field sends its PNG as bare Base64 under iR.
            if (!TextUtils.isEmpty(hqFormJSON.getHqFormDetail().getContent())) {
                //盖章域控件被选中
                String randomId = BaseUtil.genRandomNum(10);
                signObj.setiR(randomId);
                customResMap.put(randomId, BaseUtil.bitmapToBase64(BitmapUtil.getBitmapNoRange(hqFormJSON.getHqFormDetail().getContent(), 0, 0), 100, Bitmap.CompressFormat.PNG));
            }
        } else if (hqFormJSON.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL) {//用印区域
            // A filled seal field sends a Seal2Server JSON object under sR.
            if (!TextUtils.isEmpty(hqFormJSON.getHqFormDetail().getContent())) {
                //用印区域控件被选中
                String randomId = BaseUtil.genRandomNum(10);
                signObj.setsR(randomId);
                Bitmap bitmap = BitmapUtil.getBitmapNoRange(hqFormJSON.getHqFormDetail().getContent(), 0, 0);
                Seal2Server sealObj = new Seal2Server();
                sealObj.setSealId(hqFormJSON.getHqFormDetail().getSealId());
                sealObj.setSealName(hqFormJSON.getHqFormDetail().getSealName());
                sealObj.setTeamId(hqFormJSON.getHqFormDetail().getTeamId());
                sealObj.setImg(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
                customResMap.put(randomId, JSON.toJSONString(sealObj));
            }
        } else if (hqFormJSON.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT) {//文本域
            // Text fields use the shared text builder, which maps points through the page matrix.
            changeHqFormTextData(mPage, hqFormJSON, signObj);
        }
    }

    /*生成文档控件对象*/
    public static List<SignObjToServer> generateHqFormSignObjectList(SignObject signObject, Map<String, String> customResMap, Document mDocument) {
        List<SignObjToServer> dataList = new ArrayList<>(16);
        NumberFormat dfs = new DecimalFormat("##0.0000");
        // localContent holds a JSON array of HqForm2Json, one entry per form field stored in this
        // SignObject.
        List<HqForm2Json> hqFormJSONList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        Page it = mDocument.loadPage(signObject.getPageNo());
        float pdfHeight = it.getPdfHeight();
        float pdfWidth = it.getPdfWidth();
        for (HqForm2Json hqFormJSON : hqFormJSONList) {
            // Each field starts as a copy of the row's common data and then gets its own id from
            // the field JSON.
            SignObjToServer signObj = new SignObjToServer(signObject);
            signObj.setId(hqFormJSON.getObjId());
            signObj.setPs(pdfWidth + "," + pdfHeight);
            float left = hqFormJSON.getCenterX() - (hqFormJSON.getAreaWidth() / 2F);
            // Converts the stored centre to a corner with the y axis flipped: centre 300,200 with
            // a 100x40 area on an 842-high page gives left 250 and bottom 842 - 200 - 20 = 622.
            float bottom = pdfHeight - hqFormJSON.getCenterY() - (hqFormJSON.getAreaHeight() / 2F);
            signObj.setP(dfs.format(left) + "," + dfs.format(bottom) + "," + hqFormJSON.getAreaWidth() + "," + hqFormJSON.getAreaHeight());
            signObj.getP();
            ServerHqFormObj hqFormObj = new ServerHqFormObj();
            // The sending user is the signed-in user, while the signer fields below come from the
            // field's assigned user.
            hqFormObj.setUserId(Constant.signUser.getUserId());
            hqFormObj.setUserName(Constant.signUser.getUserName());
            HqFormDetail hqFormDetail = hqFormJSON.getHqFormDetail();
            hqFormObj.setName(hqFormDetail.getFormName());
            hqFormObj.setTips(hqFormDetail.getPrompt());
            hqFormObj.setSignType(hqFormDetail.getSignTemplateType());
            hqFormObj.setTextType(hqFormDetail.getTextType());
            hqFormObj.setSignText(hqFormDetail.buildSignText());
            hqFormObj.setMultiline(hqFormDetail.isMultiText());
            hqFormObj.setAlignment(TextTransformerUtils.toStringAlignment(hqFormDetail.getAlignment()));
            hqFormObj.setScope(hqFormDetail.getRepeatPages());
            hqFormObj.setSealSize(hqFormDetail.getSealSize());
            hqFormObj.setImgBorder(hqFormDetail.getImageBorderColor());
            hqFormObj.setImgType(hqFormDetail.getImgType());
            hqFormObj.setFontColor(hqFormDetail.getTextColor());
            hqFormObj.setpId(hqFormJSON.getpId());
            // Signer and team fields are filled only when a user is assigned.
            if (hqFormDetail.getAssignUser() != null) {
                hqFormObj.setSignerId(hqFormDetail.getAssignUser().getUserId());
                hqFormObj.setSignerName(hqFormDetail.getAssignUser().getUserName());
                hqFormObj.setSignerImg(hqFormDetail.getAssignUser().getAvatar());
                hqFormObj.setSignerPhone(hqFormDetail.getAssignUser().getPhone());
                hqFormObj.setSignerEmail(hqFormDetail.getAssignUser().getEmail());
                hqFormObj.setTeamId(hqFormDetail.getAssignUser().getTeamId());
                hqFormObj.setTeamName(hqFormDetail.getAssignUser().getTeamName());
            }
            // Adds the field's payload to customResMap and its key to signObj; riding seals also
            // get their cross rects on hqFormObj.
            generateHqFormData(customResMap, mDocument, it, hqFormJSON, signObj, hqFormObj);
            signObj.setHqForm(hqFormObj);
            dataList.add(signObj);
        }
        // The page is destroyed only after the loop, because text fields map their points through
        // it in generateHqFormData.
        it.destroy();
        return dataList;
    }

    /*生成图片控件对象*/
    public static List<SignObjToServer> generateImageSignObjectList(SignObject signObject, Map<String, String> customResMap, Page it) {
        List<SignObjToServer> dataList = new ArrayList<>(16);
        NumberFormat dfs = new DecimalFormat("##0.0000");
        List<Image2Json> imageJSONList = JSONArray.parseArray(signObject.getLocalContent(), Image2Json.class);
        float pdfHeight = it.getPdfHeight();
        float pdfWidth = it.getPdfWidth();
        for (Image2Json imageJSON : imageJSONList) {
            // imageType 6 entries are skipped entirely; removeBezierImage drops the same type from
            // the view list.
            if (imageJSON.getImageType() == 6) {
                continue;
            }
            SignObjToServer signObj = new SignObjToServer(signObject);
            signObj.setId(imageJSON.getObjId());
            signObj.setRotate(imageJSON.getDegree());
            signObj.setPs(pdfWidth + "," + pdfHeight);
            signObj.setScope(imageJSON.getScope());
            // imageType 4 holds a handwritten signature. With stroke data it is sent as SIGN with
            // the strokes under dR; without stroke data it is sent as a plain image.
            if (imageJSON.getImageType() == 4) {
                List<SignStrokeToServer> strokeList = generateImageSignToSignStroke(imageJSON, it);
                if (strokeList != null && !strokeList.isEmpty()) {
                    signObj.setType(ServerObjType.SIGN_TYPE_SIGN);
                    //手写签名存在
                    String randomId = BaseUtil.genRandomNum(10);
                    signObj.setdR(randomId);
                    customResMap.put(randomId, JSON.toJSONString(strokeList));
                } else {
                    signObj.setType(ServerObjType.SIGN_TYPE_IMAGE);
                }
            }
            // Bitmap sizes are ints, so halving floors: centre 200 with width 101 gives left 150,
            // not 149.5. The bottom edge is flipped against the page height.
            float left = imageJSON.getCenterX() - (imageJSON.getBitmapWidth() / 2);
            float bottom = pdfHeight - imageJSON.getCenterY() - (imageJSON.getBitmapHeight() / 2);
            signObj.setP(dfs.format(left) + "," + dfs.format(bottom) + "," + imageJSON.getBitmapWidth() + "," + imageJSON.getBitmapHeight());
            signObj.getP();
            String randomId = BaseUtil.genRandomNum(10);
            // Types 1 and 2 are seals: type 1 is sent as SEAL and type 2 as TEAM_SEAL with its
            // certificate id. Both carry a Seal2Server JSON under sR.
            if (imageJSON.getImageType() == 1 || imageJSON.getImageType() == 2) {
                if (imageJSON.getImageType() == 1) {
                    signObj.setType(ServerObjType.SIGN_TYPE_SEAL);
                } else {
                    signObj.setType(ServerObjType.SIGN_TYPE_TEAM_SEAL);
                    signObj.setCertId(imageJSON.getCertId());
                }
                signObj.setsR(randomId);
                Seal2Server sealObj = new Seal2Server();
                sealObj.setSealId(imageJSON.getSealId());
                sealObj.setSealName(imageJSON.getSealName());
                sealObj.setTeamId(imageJSON.getTeamId());
                sealObj.setImg(imageJSON.getImgBase64String());
                customResMap.put(randomId, JSON.toJSONString(sealObj));
            } else {
                // Signatures put their picture under dV; every other image puts it under iR as
                // bare Base64.
                if (signObj.getType() == ServerObjType.SIGN_TYPE_SIGN) {
                    signObj.setdV(randomId);
                } else {
                    signObj.setiR(randomId);
                }
                customResMap.put(randomId, imageJSON.getImgBase64String());
            }
            dataList.add(signObj);
        }
        return dataList;
    }

    /*生成图片手写签名笔道数据对象*/
    public static List<SignStrokeToServer> generateImageSignToSignStroke(Image2Json imageJSON, Page it) {
        List<SignStrokeToServer> strokeList = new ArrayList<>(16);
        StringBuffer stringBuffer = new StringBuffer();
        // Reads the whole stroke file into one string with the lines joined without separators.
        // Any read error, including a null path, returns the empty list.
        String json_path = imageJSON.getSignDataPath();
        try {
            File json_file = new File(json_path);
            BufferedReader bis = new BufferedReader(new FileReader(json_file));
            String line;
            while ((line = bis.readLine()) != null) {
                stringBuffer.append(line);
            }
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return strokeList;
        }
        Matrix matrixD = new Matrix();
        try {
            String dataJsonStr = stringBuffer.toString();
            // A file without "lineArray" is taken to be in server form already and is returned as
            // parsed by Gson, without rotation, scaling or placement.
            if (!dataJsonStr.contains("lineArray")) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SignStrokeToServer>>() {
                }.getType();
                strokeList = gson.fromJson(dataJsonStr, listType);
                return strokeList;
            }
            org.json.JSONObject strokeJSON = new org.json.JSONObject(dataJsonStr);
            org.json.JSONArray gridJSONArray = strokeJSON.getJSONArray("lineArray");
            // bornRectSize is "width,height" of the canvas the strokes were drawn on.
            String[] frame = strokeJSON.optString("bornRectSize").split(",");
            float width = Float.parseFloat(frame[0]);
            float height = Float.parseFloat(frame[1]);
            // scale maps canvas units to page units by height: a 300-high canvas drawn into a
            // 60-high image gives 0.2.
            float scale = imageJSON.getSignImageHeight4Save() / height;
            //旋转矩阵
            Matrix matrix = new Matrix();
            // Every point is rotated about the canvas centre by the image's degree before it is
            // scaled and placed.
            matrix.setRotate(imageJSON.getDegree(), width / 2, height / 2);
            for (int i = 0; i < gridJSONArray.length(); i++) {
                SignStrokeToServer toServer = new SignStrokeToServer();
                org.json.JSONObject gridJSON = gridJSONArray.optJSONObject(i);
                org.json.JSONArray points = gridJSON.optJSONArray("gridArray");
                String color = gridJSON.optString("color");
                // The colour string loses its "0x" prefix and gains "#": "0x336699" becomes
                // "#336699".
                toServer.setC("#" + color.replace("0x", ""));
                List<List<List<Float>>> gs = new ArrayList<>(5);
                for (int j = 0; j < points.length(); j++) {
                    List<SignTemplate> strokeItemList = new ArrayList<>();
                    String pointsStr = points.getString(j);
                    // Each gridArray entry is a string of "(x,y)" pairs. Splitting on ")" and
                    // removing "(" yields the points in order: "(1,2)(3,4)" gives 1,2 and 3,4.
                    String[] itemArray = pointsStr.split("[)]");
                    for (int li = 0; li < itemArray.length; li++) {
                        String itemStr = itemArray[li].replace("(", "");
                        String[] item = itemStr.split(",");
                        PointF pointF = new PointF(Float.parseFloat(item[0]), Float.parseFloat(item[1]));
                        strokeItemList.add(new SignTemplate(pointF.x, pointF.y));
                    }
                    // Each segment must hold at least twelve points, read by fixed index: a start
                    // point followed by eleven control and end points. Points past the twelfth are
                    // ignored.
                    float[] preSP = new float[2];
                    preSP[0] = strokeItemList.get(0).getX();
                    preSP[1] = strokeItemList.get(0).getY();
                    matrix.mapPoints(preSP);
                    float[] offP0 = new float[2];
                    offP0[0] = strokeItemList.get(1).getX();
                    offP0[1] = strokeItemList.get(1).getY();
                    matrix.mapPoints(offP0);
                    float[] offP1 = new float[2];
                    offP1[0] = strokeItemList.get(2).getX();
                    offP1[1] = strokeItemList.get(2).getY();
                    matrix.mapPoints(offP1);
                    float[] toP = new float[2];
                    toP[0] = strokeItemList.get(3).getX();
                    toP[1] = strokeItemList.get(3).getY();
                    matrix.mapPoints(toP);
                    float[] offNext0 = new float[2];
                    offNext0[0] = strokeItemList.get(4).getX();
                    offNext0[1] = strokeItemList.get(4).getY();
                    matrix.mapPoints(offNext0);
                    float[] offNextP1 = new float[2];
                    offNextP1[0] = strokeItemList.get(5).getX();
                    offNextP1[1] = strokeItemList.get(5).getY();
                    matrix.mapPoints(offNextP1);
                    float[] criticalP = new float[2];
                    criticalP[0] = strokeItemList.get(6).getX();
                    criticalP[1] = strokeItemList.get(6).getY();
                    matrix.mapPoints(criticalP);
                    float[] offPC0 = new float[2];
                    offPC0[0] = strokeItemList.get(7).getX();
                    offPC0[1] = strokeItemList.get(7).getY();
                    matrix.mapPoints(offPC0);
                    float[] offPC1 = new float[2];
                    offPC1[0] = strokeItemList.get(8).getX();
                    offPC1[1] = strokeItemList.get(8).getY();
                    matrix.mapPoints(offPC1);
                    float[] offPNC0 = new float[2];
                    offPNC0[0] = strokeItemList.get(9).getX();
                    offPNC0[1] = strokeItemList.get(9).getY();
                    matrix.mapPoints(offPNC0);
                    float[] offPNC1 = new float[2];
                    offPNC1[0] = strokeItemList.get(10).getX();
                    offPNC1[1] = strokeItemList.get(10).getY();
                    matrix.mapPoints(offPNC1);
                    float[] toPC = new float[2];
                    toPC[0] = strokeItemList.get(11).getX();
                    toPC[1] = strokeItemList.get(11).getY();
                    matrix.mapPoints(toPC);
                    // The server shape per segment is five lists: the start point, three lists of
                    // three x,y pairs, and a last list of two pairs followed by the start point
                    // again.
                    List<List<Float>> item4JSON0 = new ArrayList<>(5);
                    List<Float> item0 = new ArrayList<>(2);
                    // matrixD is a fresh identity matrix, so the last mapping inside getFinalPoint
                    // leaves the points unchanged.
                    float[] finalP0 = getFinalPoint(preSP, scale, it, matrixD, imageJSON);
                    item0.add(finalP0[0]);
                    item0.add(finalP0[1]);
                    item4JSON0.add(item0);
                    List<Float> item1 = new ArrayList<>(6);
                    float[] finalP1 = getFinalPoint(offP0, scale, it, matrixD, imageJSON);
                    item1.add(finalP1[0]);
                    item1.add(finalP1[1]);
                    float[] finalP2 = getFinalPoint(offP1, scale, it, matrixD, imageJSON);
                    item1.add(finalP2[0]);
                    item1.add(finalP2[1]);
                    float[] finalP3 = getFinalPoint(toP, scale, it, matrixD, imageJSON);
                    item1.add(finalP3[0]);
                    item1.add(finalP3[1]);
                    item4JSON0.add(item1);
                    List<Float> item2 = new ArrayList<>(6);
                    float[] finalP4 = getFinalPoint(offNext0, scale, it, matrixD, imageJSON);
                    item2.add(finalP4[0]);
                    item2.add(finalP4[1]);
                    float[] finalP5 = getFinalPoint(offNextP1, scale, it, matrixD, imageJSON);
                    item2.add(finalP5[0]);
                    item2.add(finalP5[1]);
                    float[] finalP6 = getFinalPoint(criticalP, scale, it, matrixD, imageJSON);
                    item2.add(finalP6[0]);
                    item2.add(finalP6[1]);
                    item4JSON0.add(item2);
                    List<Float> item3 = new ArrayList<>(6);
                    float[] finalP7 = getFinalPoint(offPC0, scale, it, matrixD, imageJSON);
                    item3.add(finalP7[0]);
                    item3.add(finalP7[1]);
                    float[] finalP8 = getFinalPoint(offPC1, scale, it, matrixD, imageJSON);
                    item3.add(finalP8[0]);
                    item3.add(finalP8[1]);
                    float[] finalP9 = getFinalPoint(offPNC0, scale, it, matrixD, imageJSON);
                    item3.add(finalP9[0]);
                    item3.add(finalP9[1]);
                    item4JSON0.add(item3);
                    List<Float> item4 = new ArrayList<>(6);
                    float[] finalP10 = getFinalPoint(offPNC1, scale, it, matrixD, imageJSON);
                    item4.add(finalP10[0]);
                    item4.add(finalP10[1]);
                    float[] finalP11 = getFinalPoint(toPC, scale, it, matrixD, imageJSON);
                    item4.add(finalP11[0]);
                    item4.add(finalP11[1]);
                    item4.add(item0.get(0));
                    item4.add(item0.get(1));
                    item4JSON0.add(item4);
                    gs.add(item4JSON0);
                }
                toServer.setG(gs);
                strokeList.add(toServer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return strokeList;
    }

    // Builds the multi-sign form object followed by one grid cell object per row and column.
    public static List<SignObjToServer> generateMultiSignObjectList(SignObject signObject, Map<String, String> cRMap, Document doc) {
        Gson gson = new Gson();
        List<SignObjToServer> signObjToServerList = new ArrayList<>(16);
        NumberFormat numberFormat = new DecimalFormat("##0.0000");
        // Gson is used here, while most single-object parsing in this file uses fastjson2.
        MultiSign2Json multiSign2Json = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
        Page page = doc.loadPage(signObject.getPageNo());
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        SignObjToServer signObjToServer = new SignObjToServer(signObject);
        String objId = multiSign2Json.getObjId();
        signObjToServer.setId(objId);
        signObjToServer.setPs(pageWidth + "," + pageHeight);
        signObjToServer.setType(ServerObjType.SIGN_TYPE_MULTISIGN);
        float x0 = multiSign2Json.getCenterX() - multiSign2Json.getAreaWidth() / 2.0F;
        // The y of the lower corner is flipped against the page height, as for other form fields.
        float y0 = pageHeight - multiSign2Json.getCenterY() - multiSign2Json.getAreaHeight() / 2.0F;
        signObjToServer.setP(numberFormat.format(x0) + "," + numberFormat.format(y0) + "," + multiSign2Json.getAreaWidth() + "," + multiSign2Json.getAreaHeight());
        signObjToServer.getP();
        ServerHqFormObj serverHqFormObj = new ServerHqFormObj();
        serverHqFormObj.setUserId(Constant.signUser.getUserId());
        serverHqFormObj.setUserName(Constant.signUser.getUserName());
        serverHqFormObj.setName(multiSign2Json.baseInfo.getFieldName());
        serverHqFormObj.setTips(multiSign2Json.baseInfo.getPrompt());
        serverHqFormObj.setRows(multiSign2Json.getHqFormDetail().getRow());
        serverHqFormObj.setCols(multiSign2Json.getHqFormDetail().getColumn());
        serverHqFormObj.setmSingeType(multiSign2Json.getHqFormDetail().getFillType());
        // The container object carries rows, columns and fill type; the cell objects that follow
        // carry the signers.
        signObjToServer.setHqForm(serverHqFormObj);
        signObjToServerList.add(signObjToServer);

        // Cells divide the area evenly: a 400x100 area with 4 columns and 2 rows gives 100x50
        // cells.
        float cellWidth = multiSign2Json.getAreaWidth() / multiSign2Json.getHqFormDetail().getColumn();
        float cellHeight = multiSign2Json.getAreaHeight() / multiSign2Json.getHqFormDetail().getRow();
        List<AssignUserBean> gridSigners = multiSign2Json.getHqFormDetail().getGridSigners();
        int cellIndex = 0;
        for (int row = 0; row < multiSign2Json.getHqFormDetail().getRow(); row++) {
            int col = 0;
            while (col < multiSign2Json.getHqFormDetail().getColumn()) {
                SignObjToServer cellObjToServer = new SignObjToServer();
                cellObjToServer.setPage(signObject.getPageNo());
                cellObjToServer.setType(ServerObjType.SIGN_TYPE_HQ_FORM_SIGN);
                cellObjToServer.setId(BaseUtil.genRandomNum(10));
                cellObjToServer.setPs(pageWidth + "," + pageHeight);
                // Each cell adds col * cellWidth and row * cellHeight to the area's corner: with
                // 100x50 cells, row index 1 and column index 2 start at x0 + 200 and y0 + 50.
                cellObjToServer.setP(numberFormat.format(x0 + col * cellWidth) + "," + numberFormat.format(y0 + row * cellHeight) + "," + cellWidth + "," + cellHeight);
                ServerHqFormObj cellHqFormObj = new ServerHqFormObj();
                cellHqFormObj.setUserId(Constant.signUser.getUserId());
                cellHqFormObj.setUserName(Constant.signUser.getUserName());
                cellHqFormObj.setName(multiSign2Json.baseInfo.getFieldName());
                cellHqFormObj.setTips(multiSign2Json.baseInfo.getPrompt());
                cellHqFormObj.setSignType(multiSign2Json.getHqFormDetail().getSignTemplateType());
                // pId links every cell back to the container object's id.
                cellHqFormObj.setpId(objId);
                // This increment serves both the loop and the 1-based column in the coordinate
                // below.
                col++;
                // coordinates are 1-based: row,column
                cellHqFormObj.setCoord(row + 1 + "," + col);
                // Signers are handed out in row-major order by cellIndex, and only while the
                // container's getmSinger() returns 0. When the list is shorter than the grid, the
                // remaining cells get no signer.
                if (gridSigners.size() > cellIndex && serverHqFormObj.getmSinger() == 0) {
                    AssignUserBean signer = gridSigners.get(cellIndex);
                    cellHqFormObj.setSignerId(signer.getUserId());
                    cellHqFormObj.setSignerName(signer.getUserName());
                    cellHqFormObj.setSignerPhone(signer.getPhone());
                    cellHqFormObj.setSignerEmail(signer.getEmail());
                    cellHqFormObj.setSignerImg(signer.getAvatar());
                    cellHqFormObj.setTeamId(signer.getTeamId());
                    cellHqFormObj.setTeamName(signer.getTeamName());
                }
                cellObjToServer.setHqForm(cellHqFormObj);
                signObjToServerList.add(cellObjToServer);
                cellIndex++;
            }
        }
        page.destroy();
        return signObjToServerList;
    }

    // Builds the riding seal object; the seal details go into the map under a random cR key.
    public static List<SignObjToServer> generateRidingSealSignObjectList(SignObject signObject, Map<String, String> cRMap, Document doc) {
        List<SignObjToServer> signObjToServerList = new ArrayList<>(16);
        RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(signObject.getLocalContent(), RidingSeal2Json.class);
        // The page size for ps comes from the first page, whatever page the object is on.
        Page firstPage = doc.loadPage(0);
        float pageHeight = firstPage.getPdfHeight();
        float pageWidth = firstPage.getPdfWidth();
        firstPage.destroy();
        List<Image2Json> sliceImgList = ridingSeal2Json.getSliceImgList();
        SignObjToServer signObjToServer = new SignObjToServer(signObject);
        signObjToServer.setRotate(0.0F);
        signObjToServer.setPs(pageWidth + "," + pageHeight);
        signObjToServer.setCertId(ridingSeal2Json.getCertId());
        RidingSealToServer ridingSealToServer = new RidingSealToServer();
        ridingSealToServer.setSealId(ridingSeal2Json.getSealId());
        ridingSealToServer.setSealName(ridingSeal2Json.getSealName());
        ridingSealToServer.setHeight(ridingSeal2Json.getSealPhysicsHeight());
        ridingSealToServer.setWidth(ridingSeal2Json.getSealPhysicsWidth());
        ridingSealToServer.setTeamId(ridingSeal2Json.getTeamId());
        // A seal with a team id is sent as a team riding seal; otherwise the type copied from the
        // row stays.
        if (!TextUtils.isEmpty(ridingSeal2Json.getTeamId())) {
            signObjToServer.setType(ServerObjType.SIGN_TYPE_TEAM_RIDING_SEAL);
        }
        // Newlines are stripped from the whole image and from each slice before sending.
        ridingSealToServer.setImg(ridingSeal2Json.getImgBase64String().replaceAll("\n", ""));
        ridingSealToServer.setYscale(ridingSeal2Json.getHeightScale());
        List<String> crossImgs = new ArrayList<>(sliceImgList.size());
        List<List<Float>> crossRects = new ArrayList<>(sliceImgList.size());
        int pageIndex = 0;
        // Slices map to pages in order from page 0, so the document needs at least as many pages
        // as there are slices.
        for (Image2Json sliceImg : sliceImgList) {
            Page page = doc.loadPage(pageIndex);
            float slicePageHeight = page.getPdfHeight();
            List<Float> rect = new ArrayList<>(4);
            crossImgs.add(sliceImg.getImgBase64String().replaceAll("\n", ""));
            float x0 = sliceImg.getCenterX() - sliceImg.getBitmapWidth() / 2;
            // Each slice's y is flipped against its own page height, so pages of different sizes
            // are handled one by one.
            float y0 = slicePageHeight - sliceImg.getCenterY() - sliceImg.getBitmapHeight() / 2;
            rect.add(Float.valueOf(x0));
            rect.add(Float.valueOf(y0));
            rect.add(Float.valueOf(sliceImg.getBitmapWidth()));
            rect.add(Float.valueOf(sliceImg.getBitmapHeight()));
            crossRects.add(rect);
            page.destroy();
            pageIndex++;
        }
        ridingSealToServer.setCrossImgs(crossImgs);
        ridingSealToServer.setCrossRects(crossRects);
        String cR = BaseUtil.genRandomNum(10);
        signObjToServer.setcR(cR);
        // The object's own position is the first slice's rect, so at least one slice is needed.
        List<Float> firstRect = crossRects.get(0);
        signObjToServer.setP(firstRect.get(0) + "," + firstRect.get(1) + "," + firstRect.get(2) + "," + firstRect.get(3));
        // The whole seal, with its slices and rects, is stored in the map as JSON under the cR
        // key.
        cRMap.put(cR, JSONObject.toJSONString(ridingSealToServer));
        signObjToServerList.add(signObjToServer);
        return signObjToServerList;
    }

    public static void generateSignGridData(String currentPath, Document doc, Map<String, List<SignGridToServer>> signGridToServerMap, Map<String, List<SignGridToServer>> signMultiGridToServerMap, Map<String, String> cR_t7or9or27Map, List<SignObjToServer> signObjToServerList, boolean isAllSign) {
        List<SignGridToServer> signGridToServerList = new ArrayList<>(16);
        List<SignGridToServer> signMultiGridToServerList = new ArrayList<>(16);
        // isAllPage is the stored gridChange flag for this file; grid layouts are sent only when
        // it is set.
        boolean isAllPage = getGridChange(currentPath);

        // The pending signature from the cache, or null when none is waiting.
        SignForGrid signForGrid = getSignForGrid(currentPath);

        List<Area2Json> allGrid = getAllGrid(currentPath);
        for (Area2Json grid : allGrid) {
            Page page = doc.loadPage(grid.getPageIndex());
            if (isAllPage) {
                // SignGridToServer converts the area into server form using the page height.
                SignGridToServer signGridToServer = new SignGridToServer(grid, grid.getPageIndex(), page.getPdfHeight());
                signGridToServerList.add(signGridToServer);
            }
            // A cached signature is placed into every single grid, and into the matching multi
            // grid, only under FILL or ADD form modes.
            if (isAllSign && signForGrid != null) {
                if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.FILL || Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD) {
                    createSignInGridData(cR_t7or9or27Map, signObjToServerList, grid, page, signForGrid);
                }
            }

            page.destroy();
        }
        // The list is stored only when the layout changed and the caller passed a map; callers
        // pass null for maps they do not need.
        if (isAllPage && signGridToServerMap != null)
            signGridToServerMap.put(currentPath, signGridToServerList);


        List<Area2Json> allMultiGrid = getAllMultiGrid(currentPath);
        for (Area2Json multiGrid : allMultiGrid) {
            Page page = doc.loadPage(multiGrid.getPageIndex());
            if (isAllPage) {
                SignGridToServer signGridToServer = new SignGridToServer(multiGrid, multiGrid.getPageIndex(), page.getPdfHeight());
                signMultiGridToServerList.add(signGridToServer);
            }
            if (isAllSign && signForGrid != null) {
                if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.FILL || Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD) {
                    // createMultiSignInGridData filters by page itself, so only the grid on the
                    // parked cell's page adds objects.
                    createMultiSignInGridData(cR_t7or9or27Map, signObjToServerList, multiGrid, page, signForGrid);
                }
            }
            page.destroy();
        }
        if (isAllPage && signMultiGridToServerMap != null)
            signMultiGridToServerMap.put(currentPath, signMultiGridToServerList);
    }

    // Converts a stroke into its server form: rounded points with pressure, plus grouped curve points.
    private static SignStrokeToServer generateSignStroke(Stroke stroke) {
        SignStrokeToServer signStroke = new SignStrokeToServer();
        signStroke.setC(BaseUtil.getColorHexString(stroke.pen_color));
        signStroke.setT(stroke.doc_pen_thickness);

        List<PointF> pointFList = stroke.getDocPoints();
        List<Float> pressures = stroke.getPressureList();
        // Coordinates are rounded to two decimals and pressures to four by formatting and parsing
        // back: 12.3456 becomes 12.35, and a pressure of 0.123456 becomes 0.1235.
        NumberFormat numberFormat = new DecimalFormat("#.00");
        DecimalFormat decimalFormat = new DecimalFormat("#.0000");
        List<List<Float>> pointsList = new ArrayList<>(16);
        // The pressure list must be at least as long as the point list, since both are read by the
        // same index.
        for (int i = 0; i < pointFList.size(); i++) {
            List<Float> pointList = new ArrayList<>(3);
            pointList.add(Float.parseFloat(numberFormat.format(pointFList.get(i).x)));
            pointList.add(Float.parseFloat(numberFormat.format(pointFList.get(i).y)));
            pointList.add(Float.parseFloat(decimalFormat.format(pressures.get(i))));
            pointsList.add(pointList);
        }
        signStroke.setS(pointsList);

        List<List<List<Float>>> strokes = new ArrayList<>();
        for (List<PointF> sp : stroke.getSolidifyPoints()) {
            // Solidified groups with fewer than ten points are dropped.
            if (sp.size() < 10)
                continue;
            List<List<Float>> points = new ArrayList<>(5);
            List<Float> list1 = new ArrayList<>(2);
            list1.add(sp.get(0).x);
            list1.add(sp.get(0).y);
            points.add(list1);

            List<Float> list2 = new ArrayList<>(6);
            list2.add(sp.get(1).x);
            list2.add(sp.get(1).y);
            list2.add(sp.get(2).x);
            list2.add(sp.get(2).y);
            list2.add(sp.get(3).x);
            list2.add(sp.get(3).y);
            points.add(list2);

            List<Float> list3 = new ArrayList<>(6);
            list3.add(sp.get(4).x);
            list3.add(sp.get(4).y);
            list3.add(sp.get(5).x);
            list3.add(sp.get(5).y);
            list3.add(sp.get(6).x);
            list3.add(sp.get(6).y);
            points.add(list3);

            // A 13-point group puts points 7-12 into two more lists. A 10-point group repeats
            // points 4-6 as its fourth list and uses 7-9 for its fifth, so both sizes yield five
            // lists; any other size yields only the first three.
            if (sp.size() == 13) {
                List<Float> list4 = new ArrayList<>(6);
                list4.add(sp.get(7).x);
                list4.add(sp.get(7).y);
                list4.add(sp.get(8).x);
                list4.add(sp.get(8).y);
                list4.add(sp.get(9).x);
                list4.add(sp.get(9).y);
                points.add(list4);

                List<Float> list5 = new ArrayList<>(6);
                list5.add(sp.get(10).x);
                list5.add(sp.get(10).y);
                list5.add(sp.get(11).x);
                list5.add(sp.get(11).y);
                list5.add(sp.get(12).x);
                list5.add(sp.get(12).y);
                points.add(list5);
            } else if (sp.size() == 10) {
                List<Float> list4 = new ArrayList<>(6);
                list4.add(sp.get(4).x);
                list4.add(sp.get(4).y);
                list4.add(sp.get(5).x);
                list4.add(sp.get(5).y);
                list4.add(sp.get(6).x);
                list4.add(sp.get(6).y);
                points.add(list4);

                List<Float> list5 = new ArrayList<>(6);
                list5.add(sp.get(7).x);
                list5.add(sp.get(7).y);
                list5.add(sp.get(8).x);
                list5.add(sp.get(8).y);
                list5.add(sp.get(9).x);
                list5.add(sp.get(9).y);
                points.add(list5);
            }

            strokes.add(points);
        }
        signStroke.setG(strokes);
        return signStroke;
    }

    public static List<SignStrokeToServer> generateSignStrokeList(List<Stroke> strokes, Page page, SignObjToServer signObjToServer) {
        List<SignStrokeToServer> signStrokeToServerList = new ArrayList<>(16);
        NumberFormat numberFormat = new DecimalFormat("##0.0000");

        float pageHeight = page.getPdfHeight();
        // Sets the page size on the object the caller will send, alongside the position set below.
        signObjToServer.setPs(page.getPdfWidth() + "," + pageHeight);


        // Bounding box over all solidified points of all strokes, with y flipped against the page
        // height.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = 0;
        float maxY = 0;
        for (Stroke stroke : strokes) {
            SignStrokeToServer signStrokeToServer = generateSignStroke(stroke);
            signStrokeToServerList.add(signStrokeToServer);
            List<List<PointF>> allStroke = stroke.getSolidifyPoints();

            for (List<PointF> pointFList : allStroke) {
                for (PointF pointF : pointFList) {
                    float temX = pointF.x;
                    if (temX < minX) {
                        minX = temX;
                    }
                    // Points (10,700) and (60,650) on an 842-high page become y 142 and 192,
                    // giving p "10,142,50,50".
                    float temY = pageHeight - pointF.y;
                    if (temY < minY) {
                        minY = temY;
                    }
                    if (temX > maxX) {
                        maxX = temX;
                    }
                    if (temY > maxY) {
                        maxY = temY;
                    }
                }
            }
        }
        // A box with no points, or with zero width or height, yields an empty list and leaves p
        // unset; getStrokeSignObjToServer then skips the group.
        if (minX != Float.MAX_VALUE && minY != Float.MAX_VALUE && maxX > minX && maxY > minY) {
            String p = numberFormat.format(minX) + "," + numberFormat.format(minY) + "," + numberFormat.format(maxX - minX) + "," + numberFormat.format(maxY - minY);
            signObjToServer.setP(p);
        } else {
            return new ArrayList<>();
        }
        return signStrokeToServerList;
    }


    public static List<SignObjToServer> generateTextSignObjectList(SignObject signObject, Page page) {
        List<SignObjToServer> signObjToServerList = new ArrayList<>(16);
        NumberFormat numberFormat = new DecimalFormat("##0.0000");

        final List<Text2Json> jsonList = JSONArray.parseArray(signObject.getLocalContent(), Text2Json.class);
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();

        for (Text2Json json : jsonList) {
            SignObjToServer signObjToServer = new SignObjToServer(signObject);
            // The row's id is kept when the text entry has none of its own.
            if (!StringUtils.isEmpty(json.getObjId())) {
                signObjToServer.setId(json.getObjId());
            }
            signObjToServer.setRotate(json.getDegree());
            signObjToServer.setPs(pageWidth + "," + pageHeight);
            // pointList[0] is the text box centre. Widths are ints: centre 200,300 with a 101x20
            // box gives x0 150 and y0 290.
            PointF pointF = json.getPointList().get(0);
            float x0 = pointF.x - json.getTextWidth() / 2;
            // Unlike images, y is not flipped against the page height here.
            float y0 = pointF.y - json.getTextHeight() / 2;
            String p = numberFormat.format(x0) + "," + numberFormat.format(y0) + "," + json.getTextWidth() + "," + json.getTextHeight();
            signObjToServer.setP(p);
            signObjToServer.getP();

            Text2Server text2Server = new Text2Server(json);
            JSON.toJSONString(text2Server);
            // The full text description travels inline in tR; text objects put nothing into the
            // side map.
            signObjToServer.settR(JSON.toJSONString(text2Server));
            signObjToServer.gettR();
            signObjToServerList.add(signObjToServer);
        }
        return signObjToServerList;
    }


    public static List<UpdateSignObjServer> generateUpdateHqFormEnhanceObjectList(Map<String, String> cR_t14_Map, SignObject signObject, Document doc) {
        List<UpdateSignObjServer> updateSignObjServers = new ArrayList<>(16);
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        // Each item of the group is one HqForm2Json entry in localContent.
        List<HqForm2Json> jsonList1 = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        Page page = doc.loadPage(signObject.getPageNo());
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
        updateSignObjServer.setId(signObject.getObjId());
        updateSignObjServer.setPs(pageWidth + "," + pageHeight);
        updateSignObjServer.setPage(signObject.getPageNo());
        // 25: check box group, 26: radio button group, 28: drop-down
        if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
            List<HqFormItem> hqFormItems = new ArrayList<>();
            // The group's position is the bounding box of its items: centres 20,20 and 60,20 with
            // 20x20 items give 10,10 with width 60 and height 20.
            float xLeft = Float.MAX_VALUE;
            float yLeft = Float.MAX_VALUE;
            float xRight = 0;
            float yRight = 0;
            for (HqForm2Json json : jsonList1) {
                HqFormDetail hqFormDetail = json.getHqFormDetail();
                float x0 = json.getCenterX() - json.getAreaWidth() / 2;
                float y0 = json.getCenterY() - json.getAreaHeight() / 2;
                float x1 = json.getCenterX() + json.getAreaWidth() / 2;
                float y1 = json.getCenterY() + json.getAreaHeight() / 2;
                xLeft = Math.min(x0, xLeft);
                yLeft = Math.min(y0, yLeft);
                xRight = Math.max(x1, xRight);
                yRight = Math.max(y1, yRight);

                // Each item keeps its own id, name, checked state and position inside the group.
                HqFormItem hqFormItem = new HqFormItem();
                hqFormItem.setId(hqFormDetail.getItemId());
                hqFormItem.setName(hqFormDetail.getFormName());
                hqFormItem.setChecked(hqFormDetail.isSelect());
                String p = decimalFormat.format(x0) + "," + decimalFormat.format(y0) + "," + json.getAreaWidth() + "," + json.getAreaHeight();
                hqFormItem.setP(p);
                hqFormItems.add(hqFormItem);
            }
            ServerHqFormObj serverHqFormObj5_19 = new ServerHqFormObj();

            // Group-level name, prompt and user come from the first item, so the list must not be
            // empty and that item needs an assigned user.
            serverHqFormObj5_19.setName(jsonList1.get(0).getHqFormDetail().getGroupName());
            serverHqFormObj5_19.setTips(jsonList1.get(0).getHqFormDetail().getPrompt());
            serverHqFormObj5_19.setUserId(jsonList1.get(0).getHqFormDetail().getAssignUser().getUserId());
            serverHqFormObj5_19.setUserName(jsonList1.get(0).getHqFormDetail().getAssignUser().getUserName());
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {
                serverHqFormObj5_19.setCheckBox(hqFormItems);
            } else if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
                serverHqFormObj5_19.setRadio(hqFormItems);
            }

            String p2 = decimalFormat.format(xLeft) + "," + decimalFormat.format(yLeft) + "," + (xRight - xLeft) + "," + (yRight - yLeft);
            updateSignObjServer.setP(p2);
            // The update carries a full SignObjToServer in obj with the same p and ps as the
            // update entry.
            SignObjToServer signObjToServerTemp = new SignObjToServer();
            signObjToServerTemp.setPage(signObject.getPageNo());
            signObjToServerTemp.setP(updateSignObjServer.getP());
            signObjToServerTemp.setPs(updateSignObjServer.getPs());
            signObjToServerTemp.setHqForm(serverHqFormObj5_19);

            updateSignObjServer.setObj(signObjToServerTemp);


            updateSignObjServers.add(updateSignObjServer);
        } else if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {
            // A list box is one field, so only the first entry is read.
            HqForm2Json json = jsonList1.get(0);
            HqFormDetail hqFormDetail = json.getHqFormDetail();
            ServerHqFormObj serverHqFormObj = new ServerHqFormObj();
            serverHqFormObj.setName(hqFormDetail.getFormName());
            serverHqFormObj.setTips(hqFormDetail.getPrompt());
            serverHqFormObj.setUserId(hqFormDetail.getAssignUser().getUserId());
            serverHqFormObj.setUserName(hqFormDetail.getAssignUser().getUserName());
            float x0 = json.getCenterX() - json.getAreaWidth() / 2;
            float y0 = json.getCenterY() - json.getAreaHeight() / 2;

            String p = decimalFormat.format(x0) + "," + decimalFormat.format(y0) + "," + json.getAreaWidth() + "," + json.getAreaHeight();
            updateSignObjServer.setP(p);
            // The drop-down repeats the field position and carries the item list.
            ServerHqFormDropDown serverHqFormDropDown = new ServerHqFormDropDown();
            serverHqFormDropDown.setP(updateSignObjServer.getP());
            serverHqFormDropDown.setItem(hqFormDetail.getItemList());
            serverHqFormObj.setDropDown(serverHqFormDropDown);
            updateSignObjServer.setPage(signObject.getPageNo());
            SignObjToServer signObjToServerTemp = new SignObjToServer();
            signObjToServerTemp.setPage(signObject.getPageNo());
            signObjToServerTemp.setP(updateSignObjServer.getP());
            signObjToServerTemp.setPs(updateSignObjServer.getPs());
            signObjToServerTemp.setHqForm(serverHqFormObj);

            updateSignObjServer.setObj(signObjToServerTemp);


            updateSignObjServers.add(updateSignObjServer);
        }
        page.destroy();
        return updateSignObjServers;
    }


    //生成填报签署对象待更新List
    public static List<UpdateSignObjServer> generateUpdateHqFormSignObjectList(Map<String, String> signIdUserIds, SignObject attachSignObj, Document sdkAttach) {
        List<UpdateSignObjServer> updateList = new ArrayList<>(16);
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        List<HqForm2Json> hqForm2Json = JSONArray.parseArray(attachSignObj.getLocalContent(), HqForm2Json.class);
        Page page = sdkAttach.loadPage(attachSignObj.getPageNo());
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        for (HqForm2Json hqForm2Json0 : hqForm2Json) {
            HqFormDetail hqFormDetail = hqForm2Json0.getHqFormDetail();
            UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
            // Every entry is keyed by the row's object id, not by the field's own id.
            updateSignObjServer.setId(attachSignObj.getObjId());
            updateSignObjServer.setPs(pageWidth + "," + pageHeight);
            float x = hqForm2Json0.getCenterX() - hqForm2Json0.getAreaWidth() / 2.0F;
            float y;
            // Riding seals flip y only when changeCord is set; other fields flip unless changeY
            // marks the centre as already flipped.
            if (hqFormDetail.getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                if (hqForm2Json0.isChangeCord()) {
                    y = pageHeight - hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                } else {
                    y = hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                }
            } else {
                if (hqForm2Json0.isChangeY()) {
                    y = hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                } else {
                    y = pageHeight - hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                }
            }
            updateSignObjServer.setP(decimalFormat.format(x) + "," + decimalFormat.format(y) + "," + hqForm2Json0.getAreaWidth() + "," + hqForm2Json0.getAreaHeight());
            updateSignObjServer.setPage(attachSignObj.getPageNo());
            ServerHqFormObj serverHqFormObj = new ServerHqFormObj();
            serverHqFormObj.setName(hqFormDetail.getFormName());  //名称
            serverHqFormObj.setTips(hqFormDetail.getPrompt());  //提示信息

            serverHqFormObj.setSignType(hqFormDetail.getSignTemplateType());  //签章类型
            serverHqFormObj.setSignText(hqFormDetail.buildSignText());  //签署文字
            serverHqFormObj.setMultiline(hqFormDetail.isMultiText());  //是否多行

            // Here the sending user comes from the field detail, not from the signed-in user as in
            // generateHqFormSignObjectList.
            serverHqFormObj.setUserId(hqFormDetail.getSendUserId());  //发送用户id
            serverHqFormObj.setUserName(hqFormDetail.getSendUserName());  //发送方用户姓名

            serverHqFormObj.setTextType(hqFormDetail.getTextType());  //文本框类型 1非空 2文本内容提示输入 3文本内容不可编辑 4文本内容参数id
            serverHqFormObj.setImgBorder(hqFormDetail.getImageBorderColor());  //加边框颜色 ""表示无边框

            serverHqFormObj.setImgType(hqFormDetail.getImgType());  //图片框类型

            serverHqFormObj.setFontColor(hqFormDetail.getTextColor());  //字体颜色
            serverHqFormObj.setScope(hqFormDetail.getRepeatPages());  //控制范围  1 本页 2 所有页 3 指定页
            serverHqFormObj.setSealSize(hqFormDetail.getSealSize());  //签章尺寸
            serverHqFormObj.setCrossPages(hqFormDetail.getCrossPages());  //骑缝章范围
            serverHqFormObj.setAlignment(TextTransformerUtils.toStringAlignment(hqFormDetail.getAlignment())); //文字对齐方式

            serverHqFormObj.setpId(hqForm2Json0.getpId());
            serverHqFormObj.setCoord(hqForm2Json0.getCoord());
            // The date format is derived from the text type by TextTransformerUtils.
            serverHqFormObj.setDateType(TextTransformerUtils.getDateType(hqFormDetail.getTextType()));
            if (hqFormDetail.getAssignUser() != null) {
                serverHqFormObj.setSignerId(hqFormDetail.getAssignUser().getUserId());
                serverHqFormObj.setSignerName(hqFormDetail.getAssignUser().getUserName());
                serverHqFormObj.setSignerPhone(hqFormDetail.getAssignUser().getPhone());
                serverHqFormObj.setSignerEmail(hqFormDetail.getAssignUser().getEmail());
                serverHqFormObj.setTeamId(hqFormDetail.getAssignUser().getTeamId());
                serverHqFormObj.setTeamName(hqFormDetail.getAssignUser().getTeamName());
            }

            SignObjToServer signObjToServer = new SignObjToServer();
            signObjToServer.setPage(attachSignObj.getPageNo());
            signObjToServer.setP(updateSignObjServer.getP());
            signObjToServer.setPs(updateSignObjServer.getPs());
            // Riding seals rebuild one rect per page with dealRidingRect, flipping y when
            // changeCord is set.
            if (hqForm2Json0.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {  //骑缝章
                int pageCount = hqForm2Json0.getHqFormDetail().getPageCount();
                List<List<Float>> ridingRect = new ArrayList<>();
                String crossPages = hqForm2Json0.getHqFormDetail().getCrossPages();
                if (crossPages != null) {
                    int start = TextTransformerUtils.getCrossPageStart(crossPages);
                    int end = TextTransformerUtils.getCrossPageEnd(crossPages, pageCount);
                    // This range loop stops before the end page returned by getCrossPageEnd.
                    for (int i = start; i < end; i++) {
                        Page testPage = sdkAttach.loadPage(i);
                        dealRidingRect(hqForm2Json0, ridingRect, testPage, hqForm2Json0.isChangeCord());
                        testPage.destroy();
                    }
                } else {
                    for (int i = 0; i < pageCount; i++) {
                        Page testPage = sdkAttach.loadPage(i);
                        dealRidingRect(hqForm2Json0, ridingRect, testPage, hqForm2Json0.isChangeCord());
                        testPage.destroy();
                    }
                }
                serverHqFormObj.setCrossRects(ridingRect);  //骑缝章的每页的坐标
                // Adds the seal and its slices to the map only when the field holds content and
                // passes the pay check.
                changeHqFormRidingData(signIdUserIds, hqForm2Json0, signObjToServer, ridingRect);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {  //签署框
                // A signature field reports the row's signer as sI and sN when the row has one.
                if (!TextUtils.isEmpty(attachSignObj.getSignerId())) {
                    signObjToServer.setsI(attachSignObj.getSignerId());
                    signObjToServer.setsN(attachSignObj.getSignerName());
                }
                changeHqFormSignData(signIdUserIds, hqForm2Json0, hqFormDetail, signObjToServer);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE) {  //图片框
                changeHqFormImage(signIdUserIds, hqForm2Json0, hqFormDetail, signObjToServer);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL) {  //印章
                changeHqFormSeal(signIdUserIds, hqForm2Json0, hqFormDetail, signObjToServer);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT || hqForm2Json0.getHqFormDetail().getFormType() == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {  //文字
                // Date fields reuse the text builder.
                changeHqFormTextData(page, hqForm2Json0, signObjToServer);
            }
            signObjToServer.setHqForm(serverHqFormObj);
            updateSignObjServer.setObj(signObjToServer);
            updateList.add(updateSignObjServer);
        }
        page.destroy();
        return updateList;
    }

    //生成图片签署对象待更新List
    public static List<UpdateSignObjServer> generateUpdateImageSignObjectList(SignObject attachSignObj, Page attachPage) {
        List<UpdateSignObjServer> updateList = new ArrayList<>(16);
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        List<Image2Json> imageList = JSONArray.parseArray(attachSignObj.getLocalContent(), Image2Json.class);
        float pageHeight = attachPage.getPdfHeight();
        float pageWidth = attachPage.getPdfWidth();
        for (Image2Json image2Json : imageList) {
            UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
            // Each image entry is keyed by the row's object id.
            updateSignObjServer.setId(attachSignObj.getObjId());
            updateSignObjServer.setPs(pageWidth + "," + pageHeight);
            float x = image2Json.getCenterX() - image2Json.getBitmapWidth() / 2;
            // The bottom edge is flipped against the page height, with int halving of the bitmap
            // size.
            float y = pageHeight - image2Json.getCenterY() - image2Json.getBitmapHeight() / 2;
            updateSignObjServer.setP(decimalFormat.format(x) + "," + decimalFormat.format(y) + "," + image2Json.getBitmapWidth() + "," + image2Json.getBitmapHeight());
            updateSignObjServer.setPage(attachSignObj.getPageNo());
            updateSignObjServer.setRotate(image2Json.getDegree());
            // pRotate carries the edit degree alongside the display rotation.
            updateSignObjServer.setpRotate(image2Json.getEditDegree());
            updateList.add(updateSignObjServer);
        }
        return updateList;
    }

    //生成多人签署对象及其各单元格签署对象
    public static UpdateSignObjServer generateUpdateMultiSignObject(Map<String, String> signIdUserIds, SignObject attachSignObj, Document sdkAttach, List<SignObjToServer> signUserList, List<String> subObjectIdList) {
        Gson gson = new Gson();
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        MultiSign2Json multiSign2Json = gson.fromJson(attachSignObj.getLocalContent(), MultiSign2Json.class);
        // Appends the stored child cell ids to the caller's subObjectIdList.
        List<String> subObjectIdList0 = multiSign2Json.subObjectIdList;
        if (subObjectIdList0 != null) {
            subObjectIdList.addAll(subObjectIdList0);
        }
        Page page = sdkAttach.loadPage(attachSignObj.getPageNo());
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
        updateSignObjServer.setId(attachSignObj.getObjId());
        updateSignObjServer.setPs(pageWidth + "," + pageHeight);
        float x0 = multiSign2Json.getCenterX() - multiSign2Json.getAreaWidth() / 2f;
        float y0 = pageHeight - multiSign2Json.getCenterY() - multiSign2Json.getAreaHeight() / 2f;
        updateSignObjServer.setP(decimalFormat.format(x0) + "," + decimalFormat.format(y0) + "," + multiSign2Json.getAreaWidth() + "," + multiSign2Json.getAreaHeight());
        updateSignObjServer.setPage(attachSignObj.getPageNo());
        ServerHqFormObj hqFormObjC = new ServerHqFormObj();
        hqFormObjC.setUserId(Constant.signUser.getUserId());  //发送用户id
        hqFormObjC.setUserName(Constant.signUser.getUserName());  //发送方用户姓名

        hqFormObjC.setName(multiSign2Json.baseInfo.getFieldName());  //名称
        hqFormObjC.setTips(multiSign2Json.baseInfo.getPrompt());  //提示信息

        hqFormObjC.setRows(multiSign2Json.getHqFormDetail().getRow());  //多人签署行数
        hqFormObjC.setCols(multiSign2Json.getHqFormDetail().getColumn());  //多人签署列数
        hqFormObjC.setmSingeType(multiSign2Json.getHqFormDetail().getFillType());  //填充顺序

        // Cells divide the area evenly, as in generateMultiSignObjectList.
        float cellWidth = multiSign2Json.getAreaWidth() / multiSign2Json.getHqFormDetail().getColumn();
        float cellHeight = multiSign2Json.getAreaHeight() / multiSign2Json.getHqFormDetail().getRow();
        int userIndex = 0;
        List<AssignUserBean> assignUserList = multiSign2Json.getHqFormDetail().getGridSigners();

        for (int y = 0; y < multiSign2Json.getHqFormDetail().getRow(); y++) {
            for (int x = 0; x < multiSign2Json.getHqFormDetail().getColumn(); x++) {

                SignObjToServer signObjToServer = new SignObjToServer();
                signObjToServer.setPage(attachSignObj.getPageNo());
                signObjToServer.setType(ServerObjType.SIGN_TYPE_HQ_FORM_SIGN);
                // Each cell gets a fresh random id, so the cells are sent as new objects.
                signObjToServer.setId(BaseUtil.genRandomNum(10));
                signObjToServer.setPs(pageWidth + "," + pageHeight);
                float x1 = x0 + cellWidth * x;
                float y1 = y0 + cellHeight * y;
                signObjToServer.setP(decimalFormat.format(x1) + "," + decimalFormat.format(y1) + "," + cellWidth + "," + cellHeight);

                ServerHqFormObj hqFormObjS = new ServerHqFormObj();
                hqFormObjS.setUserId(Constant.signUser.getUserId());  //发送用户id
                hqFormObjS.setUserName(Constant.signUser.getUserName());  //发送方用户姓名

                hqFormObjS.setName(multiSign2Json.baseInfo.getFieldName());  //名称
                hqFormObjS.setTips(multiSign2Json.baseInfo.getPrompt());  //提示信息

                hqFormObjS.setSignType(multiSign2Json.getHqFormDetail().getSignTemplateType());
                // pId links each cell to the container's object id.
                hqFormObjS.setpId(updateSignObjServer.getId());
                // Row and column are 1-based: the top-left loop cell is "1,1".
                hqFormObjS.setCoord((y + 1) + "," + (x + 1));

                // Signers are handed out in row-major order while the container's getmSinger()
                // returns 0; only id, name, phone and email are copied here.
                if (assignUserList.size() > userIndex) {
                    if (hqFormObjC.getmSinger() == 0) {
                        AssignUserBean assignUserBean = assignUserList.get(userIndex);
                        hqFormObjS.setSignerId(assignUserBean.getUserId());
                        hqFormObjS.setSignerName(assignUserBean.getUserName());
                        hqFormObjS.setSignerPhone(assignUserBean.getPhone());
                        hqFormObjS.setSignerEmail(assignUserBean.getEmail());
                    }
                }
                userIndex++;
                signObjToServer.setHqForm(hqFormObjS);
                signUserList.add(signObjToServer);
            }
        }

        // The container object rides in obj with the same position as the update entry.
        SignObjToServer signObjToServer = new SignObjToServer();
        signObjToServer.setPage(attachSignObj.getPageNo());
        signObjToServer.setP(updateSignObjServer.getP());
        signObjToServer.setPs(updateSignObjServer.getPs());
        signObjToServer.setHqForm(hqFormObjC);
        updateSignObjServer.setObj(signObjToServer);
        page.destroy();
        return updateSignObjServer;
    }

    ///生成骑缝章待更新List
    public static List<UpdateSignObjServer> generateUpdateRidingSealSignObjectList(SignObject attachSignObj, Document sdkAttach) {

        List<UpdateSignObjServer> updateList = new ArrayList<>(16);
        RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(attachSignObj.getLocalContent(), RidingSeal2Json.class);
        UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
        updateSignObjServer.setId(attachSignObj.getObjId());
        // Only the id, height scale and page are sent; a riding seal update carries no position or
        // images.
        updateSignObjServer.setYs(ridingSeal2Json.getHeightScale());
        updateSignObjServer.setPage(attachSignObj.getPageNo());
        updateList.add(updateSignObjServer);
        return updateList;
    }

    private static List<UpdateSignObjServer> generateUpdateTextSignObjectList(SignObject attachSignObj, Page attachPage) {
        List<UpdateSignObjServer> updateList = new ArrayList<>(16);
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        List<Text2Json> textList = JSONArray.parseArray(attachSignObj.getLocalContent(), Text2Json.class);
        float pageHeight = attachPage.getPdfHeight();
        float pageWidth = attachPage.getPdfWidth();
        for (Text2Json text2Json : textList) {
            SignObjToServer signObjToServer = new SignObjToServer(attachSignObj);
            // The row's id is kept when the text entry has none of its own.
            if (!StringUtils.isEmpty(text2Json.getObjId()))
                signObjToServer.setId(text2Json.getObjId());
            signObjToServer.setRotate(text2Json.getDegree());
            signObjToServer.setPs(pageWidth + "," + pageHeight);
            PointF pointF = text2Json.getPointList().get(0);
            float x = pointF.x - text2Json.getTextWidth() / 2;
            // The box is centred on pointList[0] with int halving and no y flip, as in
            // generateTextSignObjectList.
            float y = pointF.y - text2Json.getTextHeight() / 2;
            signObjToServer.setP(decimalFormat.format(x) + "," + decimalFormat.format(y) + "," + text2Json.getTextWidth() + "," + text2Json.getTextHeight());
            Text2Server text2Server = new Text2Server(text2Json);
            JSON.toJSONString(text2Server);
            signObjToServer.settR(JSON.toJSONString(text2Server));
            signObjToServer.setPs(pageWidth + "," + pageHeight);

            UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
            updateSignObjServer.setId(signObjToServer.getId());
            updateSignObjServer.setObj(signObjToServer);
            updateSignObjServer.setPage(attachSignObj.getPageNo());
            updateList.add(updateSignObjServer);
        }
        return updateList;
    }

    //读取签署区域，缓存优先
    public static List<Area2Json> getAllGrid(String docId) {
        List<Area2Json> gridList = new ArrayList<>();
        // signGrids is the list written from server data by handleSignGridData, and signGridsCache
        // holds local edits.
        String gridJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "signGrids");
        String gridCacheJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "signGridsCache");
        if (!TextUtils.isEmpty(gridJson) || !TextUtils.isEmpty(gridCacheJson)) {
            // The cache wins whenever it is non-empty; handleSignGridData clears it, so fresh
            // server data shows until the next local edit.
            List<Area2Json> areaList = JSONArray.parseArray(!TextUtils.isEmpty(gridCacheJson) ? gridCacheJson : gridJson, Area2Json.class);
            // Copies into a fresh list, which callers such as updateGridCache then extend.
            for (Area2Json area2Json : areaList) {
                gridList.add(area2Json);
            }
        }
        return gridList;
    }

    //读取多人签署区域，缓存优先
    public static List<Area2Json> getAllMultiGrid(String docId) {
        List<Area2Json> gridList = new ArrayList<>();
        // Same rule as getAllGrid, using the paraSignGrids and paraSignGridsCache keys.
        String gridJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "paraSignGrids");
        String gridCacheJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "paraSignGridsCache");
        if (!TextUtils.isEmpty(gridJson) || !TextUtils.isEmpty(gridCacheJson)) {
            List<Area2Json> areaList = JSONArray.parseArray(!TextUtils.isEmpty(gridCacheJson) ? gridCacheJson : gridJson, Area2Json.class);
            for (Area2Json area2Json : areaList) {
                gridList.add(area2Json);
            }
        }
        return gridList;
    }

    public static List<SignInfo> getAllSignInfo(Document sdkAttach, String certName) {
        List<SignInfo> signInfos = new ArrayList<>(16);
        signInfos.addAll(getCommonSignInfoList(sdkAttach));
        // revInfo is null here, so the CA entries carry no file id.
        signInfos.addAll(getCaSignInfo(sdkAttach, null, certName));
        return signInfos;
    }

    public static List<SignInfo> getCommonSignInfoList(Document sdkAttach) {
        List<SignInfo> signInfos = new ArrayList<>(16);
        Map<String, String> metaDataMap = sdkAttach.getMetadata();
        // The key "hqmetadatav1.0.0" holds a Base64 JSON array of further metadata keys, and each
        // of those keys holds one Base64 SignInfo JSON, the form savePdfMetaData writes.
        String keyJsonBase64 = metaDataMap.get("hqmetadatav1.0.0");
        if (!StringUtils.isEmpty(keyJsonBase64)) {
            String keyJson = new String(Base64.decode(keyJsonBase64.getBytes(), Base64.DEFAULT));
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> keys = null;
            try {
                // JSON that does not parse leaves keys null, which becomes an empty list below.
                keys = gson.fromJson(keyJson, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (keys == null) keys = new ArrayList<>();
            if (keys.size() > 0) {
                for (String key : keys) {
                    String signinfoBase64 = metaDataMap.get(key);
                    // Keys listed but missing from the metadata are skipped.
                    if (signinfoBase64 == null) {
                        continue;
                    }
                    String signInfoJson = new String(Base64.decode(signinfoBase64.getBytes(), Base64.DEFAULT));
                    SignInfo signInfo = gson.fromJson(signInfoJson, SignInfo.class);
                    signInfos.add(signInfo);
                }
            }
        }
        return signInfos;
    }

    public static List<SignInfo> getCaSignInfo(Document sdkAttach, String revInfo, String proTag) {
        List<SignInfo> signInfos = new ArrayList<>(16);
        int totalPage = sdkAttach.countPages();
        int page;
        // Reads all signature records once; a null tag is passed as an empty string.
        List<Map<String, String>> scopeInfoList = sdkAttach.getSignatureInfo(proTag == null ? "" : proTag);

        // Groups records by page: every page scans the whole list, so work grows with pages times
        // records.
        for (page = 0; page < totalPage; ++page) {
            List<Map<String, String>> pageInfoList = new ArrayList<>(16);
            for (int i = 0; i < scopeInfoList.size(); ++i) {
                Map<String, String> scope = scopeInfoList.get(i);
                // A record without "num" gets -1 and matches no page.
                int num = scope.get("num") == null ? -1 : Integer.parseInt(scope.get("num"));
                if (page != num) continue;
                pageInfoList.add(scope);
            }
            if (pageInfoList.size() > 0) {
                // revInfo becomes the file id of every SignInfo built for this page.
                convertSignInfo(pageInfoList, signInfos, page, revInfo);
            }
        }
        return signInfos;
    }

    public static float getDocTextSize(Text2Json text2Json) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Starts at 0.1 and grows in whole points until the layout reaches textHeight - 1, then
        // shrinks by 1 while it exceeds textHeight, so sizes stay on the 0.1, 1.1, 2.1 ladder.
        float textSize = 0.1f;
        textPaint.setTextSize(textSize);
        // A custom font file, when configured, is used for measuring, so sizes match the font used
        // to draw.
        if (Constant.characterStylePath != null) {
            Typeface typeface = Typeface.createFromFile(Constant.characterStylePath);
            textPaint.setTypeface(typeface);
        }
        // ALIGN_OPPOSITE pushes each line to the right edge, so getLineLeft(0) is the empty space
        // left of the first line: a 100-wide box holding a 60-wide line returns 40.
        StaticLayout staticLayout = new StaticLayout(text2Json.getTextString(), textPaint, text2Json.getTextWidth(), Layout.Alignment.ALIGN_OPPOSITE, 1f, 0F, false);
        while (staticLayout.getHeight() < text2Json.getTextHeight() - 1) {
            textSize += 1.0f;
            textPaint.setTextSize(textSize);
            staticLayout = new StaticLayout(text2Json.getTextString(), textPaint, text2Json.getTextWidth(), Layout.Alignment.ALIGN_OPPOSITE, 1f, 0F, false);
        }
        while (staticLayout.getHeight() > text2Json.getTextHeight()) {
            textSize -= 1;
            textPaint.setTextSize(textSize);
            staticLayout = new StaticLayout(text2Json.getTextString(), textPaint, text2Json.getTextWidth(), Layout.Alignment.ALIGN_OPPOSITE, 1f, 0F, false);
        }
        // The fitted size is stored on the text object; callers use the returned offset only for
        // line anchors.
        text2Json.setTextSize(textSize);
        return staticLayout.getLineLeft(0);
    }

    private static float[] getFinalPoint(float[] point, float bitmapScale, Page page, Matrix matrix, Image2Json img2Json) {
        page.getPdfHeight();
        // saveScale relates the displayed height to the height the strokes were scaled for; when
        // they are equal, as in the grid builders, it is 1.
        float saveScale = img2Json.getBitmapHeight() / (img2Json.getSignImageHeight4Save());

        float signImgLeft = img2Json.getCenterX() - img2Json.getBitmapWidth() / 2;
        // The top edge is centre y plus half the height, and canvas y is subtracted from it below.
        float signImgTop = img2Json.getCenterY() + img2Json.getBitmapHeight() / 2;

        PointF pointF = new PointF(signImgLeft, signImgTop);

        // Point 100,50 with scale 0.2 and saveScale 1, on an image with left 250 and top 400,
        // lands at 270,390.
        PointF pageRect = new PointF((point[0]) * bitmapScale * saveScale, (point[1]) * bitmapScale * saveScale);
        pageRect.x += pointF.x;
        pageRect.y = pointF.y - pageRect.y;
        float[] pointF2 = new float[]{pageRect.x, pageRect.y};
        matrix.mapPoints(pointF2);
        return pointF2;
    }


    public static List<SignInfo> getGraphicsSignInfo(float docHeight, int pageNum,
                                                     LinkedList<Image2Json> pdfPageImageList, LinkedList<Text2Json> pdfPageTextList){
        List<SignInfo> signInfos=new ArrayList<>();
        for(Image2Json image2Json:pdfPageImageList){
            SignInfo signInfo=new SignInfo();
            RectX rectX=new RectX();
            // Image types map to SignInfo types: 0 becomes 1, seals 1 and 2 become 4, and
            // everything else becomes 0.
            if(image2Json.getImageType()==0){
                signInfo.setType(1);
            }else if(image2Json.getImageType()==1||image2Json.getImageType()==2){
                signInfo.setType(4);
            }else {
                signInfo.setType(0);
            }

            rectX.setX(image2Json.getCenterX()-image2Json.getBitmapWidth()/2);
            // Coordinates marked changeY are already flipped and are used as is; others are
            // flipped against docHeight.
            if (image2Json.isChangeY()) {
                rectX.setY(image2Json.getCenterY()-image2Json.getBitmapHeight()/2);
            }else {
                rectX.setY(docHeight-image2Json.getCenterY()-image2Json.getBitmapHeight()/2);
            }
            rectX.setWidth(image2Json.getBitmapWidth());
            rectX.setHeight(image2Json.getBitmapHeight());
            signInfo.setSignPosition(rectX);

            // Signer, date and description come from the signed-in user and the current time, not
            // from the object.
            signInfo.setDesc(Constant.signUser.getDesc());
            signInfo.setSignDate(DateUtil.getDateTime());
            signInfo.setPageNum(pageNum);
            signInfo.setSignerID(Constant.signUser.getUserId());
            signInfo.setSignerName(Constant.signUser.getUserName());
            signInfo.setRotate(image2Json.getDegree());
            signInfos.add(signInfo);
        }
        for(Text2Json text2Json:pdfPageTextList){
            SignInfo signInfo=new SignInfo();
            RectX rectX=new RectX();
            signInfo.setType(2);

            // Text uses pointList[1], the right end of the box at its top, so x is that point
            // minus the width.
            PointF pointF=text2Json.getPointList().get(1);
            rectX.setX(pointF.x-text2Json.getTextWidth());
            rectX.setY(pointF.y);
            rectX.setWidth(text2Json.getTextWidth());
            rectX.setHeight(text2Json.getTextHeight());
            signInfo.setSignPosition(rectX);

            signInfo.setDesc(Constant.signUser.getDesc());
            signInfo.setSignDate(DateUtil.getDateTime());
            signInfo.setPageNum(pageNum);
            signInfo.setSignerID(Constant.signUser.getUserId());
            signInfo.setSignerName(Constant.signUser.getUserName());
            signInfos.add(signInfo);
        }
        return signInfos;
    }


    public static List<Area2Json> getGrid(int pageIndex){
        List<Area2Json> grids=new ArrayList<>();
        // Reads grids for Constant.SDKO_FILE_ID with the same cache-first rule as getAllGrid,
        // filtered to one page.
        String key=Constant.signUser.getUserId()+Constant.SDKO_FILE_ID+"signGrids";
        String oriJson=SharedPreferencesUtil.getStringInfo(key);
        String cacheJson= SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId()+Constant.SDKO_FILE_ID+"signGridsCache");
        if(!TextUtils.isEmpty(oriJson)||!TextUtils.isEmpty(cacheJson)){
            List<Area2Json> grids2Json= JSONArray.parseArray(!TextUtils.isEmpty(cacheJson)?cacheJson:oriJson,Area2Json.class);
            for(Area2Json grids2Json1:grids2Json){
                if(grids2Json1.getPageIndex()!=pageIndex) continue;
                grids.add(grids2Json1);
            }
        }
        return grids;
    }

    public static boolean getGridChange(String key){
        // The flag is per user and per file key, written by setGridChange and cleared by
        // clearGridChange.
        boolean change= SharedPreferencesUtil.getBooleanInfo(Constant.signUser.getUserId()+key+"gridChange");
        return change;
    }

    public static List<Area2Json> getMultiGrid(int pageIndex){
        List<Area2Json> grids=new ArrayList<>();
        // Same as getGrid, using the multi-grid keys.
        String key=Constant.signUser.getUserId()+Constant.SDKO_FILE_ID+"paraSignGrids";
        String ori= SharedPreferencesUtil.getStringInfo(key);
        String cache= SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId()+Constant.SDKO_FILE_ID+"paraSignGridsCache");
        if(!TextUtils.isEmpty(ori)||!TextUtils.isEmpty(cache)){
            List<Area2Json> grids2Json= JSONArray.parseArray(!TextUtils.isEmpty(cache)?cache:ori,Area2Json.class);
            for(Area2Json grids2Json1:grids2Json){
                if(grids2Json1.getPageIndex()!=pageIndex) continue;
                grids.add(grids2Json1);
            }
        }
        return grids;
    }


    public static String getSDKODeviceType(Context context){
        // BaseUtil.isPad decides between the tablet and phone type strings.
        if(BaseUtil.isPad(context)){
            //平板
            return "DT_PAD";
        }else {
            //手机
            return "DT_PHONE";
        }
    }

    public static List<SignInfo> getSavedSignInfo(List<SignObjToServer> signObjToServerList){
        List<SignInfo> signInfos=new ArrayList<>(16);
        for(SignObjToServer signObjToServer:signObjToServerList){
            // One SignInfo per submitted object, in list order.
            SignInfo signInfo=getJustSubmitSignInfo(signObjToServer);
            signInfos.add(signInfo);

        }
        return signInfos;
    }

    private static SignInfo getJustSubmitSignInfo(SignObjToServer signObjToServer) {
        SignInfo signInfo=new SignInfo();
        signInfo.setPageNum(signObjToServer.getPage());
        // Just-submitted objects carry the current time and the signed-in user, not server values.
        signInfo.setSignDate(Constant.sdf.format(new Date()));
        signInfo.setSignerID(Constant.signUser.getUserId());
        signInfo.setSignerName(Constant.signUser.getUserName());
        signInfo.setDesc(signObjToServer.getsD());
        signInfo.setType(signObjToServer.getType());
        signInfo.setRotate(signObjToServer.getRotate());
        String position=signObjToServer.getP();
        // A non-empty p must hold four numbers, x,y,width,height.
        if(!TextUtils.isEmpty(position)){
            String[] pos=position.split(",");
            RectX rectX=new RectX(Float.parseFloat(pos[0]),Float.parseFloat(pos[1]),Float.parseFloat(pos[2]),Float.parseFloat(pos[3]));
            signInfo.setSignPosition(rectX);
        }

        return signInfo;
    }

    public static SignForGrid getSignForGrid(String key){
        // Same key that clearAllSignForGrid and both cache writers use.
        String key1=Constant.signUser.getUserId()+key+"signForGridCache";
        String oriJson=SharedPreferencesUtil.getStringInfo(key1);
        if(TextUtils.isEmpty(oriJson)){
            return null;
        }else {
            return JSON.parseObject(oriJson,SignForGrid.class);
        }
    }

    private static SignInfo getServerSignInfo(SignObjToServer signObjToServer) {
        SignInfo signInfo=new SignInfo();
        signInfo.setPageNum(signObjToServer.getPage());
        signInfo.setSignDate(signObjToServer.getDate());
        signInfo.setSignerID(signObjToServer.getsI());
        signInfo.setSignerName(signObjToServer.getsN());
        signInfo.setDesc(signObjToServer.getsD());
        signInfo.setType(signObjToServer.getType());
        signInfo.setObjId(signObjToServer.getId());
        signInfo.setReal(signObjToServer.isRaSign());
        signInfo.setRotate(signObjToServer.getRotate());
        // Real-name signatures get the fixed real-name reason.
        if(signInfo.isReal()){
            signInfo.setReason("实名签署");
        }
        String position;
        // np, when present, wins over p; both are x,y,width,height.
        if(TextUtils.isEmpty(signObjToServer.getNp())){
            position=signObjToServer.getP();
        }else {
            position=signObjToServer.getNp();
        }

        if(!TextUtils.isEmpty(position)){
            String[] pos=position.split(",");
            RectX rectX=new RectX(Float.parseFloat(pos[0]),Float.parseFloat(pos[1]),Float.parseFloat(pos[2]),Float.parseFloat(pos[3]));
            signInfo.setSignPosition(rectX);
        }
        return signInfo;
    }

    // 笔迹外接矩形（y 轴翻转到文档坐标）作为签名位置
    public static SignInfo getStrokeSignInfo(float docHeight, int pageNum, LinkedList<Stroke> strokeList){
        // An empty list gives null, not an empty SignInfo.
        if(strokeList.size()>0){
            Iterator<Stroke> it=strokeList.iterator();
            float left=Float.MAX_VALUE,top=Float.MAX_VALUE,right=0,bottom=0;
            while (it.hasNext()){
                // Uses raw document points, not solidified points, flipped against docHeight.
                for(PointF pointF:it.next().getDocPoints()){
                    if(pointF.x<left){
                        left=pointF.x;
                    }
                    float y=docHeight-pointF.y;
                    if(y<top){
                        top=y;
                    }
                    if(pointF.x>right){
                        right=pointF.x;
                    }
                    if(y>bottom){
                        bottom=y;
                    }
                }
            }
            SignInfo signInfo=new SignInfo();
            // Type 3 marks stroke signatures in SignInfo.
            signInfo.setType(3);
            RectX rectX=new RectX();
            rectX.setX(left);
            rectX.setY(top);
            rectX.setWidth(right-left);
            rectX.setHeight(bottom-top);
            signInfo.setSignPosition(rectX);

            signInfo.setDesc(Constant.signUser.getDesc());
            signInfo.setSignDate(DateUtil.getDateTime());
            signInfo.setPageNum(pageNum);
            signInfo.setSignerID(Constant.signUser.getUserId());
            signInfo.setSignerName(Constant.signUser.getUserName());
            return signInfo;
        }
        return null;
    }

    /**
     * 本地笔迹按 strokeId 分组转成服务器笔迹，笔迹内容以 wR 为键存入 strokeContent
     */
    public static List<SignObjToServer> getStrokeSignObjToServer(Map<String,String> strokeContent, SignObject signObject, Page page){
        List<SignObjToServer> signObjToServers=new ArrayList<>();
        Map<String, List<Stroke>> mappedList=getMappedStokeList(signObject,page);
        // Returns null rather than an empty list when nothing parses; dealSignObjectDataToServer
        // checks for that.
        if(mappedList==null||mappedList.isEmpty()) return null;
        for(String key:mappedList.keySet()){
            SignObjToServer signObjToServer=new SignObjToServer(signObject);
            // Each strokeId group becomes one object with its own random wR key; a key is drawn
            // even for groups skipped below.
            String id= BaseUtil.genRandomNum(10);
            List<Stroke> strokeList=mappedList.get(key);
            if(strokeList==null||strokeList.isEmpty()) continue;
            List<SignStrokeToServer> toServerList=generateSignStrokeList(strokeList,page,signObjToServer);
            // Groups whose box has no size are dropped, so no empty stroke object is sent.
            if(toServerList.isEmpty()) continue;
            signObjToServer.setwR(id);
            String json= JSON.toJSONString(toServerList);
            strokeContent.put(signObjToServer.getwR(),json);
            signObjToServers.add(signObjToServer);
        }
        return signObjToServers;
    }

    public static Map<String, List<Stroke>> getMappedStokeList(SignObject signObject, Page page){
        List<String> list= JSONArray.parseArray(signObject.getLocalContent(),String.class);
        // An empty stroke array gives null.
        if(list.isEmpty()) return null;
        List<Stroke> docStrokes=new ArrayList<>();
        Gson gson=new Gson();
        for(String json:list){
            Stroke stroke=Stroke.fromJson(json,gson);
            // Strokes that fail to parse or have zero document thickness are skipped.
            if(stroke==null||stroke.doc_pen_thickness==0) continue;
            // isFromJson is cleared before the solidified points are computed against the page, as
            // loadStrokeData also does.
            stroke.isFromJson=false;
            stroke.mupdfCaculatesolidifyPointsIfNeeded(page);
            docStrokes.add(stroke);
        }
        // groupingBy collects into a HashMap, so group order is unspecified, and a stroke with a
        // null id throws NullPointerException.
        Map<String, List<Stroke>> mappedList=docStrokes.stream().collect(Collectors.groupingBy(Stroke::getStrokeId));
        return mappedList;
    }

    public static List<ElectricSignData> getSignTextCaImage(SignObject signObject,Page page,String trustPath){
        List<ElectricSignData> image2JsonList=new ArrayList<>(16);
        List<Text2Json> text2JsonList=JSONArray.parseArray(signObject.getLocalContent(),Text2Json.class);
        for(Text2Json text2Json:text2JsonList){
            PointF rotateCenter=text2Json.getPointList().get(0);
            float left=rotateCenter.x-text2Json.getTextWidth()/2;
            float top=rotateCenter.y-text2Json.getTextHeight()/2;
            // The box is centred on pointList[0] without a y flip.
            RectF rectF=new RectF(left,top,left+text2Json.getTextWidth(),top+text2Json.getTextHeight());
            // rotateRectF replaces the box with the bounds of its rotated corners: a 100x20 box
            // turned 90 degrees becomes 20x100 about the same centre.
            rotateRectF(rectF,rotateCenter.x,rotateCenter.y,text2Json.getDegree());
            Bitmap bitmap;
            // A pre-rendered text bitmap is used when present; otherwise the text is drawn again.
            if(!TextUtils.isEmpty(text2Json.getTextBitmapString())){
                bitmap=BaseUtil.base64ToBitmap(text2Json.getTextBitmapString());
            }else {
                bitmap=getTextBitmap(text2Json);
            }
            // trustPath is joined directly with the file name, so it needs its own trailing
            // separator.
            String savePath=trustPath+ BaseUtil.genRandomNum(10)+".png";
            BitmapUtil.saveImg(bitmap,savePath,null);
            com.artifex.mupdf.fitz.Rect rect=new com.artifex.mupdf.fitz.Rect(rectF.left,rectF.top,rectF.right,rectF.bottom);
            ElectricSignData electricSignData=new ElectricSignData(rect,savePath);
            image2JsonList.add(electricSignData);
        }
        return image2JsonList;
    }

    public static List<ElectricSignData> getSignStrokeCaImage(SignObject signObject,Page page,String trustPath){
        List<ElectricSignData> electricSignDataList=new ArrayList<>(1);
        List<String> jsonList= JSONArray.parseArray(signObject.getLocalContent(),String.class);
        float docHeight=page.getPdfHeight();
        int width=Math.round(page.getPdfWidth());
        int height=Math.round(docHeight);
        // One transparent page-sized bitmap collects all strokes, and the crop below cuts out
        // their area.
        Bitmap resultBitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        float left=Float.MAX_VALUE,top=Float.MAX_VALUE,right=0,bottom=0;
        Gson gson=new Gson();
        for(String json:jsonList){
            Stroke stroke=Stroke.fromJson(json,gson);
            if(stroke==null) continue;
            stroke.isFromJson=false;
            stroke.mupdfCaculatesolidifyPointsIfNeeded(page);

                // A new Canvas wraps the same bitmap for each stroke; drawing transparent with
                // DST_OVER leaves existing pixels unchanged, so strokes accumulate.
                Canvas canvas=new Canvas(resultBitmap);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DST_OVER);
                stroke.drawDocBezierPath(canvas,docHeight);

            List<List<PointF>> pointFsList=stroke.getSolidifyPoints();
            for(List<PointF> pointFList:pointFsList){
                for(PointF pointF:pointFList){
                    if(pointF.x<left){
                        left=pointF.x;
                    }
                    // The bounding box uses solidified points with y flipped against the page
                    // height.
                    float y=docHeight-pointF.y;
                    if(y<top){
                        top=y;
                    }
                    if(pointF.x>right){
                        right=pointF.x;
                    }

                    if(y>bottom){
                        bottom=y;
                    }
                }
            }

        }

        String savePath=trustPath+ BaseUtil.genRandomNum(10)+".png";
        RectF rectF=new RectF(left,top,right,bottom);
        // Pads the box by 5 on each side and clamps the crop to the bitmap: a box 3,10-50,60
        // becomes a crop from 0,5 to 55,65.
        rectF.left-=5;
        rectF.top-=5;
        rectF.right+=5;
        rectF.bottom+=5;
        android.graphics.Rect rect=new android.graphics.Rect();
        rectF.round(rect);
        int cropLeft=Math.max(rect.left,0);
        int cropTop=Math.max(rect.top,0);
        Bitmap fileBitmap=Bitmap.createBitmap(resultBitmap,cropLeft,cropTop,Math.min(rect.right,resultBitmap.getWidth())-cropLeft,
                Math.min(rect.bottom,resultBitmap.getHeight())-cropTop);
        BitmapUtil.saveImg(fileBitmap,savePath,null);
        // The reported rect is the padded box before clamping.
        com.artifex.mupdf.fitz.Rect rect1=new com.artifex.mupdf.fitz.Rect(rectF.left,rectF.top,rectF.right,rectF.bottom);
        ElectricSignData electricSignData=new ElectricSignData(rect1,savePath);
        electricSignDataList.add(electricSignData);
        return electricSignDataList;
    }

    public static List<ElectricSignData> getSignImageCaImage(SignObject signObject, Page page, String trustPath, int imageType){//imageType 为 1 时跳过 imageType 为 1、2 的图片
        List<ElectricSignData> image2JsonList=new ArrayList<>(16);
        List<Image2Json> image2Json=JSONArray.parseArray(signObject.getLocalContent(),Image2Json.class);
        float docHeight=page.getPdfHeight();
        page.getPdfWidth();
        for(Image2Json json:image2Json){
            // With imageType 1 requested, seals of types 1 and 2 are skipped.
            if(json.getImageType()==2&&imageType==1){
                continue;
            }
            if(json.getImageType()==1&&imageType==1){
                continue;
            }
            float left=json.getCenterX()-json.getBitmapWidth()/2;
            float centerX=json.getCenterX();
            float top,rotateY;
            // An object without an id has its centre in the unflipped system and is flipped here;
            // one with an id is used as stored.
            if(TextUtils.isEmpty(signObject.getObjId())){
                top=docHeight-json.getCenterY()-json.getBitmapHeight()/2;
                rotateY=docHeight-json.getCenterY();
            }else {
                top=json.getCenterY()-json.getBitmapHeight()/2;
                rotateY=json.getCenterY();
            }
            RectF rectF=new RectF(left,top,left+json.getBitmapWidth(),top+json.getBitmapHeight());
            rotateRectF(rectF,centerX,rotateY,json.getDegree());
            String savePath=trustPath+ BaseUtil.genRandomNum(10)+".png";
            Bitmap bitmap;
            // The image comes from the local file when no Base64 is present.
            if(TextUtils.isEmpty(json.getImgBase64String())){
                bitmap=BitmapFactory.decodeFile(json.getImgLocalPath());
            }else {
                bitmap=BaseUtil.base64ToBitmap(json.getImgBase64String());
            }

            // The saved image is the rotated copy, matching the rotated bounds computed above;
            // both bitmaps are recycled after saving.
            Bitmap bitmap1=BitmapUtil.rotateBitmap(json.getDegree(),bitmap);

            BitmapUtil.saveImg(bitmap1,savePath,null);
            bitmap1.recycle();
            bitmap.recycle();
            Rect rect=new Rect(rectF.left,rectF.top,rectF.right,rectF.bottom);
            ElectricSignData electricSignData=new ElectricSignData(rect,savePath);
            image2JsonList.add(electricSignData);
        }
        return image2JsonList;
    }

    public static Rect getSignRidingSealCaImage(Image2Json image2Json, Page page, String trustPath){
        page.getPdfHeight();
        page.getPdfWidth();
            // Uses the stored centre without flipping.
            float left=image2Json.getCenterX()-image2Json.getBitmapWidth()/2;
        float top=image2Json.getCenterY()-image2Json.getBitmapHeight()/2;

            float centerX=image2Json.getCenterX();
            float rotateY=image2Json.getCenterY();
            RectF rectF=new RectF(left,top,left+image2Json.getBitmapWidth(),top+image2Json.getBitmapHeight());
            rotateRectF(rectF,centerX,rotateY,image2Json.getDegree());

            Bitmap bitmap;
            if(TextUtils.isEmpty(image2Json.getImgBase64String())){
                bitmap=BitmapFactory.decodeFile(image2Json.getImgLocalPath());
            }else {
                bitmap=BaseUtil.base64ToBitmap(image2Json.getImgBase64String());
            }
            Bitmap bitmap1=BitmapUtil.rotateBitmap(image2Json.getDegree(),bitmap);

            // Unlike the other CA helpers, trustPath here is the full file path, not a directory.
            BitmapUtil.saveImg(bitmap1,trustPath,null);
            bitmap1.recycle();
            bitmap.recycle();
            Rect rect=new Rect(rectF.left,rectF.top,rectF.right,rectF.bottom);
            return rect;
    }

    private static Bitmap getTextBitmap(Text2Json text2Json){
        TextPaint textPaint=new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(text2Json.getTextColor());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(text2Json.getTextSize());
        Layout.Alignment alignment=null;
        // Alignment 0, 1 and 2 map to normal, centre and opposite; any other value leaves the
        // alignment null.
        if(text2Json.getAlignment()==0){
            alignment=Layout.Alignment.ALIGN_NORMAL;
        }
        if(text2Json.getAlignment()==1){
            alignment=Layout.Alignment.ALIGN_CENTER;
        }
        if(text2Json.getAlignment()==2){
            alignment=Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout staticLayout=new StaticLayout(text2Json.getTextString(),textPaint,text2Json.getTextWidth(),alignment,1.0f,0.0f,false);

        // The bitmap is one pixel larger than the text box in each direction and is cleared to
        // transparent before drawing.
        Bitmap bitmap=Bitmap.createBitmap(text2Json.getTextWidth()+1,text2Json.getTextHeight()+1, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
        canvas.save();
        staticLayout.draw(canvas);
        // The returned bitmap is rotated by the text's degree.
        Bitmap rotatedBitmap=BitmapUtil.rotateBitmap(text2Json.getDegree(),bitmap);
        return rotatedBitmap;
    }

    private static HqFormDetail getHqFormDetail(SignObjToServer signObjToServer, ServerHqFormObj serverHqFormObj) {
        HqFormDetail detail=new HqFormDetail();
        // An assigned user is built only when the server sent a signer id, phone or email.
        if(serverHqFormObj.getSignerId()!=null||serverHqFormObj.getSignerPhone()!=null||serverHqFormObj.getSignerEmail()!=null){
            AssignUserBean assignUserBean=new AssignUserBean();
            assignUserBean.setUserId(serverHqFormObj.getSignerId());
            assignUserBean.setUserName(serverHqFormObj.getSignerName());
            assignUserBean.setAvatar(serverHqFormObj.getSignerImg());
            assignUserBean.setPhone(serverHqFormObj.getSignerPhone());
            assignUserBean.setEmail(serverHqFormObj.getSignerEmail());
            assignUserBean.setTeamId(serverHqFormObj.getTeamId());
            assignUserBean.setTeamName(serverHqFormObj.getTeamName());
            assignUserBean.setCoord(serverHqFormObj.getCoord());
            detail.setAssignUser(assignUserBean);
        }
        detail.setFormType(signObjToServer.getType());
        detail.setFormName(serverHqFormObj.getName());
        detail.setRepeatPages(serverHqFormObj.getScope());
        detail.setPrompt(serverHqFormObj.getTips());
        detail.setFormId(signObjToServer.getId());
        detail.setTextType(serverHqFormObj.getTextType());

        // A dateType, when present, overrides textType: "yyyy/mm/dd" in any case gives 2,
        // "yyyy-mm-dd" gives 3, and anything else gives 4.
        int type=4;
        if(serverHqFormObj.getDateType()!=null){
            String dateType=serverHqFormObj.getDateType().toLowerCase(Locale.ROOT);
            if(dateType.equals("yyyy/mm/dd")){
                type=2;
                detail.setTextType(type);
            }else if(dateType.equals("yyyy-mm-dd")){
                type=3;
                detail.setTextType(type);
            }else {
                detail.setTextType(type);
            }
        }
        return detail;
    }

    /**
     * Converts the "signGrids" and "paraSignGrids" of the server data into areas and stores them
     * for the current user and the given "sequenceId".
     */
    public static void handleSignGridData(JSONObject jsonObject) {
        String sequenceId=jsonObject.getString("sequenceId");
        // A missing list is read as an empty array.
        String signGrids=jsonObject.getString("signGrids") ==null? "[]":jsonObject.getString("signGrids");
        List<SignGridToServer> signGridList=JSONArray.parseArray(signGrids,SignGridToServer.class);


        List<Area2Json> signGridAreas=new ArrayList<>();
        for (SignGridToServer signGrid : signGridList) {
            Area2Json singAreaJson=new Area2Json();
            singAreaJson.setAreaType(1);
            singAreaJson.setPageIndex(signGrid.getPage());
            singAreaJson.setP(signGrid.getP());
            singAreaJson.setAutoTime(signGrid.isAutoTime());
            // p is x,y,width,height and the centre is derived from it: "100,200,80,40" gives
            // 140,220.
            String[] pArray = singAreaJson.getP().split(",");
            float pWidth = Float.parseFloat(pArray[2]);
            float pHeight = Float.parseFloat(pArray[3]);
            float centerX = Float.parseFloat(pArray[0]) + pWidth/2f;
            float centerY = Float.parseFloat(pArray[1]) + pHeight/2f;
            singAreaJson.setCenterX(centerX);
            singAreaJson.setCenterY(centerY);
            singAreaJson.setAreaWidth(pWidth);
            // changeY marks these server coordinates as already flipped.
            singAreaJson.setChangeY(true);
            singAreaJson.setAreaHeight(pHeight);
            singAreaJson.setObjId(signGrid.getId());
            signGridAreas.add(singAreaJson);
        }

        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+sequenceId+"signGrids", JSON.toJSONString(signGridAreas));
        // Clearing the cache key makes getAllGrid fall back to this fresh server list.
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+sequenceId+"signGridsCache",null);

        String paraSignGrids=jsonObject.getString("paraSignGrids") ==null? "[]":jsonObject.getString("paraSignGrids");
        List<SignGridToServer> paraSignGridList=JSONArray.parseArray(paraSignGrids, SignGridToServer.class);
        List<Area2Json> paraSignGridAreas=new ArrayList<>();
        for (SignGridToServer paraSignGrid : paraSignGridList) {
            Area2Json paraAreaJson=new Area2Json();
            paraAreaJson.setAreaType(2);
            paraAreaJson.setPageIndex(paraSignGrid.getPage());
            paraAreaJson.setP(paraSignGrid.getP());
            paraAreaJson.setAutoTime(paraSignGrid.isAutoTime());
            String[] pArray = paraAreaJson.getP().split(",");
            float pWidth = Float.parseFloat(pArray[2]);
            float pHeight = Float.parseFloat(pArray[3]);
            float centerX = Float.parseFloat(pArray[0]) + pWidth/2f;
            float centerY = Float.parseFloat(pArray[1]) + pHeight/2f;
            paraAreaJson.setCenterX(centerX);
            paraAreaJson.setCenterY(centerY);
            paraAreaJson.setAreaWidth(pWidth);
            paraAreaJson.setAreaHeight(pHeight);
            paraAreaJson.setChangeY(true);
            // cj holds "rows,columns" for each multi grid.
            String[] cjArray = paraSignGrid.getCj().split(",");
            paraAreaJson.setRow(Integer.parseInt(cjArray[0]));
            paraAreaJson.setColumn(Integer.parseInt(cjArray[1]));
            paraAreaJson.setObjId(paraSignGrid.getId());
            paraSignGridAreas.add(paraAreaJson);
        }
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+sequenceId+"paraSignGrids", JSON.toJSONString(paraSignGridAreas));
        // Clearing the cache key makes getAllMultiGrid fall back to this fresh server list.
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+sequenceId+"paraSignGridsCache",null);

        // A file with no grids of either kind also drops any pending grid signature.
        if(signGridList.isEmpty()&&paraSignGridList.isEmpty()){
            //该文件下没有签字域
            clearAllSignForGrid(sequenceId);
        }
    }


    public static List<Image2Json> loadImageData(SignObject signObject, float currentMupdfScale) {

        Gson gson = new Gson();
        Type type = new TypeToken<List<Image2Json>>() {}.getType();
        List<Image2Json> image2JsonList = gson.fromJson(signObject.getLocalContent(), type);

        for(int i =0;i<image2JsonList.size();i++) {
            // Server-saved images are marked changeY, since their centres are already flipped.
            if(signObject.getServerSaved() == 1) {
                image2JsonList.get(i).setChangeY(true);
            }
        }

        return image2JsonList;
    }

    public static LinkedList<Stroke> loadStrokeData(SignObject signObject, Page page) {

        Gson gson = new Gson();

        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> strokeStrList = gson.fromJson(signObject.getLocalContent(), type);

        LinkedList<Stroke> staticStrokes = new LinkedList<>();

        for (String strokeStr : strokeStrList) {
            Stroke stroke = Stroke.fromJson(strokeStr, gson);
            if(stroke == null) {
                continue;
            }
            // Loaded strokes are marked as server-saved, and their solidified points are computed
            // against the page.
            stroke.serverSaved = true;
            stroke.isFromJson = false;
            stroke.mupdfCaculatesolidifyPointsIfNeeded(page);
            staticStrokes.add(stroke);
        }

        return staticStrokes;
    }

    public static List<Text2Json> loadTextData(SignObject signObject) {

        Gson gson = new Gson();
        Type type = new TypeToken<List<Text2Json>>() {}.getType();
        List<Text2Json> text2JsonList = gson.fromJson(signObject.getLocalContent(), type);

        return text2JsonList;
    }

    public static void parkingMultiSignPosition(SDKODBHelper sdkodbHelper,WSCallBack callback) {
        // Sends the current file's signature; on code 0 the response data is passed back
        // unchanged.
        SDKORequestUtil.parkingMultiSign(DataBaseUtil.findSignFileInfo(sdkodbHelper,
                Constant.SDKO_FILE_ID, Constant.signUser.getUserId()).getSignature(), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                callback.result(false,new WSResult(3,"服务器出错:"+e.getMessage()));
            }

            @Override
            public void onResponse(String string) {
                ReturnObject returnObject = JSON.parseObject(string, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true,new WSResult(0, null, returnObject.getData()));
                }else{
                    // A body that does not parse gives a failure with a null message.
                    callback.result(false,new WSResult(3,returnObject != null ? returnObject.getMsg() : null));
                }
            }
        });
    }

    public static void removeBezierImage(LinkedList<GraphicsImage> graphicsImages) {
        // Drops imageType 6 graphics, the same type generateImageSignObjectList skips.
        graphicsImages.removeIf(graphicsImage -> graphicsImage.imageType == 6);
    }

    public static void renderMupdfImage(Document muDoc, int pageIdx, Image2Json image2Json, float pdfPageHeight) {

        Bitmap bitmap = null;

        // The image comes from the local file when no Base64 is present.
        if(TextUtils.isEmpty(image2Json.getImgBase64String())) {
            bitmap = BitmapFactory.decodeFile(image2Json.getImgLocalPath()); //原始位图
        } else {
            bitmap = BaseUtil.base64ToBitmap(image2Json.getImgBase64String());
        }

        int img_width = image2Json.getBitmapWidth();
        int img_height = image2Json.getBitmapHeight();
        float center_x = image2Json.getCenterX();
        float center_y = image2Json.getCenterY();


        float angle = image2Json.getDegree(); //旋转的角度

        // Bitmap sizes are ints, so halving floors before the centre is applied.
        RectF dst = new RectF(center_x - img_width / 2, center_y - img_height / 2, center_x + img_width / 2, center_y + img_height / 2);

        AndroidImage andimage = new AndroidImage(bitmap, null);

        // changeY coordinates are used as is with the angle negated; others are flipped against
        // pdfPageHeight with the angle kept: centre y 200 and height 40 on an 842-high page give
        // top 622 and bottom 662.
        if(image2Json.isChangeY()) { //如果是坐标系已经经过变换的，那么按自定义变换算
            muDoc.addImageRaw(new Rect(dst.left, dst.top, dst.right, dst.bottom), pageIdx, 1, -angle, andimage, 1);
        } else {
            dst.top = pdfPageHeight - center_y - img_height / 2;                  //定义图像插入的矩形区域
            dst.bottom = pdfPageHeight - center_y + img_height / 2;
            muDoc.addImageRaw(new Rect(dst.left, dst.top, dst.right, dst.bottom), pageIdx, 1, angle, andimage, 1);
        }

        bitmap.recycle();

    }

    private static void renderMupdfLineArt(Document muDoc, int pageIndex, LinkedList<GraphicsLine> static_lineArt) {

        Page page = muDoc.loadPage(pageIndex);

        // ctm is an identity matrix passed to each line's rendering.
        Matrix ctm = new Matrix();

        if(static_lineArt.size() > 0) {
            Path path = new Path();
            int pen_color = 0;
            // Consecutive lines of the same colour share one Path, and a colour change flushes it:
            // red, red, blue, red makes three paths.
            for (int i = 0; i < static_lineArt.size(); i++) {
                GraphicsLine line = static_lineArt.get(i);
                if(i == 0) {
                    pen_color = line.getPenColor();
                }
                if(line.getPenColor() != pen_color) {
                    path.closePath();
                    muDoc.addPath(path,pageIndex, pen_color, 1);
                    path = new Path();
                    pen_color = line.getPenColor();
                }
                line.renderMupdf(page,path,ctm);
            }
            path.closePath();
            muDoc.addPath(path, pageIndex, pen_color, 1);
        }
        page.destroy();
    }

    public static void renderMupdfSign(Document muDoc, int pageIndex, Image2Json image2Json, Page pdfPage) {

        List<String> p_arrayStr = BaseUtil.strToList(image2Json.getP());
        List<String> np_arrayStr = BaseUtil.strToList(image2Json.getNp());

        float offsetX = 0;
        float offsetY = 0;
        float pWidth = 1;
        float pHeight = 1;
        float npWidth = 1;
        float npHeight = 1;

        // Only when both p and np have four parts are the strokes moved from the saved position p
        // to the new one np; otherwise scale 1 and offset 0 leave them in place.
        if(np_arrayStr.size() == 4 && p_arrayStr.size() == 4) {

            Page heightPage = muDoc.loadPage(pageIndex);
            float pdfPageHeight =  heightPage.getPdfHeight(); //PDF文档的实际页面高度
            heightPage.destroy();

            float pX = Float.parseFloat(p_arrayStr.get(0));
            float pY = Float.parseFloat(p_arrayStr.get(1));
            pWidth = Float.parseFloat(p_arrayStr.get(2));
            pHeight = Float.parseFloat(p_arrayStr.get(3));

            float npX = Float.parseFloat(np_arrayStr.get(0));
            float npY = Float.parseFloat(np_arrayStr.get(1));
            npWidth = Float.parseFloat(np_arrayStr.get(2));
            npHeight = Float.parseFloat(np_arrayStr.get(3));

            // x scales then shifts: p at 100 and 200 wide moved to np at 150 and 100 wide gives
            // scale 0.5 and offsetX = 150 - 100 * 0.5 = 100, so x 100 lands on 150.
            offsetX = npX - pX * npWidth / pWidth;

            // With equal heights the y offset is pY - npY: moving p's y 100 to np's y 150 shifts
            // every stroke y by -50.
            float offsetY_P = pdfPageHeight + (pY - pdfPageHeight) * npHeight / pHeight;
            offsetY = offsetY_P - npY;

        }


        LinkedList<GraphicsLine> mupdf_lineArt = new LinkedList<>();

        // The strokes are converted from the image's stroke file as the server would receive them.
        List<SignStrokeToServer> signStrokeToServerList = generateImageSignToSignStroke(image2Json, pdfPage);
        if (signStrokeToServerList == null) {
            signStrokeToServerList = new ArrayList<>();
        }

        for(SignStrokeToServer signStrokeToServer : signStrokeToServerList) {
            //颜色
            String colorStr = signStrokeToServer.getC().replaceAll("0x","").replaceAll("#","");
            String red16Str = colorStr.substring(0,2); //其中三个16进制字节表示R,G,B分量
            String green16Str = colorStr.substring(2,4); //其中三个16进制字节表示R,G,B分量
            String blue16Str = colorStr.substring(4,6); //其中三个16进制字节表示R,G,B分量
            int red = Integer.parseInt(red16Str,16); //变成10进制
            int green = Integer.parseInt(green16Str,16); //变成10进制
            int blue = Integer.parseInt(blue16Str,16); //变成10进制
            int penColor = Color.rgb(red,green,blue);

            // Each segment has five lists; lists 1 to 4 supply twelve x,y pairs after the start
            // point, all passed through the same scale and offset.
            for(List<List<Float>> g : signStrokeToServer.getG()) {
                List<Float> StartPoiontStr = new ArrayList<>(2);
                StartPoiontStr.add(g.get(0).get(0) * npWidth / pWidth + offsetX);
                StartPoiontStr.add(g.get(0).get(1) * npHeight / pHeight + offsetY);
                List<Float> ControlPoint1Str = new ArrayList<>(6);

                ControlPoint1Str.add(g.get(1).get(0) * npWidth / pWidth + offsetX);
                ControlPoint1Str.add(g.get(1).get(1) * npHeight / pHeight + offsetY);
                ControlPoint1Str.add(g.get(1).get(2) * npWidth / pWidth + offsetX);
                ControlPoint1Str.add(g.get(1).get(3) * npHeight / pHeight + offsetY);
                ControlPoint1Str.add(g.get(1).get(4) * npWidth / pWidth + offsetX);
                ControlPoint1Str.add(g.get(1).get(5) * npHeight / pHeight + offsetY);

                List<Float> ControlPoint2Str = new ArrayList<>(6);
                ControlPoint2Str.add(g.get(2).get(0) * npWidth / pWidth + offsetX);
                ControlPoint2Str.add(g.get(2).get(1) * npHeight / pHeight + offsetY);
                ControlPoint2Str.add(g.get(2).get(2) * npWidth / pWidth + offsetX);
                ControlPoint2Str.add(g.get(2).get(3) * npHeight / pHeight + offsetY);
                ControlPoint2Str.add(g.get(2).get(4) * npWidth / pWidth + offsetX);
                ControlPoint2Str.add(g.get(2).get(5) * npHeight / pHeight + offsetY);

                List<Float> ControlPoint3Str = new ArrayList<>(6);
                ControlPoint3Str.add(g.get(3).get(0) * npWidth / pWidth + offsetX);
                ControlPoint3Str.add(g.get(3).get(1) * npHeight / pHeight + offsetY);
                ControlPoint3Str.add(g.get(3).get(2) * npWidth / pWidth + offsetX);
                ControlPoint3Str.add(g.get(3).get(3) * npHeight / pHeight + offsetY);
                ControlPoint3Str.add(g.get(3).get(4) * npWidth / pWidth + offsetX);
                ControlPoint3Str.add(g.get(3).get(5) * npHeight / pHeight + offsetY);

                List<Float> ControlPoint4Str = new ArrayList<>(6);
                ControlPoint4Str.add(g.get(4).get(0) * npWidth / pWidth + offsetX);
                ControlPoint4Str.add(g.get(4).get(1) * npHeight / pHeight + offsetY);
                ControlPoint4Str.add(g.get(4).get(2) * npWidth / pWidth + offsetX);
                ControlPoint4Str.add(g.get(4).get(3) * npHeight / pHeight + offsetY);
                ControlPoint4Str.add(g.get(4).get(4) * npWidth / pWidth + offsetX);
                ControlPoint4Str.add(g.get(4).get(5) * npHeight / pHeight + offsetY);

                GraphicsLine graphicsLine = new GraphicsLine(
                        StartPoiontStr.get(0), StartPoiontStr.get(1),
                        ControlPoint1Str.get(0), ControlPoint1Str.get(1),
                        ControlPoint1Str.get(2), ControlPoint1Str.get(3),
                        ControlPoint1Str.get(4), ControlPoint1Str.get(5),
                        ControlPoint2Str.get(0), ControlPoint2Str.get(1),
                        ControlPoint2Str.get(2), ControlPoint2Str.get(3),
                        ControlPoint2Str.get(4), ControlPoint2Str.get(5),
                        ControlPoint3Str.get(0), ControlPoint3Str.get(1),
                        ControlPoint3Str.get(2), ControlPoint3Str.get(3),
                        ControlPoint3Str.get(4), ControlPoint3Str.get(5),
                        ControlPoint4Str.get(0), ControlPoint4Str.get(1),
                        ControlPoint4Str.get(2), ControlPoint4Str.get(3),
                        1, penColor, 1.0f);
                // The line art is rendered together after the loop, so same-colour segments are
                // merged into shared paths.
                mupdf_lineArt.add(graphicsLine);
            }

        }

        renderMupdfLineArt(muDoc, pageIndex, mupdf_lineArt);
    }



    public static void renderMupdfStroke(Document muDoc, int pageIndex, LinkedList<Stroke> mupdf_strokes) {

        // Strokes are grouped by pen colour into batches; a batch that reaches 100 strokes opens a
        // new empty one.
        Map<Integer, List<List<Stroke>>> concate_strokes = new HashMap<>();

        for(Stroke stroke : mupdf_strokes) {
            int pen_color = stroke.pen_color;
            List<List<Stroke>> color_strokes = concate_strokes.get(pen_color);
            if(color_strokes == null) {
                color_strokes = new ArrayList<>();
                List<Stroke> strokes = new ArrayList<>();
                strokes.add(stroke);
                color_strokes.add(strokes);
            } else {
                List<Stroke> strokes = color_strokes.get(color_strokes.size() - 1);
                strokes.add(stroke);
                if(strokes.size() >= 100) {
                    color_strokes.add(new ArrayList<>());
                }
            }
            concate_strokes.put(pen_color, color_strokes);
        }

        // Colours are drawn in HashMap order, so strokes of different colours do not keep their
        // original drawing order.
        Collection<List<List<Stroke>>> values = concate_strokes.values();
        Iterator<List<List<Stroke>>> it_concate_strokes = values.iterator();

        while(it_concate_strokes.hasNext()) {
            List<List<Stroke>> value = it_concate_strokes.next();
            for(List<Stroke> strokes : value) {
                if(strokes != null && strokes.size() > 0) {
                    for(Stroke stroke : strokes) {
                        // Each stroke's muPath must already be built; it is added as a separate
                        // path.
                        muDoc.addPath(stroke.muPath,pageIndex, stroke.pen_color, 1);
                    }
                }
            }
        }
    }

    public static void renderMupdfText(Document muDoc, int pageIndex, Text2Json text2Json) {

        List<String> text_array = text2Json.getTextArray();
        List<PointF> newPointF = text2Json.getPointList();
        Point[] points = new Point[text_array.size()];
        String[] texts = new String[text_array.size()];
        // The first point is passed on to addText together with the rotation degree.
        Point point_first = new Point(newPointF.get(0).x,newPointF.get(0).y);  //取出第一个点

        float size = 0;
        for(int i = 0;i<text_array.size();i++) {
            texts[i] = text_array.get(i);
            // The size is the same for every line.
            size = text2Json.getTextSize();
            // rectArray needs an entry for every text: the start of its line's baseline in page space.
            float width = text2Json.getRectArray().get(i).get(0);
            float height = text2Json.getRectArray().get(i).get(1);
            points[i] = new Point(width,height);
        }

        muDoc.addText(points, pageIndex, texts, text_array.size(), point_first, text2Json.getTextColor(), size, Constant.characterStylePath, 1, text2Json.getDegree(), 1);
    }

    public static void resetConstantParam(){
        // Resets shared session state; -2 is the reset value for the seal source and team seal
        // status.
        Constant.defaultUsePen = false;
        Constant.canSaveStrokeNum=0;
        Constant.signInfoMap.clear();
        Constant.pdfPassword="";
        Constant.filePasswordMap=new HashMap<>();
        Constant.fileStatusMap = null;
        Constant.mHistoryFileIdList.clear();
        Constant.SDKO_FILE_ID = null;
        Constant.sealFromType=-2;
        Constant.teamSealStatus=-2;
        Constant.teamSealContext=null;
        Constant.readFormStatus=false;
    }


    private static RectF rotateRectF(RectF rectF, float pivotX, float pivotY, float newDegree) {

        Matrix matrix = new Matrix();
        // mapRect replaces the rect in place with the bounds of its rotated corners, and the same
        // object is returned.
        matrix.setRotate(newDegree, pivotX, pivotY);

        // 使用新的矩阵变换旋转矩形
        matrix.mapRect(rectF);

        return rectF;
    }

    public static void savePdfMetaData(Document dc,String key,String value){
        // Android Base64.DEFAULT inserts line breaks, which getCommonSignInfoList decodes with the
        // same flag.
        String base64Str = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        dc.editMetadata(key, base64Str);
    }

    public static void sendGridEditBroadcast(Context context,int pageIndex,int currentPageGridNum,boolean autoSign){
        GridInfo gridInfo=new GridInfo();
        gridInfo.setAutoTime(autoSign);
        // Grid type 1 marks single grids, type 2 multi grids.
        gridInfo.setGridType(1);
        gridInfo.setCurrentPageGridNum(currentPageGridNum);
        Intent intent = new Intent("gridEditBroadcast");
        intent.putExtra("gridInfo", JSON.toJSONString(gridInfo));
        intent.putExtra("showGridInfo",true);
        context.sendBroadcast(intent);
    }

    public static void sendMultiGridEditBroadcast(Context context,int pageIndex,boolean autoSign){
        GridInfo gridInfo=new GridInfo();
        gridInfo.setAutoTime(autoSign);
        int allRowColNumSum = 0;
        int currentPageGridNumSum = 0;
        // Totals cells over all multi grids: two 4x3 grids, one on this page, give 12 for the page
        // and 24 in total.
        for (Area2Json area2Json : getAllMultiGrid(Constant.SDKO_FILE_ID)) {
            int num = area2Json.getRow() * area2Json.getColumn();
            if(area2Json.getPageIndex() == pageIndex) {
                currentPageGridNumSum += num;
            }
            allRowColNumSum += num;
        }
        gridInfo.setTotalGridNum(allRowColNumSum);
        gridInfo.setGridType(2);
        gridInfo.setCurrentPageGridNum(currentPageGridNumSum);
        Intent intent = new Intent("gridEditBroadcast");
        intent.putExtra("gridInfo", JSON.toJSONString(gridInfo));
        intent.putExtra("showGridInfo",true);
        context.sendBroadcast(intent);
    }

    public static void sendSyncSealBroadcast(Context context){
        Intent intent = new Intent("syncSealSizeBroadcast");
        context.sendBroadcast(intent);
    }

    public static void sendCancelGridEditBroadcast(Context context){
        // showGridInfo false tells receivers to hide the grid info.
        Intent intent = new Intent("gridEditBroadcast");
        intent.putExtra("showGridInfo",false);
        context.sendBroadcast(intent);
    }

    private static SignObject serverHqFormToLocal(SignObjToServer objToServer, Map<String, String> fieldValuesMap, String _id,
                                                  List<String> paths, List<String> keys, List<SignInfo> signInfos, Map<String, List<String>> posIds, Map<String, List<AssignUserBean>> assignUserBeansMap) {
        SignObject _signObject = new SignObject();
        _signObject.setServerSaved(1);
        _signObject.setAddTime(objToServer.getDate());
        _signObject.setObjType(objToServer.getType());
        _signObject.setSignerId(objToServer.getsI());
        _signObject.setSignerName(objToServer.getsN());
        _signObject.setSignDesc(objToServer.getsD());
        _signObject.setSequenceId(_id);
        _signObject.setEleId(objToServer.getwR());
        _signObject.setOperSignerId(Constant.signUser.getUserId());
        _signObject.setPageNo(objToServer.getPage());
        _signObject.setObjId(objToServer.getId());
        ServerHqFormObj hqForm = objToServer.getHqForm();
        String[] p;
        // np, when present, wins over p.
        if (TextUtils.isEmpty(objToServer.getNp())) {
            p = objToServer.getP().split(",");
        } else {
            p = objToServer.getNp().split(",");
        }
        float areaWidth = 0f;
        float areaHeight = 0f;
        String x = "";
        String y = "";
        float centerX = 0f;
        float centerY = 0f;
        // A p with one part leaves size and centre at zero; once p has more than one part, all
        // four are required.
        if (p.length > 1) {
            areaWidth = Float.parseFloat(p[2]);
            areaHeight = Float.parseFloat(p[3]);
            x = p[0];
            y = p[1];
            centerX = Float.parseFloat(x) + areaWidth / 2;
            centerY = Float.parseFloat(p[1]) + areaHeight / 2;
        }
        String[] ps = objToServer.getPs().split(",");
        List<HqForm2Json> hqForm2JsonList = new ArrayList<>();
        float pageScaleX = 0f;
        float pageScaleY = 0f;
        SignInfo signInfo;
        // Check boxes and higher types, except date, produce per-item or drop-down entries; the
        // other types go through the single-field branch.
        if (objToServer.getType() >= ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX && objToServer.getType() != ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {
            signInfo = getServerSignInfo(objToServer);
            if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
                // check boxes (25) and radio buttons (26): one entry per item
                List<HqFormItem> items1 = null;
                if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX) {
                    items1 = hqForm.getCheckBox();
                } else if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
                    items1 = hqForm.getRadio();
                }
                // Each item keeps its own position from np or p and carries the group's name and
                // tips.
                for (HqFormItem hqFormItem : items1) {
                    HqForm2Json hqForm2Json = new HqForm2Json();
                    hqForm2Json.setBaseInfo(new HqFormBaseInfo(hqForm.getName(), hqFormItem.getName(), hqForm.getTips()));
                    HqFormDetail hqFormDetail = getHqFormDetail(objToServer, hqForm);
                    hqFormDetail.setSelect(hqFormItem.isChecked());
                    hqFormDetail.setItemId(hqFormItem.getId());
                    hqFormDetail.setFormName(hqFormItem.getName());
                    hqForm2Json.setHqFormDetail(hqFormDetail);
                    hqForm2Json.setObjId(objToServer.getId());
                    hqForm2Json.setSignUserId(objToServer.getsI());
                    hqForm2Json.setChangeY(true);
                    String[] p1;
                    if (TextUtils.isEmpty(hqFormItem.getNp())) {
                        p1 = hqFormItem.getP().split(",");
                    } else {
                        p1 = hqFormItem.getNp().split(",");
                    }
                    float areaWidth1 = Float.parseFloat(p1[2]);
                    float areaHeight1 = Float.parseFloat(p1[3]);
                    float x1 = Float.parseFloat(p1[0]);
                    float y1 = Float.parseFloat(p1[1]);
                    float centerX1 = x1 + areaWidth1 / 2;
                    float centerY1 = y1 + areaHeight1 / 2;
                    hqForm2Json.setAreaWidth((int) areaWidth1);
                    hqForm2Json.setAreaHeight((int) areaHeight1);
                    hqForm2Json.setCenterX(centerX1);
                    hqForm2Json.setCenterY(centerY1);
                    hqForm2Json.setPageIndex(_signObject.getPageNo());
                    hqForm2JsonList.add(hqForm2Json);
                }
            } else if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {
                ServerHqFormDropDown dropDown = hqForm.getDropDown();
                HqForm2Json hqForm2Json = new HqForm2Json();
                HqFormDetail hqFormDetail = getHqFormDetail(objToServer, hqForm);
                hqFormDetail.setItemList(dropDown.getItem());
                hqForm2Json.setHqFormDetail(hqFormDetail);
                hqForm2Json.setObjId(objToServer.getId());
                hqForm2Json.setSignUserId(objToServer.getsI());
                hqForm2Json.setChangeY(true);
                // A drop-down takes its position from the drop-down's own p.
                p = dropDown.getP().split(",");
                areaWidth = Float.parseFloat(p[2]);
                areaHeight = Float.parseFloat(p[3]);
                float x1 = Float.parseFloat(p[0]);
                float y1 = Float.parseFloat(p[1]);
                float centerX1 = x1 + areaWidth / 2;
                float centerY1 = y1 + areaHeight / 2;
                hqForm2Json.setAreaWidth((int) areaWidth);
                hqForm2Json.setAreaHeight((int) areaHeight);
                hqForm2Json.setCenterX(centerX1);
                hqForm2Json.setCenterY(centerY1);
                hqForm2JsonList.add(hqForm2Json);
            }
        } else {
            HqFormDetail obj = getHqFormDetail(objToServer, hqForm);
            obj.setSignText(hqForm.getSignText());
            obj.setFormType(objToServer.getType());
            obj.setSignTemplateType(hqForm.getSignType());
            obj.setAlignment(TextTransformerUtils.toIntAlignment(hqForm.getAlignment()));
            obj.setMultiText(hqForm.isMultiline());
            obj.setTextColor(hqForm.getFontColor());
            obj.setFormId(objToServer.getId());
            obj.setSendUserId(hqForm.getUserId());
            obj.setSendUserName(hqForm.getUserName());
            HqForm2Json hqForm2Json = new HqForm2Json();
            hqForm2Json.setObjId(objToServer.getId());
            hqForm2Json.setSignUserId(objToServer.getsI());
            hqForm2Json.setpId(objToServer.getHqForm().getpId());
            hqForm2Json.setCoord(objToServer.getHqForm().getCoord());
            signInfo = null;
            // text fields keep their text, image and seal fields the local path of their picture
            String content = "";
            if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_TEXT || objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_DATE) {
                if (!TextUtils.isEmpty(objToServer.gettR())) {
                    signInfo = getServerSignInfo(objToServer);
                    Text2Server text2Server = JSON.parseObject(objToServer.gettR(), Text2Server.class);
                    content = text2Server.getTextString();
                }
            } else if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
                String dataKey = objToServer.getdV();
                if (!TextUtils.isEmpty(dataKey)) {
                    signInfo = getServerSignInfo(objToServer);
                    // Without a field map the dV value itself is used as the image source; with
                    // one, its mapped value is.
                    String imgStr = fieldValuesMap == null ? dataKey : fieldValuesMap.get(dataKey);
                    String filePath = Constant.userDirPath + _id + "/";
                    File file2 = new File(filePath);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    File file3 = new File("");
                    if (file3.exists()) {
                        file3.delete();
                    }
                    // The signature image file is named after the dV key, while seal, image and
                    // riding files use the object id.
                    filePath += dataKey + ".png";
                    content = filePath;
                    // paths and keys are the callers' file-name and URL lists, so each pair added
                    // here is later downloaded by BatchDownloadUtil.
                    paths.add(filePath);
                    keys.add(imgStr);
                }
                obj.setSignTemplateType(hqForm.getSignType());
            } else if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_SEAL) {
                if (!TextUtils.isEmpty(objToServer.getsR())) {
                    signInfo = getServerSignInfo(objToServer);
                    Seal2Server seal2Server = null;
                    if (fieldValuesMap == null) {
                        seal2Server = JSONObject.parseObject(objToServer.getsR(), Seal2Server.class);
                    } else {
                        seal2Server = JSONObject.parseObject(fieldValuesMap.get(objToServer.getsR()), Seal2Server.class);
                    }
                    obj.setTeamId(seal2Server.getTeamId());
                    obj.setSealName(seal2Server.getSealName());
                    obj.setSealId(seal2Server.getSealId());
                    String filePath = Constant.userDirPath + _id + "/";
                    File file2 = new File(filePath);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    File file3 = new File("");
                    if (file3.exists()) {
                        file3.delete();
                    }
                    filePath += _signObject.getObjId() + ".png";
                    content = filePath;
                    paths.add(filePath);
                    keys.add(seal2Server.getImg());
                }
                obj.setSealSize(hqForm.getSealSize());
            } else if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE) {
                String imgStr = objToServer.getiR();
                if (!TextUtils.isEmpty(imgStr)) {
                    signInfo = getServerSignInfo(objToServer);
                    if (fieldValuesMap != null) {
                        imgStr = fieldValuesMap.get(imgStr);
                    }
                    String filePath = Constant.userDirPath + _id + "/";
                    File file2 = new File(filePath);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    File file3 = new File("");
                    if (file3.exists()) {
                        file3.delete();
                    }
                    filePath += _signObject.getObjId() + ".png";
                    content = filePath;
                    paths.add(filePath);
                    keys.add(imgStr);
                }
                obj.setImageBorderColor(hqForm.getImgBorder());
                obj.setImgType(hqForm.getImgType());
            } else if (objToServer.getType() == ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                // A riding field keeps its own object id as local content.
                _signObject.setContent(_signObject.getObjId());
                if (!TextUtils.isEmpty(objToServer.getcR())) {
                    signInfo = getServerSignInfo(objToServer);
                    RidingSealToServer ride = JSONObject.parseObject(fieldValuesMap != null ? fieldValuesMap.get(objToServer.getcR()) : objToServer.getcR(), RidingSealToServer.class);
                    obj.setTeamId(ride.getTeamId());
                    obj.setSealName(ride.getSealName());
                    obj.setSealId(ride.getSealId());
                    String imgStr = ride.getImg();
                    String filePath = Constant.userDirPath + _id + "/";
                    File file2 = new File(filePath);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    File file3 = new File("");
                    if (file3.exists()) {
                        file3.delete();
                    }
                    filePath += _signObject.getObjId() + ".png";
                    content = filePath;
                    paths.add(filePath);
                    keys.add(imgStr);
                }
                obj.setSealSize(hqForm.getSealSize());
                obj.setCrossPages(hqForm.getCrossPages());
            }
            obj.setContent(content);
            obj.setOriginContent(obj.getContent());
            // centerYRatio = centerY / page height and heightRatio = areaHeight / page height; a
            // 100x50 field centred at y 421 on an 842-high page gives 0.5 and about 0.0594.
            pageScaleX = centerY / Float.parseFloat(ps[1]);
            pageScaleY = areaHeight / Float.parseFloat(ps[1]);
            float hw = areaHeight / areaWidth;
            hqForm2Json.setCenterYRatio(pageScaleX);
            // widthRatio = heightRatio / (height / width), which equals areaWidth / page height:
            // about 0.1188 for the 100x50 field.
            hqForm2Json.setWidthRatio(pageScaleY / hw);
            hqForm2Json.setHeightRatio(pageScaleY);
            hqForm2Json.setChangeY(true);
            hqForm2Json.setAreaWidth((int) areaWidth);
            hqForm2Json.setAreaHeight((int) areaHeight);
            hqForm2Json.setCenterX(centerX);
            hqForm2Json.setCenterY(centerY);
            hqForm2Json.setHqFormDetail(obj);
            hqForm2Json.setPageIndex(_signObject.getPageNo());
            hqForm2JsonList.add(hqForm2Json);
        }
        // Cells with a parent id are collected per parent, their ids in posIds and assigned users
        // in assignUserBeansMap; updateMultiSignData later writes both into the parent multi-sign
        // object.
        if (!TextUtils.isEmpty(hqForm2JsonList.get(0).getpId())) {
            String id = hqForm2JsonList.get(0).getpId();
            List<String> objIds = posIds.get(id);
            if (objIds == null) {
                objIds = new ArrayList<>();
            }
            objIds.add(_signObject.getObjId());
            posIds.put(id, objIds);
            AssignUserBean assignUserBean = hqForm2JsonList.get(0).getHqFormDetail().getAssignUser();
            List<AssignUserBean> userLists = assignUserBeansMap.get(id);
            if (userLists == null) {
                userLists = new ArrayList<>();
            }
            if (assignUserBean != null) {
                userLists.add(assignUserBean);
            }
            assignUserBeansMap.put(id, userLists);
        }
        // All entries for this object are stored as one JSON array in localContent.
        _signObject.setLocalContent(JSON.toJSONString(hqForm2JsonList));
        if (signInfo != null) {
            signInfos.add(signInfo);
        }
        return _signObject;
    }

    private static SignObject serverImageToLocal(SignObjToServer objToServer, Map<String, String> fieldValuesMap, String _id) {
        SignObject _signObject = new SignObject();
        _signObject.setServerSaved(1);
        _signObject.setAddTime(objToServer.getDate());
        _signObject.setObjType(ServerObjType.SIGN_TYPE_IMAGE);
        _signObject.setSignerId(objToServer.getsI());
        _signObject.setSignerName(objToServer.getsN());
        _signObject.setSignDesc(objToServer.getsD());
        _signObject.setSequenceId(_id);
        _signObject.setEleId(objToServer.getwR());
        _signObject.setOperSignerId(Constant.signUser.getUserId());
        _signObject.setPageNo(objToServer.getPage());
        _signObject.setObjId(objToServer.getId());
        Image2Json image2Json = new Image2Json();
        String base64Key ="";
        String signDataPath = null;
        if (objToServer.getType() == ServerObjType.SIGN_TYPE_SIGN) {
            // fieldValuesMap must be non-null here; every key is looked up in it.
            base64Key = fieldValuesMap.get(objToServer.getdV());
            image2Json.setSignStrokeBezierList(JSONArray.parseArray(fieldValuesMap.get(objToServer.getdR()), SignStrokeToServer.class));
            // Stroke data is written under the current file's directory, named after the object
            // id.
            String signdataFile = Constant.userDirPath + Constant.SDKO_FILE_ID;//手写签名
            File f = new File(signdataFile);
            if (!f.exists()) {
                f.mkdirs();
            }
            String signdataPathName = signdataFile + "/" + objToServer.getId() + ".txt";
            signDataPath = signdataPathName;
            try {
                File fz = new File(signdataPathName);
                if (!fz.exists()) {
                    // Any existing file is deleted and created again, so the write starts from an
                    // empty file.
                    fz.createNewFile();
                } else {
                    fz.delete();
                    fz.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(fz);
                fileOutputStream.write(fieldValuesMap.get(objToServer.getdR()).getBytes());
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Restores escaped plus signs and removes CRLF pairs: "ab%2Bcd" becomes "ab+cd".
            base64Key = fieldValuesMap.get(objToServer.getiR()).replaceAll("%2B", "+").replaceAll("\\r\\n", "");
        }
        String[] p = objToServer.getP().split(",");
        float areaWidth = Float.parseFloat(p[2]);
        float areaHeight = Float.parseFloat(p[3]);
        String x = p[0];
        String y = p[1];
        float centerX = Float.parseFloat(x) + areaWidth / 2;
        float centerY = Float.parseFloat(p[1]) + areaHeight / 2;
        image2Json.setChangeY(true);
        // Signatures are marked imageType 4, the type generateImageSignObjectList sends back as
        // SIGN.
        if (objToServer.getType() == ServerObjType.SIGN_TYPE_SIGN) {
            image2Json.setImageType(4);
        }
        image2Json.setSignDataPath(signDataPath);
        image2Json.setImgBase64String(base64Key);
        image2Json.setBitmapWidth((int) areaWidth);
        image2Json.setBitmapHeight((int) areaHeight);
        image2Json.setDegree(objToServer.getRotate());
        image2Json.setCenterX(centerX);
        image2Json.setCenterY(centerY);
        List<Image2Json> image2JsonList = new ArrayList<>(1);
        image2JsonList.add(image2Json);
        _signObject.setLocalContent(JSON.toJSONString(image2JsonList));
        return _signObject;
    }

    private static SignObject serverMultiSignToLocal(SignObjToServer objToServer, Map<String, String> fieldValuesMap, String _id, List<String> paths, List<String> keys, List<SignInfo> signInfos) {
        SignObject multiObj = new SignObject();
        multiObj.setServerSaved(1);
        multiObj.setAddTime(objToServer.getDate());
        multiObj.setObjType(objToServer.getType());
        multiObj.setSignerId(objToServer.getsI());
        multiObj.setSignerName(objToServer.getsN());
        multiObj.setSignDesc(objToServer.getsD());
        multiObj.setSequenceId(_id);
        multiObj.setEleId(objToServer.getwR());
        multiObj.setOperSignerId(Constant.signUser.getUserId());
        multiObj.setPageNo(objToServer.getPage());
        multiObj.setObjId(objToServer.getId());
        ServerHqFormObj formObj = objToServer.getHqForm();
        MultiSign2Json multiSign2Json = new MultiSign2Json();
        HqFormDetail hqFormDetail = getHqFormDetail(objToServer, formObj);
        hqFormDetail.setCrossPages(formObj.getCrossPages());
        hqFormDetail.setRow(formObj.getRows());
        hqFormDetail.setColumn(formObj.getCols());
        // Rows, columns and fill type come from the server object; the cell ids and signers are
        // added later by updateMultiSignData.
        hqFormDetail.setFillType(formObj.getmSingeType());
        multiSign2Json.setP(objToServer.getP());
        multiSign2Json.setNp(objToServer.getNp());
        String[] p;
        if (TextUtils.isEmpty(objToServer.getNp())) {
            p = objToServer.getP().split(",");
        } else {
            p = objToServer.getNp().split(",");
        }
        float areaWidth = Float.parseFloat(p[2]);
        float areaHeight = Float.parseFloat(p[3]);
        String x = p[0];
        String y = p[1];
        float centerX = Float.parseFloat(x) + areaWidth / 2;
        float centerY = Float.parseFloat(p[1]) + areaHeight / 2;
        HqFormBaseInfo baseInfo = new HqFormBaseInfo();
        baseInfo.setFieldName(formObj.getName());
        baseInfo.setPrompt(formObj.getTips());
        multiSign2Json.baseInfo = baseInfo;
        multiSign2Json.setChangeY(true);
        multiSign2Json.setObjId(objToServer.getId());
        multiSign2Json.setAreaWidth((int) areaWidth);
        multiSign2Json.setAreaHeight((int) areaHeight);
        multiSign2Json.setCenterX(centerX);
        multiSign2Json.setCenterY(centerY);
        multiSign2Json.setPageIndex(objToServer.getPage());
        multiSign2Json.setHqFormDetail(hqFormDetail);
        Gson gson = new Gson();
        String jsStr = gson.toJson(multiSign2Json);
        multiObj.setLocalContent(jsStr);
        return multiObj;
    }
   private static SignObject serverRidingSealToLocal(SignObjToServer objToServer, Map<String, String> fieldValuesMap, String _id) {
        SignObject ridingSealObj = new SignObject();
        ridingSealObj.setServerSaved(1);
        ridingSealObj.setAddTime(objToServer.getDate());
        ridingSealObj.setObjType(ServerObjType.SIGN_TYPE_RIDING_SEAL);
        ridingSealObj.setSignerId(objToServer.getsI());
        ridingSealObj.setSignerName(objToServer.getsN());
        ridingSealObj.setSignDesc(objToServer.getsD());
        ridingSealObj.setSequenceId(_id);
        ridingSealObj.setEleId(objToServer.getcR());
        ridingSealObj.setOperSignerId(Constant.signUser.getUserId());
        ridingSealObj.setPageNo(objToServer.getPage());
        ridingSealObj.setObjId(objToServer.getId());
        // fieldValuesMap must be non-null, since the seal JSON is looked up under cR.
        RidingSealToServer seal = JSONObject.parseObject(fieldValuesMap.get(objToServer.getcR()), RidingSealToServer.class);
        String base64Key= seal.getImg().replaceAll("%2B", "+").replaceAll("\\r\\n", "");
        RidingSeal2Json ridingSeal2Json = new RidingSeal2Json();
        ridingSeal2Json.setSealId(seal.getSealId());
        ridingSeal2Json.setSealName(seal.getSealName());
        ridingSeal2Json.setTeamId(seal.getTeamId());
        ridingSeal2Json.setSealPhysicsHeight(seal.getHeight());
        ridingSeal2Json.setSealPhysicsWidth(seal.getWidth());
        ridingSeal2Json.setImgBase64String(base64Key);
        List<String> imgs = seal.getCrossImgs();
        List<List<Float>> rects = seal.getCrossRects();
        List<Image2Json> crossData = new ArrayList<>(imgs.size());
        for (int i = 0; i < imgs.size(); i++) {
            String base64 = imgs.get(i).replaceAll("%2B", "+").replaceAll("\\r\\n", "");
            List<Float> rect = rects.get(i);
            Image2Json image2Json = new Image2Json();
            image2Json.setChangeY(true);
            image2Json.setDegree(0.0F);
            image2Json.setBitmapWidth(rect.get(2).intValue());
            image2Json.setBitmapHeight(rect.get(3).intValue());
            // Slice size is truncated to int before halving for the centre.
            float centerX = rect.get(0) + image2Json.getBitmapWidth() / 2;
            float centerY = rect.get(1) + image2Json.getBitmapHeight() / 2;
            image2Json.setCenterX(centerX);
            image2Json.setCenterY(centerY);
            image2Json.setImageType(3);
            image2Json.setImgBase64String(base64);
            crossData.add(image2Json);
        }
        ridingSeal2Json.setHeightScale(seal.getYscale());
        ridingSeal2Json.setSliceImgList(crossData);
        ridingSealObj.setContent(seal.getSealId());
        ridingSealObj.setLocalContent(JSON.toJSONString(ridingSeal2Json));
        return ridingSealObj;
    }

    /**
     * 印章对象转SignObject
     */
    private static SignObject serverSealToLocal(SignObjToServer objToServer, Map<String, String> fieldValuesMap, String _id) {
        SignObject sealObject = new SignObject();
        sealObject.setServerSaved(1);
        sealObject.setAddTime(objToServer.getDate());
        sealObject.setObjType(ServerObjType.SIGN_TYPE_IMAGE);
        sealObject.setSignerId(objToServer.getsI());
        sealObject.setSignerName(objToServer.getsN());
        sealObject.setSignDesc(objToServer.getsD());
        sealObject.setSequenceId(_id);
        sealObject.setEleId(objToServer.getsR());
        sealObject.setOperSignerId(Constant.signUser.getUserId());
        sealObject.setPageNo(objToServer.getPage());
        sealObject.setObjId(objToServer.getId());
        // fieldValuesMap must be non-null, since the seal JSON is looked up under sR.
        Seal2Server seal = JSONObject.parseObject(fieldValuesMap.get(objToServer.getsR()), Seal2Server.class);
        String base64Key = seal.getImg().replaceAll("%2B", "+").replaceAll("\\r\\n", "");
        String[] p = objToServer.getP().split(",");
        float areaWidth = Float.parseFloat(p[2]);
        float areaHeight = Float.parseFloat(p[3]);
        String x = p[0];
        String y = p[1];
        float centerX = Float.parseFloat(x) + areaWidth / 2;
        float centerY = Float.parseFloat(p[1]) + areaHeight / 2;
        Image2Json image2Json = new Image2Json();
        image2Json.setChangeY(true);
        image2Json.setImgBase64String(base64Key);
        image2Json.setBitmapWidth((int) areaWidth);
        image2Json.setBitmapHeight((int) areaHeight);
        image2Json.setDegree(objToServer.getRotate());
        image2Json.setCenterX(centerX);
        image2Json.setCenterY(centerY);
        image2Json.setSealId(seal.getSealId());
        image2Json.setSealName(seal.getSealName());
        image2Json.setTeamId(seal.getTeamId());
        // A seal without a team id becomes imageType 1, and one with a team id imageType 2.
        if (TextUtils.isEmpty(image2Json.getTeamId())) {
            image2Json.setImageType(1);
        } else {
            image2Json.setImageType(2);
        }
        List<Image2Json> image2JsonList = new ArrayList<>(1);
        image2JsonList.add(image2Json);
        sealObject.setLocalContent(JSON.toJSONString(image2JsonList));
        return sealObject;
    }

    private static SignObject serverStrokeToLocal(SignObjToServer signObjToServer, Map<String, String> signEleMap, String nbbmStr) {
        String strokeStr;
        // Without a map, wR is passed to HttpUtils.getSync and the returned text is used as the
        // stroke JSON.
        if(signEleMap != null) {
            strokeStr = signEleMap.get(signObjToServer.getwR());
        } else {
            strokeStr = HttpUtils.getSync(signObjToServer.getwR());
        }
        // A missing or empty stroke payload gives null, and the caller skips the record.
        if(TextUtils.isEmpty(strokeStr)) {
            return null;
        }
        List<SignStrokeToServer> signStrokeList = new Gson().fromJson(strokeStr, new TypeToken<List<SignStrokeToServer>>() {
        }.getType());

        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(signObjToServer.getDate());
        signObject.setObjType(ServerObjType.SIGN_TYPE_SIGNX);
        signObject.setSignerId(signObjToServer.getsI());
        signObject.setSignerName(signObjToServer.getsN());
        signObject.setSignDesc(signObjToServer.getsD());
        signObject.setSequenceId(nbbmStr);
        signObject.setEleId(signObjToServer.getwR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(signObjToServer.getPage());
        signObject.setObjId(signObjToServer.getId());

        List<String> strokeList = new ArrayList<>(16);
        // Each server stroke becomes a JSON string with pen_color, doc_pen_thickness, doc_points
        // and pressure_list, the list form that loadStrokeData and getMappedStokeList parse.
        for (SignStrokeToServer toServer : signStrokeList) {
            Map<String, String> strokeMap = new HashMap<>();
            strokeMap.put("pen_color", (BaseUtil.getColorInt(toServer.getC()) + ""));
            strokeMap.put("doc_pen_thickness", toServer.getT() + "");
            List<PointF> pointFList = new ArrayList<>(16);
            List<Float> pressureList = new ArrayList<>();
            List<List<Float>> arrPoint = toServer.getS();
            for (List<Float> list : arrPoint) {
                pointFList.add(new PointF(list.get(0), list.get(1)));
                pressureList.add(list.get(2));
            }
            strokeMap.put("doc_points", JSON.toJSONString(pointFList));
            strokeMap.put("pressure_list", JSON.toJSONString(pressureList));
            strokeList.add(JSON.toJSONString(strokeMap));
            arrPoint.clear();
            pointFList.clear();
            pressureList.clear();
        }
        signObject.setLocalContent(JSON.toJSONString(strokeList));
        return signObject;
    }

    private static SignObject serverTextToLocal(SignObjToServer signObjToServer, String nbbmStr) {
        try {
            SignObject signObject = new SignObject();
            signObject.setServerSaved(1);
            signObject.setAddTime(signObjToServer.getDate());
            signObject.setObjType(ServerObjType.SIGN_TYPE_TEXT);
            signObject.setSignerId(signObjToServer.getsI());
            signObject.setSignerName(signObjToServer.getsN());
            signObject.setSignDesc(signObjToServer.getsD());
            signObject.setSequenceId(nbbmStr);
            signObject.setEleId(signObjToServer.gettR());
            signObject.setOperSignerId(Constant.signUser.getUserId());
            signObject.setPageNo(signObjToServer.getPage());
            signObject.setObjId(signObjToServer.getId());

            // mGrid wins over grid when both are set, since it is written last.
            if (!TextUtils.isEmpty(signObjToServer.getGrid())) {
                signObject.setContent(signObjToServer.getGrid());
            }
            if (!TextUtils.isEmpty(signObjToServer.getmGrid())) {
                signObject.setContent(signObjToServer.getmGrid());
            }
            // np, when present, wins over p for the box size.
            String positionStr = !TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP();
            String[] split = positionStr.split(",");
            float width = Float.parseFloat(split[2]);
            float height = Float.parseFloat(split[3]);
            Text2Server text2Server = JSONObject.parseObject(signObjToServer.gettR(), Text2Server.class);
            Text2Json text2Json = new Text2Json();
            text2Json.setChangeY(true);
            text2Json.setTextString(text2Server.getTextString());
            text2Json.setTextColor(BaseUtil.getColorInt(text2Server.getColor()));
            text2Json.setDegree(text2Server.getDegree());
            text2Json.setAlignment(text2Server.getAlignment());
            text2Json.setTextWidth((int) width);
            text2Json.setTextHeight((int) height);
            text2Json.setObjId(signObjToServer.getId());

            List<PointF> pointFList = new ArrayList<>(5);
            List<List<Float>> pointArr = text2Server.getPointArr();
            for (int i = 0; i < pointArr.size(); i++) {
                pointFList.add(new PointF(pointArr.get(i).get(0), pointArr.get(i).get(1)));
            }
            text2Json.setTextSize(text2Server.getFontSize());
            text2Json.setPointList(pointFList);
            text2Json.setTextArray(text2Server.getTextArr());
            text2Json.setRectArray(text2Server.getRectArr());

            List<Text2Json> textJsonList = new ArrayList<>(1);
            textJsonList.add(text2Json);
            signObject.setLocalContent(JSON.toJSONString(textJsonList));
            return signObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setGridChange(String fileCode) {
        // Raised whenever grids change, so generateSignGridData sends the layouts.
        SharedPreferencesUtil.setBooleanInfo(Constant.signUser.getUserId() + fileCode + "gridChange", true);
    }

    public static void socketDataToLocal(SDKODBHelper signHelper, JSONObject jsonObject, String nbbmStr, WSCallBack wsCallBack) {
        List<SignInfo> signInfoList = new ArrayList<>(16);
        List<String> fileNameList = new ArrayList<>(16);
        List<String> urlList = new ArrayList<>(16);
        JSONObject signData = jsonObject;
        // Records arrive directly in this object, and payload fields hold the values themselves,
        // so null is passed as the map to the converters.
        String signDataStr = signData.getString("signRecordList");
        try {
            List<SignObjToServer> signObjList = JSON.parseArray(signDataStr, SignObjToServer.class);
            // An empty list reports success with no SignInfo and leaves local rows as they are.
            if (signObjList.size() == 0) {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            List<SignObject> signObjectList = new ArrayList<>(16);
            List<ServerFormObj> formList = new ArrayList<>(16);
            Map<String, List<String>> subObjectIdMap = new HashMap<>();
            Map<String, List<AssignUserBean>> hqGridSignerMap = new HashMap<>();
            for (SignObjToServer signObjToServer : signObjList) {
                switch (signObjToServer.getType()) {
                    case ServerObjType.SIGN_TYPE_SIGN:
                    case ServerObjType.SIGN_TYPE_IMAGE:
                        SignInfo serverSignInfo = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo != null) {
                            signInfoList.add(serverSignInfo);
                        }
                        System.currentTimeMillis();
                        // The 5-argument converter queues remote images into fileNameList and
                        // urlList.
                        SignObject imageObject = SDKOHelpUtil.serverImageToLocal(signObjToServer, null, nbbmStr, fileNameList, urlList);
                        imageObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(imageObject);
                        System.currentTimeMillis();
                        break;
                    case ServerObjType.SIGN_TYPE_TEXT:
                        SignInfo serverSignInfo1 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo1 != null) {
                            signInfoList.add(serverSignInfo1);
                        }
                        System.currentTimeMillis();
                        SignObject textObject = SDKOHelpUtil.serverTextToLocal(signObjToServer, nbbmStr);
                        if (textObject != null) {
                            textObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                            signObjectList.add(textObject);
                            System.currentTimeMillis();
                        }
                        break;
                    case ServerObjType.SIGN_TYPE_SIGNX:
                        SignInfo serverSignInfo2 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo2 != null) {
                            signInfoList.add(serverSignInfo2);
                        }
                        System.currentTimeMillis();
                        SignObject strokeObject = SDKOHelpUtil.serverStrokeToLocal(signObjToServer, null, nbbmStr);
                        if (strokeObject == null) {
                            break;
                        }
                        strokeObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(strokeObject);
                        System.currentTimeMillis();
                        break;
                    case ServerObjType.SIGN_TYPE_SEAL:
                    case ServerObjType.SIGN_TYPE_TEAM_SEAL:
                        SignInfo serverSignInfo3 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo3 != null) {
                            signInfoList.add(serverSignInfo3);
                        }
                        System.currentTimeMillis();
                        SignObject strokeObject1 = SDKOHelpUtil.serverSealToLocal(signObjToServer, null, nbbmStr, fileNameList, urlList);
                        strokeObject1.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(strokeObject1);
                        System.currentTimeMillis();
                        break;
                    case ServerObjType.SIGN_TYPE_RIDING_SEAL:
                    case ServerObjType.SIGN_TYPE_TEAM_RIDING_SEAL:
                        SignInfo serverSignInfo4 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo4 != null) {
                            signInfoList.add(serverSignInfo4);
                        }
                        System.currentTimeMillis();
                        SignObject strokeObject2 = SDKOHelpUtil.serverRidingSealToLocal(signObjToServer, null, nbbmStr, fileNameList, urlList);
                        strokeObject2.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(strokeObject2);
                        System.currentTimeMillis();
                        break;
                    // Legacy form types are cached by FormHelpUtil rather than stored as
                    // SignObjects.
                    case ServerObjType.SIGN_TYPE_FORM_RADIOBUTTON:
                    case ServerObjType.SIGN_TYPE_FORM_TEXT:
                    case ServerObjType.SIGN_TYPE_FORM_COMBOBOX:
                    case ServerObjType.SIGN_TYPE_FORM_LISTBOX:
                    case ServerObjType.SIGN_TYPE_FORM_CHECKBOX:
                    case ServerObjType.SIGN_TYPE_FORM_SIGNATURE:
                    case ServerObjType.SIGN_TYPE_FORM_IMAGE:
                        FormHelpUtil.serverFormToLocal(nbbmStr, formList, signObjToServer, null, fileNameList, urlList);
                        break;
                    case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_DATE:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX:
                        SignObject hqObject = SDKOHelpUtil.serverHqFormToLocal(signObjToServer, null, nbbmStr, fileNameList, urlList, signInfoList, subObjectIdMap, hqGridSignerMap);
                        hqObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(hqObject);
                        break;
                    // Types not listed, including multi-sign records, are dropped here.
                    default:
                        break;
                }

            }
            // The form cache is written either way, so a missing form list clears it.
            if (formList.size() > 0) {
                Map<Integer, List<ServerFormObj>> serverFormMap = FormHelpUtil.createPageMap(formList);
                FormHelpUtil.cacheServerFormContent(nbbmStr, serverFormMap);
            } else {
                FormHelpUtil.cacheServerFormContent(nbbmStr, null);
            }
            if (signObjectList.size() <= 0 && formList.size() <= 0) {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            // Rows are inserted or updated without first deleting older server rows.
            DataBaseUtil.insertOrUpdateSocketObject(signHelper, signObjectList);
            if (!urlList.isEmpty()) {
                List<SignInfo> finalSignInfoList = signInfoList;
                // Downloads finish before the result is reported, with the SignInfo list attached.
                BatchDownloadUtil.batchDownloadFile(urlList, fileNameList, null, new WSCallBack() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void result(boolean b, WSResult result) {
                        result.setData(finalSignInfoList);
                        wsCallBack.result(b, result);
                    }
                });
            } else {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            wsCallBack.result(false, new WSResult(3, e.getMessage()));
        }
    }

    public static void storeServeToLocalData(SDKODBHelper signHelper, JSONObject jsonObject, String nbbmStr, WSCallBack wsCallBack) {
        Gson gson = new Gson();
        List<SignInfo> signInfoList = new ArrayList<>(16);
        List<String> fileNameList = new ArrayList<>(16);
        List<String> urlList = new ArrayList<>(16);
        // Records sit under signData.signRecordList, with payloads in a separate map.
        JSONObject signData = jsonObject.getJSONObject("signData");
        String signDataStr = signData.getString("signRecordList");
        try {
            List<SignObjToServer> signObjList = JSON.parseArray(signDataStr, SignObjToServer.class);
            // An empty record list deletes all server-saved rows for this file and user.
            if (signObjList.size() == 0) {
                DataBaseUtil.deleteServerSavedObject(signHelper, nbbmStr, Constant.signUser.getUserId());
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            // signEleMap is compressed JSON mapping each random key (dV, dR, iR, sR, cR, wR) to
            // its payload.
            String signEleMapJson = GZIPUtils.uncompress(signData.getString("signEleMap"));
            Map<String, String> signEleMap = gson.fromJson(signEleMapJson, (new TypeToken<Map<String, String>>() {
            }).getType());
            List<SignObject> signObjectList = new ArrayList<>(16);
            List<ServerFormObj> formList = new ArrayList<>(16);
            Map<String, List<String>> subObjectIdMap = new HashMap<>();
            Map<String, List<AssignUserBean>> hqGridSignerMap = new HashMap<>();
            for (SignObjToServer signObjToServer : signObjList) {
                switch (signObjToServer.getType()) {
                    case ServerObjType.SIGN_TYPE_SIGN:
                    case ServerObjType.SIGN_TYPE_IMAGE:
                        SignInfo serverSignInfo = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo != null) {
                            signInfoList.add(serverSignInfo);
                        }
                        System.currentTimeMillis();
                        SignObject imageObject = SDKOHelpUtil.serverImageToLocal(signObjToServer, signEleMap, nbbmStr, fileNameList, urlList);
                        imageObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(imageObject);
                        System.currentTimeMillis();
                        break;
                    case ServerObjType.SIGN_TYPE_TEXT:
                        SignInfo serverSignInfo1 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo1 != null) {
                            signInfoList.add(serverSignInfo1);
                        }
                        System.currentTimeMillis();
                        SignObject textObject = SDKOHelpUtil.serverTextToLocal(signObjToServer, nbbmStr);
                        if (textObject != null) {
                            textObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                            signObjectList.add(textObject);
                            System.currentTimeMillis();
                        }
                        break;
                    case ServerObjType.SIGN_TYPE_SIGNX:
                        SignInfo serverSignInfo2 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo2 != null) {
                            signInfoList.add(serverSignInfo2);
                        }
                        System.currentTimeMillis();
                        SignObject strokeObject = SDKOHelpUtil.serverStrokeToLocal(signObjToServer, signEleMap, nbbmStr);
                        if (strokeObject == null) {
                            break;
                        }
                        strokeObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(strokeObject);
                        System.currentTimeMillis();
                        break;
                    case ServerObjType.SIGN_TYPE_SEAL:
                    case ServerObjType.SIGN_TYPE_TEAM_SEAL:
                        SignInfo serverSignInfo3 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo3 != null) {
                            signInfoList.add(serverSignInfo3);
                        }
                        System.currentTimeMillis();
                        SignObject strokeObject1 = SDKOHelpUtil.serverSealToLocal(signObjToServer, signEleMap, nbbmStr, fileNameList, urlList);
                        strokeObject1.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(strokeObject1);
                        System.currentTimeMillis();
                        break;
                    case ServerObjType.SIGN_TYPE_RIDING_SEAL:
                    case ServerObjType.SIGN_TYPE_TEAM_RIDING_SEAL:
                        SignInfo serverSignInfo4 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo4 != null) {
                            signInfoList.add(serverSignInfo4);
                        }
                        System.currentTimeMillis();
                        SignObject strokeObject2 = SDKOHelpUtil.serverRidingSealToLocal(signObjToServer, signEleMap, nbbmStr, fileNameList, urlList);
                        strokeObject2.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(strokeObject2);
                        System.currentTimeMillis();
                        break;
                    case ServerObjType.SIGN_TYPE_FORM_RADIOBUTTON:
                    case ServerObjType.SIGN_TYPE_FORM_TEXT:
                    case ServerObjType.SIGN_TYPE_FORM_COMBOBOX:
                    case ServerObjType.SIGN_TYPE_FORM_LISTBOX:
                    case ServerObjType.SIGN_TYPE_FORM_CHECKBOX:
                    case ServerObjType.SIGN_TYPE_FORM_SIGNATURE:
                    case ServerObjType.SIGN_TYPE_FORM_IMAGE:
                        FormHelpUtil.serverFormToLocal(nbbmStr, formList, signObjToServer, signEleMap, fileNameList, urlList);
                        break;
                    case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_DATE:
                    case ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX:
                        SignObject hqObject = SDKOHelpUtil.serverHqFormToLocal(signObjToServer, signEleMap, nbbmStr, fileNameList, urlList, signInfoList, subObjectIdMap, hqGridSignerMap);
                        hqObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(hqObject);
                        break;
                    case ServerObjType.SIGN_TYPE_MULTISIGN:
                        SignObject multiSignObject = SDKOHelpUtil.serverMultiSignToLocal(signObjToServer, signEleMap, nbbmStr, fileNameList, urlList, signInfoList);
                        multiSignObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(multiSignObject);
                        break;
                    default:
                        break;
                }

            }
            if (formList.size() > 0) {
                Map<Integer, List<ServerFormObj>> serverFormMap = FormHelpUtil.createPageMap(formList);
                FormHelpUtil.cacheServerFormContent(nbbmStr, serverFormMap);
            } else {
                FormHelpUtil.cacheServerFormContent(nbbmStr, null);
            }
            if (signObjectList.size() <= 0 && formList.size() <= 0) {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            // Multi-sign parents get their child ids and sorted signers before they are stored.
            updateMultiSignData(signObjectList, subObjectIdMap, hqGridSignerMap);
            // Old server rows, except form rows, are deleted before the new ones are inserted.
            DataBaseUtil.deleteServerSavedObjectExcludeHqForm(signHelper, nbbmStr, Constant.signUser.getUserId());
            DataBaseUtil.insertOrUpdateServerObject(signHelper, signObjectList);
            if (!urlList.isEmpty()) {
                List<SignInfo> finalSignInfoList = signInfoList;
                BatchDownloadUtil.batchDownloadFile(urlList, fileNameList, null, new WSCallBack() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void result(boolean b, WSResult result) {
                        result.setData(finalSignInfoList);
                        wsCallBack.result(b, result);
                    }
                });
            } else {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
            }

        } catch (Exception e) {
            DataBaseUtil.deleteServerSavedObject(signHelper, nbbmStr, Constant.signUser.getUserId());
            wsCallBack.result(true, new WSResult(0, null, signInfoList));
        }
    }


    public static void updateAllGridCache(int pageIndex, List<Area2Json> areaList, String nbbmStr, Boolean autoTime) {
        // Keeps the new areas plus every cached area on a later page: with cached pages 0, 1 and 2
        // and pageIndex 1, only page 2 survives beside areaList.
        List<Area2Json> allGrid = getAllGrid(nbbmStr);
        List<Area2Json> updateAllGrid = new ArrayList<>();
        updateAllGrid.addAll(areaList);
        for (Area2Json area2Json : allGrid) {
            if (area2Json.getPageIndex() > pageIndex) {
                // A null autoTime leaves each kept area's setting as it was.
                if (autoTime != null) {
                    area2Json.setAutoTime(autoTime);
                }

                updateAllGrid.add(area2Json);
            }
        }
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "signGridsCache", JSON.toJSONString(updateAllGrid));
    }

    public static void updateAllMultiGridCache(List<Area2Json> area2JsonList, String nbbmStr) {
        List<Area2Json> allMultiGrid = getAllMultiGrid(nbbmStr);
        List<Area2Json> updateAllGrid = new ArrayList<>();
        // New areas on pages with no cached grid come first, then each cached area is kept or
        // replaced by the new areas on its page: cached pages 0 and 2 with new pages 2 and 3 give
        // new 3, cached 0, new 2.
        if (!allMultiGrid.isEmpty()) {
            for (Area2Json area2Json : area2JsonList) {
                boolean isAdd = true;
                for (Area2Json allGridBean : allMultiGrid) {
                    if (allGridBean.getPageIndex() == area2Json.getPageIndex()) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    updateAllGrid.add(area2Json);
                }
            }
            for (Area2Json allGridBean : allMultiGrid) {
                boolean isAdd = false;
                for (Area2Json area2Json : area2JsonList) {
                    if (allGridBean.getPageIndex() == area2Json.getPageIndex()) {
                        updateAllGrid.add(area2Json);
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    updateAllGrid.add(allGridBean);
                }
            }

        } else {
            updateAllGrid.addAll(area2JsonList);
        }
        Gson gson = new Gson();
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "paraSignGridsCache", gson.toJson(updateAllGrid));
    }

    public static void updateGridCache(Area2Json area2Json, String nbbmStr) {
        List<Area2Json> allGrid = getAllGrid(nbbmStr);
        // Appends without checking for an area already in the list.
        allGrid.add(area2Json);
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "signGridsCache", JSON.toJSONString(allGrid));
    }

    public static void updateMultiGridCache(Area2Json area2Json, String nbbmStr, boolean paraSign) {
        List<Area2Json> allGrid = getAllMultiGrid(nbbmStr);
        List<Area2Json> updateAllGrid = new ArrayList<>();
        boolean hasCurrent = false;
        // With paraSign false the area replaces each cached entry on its page, once per match, or
        // is appended if none matched; with paraSign true all entries on that page are removed.
        for (Area2Json area2Json1 : allGrid) {
            if (area2Json1.getPageIndex() == area2Json.getPageIndex()) {
                if (!paraSign) {
                    updateAllGrid.add(area2Json);
                    hasCurrent = true;
                }
            } else {
                updateAllGrid.add(area2Json1);
            }
        }
        if (!hasCurrent && !paraSign) {
            updateAllGrid.add(area2Json);
        }
        // The gridChange flag is raised for Constant.SDKO_FILE_ID, not for nbbmStr.
        SDKOHelpUtil.setGridChange(Constant.SDKO_FILE_ID);
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "paraSignGridsCache", JSON.toJSONString(updateAllGrid));

        // With paraSign true the trimmed list is also written as the server list.
        if (paraSign) {
            SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "paraSignGrids", JSON.toJSONString(updateAllGrid));
        }
    }

    private static void updateSignForGridCache(String imagePath, String gridId, String nbbmStr, WSCallBack wsCallBack) {
        // Both callers pass the sign-data path as the second argument.
        SignForGrid signForGrid = new SignForGrid(imagePath, gridId);
        // imagePath must decode to a bitmap, since its size is read at once.
        Bitmap gridBitmap = BitmapFactory.decodeFile(imagePath);
        signForGrid.setBitmapHeight(gridBitmap.getHeight());
        signForGrid.setBitmapWidth(gridBitmap.getWidth());
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "signForGridCache", JSON.toJSONString(signForGrid));
        gridBitmap.recycle();
        wsCallBack.result(true, new WSResult(0, "成功"));
    }

    private static void updateMultiSignData(List<SignObject> signObjectList, Map<String, List<String>> subObjectIdMap, Map<String, List<AssignUserBean>> hqGridSignerMap) {
        Gson gson = new Gson();
        for (SignObject signObject : signObjectList) {
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_MULTISIGN) {
                List<AssignUserBean> assignUserBeans = hqGridSignerMap.get(signObject.getObjId());
                MultiSign2Json multiSign2Json = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
                multiSign2Json.subObjectIdList = subObjectIdMap.get(signObject.getObjId());
                if (assignUserBeans != null) {
                    FormHelpUtil.sortByCoord(assignUserBeans);
                }
                multiSign2Json.getHqFormDetail().setGridSigners(assignUserBeans);
                signObject.setLocalContent(gson.toJson(multiSign2Json));
            }
        }
    }


    private static void updateMultiGridCache(SDKODBHelper sdkodbHelper, String localSealImgFilePath, String signDataPath, String sequence, SignForGrid signForGrid, WSCallBack wsCallBack) {
        boolean needRequest = false;
        // A null SignForGrid reuses the cached one with the new paths; if none is cached, a new
        // one is made and a cell is requested from the server.
        if(signForGrid == null) {
            SignForGrid signForGridCache = getSignForGrid(sequence);
            if(signForGridCache == null) {
                signForGridCache = new SignForGrid(localSealImgFilePath, signDataPath);

                needRequest = true;
            } else {
                signForGridCache.setLocalImagePath(localSealImgFilePath);
                signForGridCache.setSignDataPath(signDataPath);
            }

            signForGrid = signForGridCache;
        }

        // The bitmap is decoded only for its size and recycled right away.
        Bitmap bitmap = BitmapFactory.decodeFile(localSealImgFilePath);
        signForGrid.setBitmapHeight(bitmap.getHeight());
        signForGrid.setBitmapWidth(bitmap.getWidth());
        bitmap.recycle();

        /**
         * 需要向服务器请求page, row, line
         */
        if(needRequest) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(sdkodbHelper, sequence, Constant.signUser.getUserId());
            SignForGrid finalSignForGrid = signForGrid;
            // Asks the server for the page, line and row the new signature should take.
            SDKORequestUtil.parkingSignGrid(signFileInfo.getSignature(), new HttpCallback.StringCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    wsCallBack.result(false, new WSResult(3, e.getMessage()));
                }

                // The raw Object overload forwards to the String version below.
                @Override
                public void onResponse(Object o) {
                    onResponse((String) o);
                }

                public void onResponse(String response) {
                    signFileInfo.getSequenceId();
                    ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                    if(returnObject == null) {
                        wsCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                        return;
                    }

                    if(returnObject.getCode() != 0) {
                        wsCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                        return;
                    }

                    Object data = returnObject.getData();
                    JSONObject dObj = JSONObject.parseObject(data.toString());
                    // The assigned cell is saved with the pending signature, and its page is
                    // returned as the result data.
                    finalSignForGrid.setPage(dObj.getInteger("page"));
                    finalSignForGrid.setLine(dObj.getInteger("line"));
                    finalSignForGrid.setRow(dObj.getInteger("row"));

                    SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + sequence + "signForGridCache",
                            JSON.toJSONString(finalSignForGrid));

                    wsCallBack.result(true, new WSResult(0, "成功", finalSignForGrid.getPage()));
                }

            });
            return;
        }
        else {
            SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + sequence + "signForGridCache",
                    JSON.toJSONString(signForGrid));

            // With a known cell the cache is written at once and the current page is returned.
            wsCallBack.result(true, new WSResult(0, "成功", signForGrid.getPage()));
        }
    }

    private static SignObject serverSealToLocal(SignObjToServer s, Map<String, String> resMap, String sequence, List<String> localUrls, List<String> url) {
        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(s.getDate());
        signObject.setObjType(ServerObjType.SIGN_TYPE_IMAGE);
        signObject.setSignerId(s.getsI());
        signObject.setSignerName(s.getsN());
        signObject.setSignDesc(s.getsD());
        signObject.setSequenceId(sequence);
        signObject.setEleId(s.getsR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(s.getPage());
        signObject.setObjId(s.getId());

        Seal2Server seal2Server = null;
        // With no map, sR itself is the seal JSON; with a map, it is the key into it.
        if(resMap == null)
            seal2Server = JSONObject.parseObject(s.getsR(), Seal2Server.class);
        else
            seal2Server = JSONObject.parseObject(resMap.get(s.getsR()), Seal2Server.class);

        String img2Json = seal2Server.getImg();
        Image2Json image2Json = new Image2Json();
        image2Json.setChangeY(true);

        // An http or https image is queued for download to userDirPath/sequence/objId.png unless
        // that file already exists; otherwise it is Base64 with escaped plus signs restored and
        // CRLF removed.
        if(img2Json.toLowerCase().startsWith("http")) {
            String imgDir = Constant.userDirPath + sequence + "/";
            if(!new File(imgDir).exists())
                new File(imgDir).mkdirs();

            image2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
            image2Json.setImgUrl(img2Json);

            if (!new File(image2Json.getImgLocalPath()).exists()) {
                localUrls.add(image2Json.getImgLocalPath());
                url.add(img2Json);
            }

        } else {
            img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
            image2Json.setImgBase64String(img2Json);
        }

        String tempP;
        if (TextUtils.isEmpty(s.getNp())) {
            tempP = s.getP();
        } else {
            tempP = s.getNp();
        }

        String[] params = tempP.split(",");
        // params[2] and params[3] go into bitmapWidth and bitmapHeight in that order, and the
        // centre is x + params[2]/2, y + params[3]/2.
        float height = Float.parseFloat(params[2]);
        float width = Float.parseFloat(params[3]);

        float centerX = Float.parseFloat(params[0]) + (height / 2);
        float centerY = Float.parseFloat(params[1]) + (width / 2);

        // Both p and np are kept on the image for later remapping.
        image2Json.setP(s.getP());
        image2Json.setNp(s.getNp());
        image2Json.setBitmapWidth((int) height);
        image2Json.setBitmapHeight((int) width);
        image2Json.setDegree(s.getRotate());
        image2Json.setCenterX(centerX);
        image2Json.setCenterY(centerY);
        image2Json.setSealId(seal2Server.getSealId());
        image2Json.setSealName(seal2Server.getSealName());
        image2Json.setTeamId(seal2Server.getTeamId());
        image2Json.setScope(s.getScope());

        if (TextUtils.isEmpty(image2Json.getTeamId())) {
            image2Json.setImageType(1);
        } else {
            image2Json.setImageType(2);
        }

        List<Image2Json> image2JsonList = new ArrayList<>(1);
        image2JsonList.add(image2Json);
        signObject.setLocalContent(JSON.toJSONString(image2JsonList));
        return signObject;
    }

    private static SignObject serverRidingSealToLocal(SignObjToServer s, Map<String, String> resMap, String sequence, List<String> localUrls, List<String> url) {
        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(s.getDate());
        signObject.setObjType(ServerObjType.SIGN_TYPE_RIDING_SEAL);
        signObject.setSignerId(s.getsI());
        signObject.setSignerName(s.getsN());
        signObject.setSignDesc(s.getsD());
        signObject.setSequenceId(sequence);
        signObject.setEleId(s.getcR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(s.getPage());
        signObject.setObjId(s.getId());

        RidingSealToServer ridingSeal2Server = null;
        // With no map, cR itself is the seal JSON; with a map, it is the key into it.
        if(resMap == null)
            ridingSeal2Server = JSONObject.parseObject(s.getcR(), RidingSealToServer.class);
        else
            ridingSeal2Server = JSONObject.parseObject(resMap.get(s.getcR()), RidingSealToServer.class);

        RidingSeal2Json ridingSeal2Json = new RidingSeal2Json();
        ridingSeal2Json.setObjId(s.getId());
        // A positive nyscale replaces yscale as the height scale.
        ridingSeal2Json.setHeightScale(ridingSeal2Server.getNyscale() > 0 ? ridingSeal2Server.getNyscale() : ridingSeal2Server.getYscale());

        String img2Json = ridingSeal2Server.getImg();
        if(img2Json.toLowerCase().startsWith("http")) {
            String imgDir = Constant.userDirPath + sequence + "/";
            if(!new File(imgDir).exists())
                new File(imgDir).mkdirs();

            ridingSeal2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
            ridingSeal2Json.setImgUrl(img2Json);

            if (!new File(ridingSeal2Json.getImgLocalPath()).exists()) {
                localUrls.add(ridingSeal2Json.getImgLocalPath());
                url.add(img2Json);
            }

        } else {
            img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
            ridingSeal2Json.setImgBase64String(img2Json);
        }

        ridingSeal2Json.setSealId(ridingSeal2Server.getSealId());
        ridingSeal2Json.setSealName(ridingSeal2Server.getSealName());
        ridingSeal2Json.setTeamId(ridingSeal2Server.getTeamId());
        ridingSeal2Json.setSealPhysicsHeight(ridingSeal2Server.getHeight());
        ridingSeal2Json.setSealPhysicsWidth(ridingSeal2Server.getWidth());

        List<String> crossImgs = ridingSeal2Server.getCrossImgs();
        List<List<Float>> crossRects = ridingSeal2Server.getCrossRects();
        List<Image2Json> partRidingSealImg = new ArrayList<>(crossImgs.size());
        for(int i = 0; i < crossImgs.size(); i ++) {
            img2Json = crossImgs.get(i);
            Image2Json image2Json = new Image2Json();
            if(img2Json.toLowerCase().startsWith("http")) {
                String imgDir = Constant.userDirPath + sequence + "/";
                if(!new File(imgDir).exists())
                    new File(imgDir).mkdirs();

                // Slice files append the index to the object id: id "123" with slice 0 gives
                // "1230.png".
                image2Json.setImgLocalPath(imgDir + signObject.getObjId() + i + ".png");
                image2Json.setImgUrl(img2Json);

                if (!new File(image2Json.getImgLocalPath()).exists()) {
                    localUrls.add(image2Json.getImgLocalPath());
                    url.add(img2Json);
                }

            } else {
                img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
                image2Json.setImgBase64String(img2Json);
            }

            List<Float> rects = crossRects.get(i);
            image2Json.setChangeY(true);
            image2Json.setDegree(0.0F);
            image2Json.setBitmapWidth(rects.get(2).intValue());
            image2Json.setBitmapHeight(rects.get(3).intValue());

            float centerX = rects.get(0) + (image2Json.getBitmapWidth() / 2);
            float centerY;
            // With a new scale, slice y is rescaled by nyscale / yscale: y 400 with yscale 1 and
            // nyscale 0.5 becomes 200 before half the height is added.
            if(ridingSeal2Server.getNyscale() > 0) {
                centerY = (rects.get(1) / ridingSeal2Server.getYscale() * ridingSeal2Server.getNyscale())  + (image2Json.getBitmapHeight() / 2);
            } else {
                centerY = rects.get(1) + (image2Json.getBitmapHeight() / 2);
            }

            image2Json.setCenterX(centerX);
            image2Json.setCenterY(centerY);
            image2Json.setImageType(3);
            partRidingSealImg.add(image2Json);
        }
        ridingSeal2Json.setSliceImgList(partRidingSealImg);

        // The seal id is kept as local content.
        signObject.setContent(ridingSeal2Server.getSealId());
        signObject.setLocalContent(JSON.toJSONString(ridingSeal2Json));
        return signObject;
    }

    private static SignObject serverImageToLocal(SignObjToServer s, Map<String, String> resMap, String sequence, List<String> localUrls, List<String> url) {
        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(s.getDate());
        signObject.setObjType(ServerObjType.SIGN_TYPE_IMAGE);
        signObject.setSignerId(s.getsI());
        signObject.setSignerName(s.getsN());
        signObject.setSignDesc(s.getsD());
        signObject.setSequenceId(sequence);
        signObject.setEleId(s.getwR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(s.getPage());
        signObject.setObjId(s.getId());
        // mGrid wins over grid when both are set, since it is written last.
        if(!TextUtils.isEmpty(s.getGrid())) {
            signObject.setContent(s.getGrid());
        }
        if(!TextUtils.isEmpty(s.getmGrid())) {
            signObject.setContent(s.getmGrid());
        }

        Image2Json image2Json = new Image2Json();
        image2Json.setObjId(s.getId());
        image2Json.setScope(s.getScope());

        // Signatures carry the picture under dV and optional stroke data under dR; other images
        // carry the picture under iR.
        if(s.getType() == ServerObjType.SIGN_TYPE_SIGN) {
            image2Json.setImageType(4);
            String img2Json;
            if(resMap == null)
                img2Json = s.getdV();
            else
                img2Json = resMap.get(s.getdV());

            // Remote pictures are queued for download unless the local file already exists.
            if(img2Json.toLowerCase().startsWith("http")) {
                String imgDir = Constant.userDirPath + sequence + "/";
                if(!new File(imgDir).exists())
                    new File(imgDir).mkdirs();

                image2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
                image2Json.setImgUrl(img2Json);

                if (!new File(image2Json.getImgLocalPath()).exists()) {
                    localUrls.add(image2Json.getImgLocalPath());
                    url.add(img2Json);
                }

            } else {
                image2Json.setImgBase64String(img2Json);
            }

            if(!TextUtils.isEmpty(s.getdR())) {
                String signData = null;
                if(resMap == null)
                    signData = s.getdR();
                else
                    signData = resMap.get(s.getdR());

                String signDataPath;
                // Remote stroke data is queued for download as a text file named after the object
                // id.
                if(signData.toLowerCase().startsWith("http")) {
                    String imgDir = Constant.userDirPath + sequence + "/";
                    if(!new File(imgDir).exists())
                        new File(imgDir).mkdirs();

                    signDataPath = imgDir + "/" + s.getId() + ".txt";

                    if (!new File(signDataPath).exists()) {
                        localUrls.add(signDataPath);
                        url.add(signData);
                    }
                } else {
                    // Inline stroke data is written to a text file under the sequence directory,
                    // replacing any old file.
                    image2Json.setSignStrokeBezierList(JSONArray.parseArray(signData, SignStrokeToServer.class));
                    String textFileDir = Constant.userDirPath + sequence;

                    File textFile = new File(textFileDir);
                    if(!textFile.exists())
                        textFile.mkdirs();

                    signDataPath = textFileDir + "/" + s.getId() + ".txt";
                    try {
                        textFile = new File(signDataPath);
                        if(!textFile.exists()) {
                            textFile.createNewFile();
                        } else {
                            textFile.delete();
                            textFile.createNewFile();
                        }

                        FileOutputStream fos = new FileOutputStream(textFile);
                        fos.write(signData.getBytes());
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Remote and inline stroke data both end up at signDataPath.
                image2Json.setSignDataPath(signDataPath);
            }
        } else {
            String img2Json;
            if(resMap == null)
                img2Json = s.getiR();
            else
                img2Json = resMap.get(s.getiR());

            if(img2Json.toLowerCase().startsWith("http")) {
                String imgDir = Constant.userDirPath + sequence + "/";
                if(!new File(imgDir).exists())
                    new File(imgDir).mkdirs();

                image2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
                image2Json.setImgUrl(img2Json);

                if (!new File(image2Json.getImgLocalPath()).exists()) {
                    localUrls.add(image2Json.getImgLocalPath());
                    url.add(img2Json);
                }

            } else {
                // Inline images have escaped plus signs restored and CRLF pairs removed.
                img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
                image2Json.setImgBase64String(img2Json);
            }
        }

        String[] params;
        if (TextUtils.isEmpty(s.getNp())) {
            params = s.getP().split(",");
        } else {
            params = s.getNp().split(",");
        }
        image2Json.setP(s.getP());
        image2Json.setNp(s.getNp());
        // params[2] and params[3] go into bitmapWidth and bitmapHeight in that order.
        float height = Float.parseFloat(params[2]);
        float width = Float.parseFloat(params[3]);

        float centerX = Float.parseFloat(params[0]) + (height / 2);
        float centerY = Float.parseFloat(params[1]) + (width / 2);

        image2Json.setChangeY(true);
        image2Json.setBitmapWidth((int) height);
        image2Json.setBitmapHeight((int) width);
        image2Json.setDegree(s.getRotate());
        // editDegree carries the server's pRotate, the value generateUpdateImageSignObjectList
        // sends back.
        image2Json.setEditDegree(s.getpRotate());
        image2Json.setCenterX(centerX);
        image2Json.setCenterY(centerY);

        List<Image2Json> image2JsonList = new ArrayList<>(1);
        image2JsonList.add(image2Json);
        signObject.setLocalContent(JSON.toJSONString(image2JsonList));
        return signObject;
    }

}

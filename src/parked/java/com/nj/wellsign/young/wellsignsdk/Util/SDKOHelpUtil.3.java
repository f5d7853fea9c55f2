package com.nj.wellsign.young.wellsignsdk.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.wellsignsdk.addsign.SignTemplate;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSealToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Seal2Server;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

public class SDKOHelpUtil {
    public static void deletePage(SDKODBHelper sDatabase, int deletePageStart, int deletePageEnd, String filePath, WSCallBack wsCallBack) {
        SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(sDatabase, filePath, Constant.signUser.getUserId());
        // The server removes the page range, then the returned PDF is downloaded over the local
        // file. The callback only reports success once that download has finished.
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
                        // On code 0, data is expected to be a JSON object carrying "pdfUrl".
                        String pdfUrl = JSONObject.parseObject(returnObject.getData().toString()).getString("pdfUrl");
                        List<String> fileUrlList = new ArrayList<>(1);
                        fileUrlList.add(pdfUrl);
                        List<String> fileNameList = new ArrayList<>(1);
                        fileNameList.add(signFileInfo.getLocalFilePath());
                        BatchDownloadUtil.batchDownloadFile(fileUrlList, fileNameList, null, new WSCallBack() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void result(boolean success, WSResult result) {
                                if (!success) {
                                    wsCallBack.result(false, new WSResult(3, "下载文件出错"));
                                    return;
                                }
                                // Success returns the new pdfUrl. Every failure path uses result
                                // code 3.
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
        // The map is replaced on each call and keeps the order of fileList. Every file starts as
        // false, and duplicate paths collapse to one entry.
        Constant.fileStatusMap = new LinkedHashMap<>();
        for (String filePath : fileList) {
            Constant.fileStatusMap.put(filePath, false);
        }
    }

    /*文件密码map*/
    public static void generateFilePasswordMap(List<String> fileList, List<String> passwordList) {
        // With no passwords, any earlier password map is left as it was, not cleared.
        if (passwordList == null || passwordList.size() <= 0) {
            return;
        }
        Constant.filePasswordMap = new HashMap<>();
        // Passwords pair with files by index, so passwordList must be at least as long as
        // fileList. For a duplicate path, the later password wins.
        for (int i = 0; i < fileList.size(); i++) {
            Constant.filePasswordMap.put(fileList.get(i), passwordList.get(i));
        }
    }

    /**
     * Each filled form's image or seal data goes into customResMap under a fresh 10-digit id. That
     * same id is set on the matching signObj field (cR, dV, iR or sR) so the two can be paired
     * later. Form types other than 20 to 24 add nothing.
     */
    private static void generateHqFormData(Map<String, String> customResMap, Document mDocument, Page mPage, HqForm2Json hqFormJSON, SignObjToServer signObj, ServerHqFormObj hqFormObj) {
        if (hqFormJSON.getHqFormDetail().getFormType() == 24) {//骑缝章
            int pages = hqFormJSON.getHqFormDetail().getPageCount();
            List<List<Float>> crossRectList = new ArrayList<List<Float>>();
            //判断是否是跨页应用
            String crossPages = hqFormJSON.getHqFormDetail().getCrossPages();
            // With crossPages set, only the configured page range gets a seal rectangle. Otherwise
            // every page of the document gets one.
            if (crossPages != null) {
                //骑缝章配置跨页的章的位置
                int start = TextTransformerUtils.getCrossPageStart(crossPages);
                int end = TextTransformerUtils.getCrossPageEnd(crossPages, pages);
                for (int li = start; li <= end; li++) {
                    // Each page is destroyed before the next is loaded, so only one extra page is
                    // held at a time.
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
                // The seal image is always cut into pageCount slices, one per document page,
                // whatever crossPages limits the rectangles to.
                List<String> crossImgs = new ArrayList<String>(pages);
                for (int li = 0; li < pages; li++) {
                    Bitmap bitmapCut = BitmapUtil.getSegmentationBitmapByIndex(bitmap, pages, li);
                    crossImgs.add(BaseUtil.bitmapToBase64(bitmapCut, 100, Bitmap.CompressFormat.PNG));
                    bitmapCut.recycle();
                }
                RidingSealToServer crossImgObj = new RidingSealToServer();
                crossImgObj.setSealId(hqFormJSON.getHqFormDetail().getSealId());
                crossImgObj.setSealName(hqFormJSON.getHqFormDetail().getSealName());
                crossImgObj.setTeamId(hqFormJSON.getHqFormDetail().getTeamId());
                // Only the whole image has its line breaks removed; the slices are stored as
                // returned.
                crossImgObj.setImg(BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG).replaceAll("\n", ""));
                crossImgObj.setCrossImgs(crossImgs);
                crossImgObj.setCrossRects(crossRectList);
                customResMap.put(randomId, JSON.toJSONString(crossImgObj));
            }
        } else if (hqFormJSON.getHqFormDetail().getFormType() == 20) {//签字域
            if (!TextUtils.isEmpty(hqFormJSON.getHqFormDetail().getContent())) {
                //签字域控件被选中
                String randomId = BaseUtil.genRandomNum(10);
                signObj.setdV(randomId);
                customResMap.put(randomId, BaseUtil.bitmapToBase64(BitmapUtil.getBitmapNoRange(hqFormJSON.getHqFormDetail().getContent(), 0, 0), 100, Bitmap.CompressFormat.PNG));
            }
        } else if (hqFormJSON.getHqFormDetail().getFormType() == 21) {//盖章域
            if (!TextUtils.isEmpty(hqFormJSON.getHqFormDetail().getContent())) {
                //盖章域控件被选中
                String randomId = BaseUtil.genRandomNum(10);
                signObj.setiR(randomId);
                customResMap.put(randomId, BaseUtil.bitmapToBase64(BitmapUtil.getBitmapNoRange(hqFormJSON.getHqFormDetail().getContent(), 0, 0), 100, Bitmap.CompressFormat.PNG));
            }
        } else if (hqFormJSON.getHqFormDetail().getFormType() == 23) {//用印区域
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
        } else if (hqFormJSON.getHqFormDetail().getFormType() == 22) {//文本域
            // Text fields are written straight onto signObj and add nothing to customResMap.
            changeHqFormTextData(mPage, hqFormJSON, signObj);
        }
    }

    /*生成文档控件对象*/
    public static List<SignObjToServer> generateHqFormSignObjectList(SignObject signObject, Map<String, String> customResMap, Document mDocument) {
        List<SignObjToServer> dataList = new ArrayList<>(16);
        NumberFormat dfs = new DecimalFormat("##0.0000");
        List<HqForm2Json> hqFormJSONList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        // This page is loaded once for all forms on it and destroyed after the loop. Riding seals
        // load and destroy their own pages inside generateHqFormData.
        Page it = mDocument.loadPage(signObject.getPageNo());
        float pdfHeight = it.getPdfHeight();
        float pdfWidth = it.getPdfWidth();
        for (HqForm2Json hqFormJSON : hqFormJSONList) {
            SignObjToServer signObj = new SignObjToServer(signObject);
            signObj.setId(hqFormJSON.getObjId());
            signObj.setPs(pdfWidth + "," + pdfHeight);
            float left = hqFormJSON.getCenterX() - (hqFormJSON.getAreaWidth() / 2F);
            // Centres are stored with a top-left origin, while PDF space has a bottom-left origin.
            // For example, with pdfHeight 842, centerY 100 and areaHeight 40, bottom = 842 - 100 -
            // 20 = 722. With centerX 200 and areaWidth 80, left = 160.
            float bottom = pdfHeight - hqFormJSON.getCenterY() - (hqFormJSON.getAreaHeight() / 2F);
            // Left and bottom are fixed to four decimals, for example "160.0000". Width and height
            // are appended as plain float text, for example "80.0".
            signObj.setP(dfs.format(left) + "," + dfs.format(bottom) + "," + hqFormJSON.getAreaWidth() + "," + hqFormJSON.getAreaHeight());
            signObj.getP();
            ServerHqFormObj hqFormObj = new ServerHqFormObj();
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
            if (hqFormDetail.getAssignUser() != null) {
                hqFormObj.setSignerId(hqFormDetail.getAssignUser().getUserId());
                hqFormObj.setSignerName(hqFormDetail.getAssignUser().getUserName());
                hqFormObj.setSignerImg(hqFormDetail.getAssignUser().getAvatar());
                hqFormObj.setSignerPhone(hqFormDetail.getAssignUser().getPhone());
                hqFormObj.setSignerEmail(hqFormDetail.getAssignUser().getEmail());
                hqFormObj.setTeamId(hqFormDetail.getAssignUser().getTeamId());
                hqFormObj.setTeamName(hqFormDetail.getAssignUser().getTeamName());
            }
            generateHqFormData(customResMap, mDocument, it, hqFormJSON, signObj, hqFormObj);
            signObj.setHqForm(hqFormObj);
            dataList.add(signObj);
        }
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
            // Image type 6 is never sent.
            if (imageJSON.getImageType() == 6) {
                continue;
            }
            SignObjToServer signObj = new SignObjToServer(signObject);
            signObj.setId(imageJSON.getObjId());
            signObj.setRotate(imageJSON.getDegree());
            signObj.setPs(pdfWidth + "," + pdfHeight);
            signObj.setScope(imageJSON.getScope());
            // Handwriting (type 4) becomes type 0 when stroke data exists and type 1 when the
            // stroke file is missing, unreadable, empty or gives null. Its strokes and its image
            // are then stored under two different ids, dR and dV.
            if (imageJSON.getImageType() == 4) {
                List<SignStrokeToServer> strokeList = generateImageSignToSignStroke(imageJSON, it);
                if (strokeList != null && !strokeList.isEmpty()) {
                    signObj.setType(0);
                    //手写签名存在
                    String randomId = BaseUtil.genRandomNum(10);
                    signObj.setdR(randomId);
                    customResMap.put(randomId, JSON.toJSONString(strokeList));
                } else {
                    signObj.setType(1);
                }
            }
            float left = imageJSON.getCenterX() - (imageJSON.getBitmapWidth() / 2);
            float bottom = pdfHeight - imageJSON.getCenterY() - (imageJSON.getBitmapHeight() / 2);
            signObj.setP(dfs.format(left) + "," + dfs.format(bottom) + "," + imageJSON.getBitmapWidth() + "," + imageJSON.getBitmapHeight());
            signObj.getP();
            String randomId = BaseUtil.genRandomNum(10);
            // Type 1 is sent as seal type 4. Type 2 is sent as type 6 and also carries its
            // certificate id.
            if (imageJSON.getImageType() == 1 || imageJSON.getImageType() == 2) {
                if (imageJSON.getImageType() == 1) {
                    signObj.setType(4);
                } else {
                    signObj.setType(6);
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
                // For every other image, the type signObj already holds decides between the dV and
                // iR slot.
                if (signObj.getType() == 0) {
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
        // Lines are joined without separators, so the JSON must not rely on line breaks.
        StringBuffer stringBuffer = new StringBuffer();
        String json_path = imageJSON.getSignDataPath();
        File json_file = new File(json_path);
        try {
            BufferedReader bis = new BufferedReader(new FileReader(json_file));
            String line;
            while ((line = bis.readLine()) != null) {
                stringBuffer.append(line);
            }
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be read yields an empty list, but a JSON error yields null, so
            // callers must treat both as "no strokes".
            return strokeList;
        }
        // One matrix instance is passed to getFinalPoint for every point of every stroke.
        Matrix matrixD = new Matrix();
        try {
            String dataJsonStr = stringBuffer.toString();
            // Data without "lineArray" is taken to be already in the server stroke format and is
            // returned as parsed, with no rotation or scaling.
            if (!dataJsonStr.contains("lineArray")) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SignStrokeToServer>>() {
                }.getType();
                strokeList = gson.fromJson(dataJsonStr, listType);
                return strokeList;
            }
            org.json.JSONObject strokeJSON = new org.json.JSONObject(dataJsonStr);
            org.json.JSONArray gridJSONArray = strokeJSON.getJSONArray("lineArray");
            // bornRectSize is expected as "width,height", the frame the strokes were first drawn
            // in.
            String[] frame = strokeJSON.optString("bornRectSize").split(",");
            float width = Float.parseFloat(frame[0]);
            float height = Float.parseFloat(frame[1]);
            // Scale maps the stroke's original frame height onto the saved image height. For
            // example, a bornRectSize of "300,200" with a save height of 50 gives 50 / 200 = 0.25.
            float scale = imageJSON.getSignImageHeight4Save() / height;
            //旋转矩阵
            Matrix matrix = new Matrix();
            // The rotation pivots on the centre of the original frame, so the strokes turn in
            // place before getFinalPoint positions them on the page.
            matrix.setRotate(imageJSON.getDegree(), width / 2, height / 2);
            for (int i = 0; i < gridJSONArray.length(); i++) {
                SignStrokeToServer toServer = new SignStrokeToServer();
                org.json.JSONObject gridJSON = gridJSONArray.optJSONObject(i);
                org.json.JSONArray points = gridJSON.optJSONArray("gridArray");
                String color = gridJSON.optString("color");
                // A colour such as "0xFF0000" becomes "#FF0000". A value without "0x" only gets
                // "#" prepended.
                toServer.setC("#" + color.replace("0x", ""));
                List<List<List<Float>>> gs = new ArrayList<>(5);
                for (int j = 0; j < points.length(); j++) {
                    List<SignTemplate> strokeItemList = new ArrayList<>();
                    String pointsStr = points.getString(j);
                    // Each gridArray entry is a string of "(x,y)" pairs, so splitting on ")" and
                    // stripping "(" leaves one "x,y" per item. At least 12 points are read from
                    // each entry.
                    String[] itemArray = pointsStr.split("[)]");
                    for (int li = 0; li < itemArray.length; li++) {
                        String itemStr = itemArray[li].replace("(", "");
                        String[] item = itemStr.split(",");
                        PointF pointF = new PointF(Float.parseFloat(item[0]), Float.parseFloat(item[1]));
                        strokeItemList.add(new SignTemplate(pointF.x, pointF.y));
                    }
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
                    // The five groups written below are the start point, then three groups of
                    // three points, then a final group of two points that ends with the start
                    // point again. So every segment's outline closes back on where it began.
                    List<List<Float>> item4JSON0 = new ArrayList<>(5);
                    List<Float> item0 = new ArrayList<>(2);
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
}

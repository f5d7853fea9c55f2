package com.nj.wellsign.young.wellsignsdk.Util;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import app.http.HttpUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ServerFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignForGrid;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Server;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKOHelpUtil {

    /**
     * This builds a local stroke object (objType 3) from a server record. The element id is wR,
     * and the content is the converted stroke list.
     */
    private static SignObject serverStrokeToLocal(SignObjToServer signObjToServer, Map<String, String> signEleMap, String nbbmStr) {
        String strokeStr;
        if(signEleMap != null) {
            strokeStr = signEleMap.get(signObjToServer.getwR());
        } else {
            // With no element map, wR is used as a URL and fetched synchronously, so the caller's
            // thread blocks for each stroke record. With a map, wR is only a lookup key.
            strokeStr = HttpUtils.getSync(signObjToServer.getwR());
        }
        // A missing map entry, or an empty download, yields null. storeServeToLocalData skips such
        // records.
        if(TextUtils.isEmpty(strokeStr)) {
            return null;
        }
        List<SignStrokeToServer> signStrokeList = new Gson().fromJson(strokeStr, new TypeToken<List<SignStrokeToServer>>() {
        }.getType());

        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(signObjToServer.getDate());
        signObject.setObjType(3);
        signObject.setSignerId(signObjToServer.getsI());
        signObject.setSignerName(signObjToServer.getsN());
        signObject.setSignDesc(signObjToServer.getsD());
        signObject.setSequenceId(nbbmStr);
        signObject.setEleId(signObjToServer.getwR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(signObjToServer.getPage());
        signObject.setObjId(signObjToServer.getId());

        List<String> strokeList = new ArrayList<>(16);
        for (SignStrokeToServer toServer : signStrokeList) {
            Map<String, String> strokeMap = new HashMap<>();
            strokeMap.put("pen_color", (BaseUtil.getColorInt(toServer.getC()) + ""));
            strokeMap.put("doc_pen_thickness", toServer.getT() + "");
            List<PointF> pointFList = new ArrayList<>(16);
            List<Float> pressureList = new ArrayList<>();
            List<List<Float>> arrPoint = toServer.getS();
            // Each server point is a list of [x, y, pressure]. For example, [12.5, 40.0, 0.6]
            // becomes PointF(12.5, 40.0) plus pressure 0.6. Lists shorter than three entries
            // throw.
            for (List<Float> list : arrPoint) {
                pointFList.add(new PointF(list.get(0), list.get(1)));
                pressureList.add(list.get(2));
            }
            strokeMap.put("doc_points", JSON.toJSONString(pointFList));
            strokeMap.put("pressure_list", JSON.toJSONString(pressureList));
            // Each stroke is stored as a JSON string inside the outer JSON array, so readers must
            // parse twice. For example, the result looks like
            // ["{\"pen_color\":...,\"doc_points\":\"[...]\"}"].
            strokeList.add(JSON.toJSONString(strokeMap));
            // This clears the point lists inside the SignObjToServer bean itself, so that record's
            // stroke points are empty after conversion. The local lists are cleared only after
            // their JSON has been built.
            arrPoint.clear();
            pointFList.clear();
            pressureList.clear();
        }
        signObject.setLocalContent(JSON.toJSONString(strokeList));
        return signObject;
    }

    /**
     * This builds a local text object (objType 2) from a server record. Its content is a
     * one-element list of Text2Json.
     */
    private static SignObject serverTextToLocal(SignObjToServer signObjToServer, String nbbmStr) {
        try {
            SignObject signObject = new SignObject();
            signObject.setServerSaved(1);
            signObject.setAddTime(signObjToServer.getDate());
            signObject.setObjType(2);
            signObject.setSignerId(signObjToServer.getsI());
            signObject.setSignerName(signObjToServer.getsN());
            signObject.setSignDesc(signObjToServer.getsD());
            signObject.setSequenceId(nbbmStr);
            signObject.setEleId(signObjToServer.gettR());
            signObject.setOperSignerId(Constant.signUser.getUserId());
            signObject.setPageNo(signObjToServer.getPage());
            signObject.setObjId(signObjToServer.getId());

            if (!TextUtils.isEmpty(signObjToServer.getGrid())) {
                signObject.setContent(signObjToServer.getGrid());
            }
            // When both are set, mGrid wins over grid because it is written second. Keep this
            // order.
            if (!TextUtils.isEmpty(signObjToServer.getmGrid())) {
                signObject.setContent(signObjToServer.getmGrid());
            }
            // The position is a comma list with width at index 2 and height at index 3. For
            // example, "10,20,120.7,30.2" gives width 120 and height 30 after the int casts. A
            // null or short string throws, and the catch below turns that into null.
            String positionStr = !TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP();
            String[] split = positionStr.split(",");
            float width = Float.parseFloat(split[2]);
            float height = Float.parseFloat(split[3]);
            // tR holds the text element's JSON and is also stored as the element id above.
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
        // The key is userId, fileCode and a suffix joined with no separator. Readers of this flag
        // must build the same string.
        SharedPreferencesUtil.setBooleanInfo(Constant.signUser.getUserId() + fileCode + "gridChange", true);
    }

    public static void socketDataToLocal(SDKODBHelper signHelper, JSONObject jsonObject, String nbbmStr, WSCallBack wsCallBack) {
        List<SignInfo> signInfoList = new ArrayList<>(16);
        List<String> fileNameList = new ArrayList<>(16);
        List<String> urlList = new ArrayList<>(16);
        JSONObject signData = jsonObject;
        // Unlike storeServeToLocalData, the record list sits directly in this object, not under
        // "signData". There is no signEleMap, so null maps are passed below and stroke data is
        // downloaded per record.
        String signDataStr = signData.getString("signRecordList");
        try {
            List<SignObjToServer> signObjList = JSON.parseArray(signDataStr, SignObjToServer.class);
            if (signObjList.size() == 0) {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            List<SignObject> signObjectList = new ArrayList<>(16);
            List<ServerFormObj> formList = new ArrayList<>(16);
            Map<String, List<String>> subObjectIdMap = new HashMap<>();
            Map<String, List<AssignUserBean>> hqGridSignerMap = new HashMap<>();
            for (SignObjToServer signObjToServer : signObjList) {
                // Types handled: 0/1 image, 2 text, 3 stroke, 4/6 seal, 5/7 riding seal, 11–17
                // forms collected into formList, and 20–28 hq forms. Type 29 is handled only in
                // storeServeToLocalData. Other types are ignored.
                switch (signObjToServer.getType()) {
                    case 0:
                    case 1:
                        SignInfo serverSignInfo = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo != null) {
                            signInfoList.add(serverSignInfo);
                        }
                        System.currentTimeMillis();
                        SignObject imageObject = SDKOHelpUtil.serverImageToLocal(signObjToServer, null, nbbmStr, fileNameList, urlList);
                        // Np is preferred over P here as in the text conversion. The same position
                        // string is kept as the sign description.
                        imageObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(imageObject);
                        System.currentTimeMillis();
                        break;
                    case 2:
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
                    case 3:
                        SignInfo serverSignInfo2 = SDKOHelpUtil.getServerSignInfo(signObjToServer);
                        if (serverSignInfo2 != null) {
                            signInfoList.add(serverSignInfo2);
                        }
                        System.currentTimeMillis();
                        SignObject strokeObject = SDKOHelpUtil.serverStrokeToLocal(signObjToServer, null, nbbmStr);
                        strokeObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(strokeObject);
                        System.currentTimeMillis();
                        break;
                    case 4:
                    case 6:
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
                    case 5:
                    case 7:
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
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        FormHelpUtil.serverFormToLocal(nbbmStr, formList, signObjToServer, null, fileNameList, urlList);
                        break;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                        // signInfoList, subObjectIdMap and hqGridSignerMap are passed in so the hq
                        // conversion can add to them.
                        SignObject hqObject = SDKOHelpUtil.serverHqFormToLocal(signObjToServer, null, nbbmStr, fileNameList, urlList, signInfoList, subObjectIdMap, hqGridSignerMap);
                        hqObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(hqObject);
                        break;
                    default:
                        break;
                }

            }
            // The form cache is rewritten on every sync. Passing null when there are no forms
            // replaces any earlier cached forms for this document.
            if (formList.size() > 0) {
                Map<String, List<ServerFormObj>> serverFormMap = FormHelpUtil.createPageMap(formList);
                FormHelpUtil.cacheServerFormContent(nbbmStr, serverFormMap);
            } else {
                FormHelpUtil.cacheServerFormContent(nbbmStr, null);
            }
            // The empty check runs after the form cache refresh, so a sync with nothing to store
            // still resets that cache.
            if (signObjectList.size() <= 0 && formList.size() <= 0) {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            // This is an incremental update. Existing server-saved rows are not deleted first,
            // unlike storeServeToLocalData.
            DataBaseUtil.insertOrUpdateSocketObject(signHelper, signObjectList);
            if (!urlList.isEmpty()) {
                List<SignInfo> finalSignInfoList = signInfoList;
                // When files must be downloaded, the caller is answered only once the batch
                // finishes. The callback's data is replaced with signInfoList, so the result shape
                // matches the no-download branch.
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
        }
    }

    public static void storeServeToLocalData(SDKODBHelper signHelper, JSONObject jsonObject, String nbbmStr, WSCallBack wsCallBack) {
        Gson gson = new Gson();
        List<SignInfo> signInfoList = new ArrayList<>(16);
        List<String> fileNameList = new ArrayList<>(16);
        List<String> urlList = new ArrayList<>(16);
        // These lookups sit outside the try, so a missing "signData" object is not covered by the
        // catch below.
        JSONObject signData = jsonObject.getJSONObject("signData");
        String signDataStr = signData.getString("signRecordList");
        try {
            List<SignObjToServer> signObjList = JSON.parseArray(signDataStr, SignObjToServer.class);
            // An empty server list means nothing is signed anymore. Local server-saved objects for
            // this document and user are removed before reporting success.
            if (signObjList.size() == 0) {
                DataBaseUtil.deleteServerSavedObject(signHelper, nbbmStr, Constant.signUser.getUserId());
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            // signEleMap arrives gzip-compressed. It maps element ids (wR) to their content, so
            // strokes need no extra requests.
            String signEleMapJson = GZIPUtils.uncompress(signData.getString("signEleMap"));
            Map<String, String> signEleMap = gson.fromJson(signEleMapJson, (new TypeToken<Map<String, String>>() {
            }).getType());
            List<SignObject> signObjectList = new ArrayList<>(16);
            List<ServerFormObj> formList = new ArrayList<>(16);
            Map<String, List<String>> subObjectIdMap = new HashMap<>();
            Map<String, List<AssignUserBean>> hqGridSignerMap = new HashMap<>();
            for (SignObjToServer signObjToServer : signObjList) {
                switch (signObjToServer.getType()) {
                    case 0:
                    case 1:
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
                    case 2:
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
                    case 3:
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
                    case 4:
                    case 6:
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
                    case 5:
                    case 7:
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
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        FormHelpUtil.serverFormToLocal(nbbmStr, formList, signObjToServer, signEleMap, fileNameList, urlList);
                        break;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                        SignObject hqObject = SDKOHelpUtil.serverHqFormToLocal(signObjToServer, signEleMap, nbbmStr, fileNameList, urlList, signInfoList, subObjectIdMap, hqGridSignerMap);
                        hqObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(hqObject);
                        break;
                    case 29:
                        SignObject multiSignObject = SDKOHelpUtil.serverMultiSignToLocal(signObjToServer, signEleMap, nbbmStr, fileNameList, urlList, signInfoList);
                        multiSignObject.setSignDesc(!TextUtils.isEmpty(signObjToServer.getNp()) ? signObjToServer.getNp() : signObjToServer.getP());
                        signObjectList.add(multiSignObject);
                        break;
                    default:
                        break;
                }

            }
            if (formList.size() > 0) {
                Map<String, List<ServerFormObj>> serverFormMap = FormHelpUtil.createPageMap(formList);
                FormHelpUtil.cacheServerFormContent(nbbmStr, serverFormMap);
            } else {
                FormHelpUtil.cacheServerFormContent(nbbmStr, null);
            }
            if (signObjectList.size() <= 0 && formList.size() <= 0) {
                wsCallBack.result(true, new WSResult(0, null, signInfoList));
                return;
            }
            // This runs only after the whole record loop, because subObjectIdMap and
            // hqGridSignerMap are filled by the type 20–28 records, which may come after the type
            // 29 record they belong to. It must also run before the insert so the rewritten
            // content is what gets stored.
            updateMultiSignData(signObjectList, subObjectIdMap, hqGridSignerMap);
            // This is a full sync. Server-saved rows for this document and user are cleared before
            // the insert, except hq form rows, so records gone from the server disappear locally.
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


    /**
     * Cached grids on pages up to and including pageIndex are replaced by areaList, and those
     * after it are kept. For example, with pageIndex 2 and cached pages 1, 2, 3, 4, the result is
     * areaList followed by the cached grids of pages 3 and 4.
     */
    public static void updateAllGridCache(int pageIndex, List<Area2Json> areaList, String nbbmStr, Boolean autoTime) {
        List<Area2Json> allGrid = getAllGrid(nbbmStr);
        List<Area2Json> updateAllGrid = new ArrayList<>();
        updateAllGrid.addAll(areaList);
        for (Area2Json area2Json : allGrid) {
            if (area2Json.getPageIndex() > pageIndex) {
                // Null leaves each kept grid's autoTime as cached.
                if (autoTime != null) {
                    area2Json.setAutoTime(autoTime);
                }

                updateAllGrid.add(area2Json);
            }
        }
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "signGridsCache", JSON.toJSONString(updateAllGrid));
    }

    /**
     * This merges by pageIndex. New pages not in the cache come first, then the cached entries in
     * their order, each replaced by any new entry on the same page. For example, cache [p1, p3]
     * and new [p3', p5] give [p5, p1, p3']. Two new entries for one page are both kept.
     */
    public static void updateAllMultiGridCache(List<Area2Json> area2JsonList, String nbbmStr) {
        List<Area2Json> allMultiGrid = getAllMultiGrid(nbbmStr);
        List<Area2Json> updateAllGrid = new ArrayList<>();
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
            // Replacement keeps the cached page order rather than the order of area2JsonList.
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

    /**
     * This appends without checking for an existing grid on the same page, so repeated calls add
     * duplicates.
     */
    public static void updateGridCache(Area2Json area2Json, String nbbmStr) {
        List<Area2Json> allGrid = getAllGrid(nbbmStr);
        allGrid.add(area2Json);
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "signGridsCache", JSON.toJSONString(allGrid));
    }

    /**
     * With paraSign, any cached entry on this page is removed and the new one is not added.
     * Without it, the entry for this page is replaced, or appended if absent.
     */
    public static void updateMultiGridCache(Area2Json area2Json, String nbbmStr, boolean paraSign) {
        List<Area2Json> allGrid = getAllMultiGrid(nbbmStr);
        List<Area2Json> updateAllGrid = new ArrayList<>();
        boolean hasCurrent = false;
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
        // The change flag is keyed by Constant.SDKO_FILE_ID, not by nbbmStr.
        SDKOHelpUtil.setGridChange(Constant.SDKO_FILE_ID);
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "paraSignGridsCache", JSON.toJSONString(updateAllGrid));

        if (paraSign) {
            // With paraSign, the same list is also written under "paraSignGrids".
            SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "paraSignGrids", JSON.toJSONString(updateAllGrid));
        }
    }

    private static void updateSignForGridCache(String imagePath, String gridId, String nbbmStr, WSCallBack wsCallBack) {
        SignForGrid signForGrid = new SignForGrid(imagePath, gridId);
        // The image is decoded only to record its size. It is recycled after the dimensions are
        // read and the cache is written.
        Bitmap gridBitmap = BitmapFactory.decodeFile(imagePath);
        signForGrid.setBitmapHeight(gridBitmap.getHeight());
        signForGrid.setBitmapWidth(gridBitmap.getWidth());
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + nbbmStr + "signForGridCache", JSON.toJSONString(signForGrid));
        gridBitmap.recycle();
        wsCallBack.result(true, new WSResult(0, "成功"));
    }

    /**
     * This fills only objType 29 entries. Their subObjectIdList and grid signers come from the
     * maps keyed by objId. gridSigners becomes null when no signers were collected.
     */
    private static void updateMultiSignData(List<SignObject> signObjectList, Map<String, List<String>> subObjectIdMap, Map<String, List<AssignUserBean>> hqGridSignerMap) {
        Gson gson = new Gson();
        for (SignObject signObject : signObjectList) {
            if (signObject.getObjType() == 29) {
                List<AssignUserBean> assignUserBeans = hqGridSignerMap.get(signObject.getObjId());
                MultiSign2Json multiSign2Json = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
                multiSign2Json.subObjectIdList = subObjectIdMap.get(signObject.getObjId());
                if (assignUserBeans != null) {
                    // sortByCoord reorders the list in place before it is attached.
                    FormHelpUtil.sortByCoord(assignUserBeans);
                }
                multiSign2Json.getHqFormDetail().setGridSigners(assignUserBeans);
                signObject.setLocalContent(gson.toJson(multiSign2Json));
            }
        }
    }

}

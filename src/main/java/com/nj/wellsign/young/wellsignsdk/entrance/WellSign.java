/*
 * Serves as a static facade for PDF signing work. Many entry points first check the SDK
 * authorization flag and the signer stored in Constant. They then either send a request through a
 * helper and turn its fastjson ReturnObject into a WSResult callback (code 0 success, 5
 * authorization, 6 bad arguments, 3 server error), or open PDFs through MuPDF to read, edit and
 * save them in place. Locally stored sign objects are read through an SDKODBHelper opened on
 * Constant.dbFilePath; solidFile burns them into the pages and records them as PDF metadata, while
 * submitSignObjToServerReturnAll turns them into server records committed in one batch. Shared
 * state lives in static fields and in Constant, so setHqSignerInfo must come before calls that
 * need a signer, and initializeMuSNKey before calls that need the MuPDF unlock code.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.PDFAnnotation;
import com.artifex.mupdf.fitz.PDFDocument;
import com.artifex.mupdf.fitz.PDFPage;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.android.AndroidImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.verticalScreen.pdflibrary.HQPDF;
import com.nj.wellsign.young.wellsignsdk.Util.AESUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BatchUpdateObjectRequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfBitmapQuality;
import com.nj.wellsign.young.wellsignsdk.bridge.PdfPageBitmapProvider;

import kotlin.ranges.IntRange;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.DateUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FileUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FileUtils;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SealTeamStampRequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SharedPreferencesUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SignObjectRequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.ElectricSignData;
import com.nj.wellsign.young.wellsignsdk.bean.FormBaseObj;
import com.nj.wellsign.young.wellsignsdk.bean.HeaderFooterInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate;
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.SaveWaterMarkInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignGridToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignUser;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.bean.WatermarkInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal;
import com.nj.wellsign.young.wellsignsdk.pub.TeamSeal;
import com.nj.wellsign.young.wellsignsdk.pub.WsFileInfo;
import com.nj.wellsign.young.wellsignsdk.pub.WsMqInfo;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import okhttp3.Call;

/**
 * SDK对外接口
 */
public class WellSign {

    /**
     * Listener reporting an integer type and a message; an instance is held in the public callback
     * field, which close sets back to null.
     */
    public interface SignCallback {
        void signOut(int type, String message);
    }

    /**
     * Listener with a single no-argument notification, declared here for callers to implement.
     */
    public interface HQScrollBottomCallBack {
        void didScrollToBottom();
    }

    public static final int HQ_PENTYPE_WRITE = 1;
    public static final int HQ_PENTYPE_ERASE = 2;
    public static final int HQ_PENTYPE_NORMAL = 3;
    /**
     * Per-file counter keyed by file id; addPage only increments entries already present, so a
     * file has to be in the map before any additions are counted.
     */
    private static final Map<String, Integer> pageCountMap = new HashMap<>();

    /**
     * Counters read by mHandler: failed and succeeded template results are tallied until their sum
     * equals dataSize, and at that point mCallBack receives the overall result.
     */
    private static int failSize;
    private static int successSize;
    private static int dataSize;
    /**
     * Set by initMuPDFLibrary from the MuPDF key check; guards the local page-count and bitmap
     * helpers, and is separate from the SDKOManager flag that the server-facing methods check.
     */
    private static boolean permissionAccessFlag;
    private static WSCallBack mCallBack;
    /**
     * Collects the message objects of failed template results in arrival order.
     */
    private static List<Object> failList = new ArrayList<>(16);

    // 统计模板处理结果 全部处理完成后回调
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, and the counters are changed nowhere else in this class.
        // Example: with dataSize 3, the messages success, error, success give successSize 2 and
        // failSize 1; on the third message the sum reaches 3 and the callback gets false with code
        // 3, because at least one result failed. Messages with any other what value only trigger
        // the completion check.
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == Constant.TEMPLATE_ERROR) {
                failSize = failSize + 1;
                failList.add(message.obj);
            } else if (what == Constant.TEMPLATE_SUCCESS) {
                successSize = successSize + 1;
            }
            // Completion fires only when the sum exactly equals dataSize; while mCallBack is null
            // nothing is reported, but the counts keep growing.
            if (dataSize == successSize + failSize && mCallBack != null) {
                if (failSize > 0) {
                    mCallBack.result(false, new WSResult(3, "失败"));
                    return;
                }
                mCallBack.result(true, new WSResult(0, "成功"));
            }
        }
    };

    /**
     * Public listener owned by the singleton; close clears it.
     */
    public SignCallback callback;

    /**
     * Unlock code read from the decrypted licence properties; it stays null until
     * initializeMuSNKey gets that far, and image2PDF and bitmap2PDF return false while it is null.
     */
    private static String unlockCode;

    /**
     * Process-wide singleton, created lazily by getInstance and dropped by close.
     */
    private static WellSign wellSign;

    private int indexPage = 0;// 当前翻页数
    private boolean isWrite = false;// 书写状态
    /**
     * Context captured by the getInstance call that created the instance.
     */
    private Context context;

    /**
     * Private, so instances come only from getInstance.
     */
    private WellSign(Context context) {
        this.context = context;
    }

    /**
     * Returns the existing instance when there is one, so a context passed to a later call is
     * ignored until close clears the instance.
     */
    public static WellSign getInstance(Context context) {
        if (wellSign == null) {
            wellSign = new WellSign(context);
        }
        return wellSign;
    }

    /**
     * Drops the static reference so the next getInstance builds a new object. It also resets this
     * object's page index, write flag and listener, in case the caller still holds it.
     */
    public void close() {
        wellSign = null;
        indexPage = 0;
        isWrite = false;
        callback = null;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public boolean isWrite() {
        return isWrite;
    }

    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }

    public void setWrite(boolean isWrite) {
        this.isWrite = isWrite;
    }

    /**
     * 计算出实际打印内容的尺寸
     *
     * @param squareSize       签章内容占据签章大小的比例
     * @param sealGeneralRatio 签章整体的尺寸比例
     * @return
     */
    public static float calculateSealSizeInPdf(float squareSize, int sealGeneralRatio) {
        //获取签章的实际宽度 长度根据比例适配
        float sealRealWidth = (float) (squareSize * 25.4 / 72);
        // sealRealWidth converts squareSize from points to millimetres (72 points per inch, 25.4
        // mm per inch), so squareSize cancels out and the result is sealGeneralRatio * 72 / 25.4.
        // Example: sealGeneralRatio 40 gives about 113.39 for any non-zero squareSize. A
        // squareSize of 0 gives NaN, because 0 is multiplied by infinity.
        return squareSize * ((float) sealGeneralRatio / sealRealWidth);
    }

    /**
     * 根据当前显示比例计算得出绑定签章印章的真实尺寸 单位是mm
     *
     * @param width
     * @param height
     * @return
     */
    public static double calculatePhysicalSize(float width, float height) {
        //获取签章的实际宽度 长度根据比例适配
        float sealRealWidth = (float) (width * 25.4 / 72);
        // width * 25.4 / 72 is the width in millimetres, and scaling it by height / width leaves
        // height * 25.4 / 72, the height in millimetres. Example: width 144 and height 72 give
        // sealRealWidth 50.8 and a result of 0.5 * 50.8 = 25.4. A zero width gives NaN.
        return height / width * sealRealWidth;
    }

    /**
     * 删除原始文件
     *
     * @param filePath
     */
    public static void deleteOriginalOssFIle(String filePath, WSCallBack callback) {
        // A null callback makes the call a no-op because there is nowhere to report. The
        // authorization flag is checked next, and a failure reports code 5 without contacting the
        // server.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        // The server reply is parsed with fastjson into ReturnObject. Only a non-null object with
        // code 0 counts as success, and its data is passed through unchanged; any other reply, or
        // a transport failure, reports code 3.
        SDKORequestUtil.deleteOssFile(filePath, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 申请签章
     */
    public static void addSealTemplate(Bitmap bitmap, String sealName, int sealType, int height, int width, String sealRatio,
                                       String bezierStr, String bezierUrl, final WSCallBack callback) {
        // Checks run in a fixed order: callback, authorization (code 5), current signer (code 6),
        // then bitmap. A null bitmap returns without invoking the callback at all.
        if (callback == null) {
            return;
        }

        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        if (bitmap == null) {
            return;
        }

        // Sets Constant.addSealPath for the current signer and creates that folder before the
        // request, so template images cached for this user all go to one place.
        initSealDir();

        // Image, dimensions, ratio and curve data are forwarded to the request helper as given.
        // The reply maps to WSResult like the other server calls: code 0 with the server data, or
        // code 3.
        SDKORequestUtil.addNewSealTemplate(bitmap, sealName, sealType, height, width, sealRatio, bezierStr, bezierUrl, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 获取印章列表
     */
    public static void getSealTemplateList(int templateType, String bezierStr, String bezierUrl, WSCallBack callback) {
        // Same guard order as addSealTemplate. The signer is required because its user id selects
        // both the request and the local cache folder.
        if (callback == null) {
            return;
        }

        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        // initSealDir must run before the response is handled, since every cached template path is
        // built from Constant.addSealPath.
        initSealDir();

        HttpCallback.StringCallback<String> httpCallback = new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    // The data payload is parsed again from its string form into a JSONObject that
                    // holds separate personal and team template arrays.
                    JSONObject data = JSONObject.parseObject(returnObject.getData().toString());
                    JSONArray images;
                    // templateType 1 selects the personal array and 2 the team array. Any other
                    // value appends the team array onto the personal array, so both come back
                    // together.
                    if (templateType == 1) {
                        images = data.getJSONArray("persionStampTmpls");
                    } else if (templateType == 2) {
                        images = data.getJSONArray("teamStampTmpls");
                    } else {
                        images = data.getJSONArray("persionStampTmpls");
                        images.addAll(data.getJSONArray("teamStampTmpls"));
                    }
                    // A missing array is reported as success with null data, not as an error.
                    if (images == null) {
                        callback.result(true, new WSResult(0, null, null));
                        return;
                    } else {
                        // Every template gets a LocalSealTemplate entry pointing at
                        // addSealPath/tmplId.png, but only files not yet on disk are queued for
                        // download. Example: three templates with one already cached give three
                        // entries and two URL/path pairs.
                        List<String> loadPictures = new ArrayList<>(images.size());
                        List<String> loadPicturesFilePath = new ArrayList<>(images.size());
                        List<LocalSealTemplate> localSealTemplates = new ArrayList<>(images.size());
                        for (int index = 0; index < images.size(); index++) {
                            JSONObject imageObject = images.getJSONObject(index);
                            String filePath = Constant.addSealPath + "/" + imageObject.getString("tmplId") + ".png";
                            localSealTemplates.add(new LocalSealTemplate(imageObject, filePath));
                            File imgFile = new File(filePath);
                            if (!imgFile.exists()) {
                                loadPictures.add(imageObject.getString("imgUrl"));
                                loadPicturesFilePath.add(Constant.addSealPath + "/" + imageObject.getString("tmplId") + ".png");
                            }
                        }
                        // When anything has to be fetched, the callback waits until the batch
                        // download reports. A failed batch reports code 2 and discards the
                        // template list.
                        if (loadPictures.size() > 0) {
                            //图片有下载
                            SealTeamStampRequestUtil.batchDownloadFile(loadPictures, loadPicturesFilePath, null, new WSCallBack() {
                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void result(boolean success, WSResult result) {
                                    result.toString();
                                    if (!success) {
                                        callback.result(false, new WSResult(2, "印章加载失败"));
                                    } else {
                                        callback.result(true, new WSResult(0, null, localSealTemplates));
                                    }
                                }
                            });
                        } else {
                            // With nothing to download, an empty template list is reported as
                            // success with null data.
                            if (localSealTemplates.isEmpty()) {
                                callback.result(true, new WSResult(0, null, null));
                            } else {
                                callback.result(true, new WSResult(0, null, localSealTemplates));
                            }
                        }
                    }
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        };

        // The request is sent only after the callback object is built; its result arrives
        // asynchronously through httpCallback.
        SDKORequestUtil.getSealTemplateList(Constant.signUser.getUserId(), templateType, bezierStr, bezierUrl, httpCallback);
    }

    /**
     * 删除印章模板 成功后同时删除本地缓存的模板图片
     */
    public static void deleteSealTemplate(List<String> templateIdList, int templateType, String bezierStr, String bezierUrl, WSCallBack callback) {
        // Besides the common guards, a null or empty id list is rejected with code 6 before any
        // request.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }
        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (templateIdList == null || templateIdList.size() == 0) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        initSealDir();
        // Ids are joined with a comma after each one, including the last: ["a", "b"] becomes
        // "a,b,".
        StringBuilder templateIds = new StringBuilder();
        for (String templateId : templateIdList) {
            templateIds.append(templateId + ",");
        }
        HttpCallback.StringCallback<String> httpCallback = new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    // Cached template images are removed only after the server confirms the
                    // deletion, so a failed request leaves the local files in place.
                    for (String templateId : templateIdList) {
                        File sealFile = new File(Constant.addSealPath + "/" + templateId + ".png");
                        if (sealFile.exists()) {
                            sealFile.delete();
                        }
                    }
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        };
        SDKORequestUtil.deleteSealTemplate(templateIds.toString(), Constant.signUser.getUserId(), templateType, bezierStr, bezierUrl, httpCallback);
    }

    /**
     * 获取签名模板列表
     */
    public static void getSignTemplateList(final WSCallBack callback) {
        // Signature templates use Constant.addSignPath instead of the seal folder; initSignDir
        // sets it before the request so the response handler can build file paths.
        if (callback == null) {
            return;
        }

        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        initSignDir();
        SDKORequestUtil.getAllSignTemplateBySigner(new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    JSONObject data = JSONObject.parseObject(returnObject.getData().toString());
                    // A missing signTmpls field parses to null and is replaced by an empty array,
                    // which ends in success with null data.
                    JSONArray images = JSONArray.parseArray(data.getString("signTmpls"));
                    if (images == null) {
                        images = new JSONArray();
                    }

                    // Capacity is doubled because each template can queue two downloads: its image
                    // and, when it has a curve URL, a .txt file.
                    List<String> loadPictures = new ArrayList<>(images.size() * 2);
                    List<String> loadPicturesFilePath = new ArrayList<>(images.size() * 2);
                    List<LocalSignTemplate> localSignTemplates = new ArrayList<>(images.size());
                    for (int index = 0; index < images.size(); index++) {
                        JSONObject imageObject = images.getJSONObject(index);
                        String tmplId = imageObject.getString("tmplId");
                        String filePath = Constant.addSignPath + "/" + tmplId + ".png";
                        File imgSignFile = new File(filePath);
                        if (!imgSignFile.exists()) {
                            loadPictures.add(imageObject.getString("imgUrl"));
                            loadPicturesFilePath.add(filePath);
                        }
                        // bezierPath stays null for templates without a curve URL, and
                        // LocalSignTemplate receives that null. When the URL is present, the .txt
                        // path is recorded even if the file already exists.
                        String bezierPath = null;
                        if (!TextUtils.isEmpty(imageObject.getString("bezierUrl"))) {
                            bezierPath = Constant.addSignPath + "/" + tmplId + ".txt";
                            File fileBezierFile = new File(bezierPath);
                            if (!fileBezierFile.exists()) {
                                loadPictures.add(imageObject.getString("bezierUrl"));
                                loadPicturesFilePath.add(bezierPath);
                            }
                        }

                        localSignTemplates.add(new LocalSignTemplate(imageObject, filePath, bezierPath));
                    }
                    // Download completion holds back the callback as in getSealTemplateList, but a
                    // failed batch reports a signature-template load failure with code 2.
                    if (loadPictures.size() > 0) {
                        //图片有下载
                        SignObjectRequestUtil.batchDownloadFile(loadPictures, loadPicturesFilePath, null, new WSCallBack() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void result(boolean success, WSResult result) {
                                result.toString();
                                if (!success) {
                                    callback.result(false, new WSResult(2, "签名模板加载失败"));
                                } else {
                                    callback.result(true, new WSResult(0, null, localSignTemplates));
                                }
                            }
                        });
                    } else {
                        if (localSignTemplates.isEmpty()) {
                            callback.result(true, new WSResult(0, null, null));
                        } else {
                            callback.result(true, new WSResult(0, null, localSignTemplates));
                        }
                    }
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 更新签名模板
     */
    public static void changeSignTemplateIndex(String sealName, String sealTmplId, final WSCallBack callback) {
        // An empty template id is rejected with code 6. The sign folder is prepared before the
        // request even though the reply only passes server data back.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }
        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (TextUtils.isEmpty(sealTmplId)) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        initSignDir();
        SDKORequestUtil.changeSignTemplateIndex(sealName, sealTmplId, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 更新印章模板信息
     */
    public static void changeSealTemplateIndex(String sealName, String sealTmplId, int templateType, String bezierStr, String bezierUrl, final WSCallBack callback) {
        // Same guards as changeSignTemplateIndex, but the request also carries the signer's user
        // id and the template type, and the seal folder is prepared instead.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }
        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (TextUtils.isEmpty(sealTmplId)) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        initSealDir();
        HttpCallback.StringCallback<String> httpCallback = new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        };
        SDKORequestUtil.changeSealTemplateIndex(Constant.signUser.getUserId(), templateType, sealName, sealTmplId, bezierStr, bezierUrl, httpCallback);
    }

    /**
     * 系统获取签名模板列表
     */
    public static void getSystemSignTemplate(String applicationId, final WSCallBack callback) {
        // Requires a signer even though only applicationId is sent; no local folder is touched,
        // and the server data is returned unchanged on code 0.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        SDKORequestUtil.getSystemSignTemplate(applicationId, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 创建印章模板存放文件夹
     */
    private static void initSealDir() {
        // Builds ROOT_PATH/userId/addsealdata and stores it in the shared Constant.addSealPath, so
        // the path follows whichever signer is current. Constant.signUser must be non-null; every
        // caller checks it first. mkdirs also creates missing parent folders.
        String tmpPath = Constant.ROOT_PATH + "/" + Constant.signUser.getUserId();
        Constant.addSealPath = tmpPath + "/addsealdata";
        File sealFile = new File(Constant.addSealPath);
        if (!sealFile.exists()) {
            //不存在 需要创建
            sealFile.mkdirs();
        }
    }

    /**
     * 创建手绘签名模板存放文件夹
     */
    private static void initSignDir() {
        // Same as initSealDir, but for the addsigndata folder and Constant.addSignPath, which the
        // signature-template calls use.
        String tmpPath = Constant.ROOT_PATH + "/" + Constant.signUser.getUserId();
        Constant.addSignPath = tmpPath + "/addsigndata";
        File sealFile = new File(Constant.addSignPath);
        if (!sealFile.exists()) {
            //不存在 需要创建
            sealFile.mkdirs();
        }
    }

    /**
     * Burns every locally stored sign object of the current signer into each listed PDF and
     * records the objects as PDF metadata. File i is written to outputPathList[i]; when that list
     * is null or empty, the local file is overwritten and the file's database rows are deleted
     * afterwards. Runs synchronously and reports once after all files with code 0, or with code 7
     * on the first exception.
     */
    private static void solidFile(List<String> signerList, List<String> outputPathList, WSCallBack callback, SDKODBHelper dbHelper) {
        try {
            for (int i = 0; i < signerList.size(); i++) {
                String fileId = signerList.get(i);
                SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(dbHelper, fileId, Constant.signUser.getUserId());
                String outputPath;
                boolean deleteAfterExport = false;
                if (outputPathList != null && outputPathList.size() > 0) {
                    // outputPathList is read by the same index as signerList, so the two lists
                    // must line up when an output list is given.
                    outputPath = outputPathList.get(i);
                } else {
                    outputPath = signFileInfo.getLocalFilePath();
                    deleteAfterExport = true;
                }
                // The working document is opened from the stored local path. A missing record for
                // the current signer raises an exception, which ends the whole export with code 7.
                Document document = Document.openDocument(signFileInfo.getLocalFilePath());
                // A null or empty password is normalised to an empty string so it can be passed to
                // garbageCollect and to the later re-authentication.
                String password = TextUtils.isEmpty(signFileInfo.getPassword()) ? "" : signFileInfo.getPassword();
                if (document.needsPassword() && !TextUtils.isEmpty(password)) {
                    document.authenticatePassword(password);
                }
                // garbageCollect rewrites the local file. On a return of 1 the handle is destroyed
                // and replaced by a freshly opened and authenticated one before any page is read.
                int result = document.garbageCollect(signFileInfo.getLocalFilePath(), password);
                if (result == 1) {
                    document.destroy();
                    document = Document.openDocument(signFileInfo.getLocalFilePath());
                    if (document.needsPassword()) {
                        document.authenticatePassword(password);
                    }
                }

                int pageCount = document.countPages();
                List<SignObject> allSolidObjectList = new ArrayList<>(16);

                boolean haveSign = false;
                //得到所有的元数据 和上一次的元数据进行合并
                Object hqMetaDataV1 = document.getMetadata().get("hqmetadatav1.0.0");
                String targetString;
                List<String> previousMetaDataKey;
                // Existing metadata under hqmetadatav1.0.0 holds a Base64-encoded JSON list of
                // earlier metadata keys. New keys are appended to that list, so earlier entries
                // stay referenced after this export.
                if (!StringUtils.isEmpty((String) hqMetaDataV1)) {
                    targetString = new String(Base64.decode(((String) hqMetaDataV1).getBytes(), Base64.DEFAULT));
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    // A list that fails to parse is treated as empty, as is a missing or empty
                    // entry, so previousMetaDataKey is never null after this block.
                    try {
                        previousMetaDataKey = gson.fromJson(targetString, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        previousMetaDataKey = null;
                    }
                } else {
                    previousMetaDataKey = new ArrayList<>();
                }

                if (previousMetaDataKey == null) {
                    previousMetaDataKey = new ArrayList<>();
                }
                // Pages are processed in order. For each page, the signer's objects on that page
                // are loaded from the database and sorted by type into image, text and stroke
                // buffers.
                for (int index = 0; index < pageCount; index++) {
                    List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndSignerAndPageNo(
                            dbHelper, fileId, Constant.signUser.getUserId(), index);
                    // haveSign becomes true as soon as any page has an object, riding seals
                    // included. At the end it decides between saving the rendered document and
                    // plainly copying the source.
                    if (signObjectList.size() > 0) {
                        haveSign = true;
                    }
                    LinkedList<Stroke> saveSolidStokeList = new LinkedList<>();
                    LinkedList<Image2Json> saveSolidImageList = new LinkedList<>();
                    LinkedList<Text2Json> saveSolidTextList = new LinkedList<>();
                    Page muPDFPage = document.loadPage(index);
                    boolean needSaveDocument = false;
                    for (SignObject signObject : signObjectList) {
                        // Riding seals span pages, so here they are only collected for handling
                        // after all pages, while still marking the page as needing a save.
                        if (signObject.getObjType() == ServerObjType.SIGN_TYPE_RIDING_SEAL) {
                            allSolidObjectList.add(signObject);
                            needSaveDocument = true;
                            continue;
                        }
                        switch (signObject.getObjType()) {
                            case ServerObjType.SIGN_TYPE_SIGN:
                            case ServerObjType.SIGN_TYPE_IMAGE:
                                // Signature and image objects both become Image2Json entries built
                                // with the page height; text and stroke objects use their own
                                // loaders.
                                List<Image2Json> image2JsonList = SDKOHelpUtil.loadImageData(signObject, muPDFPage.getPdfHeight());
                                saveSolidImageList.addAll(image2JsonList);
                                break;
                            case ServerObjType.SIGN_TYPE_TEXT:
                                List<Text2Json> text2JsonList = SDKOHelpUtil.loadTextData(signObject);
                                saveSolidTextList.addAll(text2JsonList);
                                break;
                            case ServerObjType.SIGN_TYPE_SIGNX:
                                List<Stroke> strokeList = SDKOHelpUtil.loadStrokeData(signObject, muPDFPage);
                                saveSolidStokeList.addAll(strokeList);
                                break;
                            default:
                                break;

                        }
                        // Once the three buffers together hold ten items, they are flushed: their
                        // SignInfo records are written as metadata, the items are rendered, the
                        // document is saved to outputPath and reopened from there, and the buffers
                        // are cleared. Example: if every object yields one item, a page with 23
                        // objects flushes after the 10th and the 20th and leaves 3 for the
                        // end-of-page step.
                        int totalObjCount = saveSolidStokeList.size() + saveSolidImageList.size()
                                + saveSolidTextList.size();
                        if (totalObjCount == 10) {
                            float currentPageHeight = muPDFPage.getPdfHeight();
                            // Image and text buffers become graphic SignInfo records, and all
                            // strokes become at most one extra record. Each record is stored under
                            // a fresh metadata key, and that key is appended to
                            // previousMetaDataKey.
                            List<SignInfo> signInfoList = SDKOHelpUtil.getGraphicsSignInfo(currentPageHeight, index,
                                    saveSolidImageList, saveSolidTextList);
                            SignInfo strokeSignInfo = SDKOHelpUtil.getStrokeSignInfo(currentPageHeight, index, saveSolidStokeList);
                            if (strokeSignInfo != null) {
                                signInfoList.add(strokeSignInfo);
                            }
                            if (signInfoList.size() > 0) {
                                //需要保存元数据
                                for (SignInfo signInfo : signInfoList) {
                                    String metaDataKey = BaseUtil.createMetaDataKey();
                                    SDKOHelpUtil.savePdfMetaData(document, metaDataKey, JSON.toJSONString(signInfo));
                                    previousMetaDataKey.add(metaDataKey);
                                }
                            }
                            //渲染签名到pdf
                            renderMuData(document, index, saveSolidStokeList, saveSolidImageList, saveSolidTextList, muPDFPage);
                            // After this save the working document is the reopened outputPath
                            // file, so later pages and the final save all act on the output copy.
                            document = saveDocumentAndReOpen(outputPath, document, password);
                            saveSolidStokeList.clear();
                            saveSolidImageList.clear();
                            saveSolidTextList.clear();
                            needSaveDocument = false;
                        } else {
                            // needSaveDocument marks that buffered items remain unflushed; only a
                            // flush resets it.
                            needSaveDocument = true;
                        }
                    }
                    // Remaining buffered items get their metadata records here; the rendering for
                    // them follows just below, outside this check.
                    if (needSaveDocument) {
                        float currentPageHeight = muPDFPage.getPdfHeight();
                        List<SignInfo> signInfoList = SDKOHelpUtil.getGraphicsSignInfo(currentPageHeight, index,
                                saveSolidImageList, saveSolidTextList);
                        SignInfo strokeSignInfo = SDKOHelpUtil.getStrokeSignInfo(currentPageHeight, index, saveSolidStokeList);
                        if (strokeSignInfo != null) {
                            signInfoList.add(strokeSignInfo);
                        }
                        if (signInfoList.size() > 0) {
                            //需要保存元数据
                            for (SignInfo signInfo : signInfoList) {
                                String metaDataKey = BaseUtil.createMetaDataKey();
                                SDKOHelpUtil.savePdfMetaData(document, metaDataKey, JSON.toJSONString(signInfo));
                                previousMetaDataKey.add(metaDataKey);
                            }
                        }
                    }
                    //渲染签名到pdf
                    renderMuData(document, index, saveSolidStokeList, saveSolidImageList, saveSolidTextList, muPDFPage);
                    // Buffers are cleared per page so that nothing carries over into the next
                    // page's objects.
                    saveSolidStokeList.clear();
                    saveSolidImageList.clear();
                    saveSolidTextList.clear();
                }
                // Riding seals are applied after the page loop. Each seal's slice list is indexed
                // by page, so slice i is drawn on page i, and the list must hold at least as many
                // slices as the document has pages.
                List<Image2Json> saveStampImageList = new ArrayList<>(16);
                Gson gson = new Gson();
                //骑缝章转成图片当签名渲染到元数据
                int allSolid = allSolidObjectList.size();
                for (int k = 0; k < allSolid; k++) {
                    SignObject signObject = allSolidObjectList.get(k);
                    RidingSeal2Json ridingSeal2Json = gson.fromJson(signObject.getLocalContent(), RidingSeal2Json.class);
                    List<Image2Json> image2JsonList = ridingSeal2Json.getSliceImgList();
                    for (int index = 0; index < pageCount; index++) {
                        Page muPDFPage = document.loadPage(index);
                        float currentPageHeight = muPDFPage.getPdfHeight();
                        Image2Json image2Json = image2JsonList.get(index);
                        // Slices of server-saved seals get setChangeY(true). Every slice is forced
                        // to imageType 0 before its SignInfo record is built and it is rendered.
                        if (signObject.getServerSaved() == 1) {
                            image2Json.setChangeY(true);
                        }
                        LinkedList<Image2Json> saveSolidImageList = new LinkedList<>();
                        image2Json.setImageType(0);
                        saveSolidImageList.add(image2Json);
                        saveStampImageList.add(image2Json);
                        List<SignInfo> signInfoList = SDKOHelpUtil.getGraphicsSignInfo(currentPageHeight, index,
                                saveSolidImageList, new LinkedList<Text2Json>());
                        if (signInfoList.size() > 0) {
                            //需要保存元数据
                            for (SignInfo signInfo : signInfoList) {
                                String metaDataKey = BaseUtil.createMetaDataKey();
                                SDKOHelpUtil.savePdfMetaData(document, metaDataKey, JSON.toJSONString(signInfo));
                                previousMetaDataKey.add(metaDataKey);
                            }
                        }
                        SDKOHelpUtil.renderMupdfImage(document, index, image2Json, muPDFPage.getPdfHeight());
                        // saveStampImageList only counts slices; each time it reaches ten, the
                        // document is saved and reopened and the count starts again. Example: two
                        // seals on a six-page file render twelve slices, with one save after the
                        // tenth.
                        if (saveStampImageList.size() == 10) {
                            //保存并重新打开
                            document = saveDocumentAndReOpen(outputPath, document, password);
                            saveStampImageList.clear();
                        }
                    }
                }
                // With at least one object, the merged key list is written back under
                // hqmetadatav1.0.0 and the document is saved, incrementally when MuPDF allows.
                // Without any object, the source file is copied unchanged to the output path.
                if (haveSign) {
                    //保存合并后的元数据
                    SDKOHelpUtil.savePdfMetaData(document, "hqmetadatav1.0.0",
                            JSON.toJSONString(previousMetaDataKey));
                    if (((PDFDocument) document).canBeSavedIncrementally()) {
                        document.save(outputPath, "compress,compress-images,compress-fonts,incremental");
                    } else {
                        document.save(outputPath, "compress,compress-images,compress-fonts");
                    }
                } else {
                    FileUtil.copyFile(signFileInfo.getLocalFilePath(), outputPath);
                }

                document.destroy();

                // Rows are deleted only in overwrite mode, after the file has been written.
                if (deleteAfterExport) {
                    DataBaseUtil.deleteAllData(dbHelper, fileId, Constant.signUser.getUserId());
                }

            }

            // Success is reported once, after every file. An exception on any file stops the loop,
            // so earlier files stay exported and later ones are left untouched.
            WSResult wsResult = new WSResult(0, "success", null);
            callback.result(true, wsResult);

        } catch (Exception e) {
            e.printStackTrace();

            callback.result(false, new WSResult(7, "保存失败:" + e.getMessage()));
        } finally {
            // The helper passed in is closed here on every path, so callers cannot reuse it
            // afterwards.
            dbHelper.close();
            System.gc();
        }
    }

    /**
     * 将图片、文字、笔画渲染到指定页面
     */
    private static void renderMuData(Document document, int pageIndex, LinkedList<Stroke> strokeList,
                                     LinkedList<Image2Json> imageList, LinkedList<Text2Json> textList, Page page) {
        // Images are drawn first, then texts, then all strokes in one call. An image with
        // imageType 4 and a signature data path goes through renderMupdfSign with the whole page;
        // every other image uses renderMupdfImage with only the page height.
        if (imageList.size() > 0) {
            for (Image2Json image2Json : imageList) {
                if (image2Json.getImageType() == 4 && !TextUtils.isEmpty(image2Json.getSignDataPath())) {
                    SDKOHelpUtil.renderMupdfSign(document, pageIndex, image2Json, page);
                    continue;
                }
                SDKOHelpUtil.renderMupdfImage(document, pageIndex, image2Json, page.getPdfHeight());
            }
        }
        if (textList.size() > 0) {
            for (Text2Json text2Json : textList) {
                SDKOHelpUtil.renderMupdfText(document, pageIndex, text2Json);
            }
        }
        if (strokeList.size() > 0) {
            SDKOHelpUtil.renderMupdfStroke(document, pageIndex, strokeList);
        }
    }

    /**
     * Writes the document to outputPath (incrementally when MuPDF reports it can, otherwise as a
     * full compressed save), destroys it, empties MuPDF's store and returns a freshly opened,
     * authenticated handle on outputPath. The argument is unusable afterwards, so callers must
     * continue with the returned document.
     */
    private static Document saveDocumentAndReOpen(final String outputPath,
                                                  Document document,
                                                  String password) {
        if (((PDFDocument) document).canBeSavedIncrementally()) {
            document.save(outputPath, "compress,compress-images,compress-fonts,incremental");
        } else {
            document.save(outputPath, "compress,compress-images,compress-fonts");
        }
        document.destroy();
        com.artifex.mupdf.fitz.Context.emptyStore();
        Document muPDFDocument = Document.openDocument(outputPath);
        if (muPDFDocument.needsPassword()) {
            muPDFDocument.authenticatePassword(password);
        }
        return muPDFDocument;
    }

    /**
     * 授权码初始化MU库
     */
    public static ReturnResult initializeMuSNKey(Context context, String sdkAppId, String key) {
        // Validates the licence and, when it passes, initialises MuPDF. Return codes: 0 with the
        // start and end dates as the message; -1 for missing ids, a wrong code, or bad or expired
        // dates; -5 for decryption or parsing problems; -6 for an empty unlock code; -8 for a
        // device mismatch.
        try {
            //先校验授权信息
            if (StringUtils.isEmpty(sdkAppId) || StringUtils.isEmpty(key)) {
                System.out.println("无认证信息");
                return new ReturnResult(-1, "无认证信息");
            }
            // The encrypted licence is built from the app id and key, then decrypted with
            // AESUtil's total key. A decryption exception and an empty result both map to -5.
            StringBuilder licenseKey = AESUtil.getKeyBuilder(sdkAppId, key);
            String decode;
            try {
                decode = AESUtil.decrypt(licenseKey.toString(), AESUtil.getTotalKey());
            } catch (Exception e) {
                e.printStackTrace();
                return new ReturnResult(-5, "加密key解析错误");
            }
            if (StringUtils.isEmpty(decode)) {
                return new ReturnResult(-5, "加密key解析错误");
            }
            // The decrypted text must contain the app id itself, which ties the key to that id.
            if (decode.indexOf(sdkAppId) < 0) {
                return new ReturnResult(-1, "授权码错误");
            }
            // The plaintext is read as Java properties. A missing device entry throws on indexOf
            // and lands in the outer catch, which returns -5.
            Properties pro = new Properties();
            pro.load(new StringReader(decode));
            // The device entry must contain the character 1 somewhere in its value; otherwise the
            // result is -8.
            if (pro.getProperty(Constant.LICENSE_AUTH_KEY_DEVICE).indexOf("1") < 0) {
                return new ReturnResult(-8, "设备平台不符");
            }
            // Both dates must be present, and DateUtil.compareNowDate returning true for the end
            // date is treated as expiry. On success the message joins start and end with a tilde.
            String premissionTime = pro.getProperty(Constant.LICENSE_AUTH_KEY_START_DATE);
            String invalidTime = pro.getProperty(Constant.LICENSE_AUTH_KEY_END_DATE);
            if (premissionTime == null || invalidTime == null) {
                return new ReturnResult(-1, "授权日期错误");
            } else if (DateUtil.compareNowDate(invalidTime)) {
                return new ReturnResult(-1, "授权日期过期");
            }
            premissionTime = premissionTime + "~" + invalidTime;
            // The unlock code is stored in the static field before MuPDF is initialised, because
            // initMuPDFLibrary reads it from there.
            unlockCode = pro.getProperty(Constant.LICENSE_AUTH_KEY_MU_CODE);
            if (StringUtils.isEmpty(unlockCode)) {
                return new ReturnResult(-6, "MU授权码错误");
            }
            //在获取到授权的同时 直接初始化MU库
            initMuPDFLibrary(context);
            return new ReturnResult(0, premissionTime);
        } catch (Exception e) {
            return new ReturnResult(-5, "加密key解析错误");
        }
    }

    /**
     * 是否授权
     */
    public static boolean isPermissionGranted() {
        // Reflects only the MuPDF initialisation result, not the SDKOManager flag used by the
        // server calls.
        return permissionAccessFlag;
    }

    /**
     * 初始化MuPDF序列号
     */
    public static void initMuPDFLibrary(Context context) {
        // Passes the stored unlockCode to HQPDF; called before initializeMuSNKey has stored a
        // code, it passes null.
        permissionAccessFlag = HQPDF.initMuWithKey(context, unlockCode);
    }

    /**
     * Concatenates grid signers and then form signers for the given file ids. Each helper opens
     * and closes its own database helper, and duplicates are kept.
     */
    public static List<AssignUserBean> getAllFormSignerList(Context context, List<String> fileIds) {
        List<AssignUserBean> assignUserBeans = new ArrayList<>();
        //添加表格内要求签字的人员
        List<AssignUserBean> gridAssignUserList = getGridAssignUserList(context, fileIds);
        if (!gridAssignUserList.isEmpty()) {
            assignUserBeans.addAll(gridAssignUserList);
        }
        List<AssignUserBean> formAssignUserList = getFormAssignUserList(context, fileIds);
        if (!formAssignUserList.isEmpty()) {
            assignUserBeans.addAll(formAssignUserList);
        }
        return assignUserBeans;
    }

    /**
     * 获取骑缝签存在的所有要骑缝的区域
     *
     * @param context
     * @param signerList
     * @return
     */
    public static Map<String, List<RidingSeal>> getRidingSealInfo(Context context, List<String> signerList) {
        // Returns null when any precondition fails; otherwise returns a map from file id to the
        // current signer's riding seals. Files without any riding seal are left out rather than
        // mapped to an empty list.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return null;
        }
        if (Constant.signUser == null) {
            return null;
        }
        if (Constant.dbFilePath == null) {
            return null;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        Map<String, List<RidingSeal>> signFileMaps = new HashMap<>(signerList.size());
        for (int i = 0; i < signerList.size(); i++) {
            String fileId = signerList.get(i);
            List<RidingSeal> ridingSealInfoList = new ArrayList<>(16);
            List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndSigner(dbHelper, fileId, Constant.signUser.getUserId());
            if (signObjectList.size() > 0) {
                for (SignObject signObject : signObjectList) {
                    if (signObject.getObjType() == ServerObjType.SIGN_TYPE_RIDING_SEAL) {
                        RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(signObject.getLocalContent(), RidingSeal2Json.class);
                        RidingSeal ridingSealInfo = new RidingSeal();
                        ridingSealInfo.setSealId(ridingSeal2Json.getSealId());
                        ridingSealInfo.setSealName(ridingSeal2Json.getSealName());
                        ridingSealInfo.setTeamId(ridingSeal2Json.getTeamId());
                        ridingSealInfo.setHeightScale(ridingSeal2Json.getHeightScale());
                        // A seal carries either a Base64 image or a local path: the path is copied
                        // only when there is no Base64 string.
                        if (TextUtils.isEmpty(ridingSeal2Json.getImgBase64String())) {
                            ridingSealInfo.setSealLocalPath(ridingSeal2Json.getImgLocalPath());
                        } else {
                            ridingSealInfo.setSealImage64String(ridingSeal2Json.getImgBase64String());
                        }
                        ridingSealInfo.setObjectId(signObject.getObjId());
                        // serverSaved equal to 1 marks the seal as saved on the server; any other
                        // value leaves the default.
                        if (signObject.getServerSaved() == 1) {
                            ridingSealInfo.setServerSaved(true);
                        }
                        ridingSealInfoList.add(ridingSealInfo);
                    }
                }

            }
            if (ridingSealInfoList.size() > 0) {
                signFileMaps.put(fileId, ridingSealInfoList);
            }
        }
        return signFileMaps;
    }

    /**
     * 获取所有的签名信息 返回普通签名信息和CA签名信息
     *
     * @param signerList
     * @param signFilePathList
     */
    public static List<SignInfo> getAllSignInfo(List<String> signerList, List<String> signFilePathList, List<String> passwordList) {
        // signerList and signFilePathList are read by the same index, and the loop runs over the
        // path list, so signerList must be at least as long. For each file, the common sign info
        // comes before the CA sign info.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return null;
        }
        List<SignInfo> allSignInfoList = new ArrayList<>(16);
        for (int i = 0; i < signFilePathList.size(); i++) {
            String signer = signerList.get(i);
            String signFilePath;
            String password = null;
            signFilePath = signFilePathList.get(i);
            // The password is taken at the index of the path's first occurrence, so a path listed
            // twice uses the first entry's password both times.
            if (passwordList != null && passwordList.size() > 0) {
                password = passwordList.get(signFilePathList.indexOf(signFilePath));
            }

            Document document = Document.openDocument(signFilePath);
            if (document.needsPassword()) {
                document.authenticatePassword(password);
            }
            List<SignInfo> commonSignInfo = SDKOHelpUtil.getCommonSignInfoList(document);
            allSignInfoList.addAll(commonSignInfo);
            List<SignInfo> caSignInfo = SDKOHelpUtil.getCaSignInfo(document, signer, password);
            allSignInfoList.addAll(caSignInfo);

        }
        return allSignInfoList;
    }


    /**
     * Returns one [width, height] pair per page in page order, in the PDF units MuPDF reports.
     * getCorrectDocument may rewrite the file through garbage collection before the sizes are
     * read.
     */
    public static List<Float[]> getAllPageSize(String documentPath, String password) {
        //本地文档数据
        List<Float[]> pageSizeList = new LinkedList<>();

        Document mupdfDoc = getCorrectDocument(documentPath, password);
        int pageCount = ((PDFDocument) mupdfDoc).countPages();
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            Float[] pageSize = new Float[2];
            Page muPdfPage = mupdfDoc.loadPage(pageIndex);
            float width = muPdfPage.getPdfWidth();
            float height = muPdfPage.getPdfHeight();
            pageSize[0] = width;
            pageSize[1] = height;
            pageSizeList.add(pageSize);
        }
        mupdfDoc.destroy();
        return pageSizeList;
    }

    /**
     * 获取指定页面的尺寸 页码超出时取最后一页
     *
     * @param signFilePath
     * @param password
     * @param pageIndex
     * @return
     */
    public static Float[] getPageSize(String signFilePath, String password, int pageIndex) {
        // Opens through getCorrectDocument, which may rewrite the file. An index at or beyond the
        // page count is clamped to the last page (index 9 in a 5-page file reads page 4); a
        // negative index is passed through unchanged.
        Document mupdfDoc = getCorrectDocument(signFilePath, password);
        int pageCount = ((PDFDocument) mupdfDoc).countPages();
        if (pageIndex >= pageCount) {
            pageIndex = pageCount - 1;
        }
        Float[] pageSize = new Float[2];
        Page muPdfPage = mupdfDoc.loadPage(pageIndex);
        float width = muPdfPage.getPdfWidth();
        float height = muPdfPage.getPdfHeight();
        mupdfDoc.destroy();
        pageSize[0] = width;
        pageSize[1] = height;
        return pageSize;
    }

    /**
     * 设置是否显示水印信息
     */
    public static void setShowWaterMark(boolean showWaterMark) {
        // Writes directly into shared Constant state read elsewhere; nothing is validated here.
        Constant.showWaterMark = showWaterMark;
    }

    /**
     * 设置水印信息
     */
    public static void setWaterMark(WatermarkInfo watermarkInfo) {
        Constant.watermarkInfo = watermarkInfo;
    }

    /**
     * 设置固化字体库
     */
    public static void setSolidTextFontPath(String characterStylePath) {
        Constant.characterStylePath = characterStylePath;
    }

    /**
     * 设置团队印章状态
     */
    public static void setTeamSealStatus(Context teamSealContext, int teamSealStatus, int sealFromType) {
        // All three team-seal values are overwritten together, and the context is stored as given.
        Constant.teamSealContext = teamSealContext;
        Constant.teamSealStatus = teamSealStatus;
        Constant.sealFromType = sealFromType;
    }

    /**
     * 设置签字人信息
     */
    public static void setHqSignerInfo(String userName, String userId, String phone, String idNumber, String extraInfo) {
        // Replaces the shared signer whose user id many other methods use for lookups and folder
        // paths. SignUser receives userId before userName, the reverse of this method's parameter
        // order.
        Constant.signUser = new SignUser(userId, userName, phone, idNumber, extraInfo);
    }

    /**
     * 获取电子签名
     *
     * @param fileIdList
     * @param passwordList
     * @return
     */
    @Deprecated
    public static List<Integer> electricSign(Context context, List<String> fileIdList, List<String> passwordList, String commonValue, String
            keyContainer, String keyType, String serialNumber, String hashAlgorithm, int key) {
        // Applies CA signatures file by file and returns one result per processed file: 1 when at
        // least one signature was applied, otherwise 0. A failed precondition returns an empty
        // list, and an error part-way returns the results gathered so far.
        List<Integer> returnResponseList = new ArrayList<>();
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return returnResponseList;
        }
        if (Constant.signUser == null) {
            return returnResponseList;
        }
        if (Constant.dbFilePath == null) {
            return returnResponseList;
        }
        SDKODBHelper sdkoHelp = new SDKODBHelper(context, Constant.dbFilePath);
        if (!checkSignObject(fileIdList, sdkoHelp)) {
            return returnResponseList;
        }

        // Sets the shared per-user directory under applicationDirPath; each file gets a subfolder
        // named after its id for temporary signature images.
        Constant.userDirPath = Constant.applicationDirPath + Constant.signUser.getUserId() + "/";
        try {
            for (int i = 0; i < fileIdList.size(); i++) {
                String fileId = fileIdList.get(i);
                String userPath = Constant.userDirPath + fileId + "/";
                if (!FileUtils.isFileExist(userPath)) {
                    FileUtils.createNewDir(userPath);
                }
                SignFileInfo fileInfo = DataBaseUtil.findSignFileInfo(sdkoHelp, fileId, Constant.signUser.getUserId());
                String filePath = fileInfo.getLocalFilePath();
                String password = "";
                // Passwords are matched by index. A null or empty entry falls back to
                // Constant.pdfPassword when that is set.
                if (passwordList != null && passwordList.get(i) != null) {
                    password = passwordList.get(i);
                }
                if ("".equals(password) && !TextUtils.isEmpty(Constant.pdfPassword)) {
                    password = Constant.pdfPassword;
                }
                //得到当前文件内要确认的签名对象
                List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndSigner(sdkoHelp, fileId, Constant.signUser.getUserId());
                List<SignObject> ridingSealList = new ArrayList<>(16);
                Document document = Document.openDocument(filePath);
                // garbageCollect returning -1 ends the whole call with the results collected so
                // far; a return of 1 reopens and re-authenticates the file.
                int result = document.garbageCollect(filePath, password);
                if (result == -1) {
                    return returnResponseList;
                } else if (result == 1) {
                    document = Document.openDocument(filePath);
                    if (document.needsPassword()) {
                        document.authenticatePassword(password);
                    }
                }
                // getElectricResult receives 0 as its starting result, so a file with nothing
                // signable reports 0.
                returnResponseList.add(getElectricResult(commonValue, keyContainer, keyType, serialNumber, hashAlgorithm, key, 0, userPath, filePath, password, signObjectList, ridingSealList, document));
                //删除早期的数据
                DataBaseUtil.deleteServerOldData(sdkoHelp, fileId, Constant.signUser.getUserId());
                // After the earlier server data for this file is deleted, an empty SignInfo list
                // is stored under Constant.SDKO_FILE_ID in the shared sign-info map.
                List<SignInfo> signIdList = new ArrayList<>(1);
                Constant.signInfoMap.put(Constant.SDKO_FILE_ID, signIdList);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return returnResponseList;
        }
        return returnResponseList;
    }

    /**
     * 检查所有文件是否存在本地路径
     */
    private static boolean checkSignObject(List<String> fileIdList, SDKODBHelper dbHelper) {
        // Returns false at the first id that has no record for the current signer or has an empty
        // local path; an empty list passes.
        for (int i = 0; i < fileIdList.size(); i++) {
            SignFileInfo fileInfo = DataBaseUtil.findSignFileInfo(dbHelper, fileIdList.get(i), Constant.signUser.getUserId());
            if (fileInfo == null || TextUtils.isEmpty(fileInfo.getLocalFilePath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据签名对象类型生成CA签名所需的图片数据
     */
    private static List<ElectricSignData> createCASignObjectInfo(SignObject signObject, String userPath, Document document, int key) {
        // Loads the object's page and picks a generator by type. When key is 1, only signature and
        // image objects produce data; text and stroke objects then return null, as does any other
        // type.
        Page page = document.loadPage(signObject.getPageNo());
        int objType = signObject.getObjType();
        if (objType == ServerObjType.SIGN_TYPE_SIGN || objType == ServerObjType.SIGN_TYPE_IMAGE) {
            return SDKOHelpUtil.getSignImageCaImage(signObject, page, userPath, key);
        } else if (objType == ServerObjType.SIGN_TYPE_TEXT) {
            if (key != 1) {
                return SDKOHelpUtil.getSignTextCaImage(signObject, page, userPath);
            }
        } else if (objType == ServerObjType.SIGN_TYPE_SIGNX) {
            if (key != 1) {
                return SDKOHelpUtil.getSignStrokeCaImage(signObject, page, userPath);
            }
        }
        return null;
    }

    /**
     * Signs each ordinary object's images into filePath, then each riding seal slice. Every
     * signature opens a new handle on filePath, signs, saves back (incrementally when possible),
     * deletes the temporary image and destroys the handle, so each signature builds on the
     * previous save. Returns 1 once anything was signed, otherwise the result passed in.
     */
    private static int getElectricResult(String commonValue, String keyContainer, String keyType, String serialNumber, String hashAlgorithm, int key, int result, String userPath, String filePath, String password, List<SignObject> signObjectList, List<SignObject> ridingSealList, Document document) {
        for (SignObject signObject : signObjectList) {
            // Both riding seal types are deferred into ridingSealList so they are signed after the
            // ordinary objects.
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_RIDING_SEAL || signObject.getObjType() == ServerObjType.SIGN_TYPE_TEAM_RIDING_SEAL) {
                //骑缝章累加然后保存
                ridingSealList.add(signObject);
            } else {
                List<ElectricSignData> electricSignDataList = createCASignObjectInfo(signObject, userPath, document, key);
                int pageNo = signObject.getPageNo();
                for (ElectricSignData electricSignData : electricSignDataList) {
                    //电子印章
                    Document signDocument = Document.openDocument(filePath);
                    if (signDocument.needsPassword()) {
                        signDocument.authenticatePassword(password);
                    }

                    // serialNumber is parsed as an int for every signature, so a non-numeric value
                    // throws; the signer's user name is passed along with the fixed strings that
                    // follow it.
                    signDocument.signSignature(pageNo, electricSignData.getRect(), electricSignData.getImagePath(), commonValue, keyContainer,
                            keyType, Integer.parseInt(serialNumber), hashAlgorithm, password, Constant.signUser.getUserName(), "0", "0", "pdfstamp");
                    if (((PDFDocument) signDocument).canBeSavedIncrementally()) {
                        signDocument.save(filePath, "compress-images,incremental");
                    } else {
                        signDocument.save(filePath, "compress-images");
                    }
                    //签完名后移除掉本地的位图图片
                    File deleteFile = new File(electricSignData.getImagePath());
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                    signDocument.destroy();
                    result = 1;
                }
            }
        }
        if (ridingSealList.size() > 0) {
            //骑缝章累加完成后 分割并签名
            for (SignObject ridingObject : ridingSealList) {
                String signImg = userPath + "electricSignTemp.png";
                RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(ridingObject.getLocalContent(), RidingSeal2Json.class);
                // Both halves of this condition require key 1, and together they cover an empty
                // and a non-empty team id, so every riding seal is skipped when key is 1.
                if (!TextUtils.isEmpty(ridingSeal2Json.getTeamId()) && key == 1
                        || TextUtils.isEmpty(ridingSeal2Json.getTeamId()) && key == 1) {
                    continue;
                }
                List<Image2Json> sliceImgList = ridingSeal2Json.getSliceImgList();
                // Slice i is signed on page i, using a rectangle computed from that page and a
                // shared temporary image electricSignTemp.png in userPath; the image is deleted
                // after each signature.
                for (int i = 0; i < sliceImgList.size(); i++) {
                    Image2Json image2Json = sliceImgList.get(i);
                    Document signDocument = Document.openDocument(filePath);
                    //电子印章
                    if (signDocument.needsPassword()) {
                        signDocument.authenticatePassword(password);
                    }
                    signDocument.signSignature(i, SDKOHelpUtil.getSignRidingSealCaImage(image2Json, signDocument.loadPage(i), signImg), signImg, commonValue, keyContainer,
                            keyType, Integer.parseInt(serialNumber), hashAlgorithm, password, Constant.signUser.getUserName(), "0", "0", "pdfstamp");
                    if (((PDFDocument) signDocument).canBeSavedIncrementally()) {
                        signDocument.save(filePath, "compress-images,incremental");
                    } else {
                        signDocument.save(filePath, "compress-images");
                    }
                    File deleteFile = new File(signImg);
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                    result = 1;
                }
            }

        }
        return result;
    }

    /**
     * 文件保存
     *
     * @param signerList     文件ID列表
     * @param outputPathList 输出路径列表 为空时覆盖本地文件
     * @param callback       回调信息
     */
    public static void exportFile(Context context, List<String> signerList, List<String> outputPathList, WSCallBack callback) {
        // After the guards this runs solidFile on the calling thread, so the callback fires before
        // exportFile returns. A null or empty outputPathList overwrites the local files.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (Constant.dbFilePath == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        solidFile(signerList, outputPathList, callback, dbHelper);
    }

    /**
     * 批量获取远程文件信息
     *
     * @param context
     * @param signerList
     * @param downloadType
     * @param callback
     */
    public static void getRemoteFileInfo(Context context, List<String> signerList, List<Integer>
            downloadType, boolean needIdentifyGrid, boolean autoStored, int quiltLevel, WSCallBack callback) {
        // Requests file metadata for the given ids and records each successful file in the
        // database. Besides the usual guards, an empty id list reports code 6.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (signerList == null || signerList.isEmpty()) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (Constant.dbFilePath == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        SharedPreferencesUtil.init(context);
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        //记录下载请求状态
        SDKOHelpUtil.generateDownloadFileStatusMap(signerList);
        SDKORequestUtil.getFileInfo(signerList, downloadType, Constant.signUser,
                needIdentifyGrid, autoStored, quiltLevel, new HttpCallback.StringCallback<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (callback != null) {
                            callback.result(false, new WSResult(2, e.getMessage()));
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // The status map prepared before the request must still exist when the
                        // reply arrives; otherwise the reply is discarded with code 6.
                        if (Constant.fileStatusMap == null) {
                            callback.result(false, new WSResult(6, "错误参数"));
                            return;
                        }
                        ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                        if (returnObject == null) {
                            if (callback != null) {
                                callback.result(false, new WSResult(3, "服务器出错"));
                                return;
                            }
                        }
                        // A non-zero code passes the server's own message through with code 3.
                        if (returnObject.getCode() != 0) {
                            callback.result(false, new WSResult(3, returnObject.getMsg()));
                            return;
                        }
                        // Progress 20 is reported once the reply is accepted, before the per-file
                        // records are processed.
                        callback.onProgress(20);
                        JSONObject object = JSONObject.parseObject(returnObject.getData().toString());
                        JSONArray signWebVOList = object.getJSONArray("signWebVOList");
                        // The overlap value from the reply is stored in the shared
                        // Constant.overlayScale.
                        Constant.overlayScale = object.getFloat("overlapNum");
                        if (signWebVOList.size() > 0) {
                            for (int index = 0; index < signWebVOList.size(); index++) {
                                JSONObject jsonObject = signWebVOList.getJSONObject(index);
                                // Entries whose success flag is false are skipped and their status
                                // entry is left untouched; successful entries are marked true by
                                // sequence id.
                                if (!jsonObject.getBoolean("success")) {
                                    continue;
                                }

                                String sequenceId = jsonObject.getString("sequenceId");
                                Constant.fileStatusMap.put(sequenceId, true);
                                String signature = jsonObject.getString("signature");
                                String fileName = jsonObject.getString("filename");
                                int buildNo = jsonObject.getIntValue("buildNo");
                                int signVersion = jsonObject.getIntValue("signVersion");
                                // Message-queue details, when present, are kept per sequence id in
                                // Constant.MQ_MAP.
                                if (!TextUtils.isEmpty(jsonObject.getString("mq"))) {
                                    WsMqInfo mqInfo = JSON.parseObject(jsonObject.getString("mq"), WsMqInfo.class);
                                    Constant.MQ_MAP.put(sequenceId, mqInfo);
                                }
                                // 处理需要直接保存本地的需要读取的表格签名信息
                                if (Constant.readerPermission.getHqFormSetModel() > 0) {
                                    // 直接清空
                                    SDKOHelpUtil.clearAllSignForGrid(sequenceId);
                                } else {
                                    SDKOHelpUtil.handleSignGridData(jsonObject);
                                }

                                // A new record is inserted with id, name, build number, signer,
                                // signature and version. An existing record only has its signature
                                // and build number refreshed.
                                SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(dbHelper, sequenceId, Constant.signUser.getUserId());
                                if (signFileInfo == null) {
                                    signFileInfo = new SignFileInfo();
                                    signFileInfo.setSequenceId(sequenceId);
                                    signFileInfo.setApplicationSignId(Constant.SDKO_APPLICATION_ID);
                                    signFileInfo.setOrignFileName(fileName);
                                    signFileInfo.setBuildNo(buildNo);
                                    signFileInfo.setSignerId(Constant.signUser.getUserId());
                                    signFileInfo.setSignature(signature);
                                    signFileInfo.setBuildNo(buildNo);
                                    signFileInfo.setSignVersion(signVersion);
                                    DataBaseUtil.insertNewFileRecord(dbHelper, signFileInfo);
                                } else {
                                    signFileInfo.setSignature(signature);
                                    signFileInfo.setBuildNo(buildNo);
                                    DataBaseUtil.updateFileInfo(dbHelper, sequenceId, signFileInfo);
                                }
                            }


                            // The raw signWebVOList array is returned to the caller, including the
                            // entries that were skipped.
                            callback.result(true, new WSResult(0, null, signWebVOList));
                        } else {
                            // An empty list is reported as code 3 even though the server returned
                            // code 0.
                            callback.result(false, new WSResult(3, "服务器出错"));
                        }
                    }
                });
    }

    /**
     * 获取同步文件的页数
     */
    public static int getSyncFilePageCount(Context context, String fileId, String password) {
        // Returns the page count of the local PDF only when the stored record has a non-zero page
        // total and a local path. Every other path returns 0, including an exception while
        // counting. Counting goes through getFilePageCount, so a wrong password gives -1.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return 0;
        }
        if (Constant.signUser == null) {
            return 0;
        }
        SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(new SDKODBHelper(context, Constant.dbFilePath), fileId,
                Constant.signUser.getUserId());
        if (signFileInfo != null && signFileInfo.getPageTotal() != 0) {
            if (signFileInfo.getLocalFilePath() != null) {
                try {
                    return getFilePageCount(signFileInfo.getLocalFilePath(), password);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        }
        return signFileInfo == null ? 0 : signFileInfo.getPageTotal();
    }

    /**
     * 一次性提交所有文件的签名数据
     *
     * @param signerList
     * @param needNoticeServer
     * @param tempServerId
     * @param rollBack
     * @param callback
     */
    public static void commitFileObjectForUnion(Context context, List<WsFileInfo> signerList,
                                                boolean needNoticeServer, String tempServerId,
                                                boolean rollBack, WSCallBack callback) {
        // After the guards, the file ids are registered in the status map, and all files are
        // passed to submitSignObjToServerReturnAll with a database helper opened here.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }
        if (signerList == null || signerList.isEmpty()) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (Constant.dbFilePath == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        //记录上传请求状态
        List<String> fileIds = signerList.stream().map(WsFileInfo::getFileId).collect(Collectors.toList());
        SDKOHelpUtil.generateDownloadFileStatusMap(fileIds);
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        submitSignObjToServerReturnAll(dbHelper, signerList, needNoticeServer, tempServerId, rollBack, callback);
    }

    /**
     * 最终提交签名的接口
     *
     * @param fileDataList     文件包含的签名数据信息
     * @param needNoticeServer 是否通知服务器
     * @param callback         返回提交后的文件信息
     */
    private static void submitSignObjToServerReturnAll(SDKODBHelper dbHelper, List<WsFileInfo> fileDataList, boolean needNoticeServer,
                                                       String tempServerId, boolean rollBack, WSCallBack callback) {
        // The four lists are extracted from fileDataList in the same order, so index i in each
        // describes the same file.
        List<String> signerList = fileDataList.stream().map(WsFileInfo::getFileId).collect(Collectors.toList());
        List<String> outputPathList = fileDataList.stream().map(WsFileInfo::getSolidLocalPath).collect(Collectors.toList());
        List<String> filePasswordList = fileDataList.stream().map(WsFileInfo::getFilePasswd).collect(Collectors.toList());
        List<String> platformIds = fileDataList.stream().map(WsFileInfo::getParseObjectId).collect(Collectors.toList());
        int size = fileDataList.size();
        List<List<SignObjToServer>> allObjectDataList = new ArrayList<>(size);
        List<Map<String, String>> resourceDataList = new ArrayList<>(size);
        List<SignFileInfo> allCommitDataList = new ArrayList<>(size);
        List<SignFileInfo> signFileInfoList = new ArrayList<>(size);
        int dealIndex = 0;
        Map<String, List<UpdateSignObjServer>> allUpdateSignDataMap = new HashMap<>();
        Map<String, List<String>> signerFormMap = new HashMap<>();
        HashMap<String, List<SignGridToServer>> uploadSignGridObjectMap = new HashMap<>();
        HashMap<String, List<SignGridToServer>> downloadSignGridObjectMap = new HashMap<>();
        // Each file is validated and converted before any request is made. The first failing check
        // reports and stops the whole batch, and nothing is sent to the server.
        for (String signer : signerList) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(dbHelper, signer, Constant.signUser.getUserId());
            if (signFileInfo == null || TextUtils.isEmpty(signFileInfo.getSignature())) {
                callback.result(false, new WSResult(6, "错误参数"));
                return;
            }

            // A non-empty solid path overrides the stored local path on the in-memory record;
            // whichever path results must exist on disk.
            if (outputPathList != null && !TextUtils.isEmpty(outputPathList.get(dealIndex))) {
                signFileInfo.setLocalFilePath(outputPathList.get(dealIndex));
            }

            if (TextUtils.isEmpty(signFileInfo.getLocalFilePath())) {
                callback.result(false, new WSResult(6, "文件参数错误"));
                return;
            }
            File fileUpload = new File(signFileInfo.getLocalFilePath());
            if (!fileUpload.exists()) {
                callback.result(false, new WSResult(6, "文件路径错误"));
                return;
            }
            String password = filePasswordList.get(dealIndex);
            dealIndex++;

            signFileInfoList.add(signFileInfo);
            Document document = Document.openDocument(signFileInfo.getLocalFilePath());
            if (document.needsPassword()) {
                document.authenticatePassword(password);
            }

            HashMap<Integer, List<SignObject>> signedMap = new HashMap<>();
            List<SignObject> signObjectList = DataBaseUtil.getAllTempObjectUnServerSaved(
                    dbHelper, signer, Constant.signUser.getUserId());
            List<SignObjToServer> signObjectDataList = new ArrayList<>(16);
            HashMap<String, String> identityResource = new HashMap<>();
            List<String> allDeleteObjectId = new ArrayList<>(16);
            // Only unsaved temporary objects with content are converted; an object whose page
            // cannot be loaded is skipped.
            for (SignObject signObject : signObjectList) {

                if (TextUtils.isEmpty(signObject.getLocalContent())) {
                    continue;
                }
                Page muPDFPage;
                try {
                    muPDFPage = document.loadPage(signObject.getPageNo());
                } catch (Exception e) {
                    //跳过当前
                    continue;
                }

                List<SignObjToServer> signServerDataList = new ArrayList<>(16);
                SDKOHelpUtil.dealSignObjectDataToServer(identityResource, signObject, muPDFPage, signServerDataList, document);

                // Unless rolling back, each converted object is checked for overlap against what
                // signedMap has collected so far; one overlap aborts the batch with code 8.
                if (!rollBack && SDKOHelpUtil.checkObjectOverlay(dbHelper, signer, signObject.getPageNo(), signServerDataList, signedMap)) {
                    callback.result(false, new WSResult(8, "数据重叠"));
                    return;
                }
                signObjectDataList.addAll(signServerDataList);

                muPDFPage.destroy();
            }
            List<SignObjToServer> generateSignGridData = new ArrayList<>(16);
            // Grid data for this file is generated and appended, and the shared upload and
            // download grid maps used by the commit are filled in.
            SDKOHelpUtil.generateSignGridData(signer, document, uploadSignGridObjectMap, downloadSignGridObjectMap, identityResource, generateSignGridData, true);
            signObjectDataList.addAll(generateSignGridData);

            List<SignObject> updateSignObjectList = DataBaseUtil.getAllUpdateObjectServerSaved(
                    dbHelper, signer, Constant.signUser.getUserId());
            List<UpdateSignObjServer> updateSignData = new ArrayList<>(16);
            for (SignObject updateSignObject : updateSignObjectList) {

                if (TextUtils.isEmpty(updateSignObject.getLocalContent())) {
                    continue;
                }
                List<UpdateSignObjServer> updateSignObjectData = new ArrayList<>(16);

                // Multi-sign updates are built by a separate helper that also receives
                // signObjectDataList and allDeleteObjectId; other types are converted from their
                // page.
                if (updateSignObject.getObjType() == ServerObjType.SIGN_TYPE_MULTISIGN) {
                    UpdateSignObjServer updateServerObject = SDKOHelpUtil.generateUpdateMultiSignObject(
                            identityResource, updateSignObject, document, signObjectDataList, allDeleteObjectId);
                    updateSignObjectData.add(updateServerObject);
                } else {
                    Page muPDFPage = document.loadPage(updateSignObject.getPageNo());
                    SDKOHelpUtil.dealUpdateSignObjectDataToServer(identityResource, updateSignObject, muPDFPage, updateSignObjectData, document);
                    muPDFPage.destroy();
                }

                if (!rollBack && SDKOHelpUtil.checkUpdateObjectOverlay(dbHelper, signer, updateSignObject.getPageNo(), updateSignObjectData, signedMap)) {
                    callback.result(false, new WSResult(8, "数据重叠"));
                    //发现重叠数据
                    return;
                }
                updateSignData.addAll(updateSignObjectData);
            }

            //普通填写数据
            FormHelpUtil.generateSaveServerFormData(signer, signObjectDataList, updateSignData, identityResource);
            // Ids collected for deletion are removed from the database before the commit request
            // is sent.
            if (!allDeleteObjectId.isEmpty()) {
                for (String deleteObjectId : allDeleteObjectId) {
                    DataBaseUtil.deleteSignObjectByObjId(dbHelper, deleteObjectId);
                }
            }

            // Per-file results are appended in file order, so allObjectDataList, resourceDataList
            // and allCommitDataList stay index-aligned for the batch request.
            allObjectDataList.add(signObjectDataList);
            resourceDataList.add(identityResource);
            allCommitDataList.add(signFileInfo);
            allUpdateSignDataMap.put(signer, updateSignData);
            signerFormMap.put(signer, allDeleteObjectId);
        }

        // One batch request commits all files. On success each record is flagged needUpdate with
        // objType 0, and a second batch update follows; only when that also succeeds does the
        // caller get a map from sequence id to record.
        SignObjectRequestUtil.batchCommitSignObject(dbHelper, allCommitDataList, allObjectDataList,
                resourceDataList, allUpdateSignDataMap,
                uploadSignGridObjectMap, downloadSignGridObjectMap,
                needNoticeServer, tempServerId, filePasswordList, platformIds, false, signerFormMap,
                new WSCallBack() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void result(boolean success, WSResult result) {
                        if (success) {
                            //执行完毕后 更新编辑状态
                            for (SignFileInfo signFileInfo : allCommitDataList) {
                                signFileInfo.setNeedUpdate(true);
                                signFileInfo.setObjType(0);
                            }
                            //更新完成后更新编辑状态
                            BatchUpdateObjectRequestUtil.batchUpdateSignObject(dbHelper, allCommitDataList, new WSCallBack() {
                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void result(boolean success, WSResult result) {
                                    if (!success) {
                                        callback.result(false, new WSResult(3, "签字对象获取失败"));
                                    } else {
                                        Map<String, SignFileInfo> dataSignMap = new HashMap<>();
                                        for (SignFileInfo signFileInfo : allCommitDataList) {
                                            dataSignMap.put(signFileInfo.getSequenceId(), signFileInfo);
                                        }
                                        callback.result(true, new WSResult(0, null, dataSignMap));
                                    }
                                }
                            });
                        } else {
                            // A failed commit passes the helper's message and data through with
                            // code 3.
                            callback.result(false, new WSResult(3, result.getMessage(), result.getData()));
                        }

                    }
                });
    }

    /**
     * 地区签字人
     *
     * @param signerId
     * @param callback
     */
    public static void getAreaSigners(String signerId, final WSCallBack callback) {
        // callback must be non-null, because it is also used for the authorization failure; no
        // signer needs to be set, and signerId goes straight to the request.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        SDKORequestUtil.getAreaSigners(signerId, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 注册OSS文件
     *
     * @param callback 成功后返回的文件信息
     */
    public static void registerOssFile(final String parseObjectId, String customerId, int signVersion, String orderId, String bizTypeCode,
                                       final String fileName, String extraInfo, final WSCallBack callback) {
        // Transport failures report code 1 with the exception message, and a non-zero server code
        // passes its message with code 3. Success returns the data parsed again as a JSONObject.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        SDKORequestUtil.uploadOssFile(parseObjectId, customerId, signVersion, orderId, bizTypeCode, fileName, extraInfo, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                callback.result(false, new WSResult(1, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject == null) {
                    callback.result(false, new WSResult(3, "服务器出错"));
                } else {
                    if (returnObject.getCode() != 0) {
                        callback.result(false, new WSResult(3, returnObject.getMsg()));
                        return;
                    }
                    JSONObject dataObject = JSONObject.parseObject(returnObject.getData().toString());
                    callback.result(true, new WSResult(0, null, dataObject));
                }
            }
        });
    }

    /**
     * 生成可编辑文件
     */
    public static void induceEditFile(String fileId, String editInfo, String extraInfo, final WSCallBack callback) {
        // Reports success with no data; failures follow the same code 1 and code 3 scheme as
        // registerOssFile.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        SDKORequestUtil.inducePdfEditFile(fileId, editInfo, extraInfo, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                callback.result(false, new WSResult(1, e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject == null) {
                    callback.result(false, new WSResult(3, "服务器出错"));
                    return;
                }
                if (returnObject.getCode() != 0) {
                    callback.result(false, new WSResult(3, returnObject.getMsg()));
                    return;
                }
                callback.result(true, new WSResult(0, null, null));
            }
        });
    }

    /**
     * 上传固化文件
     *
     * @param parseObjectId
     * @param fileId
     * @param password
     * @param customerId
     * @param callback
     */
    public static void updateSolidOssFile(final Context context, String parseObjectId, final String fileId, final String
            password, final String customerId, final WSCallBack callback) {
        // Needs the stored record for fileId, whose build number and signature are sent with the
        // upload.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (Constant.dbFilePath == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        final SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        final SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(dbHelper, fileId, Constant.signUser.getUserId());
        if (signFileInfo == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        // buildNo is captured before the request and added to the returned data, so the caller
        // sees the build number that was sent.
        int buildNo = signFileInfo.getBuildNo();
        SDKORequestUtil.uploadSolidOssFile(parseObjectId, fileId, buildNo, password, customerId, signFileInfo.getSignature(), new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (callback != null) {
                    callback.result(false, new WSResult(1, e.getMessage()));
                }
            }

            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                    if (returnObject == null) {
                        callback.result(false, new WSResult(3, "服务器出错"));
                    } else {
                        if (returnObject.getCode() != 0) {
                            callback.result(false, new WSResult(3, returnObject.getMsg()));
                            return;
                        }
                        JSONObject dataObject = JSONObject.parseObject(returnObject.getData().toString());
                        // A new signature from the server replaces the stored one; an empty one
                        // leaves the record unchanged.
                        if (!TextUtils.isEmpty(dataObject.getString("signature"))) {
                            signFileInfo.setSignature(dataObject.getString("signature"));
                            DataBaseUtil.updateFileInfo(dbHelper, fileId, signFileInfo);
                        }
                        dataObject.put("buildNo", buildNo);
                        callback.result(true, new WSResult(0, null, dataObject));
                    }
                }
            }
        });
    }

    /**
     * 合并PDF 输出到第一个文件所在目录
     */
    public static String joinPdf(String fileName, String[] inputFiles, String[] passwordFiles) {
        // The merged file goes next to the first input: inputs starting with /a/b/x.pdf and
        // fileName m give /a/b/m.pdf. The directory is worked out before the try block, so an
        // empty array or a path without a slash throws instead of returning null. Merge failures
        // return null.
        String path = inputFiles[0];
        String fileDir = path.substring(0, path.lastIndexOf("/"));
        String mMergedFile = fileDir + "/" + fileName + ".pdf";
        try {
            Document mupdfDoc = new PDFDocument();
            mupdfDoc.mergeMany(inputFiles, mMergedFile, passwordFiles);
            mupdfDoc.destroy();
            return mMergedFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new PDF with one page per image, each page sized to the converted bitmap in pixels.
     * It needs an unlock code already stored by initializeMuSNKey, and returns false on any
     * exception.
     */
    public static boolean image2PDF(String outPath, List<String> imagePaths, boolean allowCompress) {
        if (unlockCode == null) {
            return false;
        }
        List<String> tmpImgList = new ArrayList<>(imagePaths.size());

        try {
            Document mHQDocument = new PDFDocument();
            for (int i = 0; i < imagePaths.size(); i++) {
                String imagePath = imagePaths.get(i);
                // Each image is converted to a temporary PNG named after the current time in
                // milliseconds. The path is recorded so that the finally block deletes it whether
                // the call succeeds or fails.
                String tmpPath = Constant.applicationDirPath + "/" + System.currentTimeMillis() + ".png";
                Bitmap convertBitmapForPDF = BitmapUtil.convertBitmapForPDF(imagePath, allowCompress, tmpPath);
                int imageWidth = convertBitmapForPDF.getWidth();
                int imageHeight = convertBitmapForPDF.getHeight();
                tmpImgList.add(tmpPath);
                // The mediabox matches the converted bitmap's pixel size; page i is created with
                // it, and the image is placed over the whole box.
                Rect mediabox = new Rect(0, 0, imageWidth, imageHeight);
                // 这里构造页面的相关参数
                mHQDocument.createPage(mediabox, 0, i, 1);
                mHQDocument.addImage(mediabox, i, 1, 0.0f, tmpPath, 1);
                convertBitmapForPDF.recycle();
            }

            mHQDocument.save(outPath, "compress,compress-images,compress-fonts");
            mHQDocument.destroy();
            // 清空MU临时缓存区
            com.artifex.mupdf.fitz.Context.emptyStore();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            for (String tmpPath : tmpImgList) {
                FileUtils.isFileExistOnDelete(tmpPath);
            }
        }
    }

    /** The document that getPdfPageCount opened last; destroyPdfManager releases it. */
    private static Document pdfManagerDocument;

    /**
     * The page count of the PDF at path (0 without a licence). The document stays open until
     * destroyPdfManager.
     */
    public static int getPdfPageCount(Context context, String path) {
        // Checks this class's MuPDF flag, not the SDKOManager one, and closes any document left
        // open by an earlier call before opening the new one.
        if (!permissionAccessFlag) {
            return 0;
        }
        destroyPdfManager();
        pdfManagerDocument = Document.openDocument(path);
        return pdfManagerDocument.countPages();
    }

    /** Releases the document of getPdfPageCount and MuPDF's caches. */
    public static void destroyPdfManager() {
        // emptyStore runs even when no document is open, clearing MuPDF's resource store.
        if (pdfManagerDocument != null) {
            pdfManagerDocument.destroy();
            pdfManagerDocument = null;
        }
        com.artifex.mupdf.fitz.Context.emptyStore();
    }

    /** Every page of the PDF at path as a bitmap (medium quality); empty without a licence or when unreadable. */
    public List<Bitmap> getPDFBitmapList(String path) {
        if (!permissionAccessFlag) {
            return new ArrayList<>();
        }
        // IntRange(0, Integer.MAX_VALUE) asks the provider for every page; the password comes from
        // Constant.pdfPassword, not from a parameter.
        List<Bitmap> bitmaps = PdfPageBitmapProvider.providePageBitmaps(new IntRange(0, Integer.MAX_VALUE),
                PdfBitmapQuality.Medium.INSTANCE, path, Constant.pdfPassword);
        return bitmaps == null ? new ArrayList<Bitmap>() : bitmaps;
    }

    /**
     * 获取指定PDF文件的页数
     *
     * @param path 文件路径
     * @return 文件页数
     */
    public static int getFilePageCount(String path) {
        // Returns 0 without the MuPDF flag, -1 when the file needs a password, and otherwise the
        // page count. Open errors are logged and rethrown to the caller.
        if (!permissionAccessFlag) {
            return 0;
        }
        try {
            Document mHQDocument = Document.openDocument(path);
            if (mHQDocument.needsPassword()) {
                //需要密码
                return -1;
            } else {
                //没有密码
                return mHQDocument.countPages();

            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            throw e;
        }
    }

    /**
     * Like getFilePageCount(path), but tries the given password and returns -1 only when
     * authentication fails.
     */
    public static int getFilePageCount(String path, String password) {
        if (!permissionAccessFlag) {
            return 0;
        }
        try {
            Document mHQDocument = Document.openDocument(path);
            if (mHQDocument.needsPassword()) {
                //需要密码
                if (mHQDocument.authenticatePassword(password)) {
                    return mHQDocument.countPages();
                } else {
                    return -1;
                }
            } else {
                //没有密码
                return mHQDocument.countPages();

            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            throw e;
        }
    }

    /*
    * a bitmap to  PDF
    *
    * params:bitmap
    * */

    public static boolean bitmap2PDF(String outPath, List<Bitmap> bitmaps) {
        // Same unlock-code gate and one-page-per-image layout as image2PDF, but built from
        // in-memory bitmaps. Each bitmap is converted through a temporary JPEG under external
        // storage and added as an AndroidImage rather than from a file path.
        if (unlockCode == null) {
            return false;
        }
        List<String> tmpImgList = new ArrayList<>(bitmaps.size());

        try {
            Document mHQDocument = new PDFDocument();
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap imagePath = bitmaps.get(i);
                String tmpPath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
                Bitmap convertBitmapForPDF = BitmapUtil.convertBitmapForPDF(imagePath, 1024 * 256, tmpPath);
                int imageWidth = convertBitmapForPDF.getWidth();
                int imageHeight = convertBitmapForPDF.getHeight();
                tmpImgList.add(tmpPath);
                Rect mediabox = new Rect(0, 0, imageWidth, imageHeight);
                // 这里构造页面的相关参数
                mHQDocument.createPage(mediabox, 0, i, 1);
                mHQDocument.addImageRaw(mediabox, i, 1, 0.0f,
                        new AndroidImage(convertBitmapForPDF, null), 1);
            }

            mHQDocument.save(outPath, "compress,compress-images,compress-fonts");
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Temporary JPEGs are deleted whether the save succeeded or not.
            for (String tmpPath : tmpImgList) {
                FileUtils.isFileExistOnDelete(tmpPath);
            }
        }
    }

    /**
     * 压缩PDF
     *
     * @param inputPath pdf入参
     * @param password  文档密码
     * @param toPath    放数据的路径
     */
    public static void compressPdf(String inputPath, String password, String toPath) {
        //设置加密所需要的信息
        Document mHQDocument = getCorrectDocument(inputPath, password);
        // Opens through getCorrectDocument, so the input may be rewritten before compression. The
        // compressed copy is written to toPath, and then the input handle is released.
        mHQDocument.HQcompressDoc(toPath, 0.1f);
        mHQDocument.destroy();
    }

    /**
     * rgb图片增强
     *
     * @param bitmap
     * @param callback
     */
    public static void enhanceImage(Bitmap bitmap, WSCallBack callback) {
        // The bitmap is sent as a Base64 JPEG at quality 100. callback must be non-null, and the
        // server's data is returned unchanged.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }
        String bitmapBase64 = BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.JPEG);
        SDKORequestUtil.enhanceImage(bitmapBase64, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * rgb图片抠图
     *
     * @param bitmap
     * @param matteType
     * @param callback
     */
    public static void imageMatting(Bitmap bitmap, int matteType, WSCallBack callback) {
        // Same encoding and result mapping as enhanceImage, with matteType forwarded to the
        // request.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }
        String bitmapBase64 = BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.JPEG);
        SDKORequestUtil.imageMatting(bitmapBase64, matteType, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 是否存在CA签名
     *
     * @param signFilePath 文件路径
     * @param password     文档密码
     */
    public static boolean validCASignature(String signFilePath, String password) {
        // Checks pages in order and returns true as soon as a page has a type 6 form field not
        // flagged as signed, or an annotation of type 2 or 13. Otherwise it reads the CA
        // signatures: false if any reports a change, true if at least one exists and none changed,
        // false if there are none. Any exception yields false, and the document is destroyed in
        // every case.
        Document mupdfDoc = null;
        try {
            mupdfDoc = Document.openDocument(signFilePath);
            if (mupdfDoc.needsPassword()) {
                //拥有授权读取的权限
                mupdfDoc.authenticatePassword(password);
            }
            int pageCount = mupdfDoc.countPages();
            for (int i = 0; i < pageCount; i++) {
                //获取表单信息
                List<FormBaseObj> formBaseObjArrayList = JSONArray.parseArray(JSON.toJSONString(mupdfDoc.getFormInfo("", i)), FormBaseObj.class);
                for (FormBaseObj formBaseObj : formBaseObjArrayList) {
                    if (formBaseObj.getType().equals("6") && !formBaseObj.getObj().getIsSign().equals("1")) {
                        //存在未签名的签名域
                        return true;
                    }
                }
                //遍历注解
                PDFPage detailPage = (PDFPage) mupdfDoc.loadPage(i);
                PDFAnnotation[] annotations = detailPage.getAnnotations();
                for (PDFAnnotation annotation : annotations) {
                    if (annotation.getType() == 2 || annotation.getType() == 13) {
                        return true;
                    }
                }
            }
            List<SignInfo> signInfoList = SDKOHelpUtil.getCaSignInfo(mupdfDoc, null, password);
            if (signInfoList.size() > 0) {
                for (SignInfo signInfo : signInfoList) {
                    if (signInfo.isChanged()) {
                        //签名被改变
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.toString();
            return false;
        } finally {
            //释放进程并回收内存
            if (mupdfDoc != null) {
                mupdfDoc.destroy();
            }
        }
    }

    /**
     * 重置文档密码
     *
     * @param documentPath
     * @param password
     * @param editPassword
     * @param outUserPassword
     * @param outOwnerPassword
     */
    @SneakyThrows
    public static void resetPassword(String documentPath, String password, String editPassword, String outUserPassword, String outOwnerPassword) {
        // @SneakyThrows lets the checked Exceptions below escape without a throws clause. An open
        // password that authenticates to 0 is rejected. When that first result is neither 4 nor 6
        // and an edit password is given, the edit password must authenticate to a non-zero value
        // as well.
        Document mupdfDoc = Document.openDocument(documentPath);
        int response = mupdfDoc.HQauthenticatePassword(password);
        if (response == 0) {
            throw new Exception("打开密码不正确");
        }
        if (response != 4 && response != 6 && !TextUtils.isEmpty(editPassword)
                && mupdfDoc.HQauthenticatePassword(editPassword) == 0) {
            throw new Exception("编辑密码不正确");
        }
        // The document is re-encrypted with AES-256 and the listed permissions, and the original
        // file is overwritten. Each non-empty output password is appended with a trailing comma:
        // owner o and an empty user password give ...print-hq,owner-password=o,.
        String saveOption = "encrypt=aes-256,permissions=modify,annotate,form,print,assemble,copy,accessibility,print-hq,";
        if (!TextUtils.isEmpty(outOwnerPassword)) {
            saveOption += "owner-password=" + outOwnerPassword + ",";
        }
        if (!TextUtils.isEmpty(outUserPassword)) {
            saveOption += "user-password=" + outUserPassword + ",";
        }
        mupdfDoc.save(documentPath, saveOption);
        mupdfDoc.destroy();
    }

    /**
     * Returns true as soon as any stored form object for signerId has the form-sign type; the
     * helper is closed on both return paths.
     */
    public static boolean containsFormSign(Context context, String signerId) {
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjects = FormHelpUtil.getAllHqFormObject(dbHelper, signerId);
        for (SignObject signObject : signObjects) {
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_SIGN) {
                dbHelper.close();
                return true;
            }
        }
        dbHelper.close();
        return false;
    }

    /**
     * Classifies the file's forms: 0 for no form on any page, 1 for forms without a type 6 field,
     * 3 when any type 6 field is unsigned, 4 when every type 6 field is signed. After the scan, 4
     * with no other field type becomes 5, and 3 mixed with other field types becomes 2. Any result
     * above 1 other than 5 becomes 6 when checkCanEditForm returns 0.
     */
    public static int judgePdfFormType(String signerId, String signFilePath, String password) {
        Document mupdfDoc = Document.openDocument(signFilePath);
        if (mupdfDoc.needsPassword()) {
            mupdfDoc.authenticatePassword(password);
        }
        int pageCount = mupdfDoc.countPages();
        // 签名域全部已签且无其他表单项
        boolean allSigned = true;
        // 只存在签名域
        boolean onlySignField = true;
        int htmlType = 0;
        for (int i = 0; i < pageCount; i++) {
            List<FormBaseObj> formBaseObjList = null;
            // The signer's own form objects come first; the document's own form info is used only
            // when there is no signer id or that list is empty.
            if (!TextUtils.isEmpty(signerId)) {
                formBaseObjList = FormHelpUtil.getFormObjects(signerId, i);
            }
            if (!(formBaseObjList != null && !formBaseObjList.isEmpty())) {
                //HTML表单信息
                formBaseObjList = JSONArray.parseArray(JSONObject.toJSONString(mupdfDoc.getFormInfo("", i)), FormBaseObj.class);
            }

            if (formBaseObjList == null || formBaseObjList.isEmpty()) {
                continue;
            }
            if (htmlType == 0) {
                htmlType = 1;
            }
            // Once htmlType is 3, a later signed field cannot lower it, because 4 is set only when
            // the value is not already 3. Example: signed then unsigned gives 3, and unsigned then
            // signed also gives 3.
            for (FormBaseObj formBaseObj : formBaseObjList) {
                if (formBaseObj.getType().equals("6")) {
                    if (htmlType < 2) {
                        htmlType = 2;
                    }
                    if (formBaseObj.getObj().getIsSign().equals("1")) {
                        if (htmlType != 3) {
                            htmlType = 4;
                        }
                    } else {
                        htmlType = 3;
                        allSigned = false;
                    }
                } else {
                    allSigned = false;
                    onlySignField = false;
                }
            }
        }
        // Example: a page with a signed type 6 field and a text field ends at 4 with allSigned
        // false, so it stays 4. A page with only an unsigned type 6 field ends at 3 with
        // onlySignField true, so it stays 3.
        if (allSigned && htmlType == 4)
            htmlType = 5;
        else if (!allSigned && htmlType == 3 && !onlySignField)
            htmlType = 2;
        // The document is destroyed before checkCanEditForm, which takes the path and password
        // itself.
        mupdfDoc.destroy();
        if (htmlType > 1 && htmlType != 5 && Document.checkCanEditForm(signFilePath, password) == 0) {
            return 6;
        }
        return htmlType;
    }

    /**
     * 删除文件所有的签名数据
     */
    public static void deleteFileAllSignObject(Context context, String signerId) {
        // Returns silently without authorization. Constant.signUser must be set, since its user id
        // scopes the deletion.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        DataBaseUtil.deleteFileAllData(dbHelper, signerId, Constant.signUser.getUserId());
    }

    /**
     * 获取文档内电子印章信息
     *
     * @param signerList
     * @return Map<String, List<TeamSeal>>
     */
    public static Map<String, List<TeamSeal>> getTeamSealInfo(Context context, List<String> signerList) {
        // Same preconditions and null result as getRidingSealInfo. Image objects contribute every
        // entry with imageType 2, with its page number; riding seals contribute one entry when
        // they have a team id, without a page number. Files with no such seal are left out of the
        // map.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return null;
        }
        if (Constant.signUser == null) {
            return null;
        }
        if (Constant.dbFilePath == null) {
            return null;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        Map<String, List<TeamSeal>> signerHashMap = new HashMap<>(signerList.size());
        for (int i = 0; i < signerList.size(); i++) {
            List<TeamSeal> ridingSealInfoList = new ArrayList<>(16);
            String fileId = signerList.get(i);
            List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndSigner(dbHelper, fileId, Constant.signUser.getUserId());

            if (signObjectList.size() > 0) {
                for (SignObject signObject : signObjectList) {
                    if (signObject.getObjType() == ServerObjType.SIGN_TYPE_IMAGE) {
                        List<Image2Json> image2JsonList = JSONArray.parseArray(signObject.getLocalContent(), Image2Json.class);
                        for (Image2Json image2Json : image2JsonList) {
                            if (image2Json.getImageType() == 2) {
                                TeamSeal teamSealInfo = new TeamSeal();
                                teamSealInfo.setSealId(image2Json.getSealId());
                                teamSealInfo.setTeamId(image2Json.getTeamId());
                                teamSealInfo.setSealName(image2Json.getSealName());
                                teamSealInfo.setRidingSeal(false);
                                teamSealInfo.setPageNo(signObject.getPageNo());
                                teamSealInfo.setObjectId(signObject.getObjId());
                                teamSealInfo.setImgBase64String(image2Json.getImgBase64String());
                                teamSealInfo.setFileId(fileId);
                                ridingSealInfoList.add(teamSealInfo);
                            }
                        }
                    } else if (signObject.getObjType() == ServerObjType.SIGN_TYPE_RIDING_SEAL) {
                        RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(signObject.getLocalContent(), RidingSeal2Json.class);
                        if (!TextUtils.isEmpty(ridingSeal2Json.getTeamId())) {
                            TeamSeal teamSealInfo = new TeamSeal();
                            teamSealInfo.setSealId(ridingSeal2Json.getSealId());
                            teamSealInfo.setTeamId(ridingSeal2Json.getTeamId());
                            teamSealInfo.setSealName(ridingSeal2Json.getSealName());
                            teamSealInfo.setRidingSeal(true);
                            teamSealInfo.setObjectId(signObject.getObjId());
                            teamSealInfo.setFileId(fileId);
                            teamSealInfo.setImgBase64String(ridingSeal2Json.getImgBase64String());
                            ridingSealInfoList.add(teamSealInfo);
                        }
                    }
                }

            }
            if (ridingSealInfoList.size() > 0) {
                signerHashMap.put(fileId, ridingSealInfoList);
            }
        }

        return signerHashMap;
    }

    /**
     * 更新签名类型
     */
    public static void updateSignObject(Context context, List<String> signerList, List<Integer> updateTypeList, WSCallBack callback) {
        // updateTypeList is read by the same index as signerList. A null type becomes 0 and is
        // stored in shared preferences under userId + fileId + "objType"; user u1 and file f9 use
        // the key u1f9objType.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }
        if (Constant.signUser == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        if (Constant.dbFilePath == null) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }
        Constant.userDirPath = Constant.applicationDirPath + Constant.signUser.getUserId() + "/";
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignFileInfo> uploadSignDataList = new ArrayList<>();
        int index = 0;
        for (String signerId : signerList) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(dbHelper, signerId, Constant.signUser.getUserId());
            if (signFileInfo == null) {
                callback.result(false, new WSResult(6, "错误参数"));
                return;
            }

            signFileInfo.setNeedUpdate(true);
            Integer updateType = updateTypeList.get(index);
            if (updateType == null) {
                updateType = 0;
            }
            SharedPreferencesUtil.setIntInfo(Constant.signUser.getUserId() + signerId + "objType", updateType);
            uploadSignDataList.add(signFileInfo);
            // Server-saved temporary objects of the file are marked for deletion locally before
            // the batch update request.
            DataBaseUtil.updateSavedTempObjectToDelete(dbHelper, signFileInfo.getSequenceId(), Constant.signUser.getUserId());
            index++;
        }

        // The callback reports only the batch result; code 3 carries the helper's message.
        BatchUpdateObjectRequestUtil.batchUpdateSignObject(dbHelper, uploadSignDataList, new WSCallBack() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void result(boolean success, WSResult result) {
                if (success) {
                    callback.result(true, new WSResult(0, "success", null));
                } else {
                    callback.result(false, new WSResult(3, result.getMessage()));
                }
            }
        });
    }

    /**
     * 复制远程文件
     *
     * @param callback
     */
    public static void copyRemoteFile(String copyFilePath, String newFileName, WSCallBack callback) {
        // Only copyFilePath is validated; newFileName is forwarded even when empty.
        if (callback == null) {
            return;
        }
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            callback.result(false, new WSResult(5, "授权错误"));
            return;
        }

        if (TextUtils.isEmpty(copyFilePath)) {
            callback.result(false, new WSResult(6, "错误参数"));
            return;
        }

        SDKORequestUtil.copyFile(copyFilePath, newFileName, new HttpCallback.StringCallback<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.getMessage();
                callback.result(false, new WSResult(3, "服务器出错:" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true, new WSResult(0, null, returnObject.getData()));
                } else {
                    callback.result(false, new WSResult(3, "服务器出错"));
                }
            }
        });
    }

    /**
     * 判断文件内存在的表单对象类型 1表单对象 2多格签区域 3多格签对象 0不存在
     *
     * @param context
     * @param parseObjectId
     * @return
     */
    public static int checkHaveHqFormObject(Context context, String parseObjectId) {
        // Checks in priority order and returns at the first hit: form objects give 1, multi-grid
        // areas 2, multi-sign objects 3, and nothing gives 0.
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> tempObjectList = FormHelpUtil.getAllHqFormObject(dbHelper, parseObjectId);
        if (!tempObjectList.isEmpty()) {
            return 1;
        }
        boolean haveTableSign = !SDKOHelpUtil.getAllMultiGrid(parseObjectId).isEmpty();
        if (haveTableSign) {
            return 2;
        }
        tempObjectList = FormHelpUtil.getMultiSignObject(dbHelper, parseObjectId);
        dbHelper.close();
        if (!tempObjectList.isEmpty()) {
            return 3;
        }

        return 0;
    }

    /**
     * 指定签字人是否存在表单对象
     */
    public static boolean checkHasHqFormBySigner(Context context, String fileId, String signerId, int pageCount) {
        // pageCount is passed to the lookup, and the helper is closed before the result is
        // returned.
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = FormHelpUtil.getHqFormObjectBySigner(dbHelper, fileId, signerId, pageCount);
        dbHelper.close();
        return !signObjectList.isEmpty();
    }

    /**
     * 是否需要编辑密码
     */
    public static boolean checkHaveEditPassword(String filePath) {
        // Any non-zero result of HQhaveEditPWD counts as having an edit password.
        Document mupdfDoc = Document.openDocument(filePath);
        int response = mupdfDoc.HQhaveEditPWD();
        mupdfDoc.destroy();
        return response != 0;
    }

    /**
     * 是否加密密码
     */
    public static boolean checkHaveOpenPassword(String filePath) {
        Document mupdfDoc = Document.openDocument(filePath);
        boolean response = mupdfDoc.needsPassword();
        mupdfDoc.destroy();
        return response;
    }

    /**
     * 获取密码类型
     */
    public static int authPasswordType(String filePath, String password) {
        // Returns MuPDF's raw authentication result, the same values that resetPassword and
        // getCorrectDocument compare against 0, 4 and 6.
        Document mupdfDoc = Document.openDocument(filePath);
        int response = mupdfDoc.HQauthenticatePassword(password);
        mupdfDoc.destroy();
        return response;
    }

    /**
     * 获取指定对象ID的需要线下录入的信息
     *
     * @param context
     * @param signerId
     * @param objectType
     * @param objId
     * @return
     */
    public static List<SignObject> getHqFormUnInputObjectByType(Context context, String signerId, int objectType, String objId) {
        // Multi-sign objects are excluded up front: that type returns null without opening the
        // database.
        if (objectType == ServerObjType.SIGN_TYPE_MULTISIGN) {
            return null;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = FormHelpUtil.getHqFormUnInputObjectByType(dbHelper, signerId, objectType, objId);
        dbHelper.close();
        return signObjectList;
    }

    /**
     * 获取表格签名指定的签字人列表
     *
     * @param signerId
     * @return
     */
    public static List<AssignUserBean> getGridAssignUserList(Context context, List<String> signerId) {
        // Collects the gridSigners of every multi-sign object across the given files, parsed with
        // Gson, in file order; duplicates are kept.
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<AssignUserBean> uploadSignGridList = new ArrayList<>();
        Gson gson = new Gson();
        for (String parseObjectId : signerId) {
            List<SignObject> selfHqFormUnInputObject = FormHelpUtil.getMultiSignObject(dbHelper, parseObjectId);
            for (SignObject signObject : selfHqFormUnInputObject) {
                MultiSign2Json multiSign2Json = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
                if (!multiSign2Json.getHqFormDetail().getGridSigners().isEmpty()) {
                    uploadSignGridList.addAll(multiSign2Json.getHqFormDetail().getGridSigners());
                }
            }
        }
        dbHelper.close();
        return uploadSignGridList;
    }

    /**
     * 获取表单签字人列表信息
     *
     * @param signerId
     * @return
     */
    public static List<AssignUserBean> getFormAssignUserList(Context context, List<String> signerId) {
        // Adds one entry per form item. Items without an assigned user get an empty
        // AssignUserBean, so the list keeps one element per item.
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<AssignUserBean> assignUserList = new ArrayList<>();
        for (String parseObjectId : signerId) {
            List<SignObject> tempObjectList = FormHelpUtil.getAllHqFormObject(dbHelper, parseObjectId);
            if (!tempObjectList.isEmpty()) {
                for (SignObject signObject : tempObjectList) {
                    List<HqForm2Json> form2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
                    if (form2JsonList.isEmpty()) {
                        continue;
                    }
                    for (HqForm2Json hqForm2Json : form2JsonList) {
                        AssignUserBean assignUserBean = hqForm2Json.getHqFormDetail().getAssignUser();
                        if (assignUserBean != null) {
                            assignUserList.add(assignUserBean);
                        } else {
                            assignUserList.add(new AssignUserBean());
                        }
                    }
                }
            }
        }
        dbHelper.close();
        return assignUserList;
    }

    /**
     * 清除临时表单对象 并清空已保存表单对象的指定签字人
     */
    public static void clearAllTempHqFormObject(Context context, String signerId) {
        // Deletes the temporary form objects first. It then clears the assigned user on the first
        // item of each saved form object and writes the updated JSON back.
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        DataBaseUtil.deleteAllHqFormTempObject(dbHelper, signerId, Constant.signUser.getUserId());
        for (SignObject signObject : DataBaseUtil.getAllHqFormObject(dbHelper, signerId, Constant.signUser.getUserId())) {
            List<HqForm2Json> hqForm2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            if (hqForm2JsonList.isEmpty()) {
                continue;
            }
            hqForm2JsonList.get(0).getHqFormDetail().setAssignUser(null);
            signObject.setLocalContent(JSON.toJSONString(hqForm2JsonList));
            DataBaseUtil.updateServerSavedSignObject(dbHelper, signObject);
        }
        dbHelper.close();
    }

    /**
     * 更新本地文件路径
     *
     * @param context
     * @param signerId
     * @param filePath
     */
    public static void setFilePath(Context context, String signerId, String filePath) {
        // Requires an existing record for the current signer; the new path is written under the
        // record's sequence id.
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        SignFileInfo fileInfo = DataBaseUtil.findSignFileInfo(dbHelper, signerId, Constant.signUser.getUserId());
        fileInfo.setLocalFilePath(filePath);
        DataBaseUtil.updateFileInfo(dbHelper, fileInfo.getSequenceId(), fileInfo);
    }

    /**
     * 设置FileProvider的授权标识
     *
     * @param providerName
     */
    public static void setHQFileProvider(String providerName) {
        Constant.HQ_FILE_PROVIDER = providerName;
    }

    /**
     * 记录文件新增的页数
     */
    public static void addPage(String fileId, int addCount) {
        // Adds addCount to a known file's counter, so a counter of 5 with addCount 2 becomes 7; an
        // unknown file id is ignored.
        Map<String, Integer> countMap = pageCountMap;
        if (countMap.containsKey(fileId)) {
            countMap.put(fileId, countMap.get(fileId).intValue() + addCount);
        }
    }

    /**
     * 在文档末尾添加空白页 返回添加后的页数
     */
    public static int addBlankPage(String documentPath, String password, boolean sameAsLastPage, Rect rect) {
        // Appends one page at index pageCount. With sameAsLastPage the new page copies the last
        // page's width and height; otherwise rect is used. The file is saved in place, and the new
        // page count is returned (4 pages become 5).
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        int pageCount = mupdfPdfDoc.countPages();
        if (!sameAsLastPage) {
            mupdfDoc.createPage(rect, 0, pageCount, 1);
        } else {
            Page lastPage = mupdfDoc.loadPage(pageCount - 1);
            float pdfWidth = lastPage.getPdfWidth();
            float pdfHeight = lastPage.getPdfHeight();
            mupdfDoc.createPage(new Rect(0.0f, 0.0f, pdfWidth, pdfHeight), 0, pageCount, 1);
        }
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
        return pageCount + 1;
    }

    /**
     * 添加页眉页脚
     */
    public static boolean addPageHeaderFooter(String documentPath, String password, List<HeaderFooterInfo> headerFooterList) {
        // Any exception while adding returns false before saving, so the file is not written;
        // otherwise all entries are applied and saved in one go.
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        try {
            for (HeaderFooterInfo info : headerFooterList) {
                mupdfDoc.addHeaderFooter(info.getPageIndex(), info.getTopLeft(), info.getTopCenter(),
                        info.getTopRight(), info.getBottomLeft(), info.getBottomCenter(), info.getBottomRight(),
                        info.getFontSize(), info.getFontColor(), info.getLeftMargin(), info.getRightMargin(),
                        info.getTopMargin(), info.getBottomMargin());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
        return true;
    }

    /**
     * 自定义水印内容
     */
    public static void addWaterMark(String documentPath, String password, List<SaveWaterMarkInfo> waterMarks) {
        // Each entry's settings are applied to its page index, and the file is then saved once in
        // place.
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        for (SaveWaterMarkInfo waterMark : waterMarks) {
            mupdfDoc.addWaterMark(waterMark.getPageIndex(), waterMark.getWaterString(), waterMark.getFontSize(), waterMark.getFontColor(), waterMark.getAlpha(), waterMark.getxMargin(), waterMark.getyMargin(), waterMark.getRotate(), waterMark.getOverlay());
        }

        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
    }

    /**
     * Clears the watermark on each listed page, then saves once in place.
     */
    public static void clearHaveWaterMark(String documentPath, String password, int[] pages) {
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        for (int page : pages) {
            mupdfDoc.clearWaterMark(page);
        }
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
    }

    /**
     * 去除文档的加密
     */
    public static void removePassword(String documentPath, String password) {
        // The first save writes the file without encryption; saveAndDestroy then saves again with
        // compression and releases the handle.
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        mupdfDoc.save(documentPath, "encrypt=none");
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
    }

    /**
     * 删除页面
     */
    public static boolean deletePage(String documentPath, String password, Integer[] deleteIndexArray) {
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        // Indices are sorted from highest to lowest, so each deletion leaves the positions of the
        // remaining lower pages unchanged: [1, 3] deletes page 3 and then page 1. The caller's
        // array is reordered in place.
        Arrays.sort(deleteIndexArray, Collections.reverseOrder());
        try {
            for (int pageIndex : deleteIndexArray) {
                mupdfPdfDoc.deletePage(pageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
        return true;
    }

    /**
     * 打开文档并验证密码 整理后需要时重新打开
     */
    private static Document getCorrectDocument(String documentPath, String password) {
        // Authenticates only when the file needs a password, one is given, and
        // HQauthenticatePassword does not return 6. garbageCollect then rewrites the file; when it
        // returns 1, the handle is destroyed and the file reopened under the same authentication
        // rule.
        Document mupdfDoc = Document.openDocument(documentPath);
        if (mupdfDoc.needsPassword() && !TextUtils.isEmpty(password)
                && mupdfDoc.HQauthenticatePassword(password) != 6) {
            mupdfDoc.authenticatePassword(password);
        }

        int garbageCollect = mupdfDoc.garbageCollect(documentPath, password);
        if (garbageCollect == 1) {
            mupdfDoc.destroy();
            Document reopenDoc = Document.openDocument(documentPath);
            if (reopenDoc.needsPassword() && !TextUtils.isEmpty(password)
                    && reopenDoc.HQauthenticatePassword(password) != 6) {
                reopenDoc.authenticatePassword(password);
            }
            return reopenDoc;
        }
        return mupdfDoc;
    }

    /**
     * 保存并销毁
     *
     * @param documentPath
     * @param hqDocument
     * @param mupdfPdfDoc
     */
    private static void saveAndDestroy(String documentPath, Document hqDocument, PDFDocument mupdfPdfDoc) {

        // Saves incrementally when MuPDF reports that it can, otherwise as a full compressed save,
        // always to documentPath, and then destroys the document. Every caller passes the same
        // document twice, once cast to PDFDocument.
        if (mupdfPdfDoc.canBeSavedIncrementally()) {
            hqDocument.save(documentPath, "compress,compress-images,compress-fonts,incremental");
        } else {
            hqDocument.save(documentPath, "compress,compress-images,compress-fonts");
        }
        hqDocument.destroy();
    }

    /**
     * 批量旋转页面
     */
    public static boolean rotatePage(String documentPath, String password, int[] pages, int[] rotateArray) {
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        try {
            // pages and rotateArray are passed on together; an exception returns false without
            // saving.
            mupdfPdfDoc.rotatePages(pages, rotateArray);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
        return true;
    }

    /**
     * 调整页面顺序
     */
    public static void sortPage(String documentPath, String password, int[] pages) {
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        // pages is handed to sortPages unchanged, and the file is then saved in place.
        mupdfPdfDoc.sortPages(pages);
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
    }

    /**
     * 批量剪切页面
     *
     * @param documentPath
     * @param password
     * @param pages
     * @param rect
     */
    public static boolean clipPages(String documentPath, String password, int[] pages, RectF rect) {
        Document mupdfDoc = getCorrectDocument(documentPath, password);
        PDFDocument mupdfPdfDoc = (PDFDocument) mupdfDoc;
        {
            try {
                for (int pageIndex : pages) {
                    Page pdfPage = mupdfDoc.loadPage(pageIndex);
                    float pdfWidth = pdfPage.getPdfWidth(), pdfHeight = pdfPage.getPdfHeight();
                    // rect holds fractions of the page size, which each page converts to PDF
                    // units: a 600 by 800 page with rect (0.1, 0.2, 0.9, 0.8) is clipped to (60,
                    // 160, 540, 640). Any exception returns false before saving.
                    Rect realClipRect = new Rect(rect.left * pdfWidth, rect.top * pdfHeight, rect.right * pdfWidth, rect.bottom * pdfHeight);
                    mupdfDoc.HQclipPage(pageIndex, realClipRect);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        saveAndDestroy(documentPath, mupdfDoc, mupdfPdfDoc);
        return true;
    }

    /**
     * Looks for meaningful sign data in this order: the signer's stored objects, server-saved
     * objects with updates, user-changed forms, then pending server form content. Among objects,
     * type 29 is ignored and types below 20 always count. Form objects count when their type is
     * 25, 26 or 28, or when an item has non-empty content.
     */
    public static boolean checkHaveSignObject(Context context, String signerId) {
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return false;
        }
        if (Constant.signUser == null) {
            return false;
        }
        if (Constant.dbFilePath == null) {
            return false;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndSigner(dbHelper, signerId, Constant.signUser.getUserId());
        for (SignObject signObject : signObjectList) {
            if (signObject.getObjType() == 29) {
                continue;
            }
            if (signObject.getObjType() < 20) {
                //其他签名数据
                return true;
            }
            List<HqForm2Json> hqForm2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            for (HqForm2Json hqForm2Json : hqForm2JsonList) {
                if (signObject.getObjType() != 25 && signObject.getObjType() != 26 && signObject.getObjType() != 28
                        && TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
                    continue;
                }
                return true;
            }
        }
        signObjectList = DataBaseUtil.getAllUpdateObjectServerSaved(dbHelper, signerId, Constant.signUser.getUserId());
        for (SignObject signObject : signObjectList) {
            if (signObject.getObjType() == 29) {
                continue;
            }
            if (signObject.getObjType() < 20) {
                //其他签名数据
                return true;
            }
            List<HqForm2Json> hqForm2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            for (HqForm2Json hqForm2Json : hqForm2JsonList) {
                if (signObject.getObjType() != 25 && signObject.getObjType() != 26 && signObject.getObjType() != 28
                        && TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
                    continue;
                }
                return true;
            }
        }
        if (!FormHelpUtil.getUserChangeForm(signerId).isEmpty()) {
            return true;
        }
        return !TextUtils.isEmpty(FormHelpUtil.getServerFormContent(signerId));
    }

    /**
     * 是否存在未提交到服务器的缓存签名数据
     */
    public static boolean checkHaveCacheSignObject(Context context, String signerId) {
        // Returns true at the first pending source: unsaved temporary objects, grid changes,
        // multi-grid areas, multi-sign objects with serverSaved 0, server-saved updated objects,
        // then user-changed forms.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return false;
        }
        if (Constant.signUser == null) {
            return false;
        }
        if (Constant.dbFilePath == null) {
            return false;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = DataBaseUtil.getAllTempObjectUnServerSaved(dbHelper, signerId,
                Constant.signUser.getUserId());
        dbHelper.close();
        if (!signObjectList.isEmpty()) {
            return true;
        }
        if (SDKOHelpUtil.getGridChange(signerId)) {
            return true;
        }
        if (!SDKOHelpUtil.getAllMultiGrid(signerId).isEmpty()) {
            return true;
        }
        if (FormHelpUtil.getMultiSignObject(dbHelper, signerId).stream().anyMatch(signObject -> signObject.getServerSaved() == 0)) {
            return true;
        }
        if (!DataBaseUtil.getAllUpdateObjectServerSaved(dbHelper, signerId, Constant.signUser.getUserId()).isEmpty()) {
            return true;
        }
        return !FormHelpUtil.getUserChangeForm(signerId).isEmpty();
    }

    /**
     * 是否存在需要付费的签名信息
     *
     * @param context
     * @param signerId
     * @return
     */
    public static boolean checkHaveSignObjectForPay(Context context, String signerId) {
        // Unsaved temporary objects count when their type is below 20 or when a form item has
        // content, with type 29 ignored. Updated objects count when FormHelpUtil reports that a
        // form item needs payment. User-changed forms are checked last.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return false;
        }
        if (Constant.signUser == null) {
            return false;
        }
        if (Constant.dbFilePath == null) {
            return false;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = DataBaseUtil.getAllTempObjectUnServerSaved(dbHelper, signerId, Constant.signUser.getUserId());
        for (SignObject signObject : signObjectList) {
            if (signObject.getObjType() < 20) {
                //其他签名数据
                return true;
            } else if (signObject.getObjType() == 29) {
                continue;
            } else {
                List<HqForm2Json> image2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
                for (HqForm2Json hqForm2Json : image2JsonList) {
                    if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
                        //表单数据
                        return true;
                    }
                }
            }

        }
        signObjectList = DataBaseUtil.getAllUpdateObjectServerSavedForPay(dbHelper, signerId);
        for (SignObject signObject : signObjectList) {
            if (signObject.getObjType() < 20) {
                //其他签名数据
                return true;
            } else if (signObject.getObjType() == 29) {
                continue;
            } else {
                List<HqForm2Json> image2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
                for (HqForm2Json hqForm2Json : image2JsonList) {
                    if (FormHelpUtil.checkHqFormObjectNeedPay(hqForm2Json)) {
                        return true;
                    }
                }
            }
        }
        // 更新编辑的数据也是需要付费的内容
        return !FormHelpUtil.getUserChangeForm(signerId).isEmpty();
    }

    /**
     * Single completion listener carrying only a success flag.
     */
    public interface HQNormalCallBack {
        void onFinished(boolean success);
    }

    /**
     * 本身是否存在签名数据
     *
     * @param signerId
     * @return
     */
    public static boolean checkSelfHaveSignObject(Context context, String signerId) {
        // Checks the file's own objects first. It then checks grid signatures for the id in
        // Constant.SDKO_FILE_ID rather than signerId, then user-changed forms, and finally
        // server-side user-changed forms.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return false;
        }
        if (Constant.signUser == null) {
            return false;
        }
        if (Constant.dbFilePath == null) {
            return false;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndSelf(dbHelper, signerId);
        if (signObjectList.size() > 0) {
            return true;
        } else {
            //然后判断是否存在表格信息
            if (SDKOHelpUtil.getSignForGrid(Constant.SDKO_FILE_ID) != null) {
                return true;
            } else {
                if (!FormHelpUtil.getUserChangeForm(signerId).isEmpty()) {
                    return true;
                }
                return !FormHelpUtil.getServerUserChangeForm(signerId, true).isEmpty();
            }

        }
    }

    /**
     * Applies the same type rules as checkHaveSignObject to the server copies of the file's
     * objects, then falls back to pending server form content.
     */
    public static boolean checkHaveServerSignObject(Context context, String signerId) {
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return false;
        }
        if (Constant.signUser == null) {
            return false;
        }
        if (Constant.dbFilePath == null) {
            return false;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = DataBaseUtil.getServerObject(dbHelper, signerId);
        for (SignObject signObject : signObjectList) {
            if (signObject.getObjType() == 29) {
                //例外情况
                continue;
            } else if (signObject.getObjType() < 20) {
                //其他签名数据
                return true;
            } else {
                List<HqForm2Json> image2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
                for (HqForm2Json hqForm2Json : image2JsonList) {
                    if (signObject.getObjType() != 25 &&
                            signObject.getObjType() != 26 &&
                            signObject.getObjType() != 28 &&
                            TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
                        continue;
                    }
                    return true;
                }
            }
        }
        //当前表单中还未进行数据刷新的对象
        String formServerContent = FormHelpUtil.getServerFormContent(signerId);
        return !TextUtils.isEmpty(formServerContent);
    }

    /**
     * 获取是否存在团队印章
     */
    public static boolean checkHaveTeamSeal(Context context, String signerId) {
        // Type 1 objects count when an image has imageType 2, type 5 objects when the riding seal
        // has a team id, and types 23 and 24 when a form item has a team id; the first hit returns
        // true.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return false;
        }
        if (Constant.signUser == null) {
            return false;
        }
        if (Constant.dbFilePath == null) {
            return false;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        List<SignObject> signObjectList = DataBaseUtil.getSignObjectByFileIdAndSigner(dbHelper, signerId, Constant.signUser.getUserId());
        if (signObjectList.size() > 0) {
            for (SignObject signObject : signObjectList) {
                if (signObject.getObjType() == 1) {
                    List<Image2Json> image2JsonList = JSONArray.parseArray(signObject.getLocalContent(), Image2Json.class);
                    for (Image2Json image2Json : image2JsonList) {
                        if (image2Json.getImageType() == 2) {
                            //团队印章
                            return true;
                        }
                    }
                } else if (signObject.getObjType() == 5) {
                    RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(signObject.getLocalContent(), RidingSeal2Json.class);
                    if (!TextUtils.isEmpty(ridingSeal2Json.getTeamId())) {
                        //团队骑缝章
                        return true;
                    }
                } else if (signObject.getObjType() == 23 || signObject.getObjType() == 24) {
                    List<HqForm2Json> image2JsonList = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
                    for (HqForm2Json hqForm2Json : image2JsonList) {
                        if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getTeamId())) {
                            //团队表单印章
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断当前表单是否存在需要填写的内容
     *
     * @param signerId
     * @return
     */
    public static boolean checkHaveUnInputFormObject(Context context, String signerId) {
        // Delegates to findUnInputFormPage, so its rules and exceptions apply here too.
        return findUnInputFormPage(context, signerId) >= 0;
    }

    /** The index of the first page holding a form that checkHaveUnInputFormObject counts as unfilled, or -1. */
    public static int findUnInputFormPage(Context context, String signerId) {
        // Scans pages in order, checking the signer's form objects and then the document's own
        // form info for each page. Type 5 items are ignored, types 6 and 7 need an image path, and
        // every other type needs a value; the first page with an item lacking these is returned.
        // Errors inside the scan are rethrown as RuntimeException, and the document and helper are
        // released either way.
        if (!SDKOManager.isSdkoPermissionAccessFlag()) {
            return -1;
        }
        if (Constant.signUser == null) {
            return -1;
        }
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        SignFileInfo fileInfo = DataBaseUtil.findSignFileInfo(dbHelper, signerId, Constant.signUser.getUserId());
        Document mupdfDoc = Document.openDocument(fileInfo.getLocalFilePath());
        try {
            int pageCount = mupdfDoc.countPages();
            for (int i = 0; i < pageCount; i++) {
                List<FormBaseObj> formBaseObjList = FormHelpUtil.getFormObjects(signerId, i);
                for (FormBaseObj formBaseObj : formBaseObjList) {
                    if (formBaseObj.getType().equals("5")) {
                        continue;
                    }
                    if (formBaseObj.getType().equals("6") || formBaseObj.getType().equals("7")) {
                        if (TextUtils.isEmpty(formBaseObj.getObj().getImagePath())) {
                            return i;
                        }
                    } else if (TextUtils.isEmpty(formBaseObj.getObj().getValue())) {
                        return i;
                    }
                }
                //HTML表单信息
                formBaseObjList = JSONArray.parseArray(JSON.toJSONString(mupdfDoc.getFormInfo("", i)), FormBaseObj.class);
                for (FormBaseObj formBaseObj : formBaseObjList) {
                    if (formBaseObj.getType().equals("5")) {
                        continue;
                    }
                    if (formBaseObj.getType().equals("6") || formBaseObj.getType().equals("7")) {
                        if (TextUtils.isEmpty(formBaseObj.getObj().getImagePath())) {
                            return i;
                        }
                    } else if (TextUtils.isEmpty(formBaseObj.getObj().getValue())) {
                        return i;
                    }
                }
            }
            return -1;

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            mupdfDoc.destroy();
            dbHelper.close();
        }
    }

    /**
     * 统计自己未录入的表单数量
     *
     * @param signerId
     * @return
     */
    public static int countSelfHqFormUnInputNum(Context context, String signerId) {
        // Multi-sign objects are parsed once into a map keyed by object id and passed to the
        // lookup; the unfilled form objects it returns are counted.
        SDKODBHelper dbHelper = new SDKODBHelper(context, Constant.dbFilePath);
        Gson gson = new Gson();
        List<SignObject> selfUnInputMultiList = FormHelpUtil.getMultiSignObject(dbHelper, signerId);
        Map<String, MultiSign2Json> multiSignMap = new HashMap<>();
        for (SignObject signObject : selfUnInputMultiList) {
            MultiSign2Json multiSign2Json = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
            multiSignMap.put(signObject.getObjId(), multiSign2Json);
        }
        List<SignObject> selfUnInputHqFormList = FormHelpUtil.getSelfHqFormUnInputObject(dbHelper, signerId, multiSignMap);
        dbHelper.close();
        return selfUnInputHqFormList.size();
    }

    /**
     * 统计多格签的格子总数
     *
     * @param signerId
     * @return
     */
    public static int countMultiGridNum(String signerId) {
        // Sums rows times columns over all multi-grid areas: areas of 2 by 3 and 1 by 4 give 10,
        // and no areas give 0.
        List<Area2Json> gridList = SDKOHelpUtil.getAllMultiGrid(signerId);
        int gridNum = 0;
        for (Area2Json area2Json : gridList) {
            gridNum += (area2Json.getRow() * area2Json.getColumn());
        }
        return gridNum;
    }

}

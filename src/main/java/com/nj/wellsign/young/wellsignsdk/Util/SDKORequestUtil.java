/*
 * Static helpers that each send one request to the SDKO signing service through HttpUtils and hand
 * the raw response to the caller's callback; nothing is parsed or returned here. Endpoint URLs are
 * static strings built from Constant.SDKO_BASE_URL plus the "/sdko/api" prefix when the class
 * loads. initUrl rebuilds every one of them, so it must run after the base URL changes or requests
 * keep going to the old host. Almost every method reads the current user token from
 * Constant.getSdkoUserToken() into an authToken header at call time, and document edits also carry
 * the caller's signature header. Optional parameters go into the form map only when non-empty, and
 * numbers and booleans are sent as their string forms.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.http.HttpCallback;
import app.http.HttpUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.nj.wellsign.young.wellsignsdk.bean.SignGridToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignUser;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDKO相关请求
 */

public class SDKORequestUtil {

    /**
     * Path prefix placed between the base URL and every endpoint path, both in the initialisers
     * and in initUrl, e.g. <base>/sdko/api/sign/page.
     */
    private static final String MIDDLE_SUFFIX = "/sdko/api";
    /**
     * Multipart field name under which uploadLocalFile and uploadSolidFile send the file bytes.
     */
    private static final String UPLOAD_FILE_KEY = "file";
    /**
     * Content type declared for both multipart uploads, which therefore always send the file as a
     * PDF.
     */
    private static final String UPLOAD_FILE_TYPE = "application/pdf";

    /**
     * 获取编译号
     */
    private static String SERVER_GET_BUILDNO = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/get/fileInfo";
    /**
     * 上传文件
     */
    private static String SERVER_UPLOAD_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/file";
    /**
     * oss上传文件
     */
    private static String SERVER_UPLOAD_OSS_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/ossFile";
    /**
     * pdf编辑临时文件预生成
     */
    private static String SERVER_INDUCE_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/induce";
    /**
     * 初始化权限
     */
    private static String SERVER_INIT_AUTH = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/token";
    /**
     * 文件复制
     */
    private static String SERVER_COPY_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/copy";

    /**
     * 获取Pdf 文件的吸附信息
     */
    private static String SERVER_FILE_INFO = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/init";

    /**
     * 保存服务端签署对象
     */
    private static String SERVER_SIGN_OBJ_SAVE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/commit";

    /**
     * 获取服务端保存的签署对象
     */
    private static String SERVER_SIGN_OBJ_GET = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/objects";

    /**
     * 上传PDF 固化文件
     */
    private static String SERVER_SIGN_PDF = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/pdf";

    /**
     * 下载盖章后最终结果
     */
    private static String SERVER_SIGN_PDFS = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/pdfs";

    /**
     * OSS上传PDF 固化文件
     */
    private static String SERVER_SIGN_SOLID_OSS_UPLOAD = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/ossPdf";

    /**
     * 服务端已保存签名的增删查
     */
    private static String SERVER_SIGN_TEMPLATE_MODIFY = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signTmpl";

    /**
     * 修改已有签名的大小
     */
    private static String SERVER_SIGN_CHANGE_SIZE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signTmplSize";

    /**
     * 印章的增删和查询
     */
    private static String SERVER_SEAL_TEMPLATE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/stamp";

    /**
     * 获取印章列表
     */
    private static String SERVER_SEAL_TEMPLATE_LIST = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/stamps";

    /**
     * 修改已有印章模板尺寸
     */
    private static String SERVER_SEAL_CHANGE_SIZE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/stampSize";

    /**
     * 手写签署，关闭批量
     */
    private static String SERVER_SIGN_TOGETHER_CLOSE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signTogether/multiClose";

    /**
     * 批量删除制章
     */
    private static String SERVER_DELETE_TEAM_SEAL = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/team/seal/del";

    /**
     * 查询签署节点上级信息
     */
    private static String SERVER_SEARCH_NODE_PARENT = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/para/parent";

    /**
     * 网格批量变更，自动加页
     */
    private static String SERVER_GRID_CHANGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/grids";

    /**
     * 停车粗位获取
     */
    private static String SERVER_PARKING_GRID = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/grid";

    /**
     * 添加空白页
     */
    private static String SERVER_ADD_PAGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/page";

    /**
     * 删除空白页
     */
    private static String SERVER_DELETE_PAGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/page/del";

    /**
     * 支付前检测
     */
    private static String SERVER_CHECK_PAY = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/coins";

    /**
     * 获取系统推荐签名
     */
    private static String SERVER_SYSTEM_SIGN_RECOMMRND = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/sysNameImg";

    /**
     * 删除上传的oss文件
     */
    private static String SERVER_DELETE_OSS_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/data/oss/batch";

    /**
     * 图片增强
     */
    private static String SERVER_ENHANCE_IMAGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/enhanceImg";

    /**
     * 图片抠图
     */
    private static String SERVER_IMAGE_MATTING = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/bgRemoveImg";

    /**
     * 文档签署网格
     */
    private static String SERVER_NEW_PARKING_GRID = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signGrid";

    /**
     * 多区域关联签署人获取
     */
    private static String SERVER_AREA_SIGNERS = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/areaSigners";

    /**
     * Posts an add-page request with the caller's signature header; the grid JSON strings and the
     * password are passed through as given and left out when null or empty, so the server sees
     * only the keys actually supplied.
     */
    public static void addBlankPage(String signature, int pages, String paraSignGrids, String addGrids, String password, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(paraSignGrids)) {
            paramsMap.put("paraSignGrids", paraSignGrids);
        }

        if (!TextUtils.isEmpty(password)) {
            paramsMap.put("password", password);
        }

        if (!TextUtils.isEmpty(addGrids)) {
            paramsMap.put("addGrids", addGrids);
        }

        // A count of 0 is sent as "1", so callers that leave it unset still ask for one page; any
        // other value goes as is, e.g. 3 becomes "3", and a negative number is not corrected here.
        paramsMap.put("pages", pages == 0 ? "1" : pages + "");

        HttpUtils.post(SERVER_ADD_PAGE, paramsMap, headerMap, callback);

    }

    /**
     * 新增印章模板
     */
    public static void addNewSealTemplate(Bitmap bitmap, String stampName, int width, int height, int type, String teamId, String raId, String certId, HttpCallback.StringCallback callback) {
        // Creates a seal template owned by the global Constant.signUser rather than a passed-in
        // user; the image travels inline in the form as a Base64 string, not as a multipart file.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userID", Constant.signUser.getUserId());
        paramsMap.put("imgContent", BaseUtil.bitmapToBase64(bitmap, 100, Bitmap.CompressFormat.PNG));
        paramsMap.put("stampName", stampName);
        // Width, height and type are sent as decimal strings, e.g. width 120 becomes "120".
        paramsMap.put("width", width + "");
        paramsMap.put("height", height + "");
        paramsMap.put("type", type + "");
        // teamId, raId and certId are optional scopes; each is omitted when null or empty rather
        // than sent blank.
        if (!TextUtils.isEmpty(teamId)) {
            paramsMap.put("teamId", teamId);
        }
        if (!TextUtils.isEmpty(raId)) {
            paramsMap.put("raId", raId);
        }
        if (!TextUtils.isEmpty(certId)) {
            paramsMap.put("certId", certId);
        }
        HttpUtils.post(SERVER_SEAL_TEMPLATE, paramsMap, headerMap, callback);
    }

    /**
     * 调整印章模板顺序
     */
    public static void changeSealTemplateIndex(String userId, int type, String preStampId, String currentStampId, String teamId, String raId, HttpCallback.StringCallback callback) {
        // Reorders a seal with PUT on the same stamp endpoint that addNewSealTemplate uses with
        // POST; the two calls differ here by HTTP method and fields.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userID", userId);
        paramsMap.put("type", type + "");
        // preStampId is dropped when empty, while currentStampId is always put.
        if (!TextUtils.isEmpty(preStampId)) {
            paramsMap.put("preStampId", preStampId);
        }
        paramsMap.put("currentStampId", currentStampId);
        if (!TextUtils.isEmpty(teamId)) {
            paramsMap.put("teamId", teamId);
        }
        if (!TextUtils.isEmpty(raId)) {
            paramsMap.put("raId", raId);
        }
        HttpUtils.put(SERVER_SEAL_TEMPLATE, paramsMap, headerMap, callback);
    }

    /**
     * 更新印章模板
     *
     * @param stampId
     * @param size
     * @param callback
     */
    public static void changeSealTemplateSize(String stampId, double size, double height, HttpCallback.StringCallback callback) {
        // Resizes a seal for the global user. The doubles become text by string concatenation, so
        // 40 arrives as "40.0" and values below 0.001 use exponent form such as "1.0E-4".
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("stampId", stampId);
        paramsMap.put("userID", Constant.signUser.getUserId());
        paramsMap.put("width", size + "");
        paramsMap.put("height", height + "");
        HttpUtils.put(SERVER_SEAL_CHANGE_SIZE, paramsMap, headerMap, callback);
    }

    public static void changeSignGrid(String signature, String paraSignGrids, String addGrids, String removeGrids, HttpCallback.StringCallback callback) {
        // Batch grid change sent with PUT; each of the three grid strings is optional, so with all
        // of them empty the request carries only the two headers and an empty form.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(paraSignGrids)) {
            paramsMap.put("paraSignGrids", paraSignGrids);
        }

        if (!TextUtils.isEmpty(addGrids)) {
            paramsMap.put("addGrids", addGrids);
        }

        if (!TextUtils.isEmpty(removeGrids)) {
            paramsMap.put("removeGrids", removeGrids);
        }

        HttpUtils.put(SERVER_GRID_CHANGE, paramsMap, headerMap, callback);
    }

    /**
     * Builds exactly the same POST as searchSignNodeParent, with the same endpoint and the same
     * two fields, so the two methods are interchangeable as written.
     */
    public static void changeSignNodeParent(String sequenceId, int buildNo, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sequenceId", sequenceId);
        paramsMap.put("buildNo", buildNo + "");
        HttpUtils.post(SERVER_SEARCH_NODE_PARENT, paramsMap, headerMap, callback);
    }

    /**
     * Moves a signature template for the global user by PUT on the template endpoint, which
     * getAllSignTemplateBySigner reads with GET, uploadSignTemplate writes with POST and
     * deleteSignTemplateById clears with DELETE.
     */
    public static void changeSignTemplateIndex(String preTmplId, String currentTmplId, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userID", Constant.signUser.getUserId());
        // Without preTmplId, only userID and currentTmplId are sent.
        if (!TextUtils.isEmpty(preTmplId))
            paramsMap.put("preTmplId", preTmplId);
        paramsMap.put("currentTmplId", currentTmplId);
        HttpUtils.put(SERVER_SIGN_TEMPLATE_MODIFY, paramsMap, headerMap, callback);
    }

    public static void changeSignTemplateSize(String tmplId, String tmplSize, HttpCallback.StringCallback callback) {
        // Sets a template's size for the global user; tmplSize is an opaque string passed through
        // unchanged.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("userID", Constant.signUser.getUserId());
        // The fixed "android" sizeKey matches the value getAllSignTemplateBySigner sends when
        // listing templates.
        paramsMap.put("sizeKey", "android");
        paramsMap.put("tmplId", tmplId);
        paramsMap.put("tmplSize", tmplSize);
        HttpUtils.put(SERVER_SIGN_CHANGE_SIZE, paramsMap, headerMap, callback);

    }


    /**
     * Pre-payment check; sequenceIds is a single caller-built string, and realName goes as "true"
     * or "false".
     */
    public static void checkPayInfo(String sequenceIds, boolean realName, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sequenceIds", sequenceIds);
        paramsMap.put("realName", realName + "");
        HttpUtils.post(SERVER_CHECK_PAY, paramsMap, headerMap, callback);
    }

    /**
     * Sends every id as one JSON array in the fileInfo field. buildNos is parallel to sequenceIds:
     * entry i pairs with id i, so when non-null it needs at least as many entries, or get(i)
     * throws IndexOutOfBoundsException before any request is made.
     */
    public static void closeSignTogether(List<String> sequenceIds, List<Integer> buildNos, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>();
        int i = 0;
        List<JSONObject> fileInfos = new ArrayList<>(sequenceIds.size());
        // E.g. ids [a, b] with build numbers [3, 5] give fileInfo [{sequenceId:a, buildNo:3},
        // {sequenceId:b, buildNo:5}]; with buildNos null each object holds only sequenceId, and an
        // empty id list sends "[]".
        for (String sequenceId : sequenceIds) {
            JSONObject fileInfo = new JSONObject();
            fileInfo.put("sequenceId", sequenceId);
            if (buildNos != null) {
                fileInfo.put("buildNo", buildNos.get(i));
            }
            fileInfos.add(fileInfo);
            i++;
        }
        paramsMap.put("fileInfo", JSON.toJSONString(fileInfos));
        HttpUtils.post(SERVER_SIGN_TOGETHER_CLOSE, paramsMap, headerMap, callback);
    }

    /**
     * Copies a stored document by its sequenceId; the copy's name is sent only when given.
     */
    public static void copyFile(String sequenceId, String fileName, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sequenceId", sequenceId);
        if (!TextUtils.isEmpty(fileName)) {
            paramsMap.put("fileName", fileName);
        }
        HttpUtils.post(SERVER_COPY_FILE, paramsMap, headerMap, callback);
    }

    /**
     * Batch-deletes uploaded OSS files with an HTTP DELETE; the ids arrive as one caller-joined
     * string.
     */
    public static void deleteOssFile(String sequenceIds, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("sequenceIds", sequenceIds);
        HttpUtils.delete(SERVER_DELETE_OSS_FILE, paramsMap, headerMap, callback);
    }

    /**
     * Removes the page range startP to endP under the caller's signature header; both bounds are
     * sent as given, so their order and range are not validated here.
     */
    public static void deletePage(String signature, int startP, int endP, String password, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(password)) {
            paramsMap.put("password", password);
        }
        paramsMap.put("startP", startP + "");
        paramsMap.put("endP", endP + "");
        HttpUtils.post(SERVER_DELETE_PAGE, paramsMap, headerMap, callback);
    }

    /**
     * 删除印章
     *
     * @param stampIds
     * @param userId
     * @param type
     * @param callback
     */
    public static void deleteSealTemplate(String stampIds, String userId, int type, String teamId, String raId, HttpCallback.StringCallback callback) {
        // Deletes seals with DELETE on the plural stamps endpoint, the one getSealTemplateList
        // reads, not the single stamp endpoint used for create and reorder; stampIds is one
        // caller-joined string.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("stampIds", stampIds);
        paramsMap.put("userID", userId);
        paramsMap.put("type", type + "");
        if (!TextUtils.isEmpty(teamId))
            paramsMap.put("teamId", teamId);
        if (!TextUtils.isEmpty(raId))
            paramsMap.put("raId", raId);
        HttpUtils.delete(SERVER_SEAL_TEMPLATE_LIST, paramsMap, headerMap, callback);
    }

    public static void deleteServerSavedFormObj(String signature, List<String> delObjIds, HttpCallback.StringCallback callback) {
        // Deletes form objects through the same commit endpoint that saves objects: only delObjIds
        // and formType "1" are sent, with no signObjs.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        StringBuffer deleteValues = new StringBuffer();
        // Ids are joined with a trailing comma, e.g. [x, y] becomes "x,y,"; an empty list yields
        // "" and delObjIds is still sent, while a null list throws NullPointerException.
        for (String objId : delObjIds) {
            deleteValues.append(objId + ",");
        }
        paramsMap.put("delObjIds", deleteValues.toString());
        paramsMap.put("formType", "1");
        HttpUtils.post(SERVER_SIGN_OBJ_SAVE, paramsMap, headerMap, callback);
    }

    public static void deleteSignObjToServer(String signature, List<String> delObjIds, boolean isConvert, HttpCallback.StringCallback callback) {
        // Same commit-endpoint deletion as deleteServerSavedFormObj, but it carries isConvert
        // instead of formType; the id string is built the same way, trailing comma included.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        StringBuffer deleteValues = new StringBuffer();
        for (String objId : delObjIds) {
            deleteValues.append(objId + ",");
        }
        paramsMap.put("delObjIds", deleteValues.toString());
        paramsMap.put("isConvert", isConvert + "");
        HttpUtils.post(SERVER_SIGN_OBJ_SAVE, paramsMap, headerMap, callback);
    }

    /**
     * Deletes templates of the global user with DELETE; tmplIds is a single caller-joined string,
     * unlike the List-based object deletions.
     */
    public static void deleteSignTemplateById(String tmplIds, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("userID", Constant.signUser.getUserId());
        paramsMap.put("tmplIds", tmplIds);
        HttpUtils.delete(SERVER_SIGN_TEMPLATE_MODIFY, paramsMap, headerMap, callback);
    }

    /**
     * Builds the same fileInfo array as closeSignTogether, under the same rule that a non-null
     * buildNos must cover every index, and posts it to the team-seal deletion endpoint.
     */
    public static void deleteTeamSeal(List<String> sequenceIds, List<Integer> buildNos, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>();
        int i = 0;
        List<JSONObject> fileInfos = new ArrayList<>(sequenceIds.size());
        for (String sequenceId : sequenceIds) {
            JSONObject fileInfo = new JSONObject();
            fileInfo.put("sequenceId", sequenceId);
            if (buildNos != null) {
                fileInfo.put("buildNo", buildNos.get(i));
            }
            fileInfos.add(fileInfo);
            i++;
        }
        paramsMap.put("fileInfo", JSON.toJSONString(fileInfos));
        HttpUtils.post(SERVER_DELETE_TEAM_SEAL, paramsMap, headerMap, callback);
    }

    /**
     * Downloads from a full caller-given URL with no authToken header and no base URL; the result
     * goes to a FileCallback instead of the StringCallback used by every other method here.
     */
    public static void downloadFile(String url, HttpCallback.FileCallback callback) {
        HttpUtils.download(url, callback);
    }

    /**
     * Posts a Base64 image inline in the form; the caller supplies the already-encoded string, not
     * a Bitmap as in addNewSealTemplate.
     */
    public static void enhanceImage(String imgBase64, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("imgBase64", imgBase64);
        HttpUtils.post(SERVER_ENHANCE_IMAGE, paramsMap, headerMap, callback);
    }

    /**
     * Lists the global user's signature templates with GET; userID and sizeKey travel in the
     * params map, unlike getSealTemplateList, which builds its query into the URL.
     */
    public static void getAllSignTemplateBySigner(HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("userID", Constant.signUser.getUserId());
        paramsMap.put("sizeKey", "android");
        HttpUtils.get(SERVER_SIGN_TEMPLATE_MODIFY, paramsMap, headerMap, callback);
    }

    /**
     * fileIds is one caller-built string posted as is.
     */
    public static void getAreaSigners(String fileIds, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("fileIds", fileIds);
        HttpUtils.post(SERVER_AREA_SIGNERS, paramsMap, headerMap, callback);
    }

    /**
     * 获取下载文件信息
     *
     * @param sequenceIds
     * @param buildNos
     * @param certId
     * @param realName
     * @param smsId
     * @param callback
     */
    public static void getDownloadFileInfo(List<String> sequenceIds, List<Integer> buildNos, String certId, boolean realName, String smsId, HttpCallback.StringCallback callback) {
        // Unlike closeSignTogether, this reads buildNos without a null check, so it must be
        // non-null and at least as long as sequenceIds, or the loop throws.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>(1);
        int i = 0;
        List<JSONObject> fileInfos = new ArrayList<>(sequenceIds.size());
        // Each entry repeats the same certId, user id and realName, e.g. ids [a] with builds [2]
        // and realName true give [{sequenceId:a, buildNo:2, userId:<current user>,
        // realName:true}]; realName is a JSON boolean here, not a string.
        for (String sequenceId : sequenceIds) {
            JSONObject fileInfo = new JSONObject();
            fileInfo.put("sequenceId", sequenceId);
            fileInfo.put("buildNo", buildNos.get(i));
            if (!TextUtils.isEmpty(certId)) {
                fileInfo.put("certId", certId);
            }
            fileInfo.put("userId", Constant.signUser.getUserId());
            fileInfo.put("realName", realName);
            fileInfos.add(fileInfo);
            i++;
        }
        paramsMap.put("fileInfo", JSON.toJSONString(fileInfos));
        // smsId sits at the top level of the form, beside fileInfo, rather than in each entry.
        if (!TextUtils.isEmpty(smsId)) {
            paramsMap.put("smsId", smsId);
        }

        HttpUtils.post(SERVER_SIGN_PDFS, paramsMap, headerMap, callback);
    }

    /**
     * 获取相关PDF 编辑信息
     */
    public static void getFileInfo(List<String> sequenceIds, List<Integer> buildNos, SignUser signUser, boolean readSourceFile, boolean signTogether, int bizType, HttpCallback.StringCallback callback) {
        // Opens one or more documents for editing. The user fields come from the signUser
        // argument, not from Constant.signUser, so the caller decides whose identity is reported.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>(7);
        int i = 0;
        List<Map<String, Object>> signInfos = new ArrayList<>(16);
        // Same parallel-list rule as closeSignTogether: a non-null buildNos needs an entry for
        // every sequenceId. Each signInfo is a HashMap, so key order in the JSON is not fixed.
        for (String sequenceId : sequenceIds) {
            Map<String, Object> signInfo = new HashMap<>();
            signInfo.put("sequenceId", sequenceId);
            if (buildNos != null) {
                signInfo.put("buildNo", buildNos.get(i));
            }
            signInfos.add(signInfo);
            i++;
        }
        paramsMap.put("signInfos", JSON.toJSONString(signInfos));

        // userID, userName and userDesc are always put, while phone and email are left out when
        // empty.
        paramsMap.put("userID", signUser.getUserId());
        paramsMap.put("userName", signUser.getUserName());
        paramsMap.put("userDesc", signUser.getDesc());
        if (!TextUtils.isEmpty(signUser.getPhone()))
            paramsMap.put("phone", signUser.getPhone());
        if (!TextUtils.isEmpty(signUser.getEmail()))
            paramsMap.put("email", signUser.getEmail());
        paramsMap.put("signTogether", signTogether + "");
        // deviceType is the constant 2 on every call from this class.
        paramsMap.put("deviceType", 2 + "");
        paramsMap.put("readSourceFile", readSourceFile + "");
        paramsMap.put("bizType", bizType + "");
        HttpUtils.post(SERVER_FILE_INFO, paramsMap, headerMap, callback);
    }

    /**
     * Here the parameters go in the URL rather than the form: the map stays empty, and the query
     * string is concatenated by hand with the values appended verbatim.
     */
    public static void getSealTemplateList(String userId, int type, String teamId, String raId, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();

        StringBuilder builder = new StringBuilder(SERVER_SEAL_TEMPLATE_LIST);
        // E.g. userId u1, type 2 and teamId t1 give
        // <base>/sdko/api/sign/stamps?userID=u1&type=2&teamId=t1; raId adds &raId=… only when
        // non-empty.
        builder.append("?userID=" + userId);
        builder.append("&type=" + type);
        if (!TextUtils.isEmpty(teamId)) {
            builder.append("&teamId=" + teamId);
        }
        if (!TextUtils.isEmpty(raId)) {
            builder.append("&raId=" + raId);
        }

        HttpUtils.get(builder.toString(), paramsMap, headerMap, callback);
    }

    public static void getServerSignObject(String signature, int startPage, int endPage, int objType, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("startPage", startPage + "");
        // An endPage of 0 is turned into "-1", e.g. startPage 1 and endPage 0 send startPage "1"
        // and endPage "-1"; nonzero values pass through unchanged.
        if (endPage != 0) {
            paramsMap.put("endPage", endPage + "");
        } else {
            paramsMap.put("endPage", "-1");
        }
        paramsMap.put("initVersion", "1");
        paramsMap.put("objType", "" + objType);
        HttpUtils.post(SERVER_SIGN_OBJ_GET, paramsMap, headerMap, callback);
    }

    public static void getSystemSignTemplate(String signerName, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>(1);
        // name is omitted when empty, leaving only userID in the form.
        paramsMap.put("userID", Constant.signUser.getUserId());
        if (!TextUtils.isEmpty(signerName))
            paramsMap.put("name", signerName);
        HttpUtils.post(SERVER_SYSTEM_SIGN_RECOMMRND, paramsMap, headerMap, callback);
    }

    /**
     * 图片抠图
     *
     * @param imgBase64
     * @param crop
     * @param callback
     */
    public static void imageMatting(String imgBase64, int crop, HttpCallback.StringCallback callback) {
        // Same inline-Base64 pattern as enhanceImage, but sent to the background-removal endpoint;
        // crop goes as its decimal string.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imgBase64", imgBase64);
        paramsMap.put("crop", crop + "");
        HttpUtils.post(SERVER_IMAGE_MATTING, paramsMap, headerMap, callback);
    }

    /**
     * Sends an OSS path and sequenceId to the induce endpoint; the password is included only when
     * non-empty.
     */
    public static void inducePdfEditFile(String ossPath, String sequenceId, String password, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ossPath", ossPath);
        paramsMap.put("sequenceId", sequenceId);
        if (!TextUtils.isEmpty(password)) {
            paramsMap.put("password", password);
        }
        HttpUtils.post(SERVER_INDUCE_FILE, paramsMap, headerMap, callback);
    }

    public static void initAuth(String tonken, String userId, String signature, HttpCallback.StringCallback callback) {
        // The only request here that sends a "token" header instead of authToken, with signature
        // as a parameter rather than a header; it does not read Constant.getSdkoUserToken().
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", tonken);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userID", userId);
        paramsMap.put("signature", signature);
        HttpUtils.get(SERVER_INIT_AUTH, paramsMap, headerMap, callback);
    }

    /**
     * 初始化所有url
     */
    public static void initUrl() {
        // Rebuilds every endpoint from the current Constant.SDKO_BASE_URL. The paths must match
        // the field initialisers above, or an endpoint present in only one place keeps the old
        // host after a base URL change.
        SERVER_GET_BUILDNO = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/get/fileInfo";
        SERVER_UPLOAD_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/file";
        SERVER_UPLOAD_OSS_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/ossFile";
        SERVER_INDUCE_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/induce";
        SERVER_INIT_AUTH = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/token";
        SERVER_COPY_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/copy";
        SERVER_FILE_INFO = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/init";
        SERVER_SIGN_OBJ_SAVE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/commit";
        SERVER_SIGN_OBJ_GET = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/objects";
        SERVER_SIGN_PDF = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/pdf";
        SERVER_SIGN_PDFS = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/pdfs";
        SERVER_SIGN_SOLID_OSS_UPLOAD = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/ossPdf";
        SERVER_SIGN_TEMPLATE_MODIFY = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signTmpl";
        SERVER_SIGN_CHANGE_SIZE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signTmplSize";
        SERVER_SEAL_TEMPLATE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/stamp";
        SERVER_SEAL_TEMPLATE_LIST = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/stamps";
        SERVER_SEAL_CHANGE_SIZE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/stampSize";
        SERVER_SIGN_TOGETHER_CLOSE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signTogether/multiClose";
        SERVER_DELETE_TEAM_SEAL = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/team/seal/del";
        SERVER_SEARCH_NODE_PARENT = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/para/parent";
        SERVER_GRID_CHANGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/grids";
        SERVER_PARKING_GRID = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/grid";
        SERVER_ADD_PAGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/page";
        SERVER_DELETE_PAGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/page/del";
        SERVER_CHECK_PAY = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/coins";
        SERVER_SYSTEM_SIGN_RECOMMRND = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/sysNameImg";
        SERVER_DELETE_OSS_FILE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/data/oss/batch";
        SERVER_ENHANCE_IMAGE = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/enhanceImg";
        SERVER_IMAGE_MATTING = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/bgRemoveImg";
        SERVER_NEW_PARKING_GRID = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/signGrid";
        SERVER_AREA_SIGNERS = Constant.SDKO_BASE_URL + MIDDLE_SUFFIX + "/sign/areaSigners";
    }

    /**
     * 获取新版粗定位数据
     */
    public static void parkingMultiSign(String signature, HttpCallback.StringCallback callback) {
        // GET with an empty form; the only per-call input is the signature header.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>(1);
        HttpUtils.get(SERVER_NEW_PARKING_GRID, paramsMap, headerMap, callback);
    }

    /**
     * 停车粗网格数据
     *
     * @param signature
     * @param callback
     */
    public static void parkingSignGrid(String signature, HttpCallback.StringCallback callback) {
        // Same shape as parkingMultiSign but aimed at the "/sign/grid" endpoint instead of
        // "/sign/signGrid".
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();

        HttpUtils.get(SERVER_PARKING_GRID, paramsMap, headerMap, callback);
    }

    /**
     * 保存服务端对象
     */
    public static void saveSignObjToServer(String signature, List<SignObjToServer> signObjs, Map<String, String> signEles, boolean isConvert, String certId, String pwd, String lastObjectId, HttpCallback.StringCallback callback) {
        // Commits new sign objects under the caller's signature header. signObjs is plain JSON,
        // while the signEles map is serialised to JSON and then passed through GZIPUtils.compress,
        // so signEle arrives as the compressed string.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("signObjs", JSON.toJSONString(signObjs));
        System.currentTimeMillis();
        paramsMap.put("signEle", GZIPUtils.compress(JSON.toJSONString(signEles)));
        System.currentTimeMillis();
        // delObjIds is always sent empty here, so this overload never asks for deletions; those go
        // through the full overload or deleteSignObjToServer.
        paramsMap.put("delObjIds", "");
        paramsMap.put("isConvert", isConvert + "");
        // certId, password and objectId are each added only when non-empty.
        if (!TextUtils.isEmpty(certId)) {
            paramsMap.put("certId", certId);
        }
        if (!TextUtils.isEmpty(pwd)) {
            paramsMap.put("password", pwd);
        }
        if (!TextUtils.isEmpty(lastObjectId)) {
            paramsMap.put("objectId", lastObjectId);
        }
        HttpUtils.post(SERVER_SIGN_OBJ_SAVE, paramsMap, headerMap, callback);
    }

    /**
     * 全功能保存服务端对象
     */
    public static void saveSignObjToServer(String signature, List<SignObjToServer> signObjs, Map<String, String> signEles,
                                           List<UpdateSignObjServer> updateSignObjToServer, List<SignGridToServer> addSignGrid, List<SignGridToServer> paraSignGrids
            , boolean isConvert, String smsId, String pwd, String lastObjectId, int formType, List<String> delObjIds, HttpCallback.StringCallback callback) {
        // Commits additions, updates, deletions and grid changes in one request to the same commit
        // endpoint; sign objects and elements are encoded exactly as in the shorter overload.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("signature", signature);
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("signObjs", JSON.toJSONString(signObjs));
        System.currentTimeMillis();
        paramsMap.put("signEle", GZIPUtils.compress(JSON.toJSONString(signEles)));
        System.currentTimeMillis();

        // delObjIds must be non-null because isEmpty is called on it. When it is empty, the key is
        // left out entirely rather than sent as "" as in the shorter overload; otherwise the ids
        // are joined with trailing commas, e.g. [p, q] gives "p,q,".
        if (!delObjIds.isEmpty()) {
            StringBuffer deleteValues = new StringBuffer();
            for (String objId : delObjIds) {
                deleteValues.append(objId + ",");
            }
            paramsMap.put("delObjIds", deleteValues.toString());
        }
        paramsMap.put("isConvert", isConvert + "");
        paramsMap.put("formType", "" + formType);
        if (!TextUtils.isEmpty(smsId)) {
            paramsMap.put("smsId", smsId);
        }

        if (!TextUtils.isEmpty(pwd)) {
            paramsMap.put("password", pwd);
        }
        if (!TextUtils.isEmpty(lastObjectId)) {
            paramsMap.put("objectId", lastObjectId);
        }
        // updateObjs is sent only for a non-null, non-empty list.
        if (updateSignObjToServer != null && !updateSignObjToServer.isEmpty()) {
            paramsMap.put("updateObjs", JSON.toJSONString(updateSignObjToServer));
        }
        // The grid lists depend on the global reader permission read at call time: they are sent
        // only when the form mode is HqFormMOD.ADD or draft mode is on, and are dropped otherwise.
        // Unlike updateObjs, an empty non-null list still goes out as "[]".
        if (addSignGrid != null && (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD || Constant.readerPermission.isDraftModel())) {
            paramsMap.put("signGrids", JSON.toJSONString(addSignGrid));
        }
        if (paraSignGrids != null && (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD || Constant.readerPermission.isDraftModel())) {
            paramsMap.put("paraSignGrids", JSON.toJSONString(paraSignGrids));
        }
        HttpUtils.post(SERVER_SIGN_OBJ_SAVE, paramsMap, headerMap, callback);
    }

    /**
     * 查询签署节点上级信息
     */
    public static void searchSignNodeParent(String sequenceId, int buildNo, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sequenceId", sequenceId);
        paramsMap.put("buildNo", buildNo + "");

        HttpUtils.post(SERVER_SEARCH_NODE_PARENT, paramsMap, headerMap, callback);
    }

    /**
     * 上传本地文件PDF
     */
    public static void uploadLocalFile(String path, String PDFPassword, HttpCallback.StringCallback callback) {
        // Uploads a local PDF under multipart field "file"; unlike uploadSolidFile, the path is
        // not checked for existence here, so a missing file is left to HttpUtils.postFile.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        File file = new File(path);
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(PDFPassword)) {
            paramsMap.put("password", PDFPassword);
        }
        HttpUtils.postFile(SERVER_UPLOAD_FILE, file, UPLOAD_FILE_KEY, UPLOAD_FILE_TYPE, paramsMap, headerMap, callback);
    }

    /**
     * 提交已上传至oss的文件信息
     */
    public static void uploadOssFile(String ossPath, String originFileName, int pageSize, String filesize, String fileMd5,
                                     String PDFPassword, String bucket, HttpCallback.StringCallback callback) {
        // Registers a file already stored in OSS; only its path and metadata are sent, not its
        // bytes.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ossPath", ossPath);
        paramsMap.put("originFileName", originFileName);
        // The page count is sent under the key pageTotal, and version is always "1"; password,
        // filesize, fileMd5 and bucket are omitted when empty.
        paramsMap.put("pageTotal", pageSize + "");
        if (!TextUtils.isEmpty(PDFPassword)) {
            paramsMap.put("password", PDFPassword);
        }

        if (!TextUtils.isEmpty(filesize)) {
            paramsMap.put("filesize", filesize);
        }
        if (!TextUtils.isEmpty(fileMd5)) {
            paramsMap.put("fileMd5", fileMd5);
        }
        if (!TextUtils.isEmpty(bucket)) {
            paramsMap.put("bucket", bucket);
        }
        paramsMap.put("version", "1");
        HttpUtils.post(SERVER_UPLOAD_OSS_FILE, paramsMap, headerMap, callback);
    }

    /**
     * 保存服务端签名
     * 上传服务签名
     *
     * @param signPaths
     * @param sign2Image
     * @param userId
     * @param tmplId
     * @param callback
     */
    public static void uploadSignTemplate(String signPaths, String sign2Image, String userId, String tmplId, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("userID", userId);
        // A non-empty tmplId selects the by-id form, which sends only userID and tmplId and
        // ignores signPaths and sign2Image; otherwise sign2Image is always put and signPaths only
        // when non-empty.
        if (!TextUtils.isEmpty(tmplId)) {
            paramsMap.put("tmplId", tmplId);
        } else {
            if (!TextUtils.isEmpty(signPaths)) {
                paramsMap.put("signPaths", signPaths);
            }
            paramsMap.put("sign2Image", sign2Image);
        }
        HttpUtils.post(SERVER_SIGN_TEMPLATE_MODIFY, paramsMap, headerMap, callback);
    }

    /**
     * Uploads the finished PDF with its build number as a path segment, e.g. buildNo 4 posts to
     * <base>/sdko/api/sign/pdf/4, with sequenceId and fileMd5 as form fields.
     */
    public static void uploadSolidFile(int buildNo, String solidFilePath, String sequenceId, HttpCallback.StringCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());
        Map<String, String> paramsMap = new HashMap<>(2);
        // The MD5 is computed before the existence check, so FileUtil.md5HashCode is also called
        // for paths that do not exist.
        String fileMd5 = FileUtil.md5HashCode(solidFilePath);
        paramsMap.put("sequenceId", sequenceId);
        paramsMap.put("fileMd5", fileMd5);
        File file = new File(solidFilePath);
        // For a missing file no request is made and the callback is not called at all.
        if (file.exists()) {
            HttpUtils.postFile(SERVER_SIGN_PDF + "/" + buildNo, file, UPLOAD_FILE_KEY, UPLOAD_FILE_TYPE, paramsMap, headerMap, callback);
        }
    }

    public static void uploadSolidOssFile(String ossPath, String sequenceId, int buildNo, String fileMd5, String certId, String signatureStr, HttpCallback.StringCallback callback) {
        // OSS counterpart of uploadSolidFile: the PDF already sits at ossPath, so buildNo travels
        // as a form field instead of a path segment, and fileMd5, certId and signatureStr are
        // optional.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("authToken", Constant.getSdkoUserToken());

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ossPath", ossPath);
        paramsMap.put("sequenceId", sequenceId);
        paramsMap.put("buildNo", buildNo + "");

        if (!TextUtils.isEmpty(fileMd5)) {
            paramsMap.put("fileMd5", fileMd5);
        }
        if (!TextUtils.isEmpty(certId)) {
            paramsMap.put("certId", certId);
        }
        if (!TextUtils.isEmpty(signatureStr)) {
            paramsMap.put("signatureStr", signatureStr);
        }
        HttpUtils.post(SERVER_SIGN_SOLID_OSS_UPLOAD, paramsMap, headerMap, callback);
    }

}

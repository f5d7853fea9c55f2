/*
 * Keeps a signer's PDF form field values and in-document ("Hq") form objects in step between local
 * storage, the overlay view and server payloads. PDF form state is held in SharedPreferences as a
 * map from page index to a JSON array of FormBaseObj, under keys built from the current user id,
 * the file id and a suffix. User edits pass through saveUserChangeForm, which sets a change flag;
 * getUserChangeForm and createChangeList turn flagged fields into ServerFormObj entries, and
 * generateSaveServerFormData packs those into create or update requests. Server data comes back
 * through serverFormToLocal, createPageMap and cacheServerFormContent, which must run before
 * cachePdfFormContent merges it into the stored pages. Hq forms are SignObject database rows whose
 * localContent is a JSON array of HqForm2Json; most checks read only its first element, and
 * Constant.signUser must be set before any storage or query method runs.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.quill.GraphicsHqFormMultiSign;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.HQ_OverlayView;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.FormBaseObj;
import com.nj.wellsign.young.wellsignsdk.bean.FormObjContent;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ParkingGridBean;
import com.nj.wellsign.young.wellsignsdk.bean.ServerFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.SignObjectChangeCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormHelpUtil {

    /**
     * Joins the selected combobox options into one server value, e.g. ["A","B"] becomes "Aw##sB".
     * It is also passed to String.split, which reads it as a regex; it holds no regex
     * metacharacters, so it splits on the literal text.
     */
    public final static String SEPARATE_OPT = "w##s";

    /**
     * Merges the server copy saved by cacheServerFormContent into the given per-page local form
     * map and stores the result under both form keys. When no server copy exists, the map is
     * stored as it is. Only pages present in both maps are touched; other pages of pdfForm keep
     * their content.
     */
    public static void cachePdfFormContent(String fileId, Map<String, String> pdfForm) {
        String lastSave = getServerFormContent(fileId);
        if (TextUtils.isEmpty(lastSave)) {
            savePdfFormContent(fileId, new Gson().toJson(pdfForm), true);
            return;
        }
        // The outer map is keyed by page index as a string, because Gson writes the Integer keys
        // of cacheServerFormContent as strings, which is what makes pdfForm.get(pageIndex) match.
        Map<?, ?> mCachedContent = (Map<?, ?>) JSON.parse(lastSave);
        Iterator<?> lastSaveKeyIterator = mCachedContent.keySet().iterator();
        while (lastSaveKeyIterator.hasNext()) {
            String pageIndex = lastSaveKeyIterator.next().toString();
            String pageFormObjs = pdfForm.get(pageIndex);
            if (TextUtils.isEmpty(pageFormObjs)) continue;
            List<ServerFormObj> localForm = JSONArray.parseArray(mCachedContent.get(pageIndex).toString(), ServerFormObj.class);
            if (localForm == null) continue;
            List<FormBaseObj> baseForms = JSONArray.parseArray(pageFormObjs, FormBaseObj.class);
            for (ServerFormObj serverFormObj : localForm) {
                String formType = getPdfFormType(serverFormObj.getObjType());
                // Radio groups share one field name across several options, so every option in the
                // group gets the signer and object id, and only the option whose objNum equals the
                // server fid is marked selected. There is no break, so all options of the group
                // are visited.
                if (formType.equals("1")) {
                    for (FormBaseObj baseForm : baseForms) {
                        if (baseForm.getType().equals("1")) {
                            if (baseForm.getObj().getFieldName().equals(serverFormObj.getFn())) {
                                baseForm.setSignerId(serverFormObj.getSignerId());
                                baseForm.getObj().setObjId(serverFormObj.getObjId());
                                if (baseForm.getObj().getObjNum().equals(serverFormObj.getFid())) {
                                    baseForm.getObj().setIsSelect("1");
                                } else {
                                    baseForm.getObj().setIsSelect("0");
                                }
                            }
                        }
                    }
                } else {
                    // Any other type is matched by type and field name, and only the first match
                    // is filled, because of the break further down.
                    for (FormBaseObj baseForm : baseForms) {
                        if (baseForm.getType().equals(formType))
                            if (baseForm.getObj().getFieldName().equals(serverFormObj.getFn())) {
                                baseForm.setSignerId(serverFormObj.getSignerId());
                                FormObjContent objContent = baseForm.getObj();
                                // Type "5" is a checkbox, "6" and "7" are signature and image, and
                                // "4" is a combobox, following getPdfFormType. An empty combobox
                                // value gives an empty list, since "".split would otherwise yield
                                // one empty option.
                                if (baseForm.getType().equals("5"))
                                    objContent.setIsSelect(serverFormObj.getFv());
                                else if (baseForm.getType().equals("6") || baseForm.getType().equals("7")) {
                                    objContent.setIsSign("1");
                                    objContent.setImagePath(serverFormObj.getFv());
                                } else if (baseForm.getType().equals("4"))
                                    objContent.setSelOpts(TextUtils.isEmpty(serverFormObj.getFv()) ? new ArrayList<String>() : Arrays.asList(serverFormObj.getFv().split(SEPARATE_OPT)));
                                else
                                    objContent.setValue(serverFormObj.getFv());
                                objContent.setObjId(serverFormObj.getObjId());
                                baseForm.setObj(objContent);
                                break;
                            }
                    }
                }
            }
            // The updated page replaces its entry in the caller's map, so the caller sees the
            // merged content as well.
            pdfForm.put(pageIndex, JSON.toJSONString(baseForms));
        }
        // Passing true writes the fallback "oldpdfform" key as well, so the merged server state
        // becomes what getPdfFormContent falls back to.
        savePdfFormContent(fileId, new Gson().toJson(pdfForm), true);
    }

    /**
     * Stores the server's form objects for a file, grouped by page as built by createPageMap,
     * under the "serverform" key. Passing null writes null to that key. After a save, the change
     * flags of every local field are cleared, because the server now holds the same content.
     */
    public static void cacheServerFormContent(String fileId, Map<Integer, List<ServerFormObj>> pdfForm) {
        if (pdfForm == null) {
            SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + fileId + "serverform", null);
            return;
        }
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + fileId + "serverform", new Gson().toJson(pdfForm));
        clearUserChangeStatus(fileId);
    }

    /**
     * 更改宿主内表单的状态，保存一遍数据
     *
     * @param odbHelper
     * @param graphicsHqForm
     * @param view
     */
    public static void changePageHqFormCheckBoxStatus(SDKODBHelper odbHelper, GraphicsHqForm graphicsHqForm, HQ_OverlayView view) {
        graphicsHqForm.getHqFormDetail().setSelect(!graphicsHqForm.getHqFormDetail().isSelect());
        view.pageContainer.refreshVisiblePages();
        SignObject signObject = DataBaseUtil.searchSignObject(odbHelper, Constant.SDKO_FILE_ID, graphicsHqForm.getSignObjId());
        List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        for (HqForm2Json form2Json : hqForm2Jsons) {
            if (form2Json.getHqFormDetail().getItemId().equals(graphicsHqForm.getHqFormDetail().getItemId())) {
                form2Json.getHqFormDetail().setSelect(graphicsHqForm.getHqFormDetail().isSelect());
                break;
            }
        }
        signObject.setLocalContent(JSON.toJSONString(hqForm2Jsons));
        signObject.setServerSaved(2);
        signObject.setSignerId(Constant.signUser.getUserId());
        signObject.setSignerName(Constant.signUser.getUserName());
        DataBaseUtil.updateServerSavedSignObject(odbHelper, signObject);
        if (view.signObjectChangeCallBack != null)
            view.signObjectChangeCallBack.onChange(true);
    }

    /**
     * 更改宿主内表单的状态，保存一遍数据
     *
     * @param odbHelper
     * @param select
     * @param objId
     * @param hqFormDetail
     * @param view
     */
    public static void changePageHqFormListBoxStatus(SDKODBHelper odbHelper, List<Integer> select, String objId, HqFormDetail hqFormDetail, HQ_OverlayView view) {
        for (Integer index = 0; index < hqFormDetail.getItemList().size(); index++) {
            if (select.contains(index))
                hqFormDetail.getItemList().get(index).setChecked(true);
            else
                hqFormDetail.getItemList().get(index).setChecked(false);
        }
        view.pageContainer.refreshVisiblePages();
        SignObject signObject = DataBaseUtil.searchSignObject(odbHelper, Constant.SDKO_FILE_ID, objId);
        List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        hqForm2Jsons.get(0).getHqFormDetail().setItemList(hqFormDetail.getItemList());
        signObject.setLocalContent(JSON.toJSONString(hqForm2Jsons));
        signObject.setServerSaved(2);
        signObject.setSignerId(Constant.signUser.getUserId());
        signObject.setSignerName(Constant.signUser.getUserName());
        DataBaseUtil.updateServerSavedSignObject(odbHelper, signObject);
        if (view.signObjectChangeCallBack != null)
            view.signObjectChangeCallBack.onChange(true);
    }

    /**
     * 更改宿主内表单的状态，保存一遍数据
     *
     * @param odbHelper
     * @param graphicsHqForm
     * @param view
     */
    public static void changePageHqFormRadioStatus(SDKODBHelper odbHelper, GraphicsHqForm graphicsHqForm, HQ_OverlayView view) {
        view.changeSameGroupRadioButtonUnSelect(graphicsHqForm.getSignObjId());
        graphicsHqForm.getHqFormDetail().setSelect(true);
        view.pageContainer.refreshVisiblePages();
        SignObject signObject = DataBaseUtil.searchSignObject(odbHelper, Constant.SDKO_FILE_ID, graphicsHqForm.getSignObjId());
        List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        for (HqForm2Json form2Json : hqForm2Jsons) {
            if (form2Json.getHqFormDetail().getItemId().equals(graphicsHqForm.getHqFormDetail().getItemId())) {
                form2Json.getHqFormDetail().setSelect(true);
            } else {
                form2Json.getHqFormDetail().setSelect(false);
            }
        }
        signObject.setLocalContent(JSON.toJSONString(hqForm2Jsons));
        signObject.setServerSaved(2);
        signObject.setSignerId(Constant.signUser.getUserId());
        signObject.setSignerName(Constant.signUser.getUserName());
        DataBaseUtil.updateServerSavedSignObject(odbHelper, signObject);
        if (view.signObjectChangeCallBack != null)
            view.signObjectChangeCallBack.onChange(true);
    }

    // 替换日期格式的字符
    public static String changeServerTimeFormat(String dateFormat) {
        StringBuilder dateBuilder = new StringBuilder();
        for (int i = 0; i < dateFormat.length(); i++) {
            char dateChar = dateFormat.charAt(i);
            if (dateChar == 'd' || dateChar == 'D') {
                dateBuilder.append('d');
            } else if (dateChar == 'y' || dateChar == 'Y')
                dateBuilder.append('y');
            else
                dateBuilder.append(dateChar);
        }

        return dateBuilder.toString();
    }

    // 替换时间格式的字符
    public static String changeTimeStamp(String timestampFormat) {
        StringBuilder timeStampBuilder = new StringBuilder();
        for (int i = 0; i < timestampFormat.length(); i++) {
            char dateChar = timestampFormat.charAt(i);
            if (dateChar == 'm') {
                timeStampBuilder.append('M');
            } else if (dateChar == 'M') {
                timeStampBuilder.append('m');
            } else {
                timeStampBuilder.append(dateChar);
            }
        }

        String finalDateFormat = timeStampBuilder.toString();
        // "dddd" must be replaced before "ddd"; in the other order "dddd" would become "Ed".
        finalDateFormat = finalDateFormat.replaceAll("dddd", "EEEE");
        finalDateFormat = finalDateFormat.replaceAll("ddd", "E");
        return finalDateFormat;
    }

    /**
     * 检查当前人员是否对应当前的分配用户
     *
     * @param assignUserBean 分配用户
     * @return 是否是当前用户
     */
    public static boolean checkCorrectUser(AssignUserBean assignUserBean) {
        if (assignUserBean == null)
            return false;
        if (assignUserBean.getUserId() != null) {
            if (assignUserBean.getUserId().equals(Constant.signUser.getUserId()))
                return true;
        } else if (assignUserBean.getPhone() != null) {
            if (assignUserBean.getPhone().equals(Constant.signUser.getPhone()))
                return true;
        } else {
            if (assignUserBean.getEmail().equals(Constant.signUser.getEmail()))
                return true;
        }
        return false;
    }

    /**
     * 检查当前多签对象是否签署
     *
     * @param odbHelper
     * @param previewGraphicsHqFormMultiSign 多签对象
     * @return
     */
    public static HqForm2Json checkCurrentMultiSignObjectSigned(SDKODBHelper odbHelper, GraphicsHqFormMultiSign previewGraphicsHqFormMultiSign) {
        String objId = previewGraphicsHqFormMultiSign.getSignObjId();
        List<SignObject> tempList = DataBaseUtil.getHqFormObject(odbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), previewGraphicsHqFormMultiSign.pageIndex);
        for (SignObject signObject : tempList) {
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            HqForm2Json hqForm2Json = hqForm2Jsons.get(0);
            if (!TextUtils.isEmpty(hqForm2Json.getpId()) && objId.equals(hqForm2Json.getpId()) && Constant.signUser.getUserId().equals(signObject.getSignerId()) && !TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent())) {
                return hqForm2Json;
            }
        }
        return null;
    }

    /**
     * 检查当前多签是否签署
     *
     * @param odbHelper
     * @param pageIndex 页码
     * @param objId     多签对象
     * @return
     */
    public static HqForm2Json checkCurrentMultiSignSigned(SDKODBHelper odbHelper, int pageIndex, String objId) {
        // Same search as checkCurrentMultiSignObjectSigned, but by explicit page and parent id,
        // and without requiring the current user to be the signer. Any row with content under that
        // parent counts.
        List<SignObject> tempList = DataBaseUtil.getHqFormObject(odbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), pageIndex);
        for (SignObject signObject : tempList) {
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            HqForm2Json hqForm2Json = hqForm2Jsons.get(0);
            if (!TextUtils.isEmpty(hqForm2Json.getHqFormDetail().getContent()) && objId.equals(hqForm2Json.getpId())) {
                return hqForm2Json;
            }
        }
        return null;
    }

    /**
     * 检查日期格式的正确性
     *
     * @param datetime      日期如:2012-10-10
     * @param showFormatter 输出的时候的格式如:yyyy年MM月dd日
     * @return 符合格式的日期，无法识别时返回null
     */
    public static String checkDateFormat(String datetime, String showFormatter) {
        // If datetime already parses with showFormatter, it is returned unchanged. Otherwise it is
        // parsed strictly as yyyy-MM-dd, then as yyyy/MM/dd, and reformatted. For example,
        // "2012/10/10" with "yyyy年MM月dd日" fails the first parse and the dash form, matches the
        // slash form, and returns "2012年10月10日".
        try {
            if (TextUtils.isEmpty(datetime) || TextUtils.isEmpty(showFormatter)) {
                return null;
            }
            // This formatter is lenient by default, and parse(String) reads only a leading match,
            // so a string that merely begins with a matching date is accepted and returned as it
            // is. A malformed showFormatter throws here and is caught by the outer catch, which
            // returns null.
            DateFormat df = new SimpleDateFormat(showFormatter);
            try {
                df.parse(datetime);
            } catch (Exception exception) {
                return doubleCheck(datetime, showFormatter, "yyyy-MM-dd", "yyyy/MM/dd");
            }
            return datetime;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 检查当前用户是否已签署宿主内的多签对象
     *
     * @param odbHelper
     * @return
     */
    public static HqForm2Json checkFileMultiSignObjectSigned(SDKODBHelper odbHelper) {
        // Returns the first type-0 row that has a parent id, was signed by the current user and
        // carries content. The pId check limits this to child entries of a multi-sign object.
        List<SignObject> signObjects = DataBaseUtil.getHqFormObjectByType(odbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), 0);
        for (SignObject s : signObjects) {
            List<HqForm2Json> hqForm2Json = JSONArray.parseArray(s.getLocalContent(), HqForm2Json.class);
            HqForm2Json json = hqForm2Json.get(0);
            if (!TextUtils.isEmpty(json.getpId()) && Constant.signUser.getUserId().equals(s.getSignerId()) &&
                    !TextUtils.isEmpty(json.getHqFormDetail().getContent())) {
                return json;
            }
        }
        return null;
    }

    /**
     * Strict parse: with lenient off, an out-of-range value such as month 13 fails instead of
     * rolling over into the next year. Returns null on any failure.
     */
    private static Date checkFormat(String datetime, String format) {
        DateFormat df = new SimpleDateFormat(format);
        df.setLenient(false);
        try {
            Date date = df.parse(datetime);
            return date;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 检查宿主内的文档是否存在多签，用来判断是否需要拉起多签流程
     *
     * @param odbHelper
     * @return
     */
    public static boolean checkHaveMultiSign(SDKODBHelper odbHelper) {
        // True when the current user's rows for this file contain at least one multi-sign object.
        List<SignObject> signObjects = DataBaseUtil.getHqFormObjectByType(odbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), ServerObjType.SIGN_TYPE_MULTISIGN);
        return !signObjects.isEmpty();
    }

    /**
     * 检查是否需要多签详情
     *
     * @param form2Json 需要检查的关系人详情
     * @return 是否需要
     */
    public static boolean checkHqFormObjectNeedPay(HqForm2Json form2Json) {
        // For form types up to 24 and type 27, the result is true when the content differs from
        // the original content. When the content is unchanged, it is true only if the change is
        // not limited to base info and the content is not empty. For example, with origin "a" and
        // content "a" it returns true unless only base info changed. Every other form type returns
        // true.
        HqFormDetail formDetail = form2Json.getHqFormDetail();
        if (formDetail.getFormType() <= 24 || formDetail.getFormType() == 27) {
            if (!formDetail.getOriginContent().equals(formDetail.getContent())) {
                return true;
            }
            boolean isEmpty = TextUtils.isEmpty(formDetail.getContent());
            return !form2Json.isOnlyBaseInfoChange() && !isEmpty;
        }
        return true;
    }

    /**
     * 清除检查结果
     */
    public static void clearUnInputFormObjectCheck(String fileId, int pageCount) {
        // Rebuilds the stored map from pages 0 to pageCount - 1 with every unfilled-field flag
        // cleared. Only the "pdfform" key is written, so the fallback copy keeps its flags. Pages
        // outside that range do not appear in the saved map.
        Map<String, String> pdfForm = new HashMap<>();
        for (int i = 0; i < pageCount; i++) {
            List<FormBaseObj> pageFormBaseObject = getFormObjects(fileId, i);
            for (FormBaseObj formBaseObj : pageFormBaseObject) {
                formBaseObj.getObj().setUnInputCheck(false);
            }
            pdfForm.put(i + "", JSON.toJSONString(pageFormBaseObject));
        }
        savePdfFormContent(fileId, new Gson().toJson(pdfForm), false);
    }

    public static void clearUserChangeStatus(String fileId) {
        // Clears the change flag of every field on every page, as done right after server content
        // is cached. Putting back an existing key while iterating is not a structural change, so
        // the iterator stays valid.
        Map<String, String> pdfForm = getAllFormObjects(fileId);
        Iterator<Map.Entry<String, String>> iterator = pdfForm.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> pageMap = iterator.next();
            String pageForm = pageMap.getValue();
            if (pageForm == null) continue;
            List<FormBaseObj> baseForms = JSONArray.parseArray(pageForm, FormBaseObj.class);
            for (FormBaseObj baseForm : baseForms) {
                baseForm.getObj().setHaveChange(false);
            }
            pdfForm.put(pageMap.getKey(), JSON.toJSONString(baseForms));
        }
        //更新一遍
        if (!pdfForm.isEmpty())
            savePdfFormContent(fileId, JSON.toJSONString(pdfForm), true);
    }

    /**
     * 统计可输入多少行和多少列能确定
     *
     * @param paraOrigin    x轴起始值，y轴起始值
     * @param screenWidth   屏幕宽度
     * @param screenHeight  屏幕高度
     * @param textWidth
     * @param textHeight
     * @param isLop         为true时按0.9的系数计算
     * @return
     */
    public static int[] countMaxRowAndColumn(PointF paraOrigin, float screenWidth, float screenHeight, float textWidth, float textHeight, boolean isLop) {
        // Columns come from the width left of the origin's x, with a negative x counted as 0. Rows
        // come from the origin's y. For example, width 1000, x 100, factor 0.9 and text width 30
        // give floor(900 × 0.9 / 30) = 27 columns. With y 500, factor 1 and text height 40,
        // floor(12.5) = 12 rows. Returns {columns, rows}.
        float addFactor = isLop ? 0.9f : 1f;
        int countMaxColumn = (int) Math.floor((screenWidth - Math.max(paraOrigin.x, 0)) * addFactor / textWidth);
        int countMaxRow = (int) Math.floor(paraOrigin.y * addFactor / textHeight);
        return new int[]{countMaxColumn, countMaxRow};
    }

    /**
     * 统计文本的基础长度
     *
     * @param content 文字内容
     * @return 文本的基础长度，以字母0.5 汉字为1为准
     */
    public static float countTextLengthSize(String content) {
        // Characters in U+4E00 to U+9FA5, the common CJK ideographs, count 1 and every other char
        // counts 0.5. For example, "签名ab" gives 3.0. An empty string gives 0.
        float textLengthSize = 0f;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FA5) {
                textLengthSize = textLengthSize + 1;
            } else {
                textLengthSize = textLengthSize + 0.5f;
            }
        }
        return textLengthSize;
    }

    /**
     * Converts one local field into a server entry and appends it to changeList. The type is
     * mapped back through getServerFormType, and the field name and object number become fn and
     * fid.
     */
    private static void createChangeList(List<ServerFormObj> changeList, FormBaseObj newObj) {
        ServerFormObj serverFormObj = new ServerFormObj();
        serverFormObj.setObjType(getServerFormType(newObj.getType()));
        serverFormObj.setPageIndex(newObj.getObj().getPage());
        serverFormObj.setFn(newObj.getObj().getFieldName());
        serverFormObj.setFid(newObj.getObj().getObjNum());
        // An unselected radio option adds nothing, so a group contributes only its chosen option,
        // and the chosen option's fid tells the server which one it is.
        if (serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_RADIOBUTTON && !newObj.getObj().getIsSelect().equals("1")) {
            return;
        }
        if (serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_CHECKBOX) {
            serverFormObj.setFv(newObj.getObj().getIsSelect());
        } else if (serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_SIGNATURE || serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_IMAGE) {
            serverFormObj.setFv(newObj.getObj().getImagePath());
        } else if (serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_COMBOBOX) { //下拉框
            // Joins the options with SEPARATE_OPT, with no separator after the last one: ["A","B"]
            // gives "Aw##sB", ["A"] gives "A", and an empty list gives "".
            StringBuilder optBuilder = new StringBuilder();
            for (int i = 0; i < newObj.getObj().getSelOpts().size(); i++) {
                String opt = newObj.getObj().getSelOpts().get(i);
                if (i != newObj.getObj().getSelOpts().size() - 1) {
                    optBuilder.append(opt + SEPARATE_OPT);
                } else {
                    optBuilder.append(opt);
                }
            }
            serverFormObj.setFv(optBuilder.toString());
        } else
            serverFormObj.setFv(newObj.getObj().getValue());
        serverFormObj.setObjId(newObj.getObj().getObjId());
        changeList.add(serverFormObj);
    }

    /**
     * Builds a new in-document form centred on the selected rectangle, with its size taken from
     * the rectangle. Sign, image, text, seal and riding-seal types get their display name and
     * prompt. Any other type keeps both as empty strings but still records the type.
     */
    public static HqForm2Json createEditFormInfo(RectF selectRect, int formType) {
        HqForm2Json form2Json = new HqForm2Json();
        form2Json.setAreaWidth(selectRect.width());
        form2Json.setAreaHeight(selectRect.height());
        form2Json.setCenterX(selectRect.centerX());
        form2Json.setCenterY(selectRect.centerY());
        HqFormDetail hqFormDetail = new HqFormDetail();
        String formName = "";
        String prompt = "";
        switch (formType) {
            case ServerObjType.SIGN_TYPE_HQ_FORM_SIGN:
                formName = "签名";
                prompt = "请添加签名";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_IMAGE:
                formName = "图像";
                prompt = "请添加图像";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_TEXT:
                formName = "文本";
                prompt = "请输入文本";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_SEAL:
                formName = "印章";
                prompt = "请添加印章";
                break;
            case ServerObjType.SIGN_TYPE_HQ_FORM_RIDING:
                formName = "骑缝章";
                prompt = "请添加骑缝章";
                break;
            default:
                break;
        }
        hqFormDetail.setFormName(formName);
        hqFormDetail.setPrompt(prompt);
        hqFormDetail.setFormType(formType);
        form2Json.setHqFormDetail(hqFormDetail);
        return form2Json;
    }

    /**
     * Groups the server objects by page index and stamps each one with the current user as signer.
     * The objects passed in are changed in place. An empty list gives an empty map.
     */
    public static Map<Integer, List<ServerFormObj>> createPageMap(List<ServerFormObj> serverFormList) {
        Map<Integer, List<ServerFormObj>> pageMap = new HashMap<>();
        for (ServerFormObj serverFormObj : serverFormList) {
            List<ServerFormObj> list = pageMap.get(serverFormObj.getPageIndex());
            if (list == null) {
                list = new ArrayList<>();
            }
            serverFormObj.setSignerId(Constant.signUser.getUserId());
            list.add(serverFormObj);
            pageMap.put(serverFormObj.getPageIndex(), list);
        }
        return pageMap;
    }

    //检查两次格式是否正确
    private static String doubleCheck(String datetime, String shuldFormat, String firstFormat, String secondFormat) {
        Date resultDate = checkFormat(datetime, firstFormat);
        if (resultDate == null) {
            resultDate = checkFormat(datetime, secondFormat);
        }
        if (resultDate != null) {
            return new SimpleDateFormat(shuldFormat).format(resultDate);
        }
        return null;
    }

    /**
     * Removes every code point that is not a letter, digit, punctuation mark or whitespace, which
     * covers emoji and also symbols such as '+' or '$'. For example, "a+b😀" becomes "ab". A null
     * source is returned as null.
     */
    public static String filterEmoji(String source) {
        if (source != null) {
            Pattern emoji = Pattern.compile("[^\\p{L}\\p{N}\\p{P}\\s]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                source = emojiMatcher.replaceAll("");
            }
        }
        return source;
    }

    /**
     * @param dateFormat pattern字符串
     * @param contentDate 时间
     * @return 组装后的string
     */
    public static String formatDateString(String dateFormat, Date contentDate) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy");
        sdf.applyPattern("M");
        sdf.applyPattern("MM");
        sdf.applyPattern("MMM");
        sdf.applyPattern("MMMM");
        sdf.applyPattern("d");
        sdf.applyPattern("dd");
        sdf.applyPattern("E");
        sdf.applyPattern("EEEE");
        sdf.applyPattern("y");
        sdf.applyPattern("yy");
        sdf.applyPattern("yyyy");
        sdf.applyPattern("M");
        sdf.applyPattern("H");
        sdf.applyPattern("h");
        sdf.applyPattern(dateFormat);
        return sdf.format((contentDate));
    }

    /**
     * 产生需要保存到服务器的内容填充
     *
     * @param fileId
     * @param toUploadObjToServer   需要上传
     * @param toUpdateObjToServer   需要更新
     * @param toUploadBitmapToLocal 变为Base64，存取在toUploadBitmapToLocal里面
     */
    public static void generateSaveServerFormData(String fileId, List<SignObjToServer> toUploadObjToServer, List<UpdateSignObjServer> toUpdateObjToServer,
                                                  Map<String, String> toUploadBitmapToLocal) {
        // Works only on fields flagged as changed. A field that already has a server object id
        // becomes an update entry under that id, and one without an id becomes a new upload with a
        // random 10-character id.
        List<ServerFormObj> toCreateObj = FormHelpUtil.getUserChangeForm(fileId);
        for (ServerFormObj serverFormObj : toCreateObj) {
            if (!TextUtils.isEmpty(serverFormObj.getObjId())) {
                UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
                updateSignObjServer.setId(serverFormObj.getObjId());
                SignObjToServer signObjToServer = new SignObjToServer();
                ServerFormObj form = new ServerFormObj();
                // For images and signatures, fv is replaced by a random key, and the image itself
                // is put into toUploadBitmapToLocal as Base64 under that key. An empty path sends
                // a null value.
                if (serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_IMAGE || serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_SIGNATURE) {
                    if (TextUtils.isEmpty(serverFormObj.getFv())) {
                        form.setFv(null);
                    } else {
                        String bitmapKey = BaseUtil.genRandomNum(10);
                        form.setFv(bitmapKey);
                        Bitmap bitmap = BitmapUtil.getBitmapNoRange(serverFormObj.getFv(), 0, 0);
                        // If the image file cannot be loaded, the whole field is skipped, and
                        // neither an update nor an upload entry is added for it.
                        if (bitmap == null)
                            continue;
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        // A path ending in "png", in any case, is encoded as PNG and any other
                        // path as JPEG, both at quality 100. The bitmap is recycled only after it
                        // has been encoded.
                        if (serverFormObj.getFv().toLowerCase().endsWith("png")) {
                            format = Bitmap.CompressFormat.PNG;
                        }
                        String bitmapString = BaseUtil.bitmapToBase64(bitmap, 100, format);
                        bitmap.recycle();
                        toUploadBitmapToLocal.put(bitmapKey, bitmapString);
                    }
                } else {
                    form.setFv(serverFormObj.getFv());
                }
                form.setFid(serverFormObj.getFid());
                form.setFn(serverFormObj.getFn());
                signObjToServer.setPage(serverFormObj.getPageIndex());
                signObjToServer.setType(serverFormObj.getObjType());
                signObjToServer.setForm(form);
                signObjToServer.setId(serverFormObj.getObjId());
                updateSignObjServer.setObj(signObjToServer);
                toUpdateObjToServer.add(updateSignObjServer);
            } else {
                // New objects follow the same value rules as updates. Their fresh random id is set
                // on the outer object only, not on the form.
                SignObjToServer signObjToServer = new SignObjToServer();
                signObjToServer.setId(BaseUtil.genRandomNum(10));
                ServerFormObj form = new ServerFormObj();
                if (serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_IMAGE || serverFormObj.getObjType() == ServerObjType.SIGN_TYPE_FORM_SIGNATURE) {
                    if (TextUtils.isEmpty(serverFormObj.getFv())) {
                        form.setFv(null);
                    } else {

                        String bitmapKey = BaseUtil.genRandomNum(10);
                        form.setFv(bitmapKey);

                        Bitmap bitmap = BitmapUtil.getBitmapNoRange(serverFormObj.getFv(), 0, 0);
                        if (bitmap == null)
                            continue;
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        if (serverFormObj.getFv().toLowerCase().endsWith("png")) {
                            format = Bitmap.CompressFormat.PNG;
                        }
                        String bitmapString = BaseUtil.bitmapToBase64(bitmap, 100, format);
                        bitmap.recycle();
                        toUploadBitmapToLocal.put(bitmapKey, bitmapString);
                    }
                } else {
                    form.setFv(serverFormObj.getFv());
                }
                form.setFid(serverFormObj.getFid());
                form.setFn(serverFormObj.getFn());
                signObjToServer.setPage(serverFormObj.getPageIndex());
                signObjToServer.setType(serverFormObj.getObjType());
                signObjToServer.setForm(form);
                toUploadObjToServer.add(signObjToServer);
            }
        }
    }

    /**
     * Returns the whole stored page map, or a new empty map when nothing is stored. Callers put
     * pages into the returned map and save it back.
     */
    public static Map<String, String> getAllFormObjects(String fileId) {
        String content = getPdfFormContent(fileId);
        if (TextUtils.isEmpty(content)) {
            return new HashMap<>();
        }
        return (Map<String, String>) JSON.parse(content);
    }

    /**
     * 获取所有的Hq表单对象
     *
     * @param odbHelper
     * @param fileId
     * @return
     */
    public static List<SignObject> getAllHqFormObject(SDKODBHelper odbHelper, String fileId) {
        // Keeps only the rows whose first HqForm2Json has no parent id, leaving out the child
        // entries that belong to a multi-sign object.
        List<SignObject> temp = DataBaseUtil.getAllHqFormObject(odbHelper, fileId, Constant.signUser.getUserId());
        List<SignObject> resultList = new ArrayList<>(16);
        for (SignObject signObject : temp) {
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            HqForm2Json hqForm2Json = hqForm2Jsons.get(0);
            if (TextUtils.isEmpty(hqForm2Json.getpId())) {
                resultList.add(signObject);
            }
        }
        return resultList;
    }

    /**
     * 获取所有自己签署的宿主内表单
     *
     * @param odbHelper
     * @return
     */
    public static List<SignObject> getAllSelfSignedHqForm(SDKODBHelper odbHelper) {
        // Collects every type-0 child row (one with a parent id) that the current user signed and
        // filled, in database order.
        List<SignObject> signObjectList = DataBaseUtil.getHqFormObjectByType(odbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), 0);
        List<SignObject> selfSignedList = new ArrayList<>();
        for (SignObject s : signObjectList) {
            List<HqForm2Json> hqForm2Json = JSONArray.parseArray(s.getLocalContent(), HqForm2Json.class);
            HqForm2Json json = hqForm2Json.get(0);
            if (!TextUtils.isEmpty(json.getpId()) && Constant.signUser.getUserId().equals(s.getSignerId()) &&
                    !TextUtils.isEmpty(json.getHqFormDetail().getContent())) {
                selfSignedList.add(s);
            }
        }
        return selfSignedList;
    }

    /**
     * 根据对应的行列返回正确的
     *
     * @param assignUserBeanList 用户列表
     * @param row                行数
     * @param column             列数
     * @return
     */
    public static AssignUserBean getCorrectUserBeanByRowAndCol(List<AssignUserBean> assignUserBeanList, int row, int column) {
        // Row and column are zero-based here, while stored coordinates are one-based "row,col"
        // text. Row 0 and column 2 look for "1,3". The match is exact text, so a stored "1, 3" is
        // not found.
        if (assignUserBeanList == null)
            return null;
        String correctFormat = (row + 1) + "," + (column + 1);
        for (AssignUserBean assignUserBean : assignUserBeanList) {
            if (assignUserBean.getCoord() != null && assignUserBean.getCoord().equals(correctFormat)) {
                return assignUserBean;
            }
        }
        return null;
    }

    /**
     * Returns the stored fields of one page, or an empty list when nothing is stored, the map is
     * empty or the page has no entry. The entry is looked up with pageIndex as given.
     */
    public static List<FormBaseObj> getFormObjects(String fileId, Integer pageIndex) {
        String originPdfForm = getPdfFormContent(fileId);
        if (TextUtils.isEmpty(originPdfForm)) {
            return new ArrayList<>();
        }
        Map<?, ?> mCachedContent = (Map<?, ?>) JSON.parse(originPdfForm);
        if (mCachedContent.isEmpty()) {
            return new ArrayList<>();
        }
        String form = (String) mCachedContent.get(pageIndex);
        if (form == null) {
            return new ArrayList<>();
        }
        return JSONArray.parseArray(form, FormBaseObj.class);
    }

    /**
     * 获取宿主内表单的内容
     *
     * @param odbHelper
     * @param fileId
     * @return
     */
    public static List<List<String>> getHqFormObject(SDKODBHelper odbHelper, String fileId, int pageCount) {
        // Returns, for each page that has rows, the raw localContent strings of its rows. Empty
        // pages are left out, so list positions need not equal page numbers. For example, if only
        // pages 0 and 2 have rows, the second list is page 2.
        List<List<String>> resultList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            List<String> singlePageList = new ArrayList<>(16);
            List<SignObject> temp = DataBaseUtil.getHqFormObject(odbHelper, fileId, Constant.signUser.getUserId(), i);
            if (!temp.isEmpty()) {
                for (SignObject signObject : temp) {
                    singlePageList.add(signObject.getLocalContent());
                }
                resultList.add(singlePageList);
            }
        }
        return resultList;
    }

    /**
     * 获取指定表单对象
     *
     * @param odbHelper
     * @param fileId
     * @param signerId
     * @param pageCount
     * @return
     */
    public static List<SignObject> getHqFormObjectBySigner(SDKODBHelper odbHelper, String fileId, String signerId, int pageCount) {
        // Scans pages 0 to pageCount - 1 for rows queried under signerId, and keeps only those
        // whose first entry is assigned to a user with that id. Rows with empty content arrays are
        // skipped.
        List<SignObject> resultList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            List<SignObject> singlePageList = new ArrayList<>();
            List<SignObject> temp = DataBaseUtil.getHqFormObject(odbHelper, fileId, signerId, i);
            if (!temp.isEmpty()) {
                for (SignObject signObject : temp) {
                    List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
                    if (hqForm2Jsons.isEmpty()) continue;
                    HqFormDetail hqFormDetail = hqForm2Jsons.get(0).getHqFormDetail();
                    AssignUserBean assignUserBean = hqFormDetail.getAssignUser();
                    if (!StringUtils.equals(assignUserBean == null ? null : assignUserBean.getUserId(), signerId))
                        continue;
                    singlePageList.add(signObject);
                }
                resultList.addAll(singlePageList);
            }
        }
        return resultList;
    }

    /**
     * 查询需要检查的选项
     *
     * @param odbHelper
     * @param fileName
     * @param replyFormDetail
     * @return
     */
    public static List<SignObject> getHqFormUnInputObjectByType(SDKODBHelper odbHelper, final String fileName, HqFormDetail replyFormDetail) {
        // Finds rows of the reply's form type that still need input. Checkboxes and radios never
        // count. A list box counts only when no item is checked. Any other row counts when its
        // content is empty and its assigned user id equals the reply's assigned user id.
        List<SignObject> temp = DataBaseUtil.getHqFormObjectByType(odbHelper, fileName, Constant.signUser.getUserId(), replyFormDetail.getFormType());
        List<SignObject> resultList = new ArrayList<>(16);
        for (SignObject signObject : temp) {
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            if (hqForm2Jsons.isEmpty()) continue;
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
                continue;
            }
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {
                boolean alreadySelect = false;
                for (HqFormItem hqFormItem : hqForm2Jsons.get(0).getHqFormDetail().getItemList()) {
                    if (hqFormItem.isChecked())
                        alreadySelect = true;
                }
                if (alreadySelect) continue;
            } else {
                if (!TextUtils.isEmpty(hqForm2Jsons.get(0).getHqFormDetail().getContent())) {
                    continue;
                }
                AssignUserBean assignUserBean = hqForm2Jsons.get(0).getHqFormDetail().getAssignUser();

                if (!StringUtils.equals(assignUserBean == null ? null : assignUserBean.getUserId(),
                        replyFormDetail.getAssignUser() == null ? null : replyFormDetail.getAssignUser().getUserId()))
                    continue;
            }

            resultList.add(signObject);
        }
        return resultList;
    }

    /**
     * 获取转换为多签去掉的多签对象
     *
     * @param odbHelper
     * @param fileId
     * @return
     */
    public static List<SignObject> getMultiSignObject(SDKODBHelper odbHelper, String fileId) {
        return DataBaseUtil.getMultiSignObject(odbHelper, fileId, Constant.signUser.getUserId());
    }

    /**
     * Reads "pdfform" first and falls back to "oldpdfform" when it is empty, so content written
     * only with updateOldVersion set is still found.
     */
    private static String getPdfFormContent(String fileId) {
        String content = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + fileId + "pdfform");
        if (TextUtils.isEmpty(content)) {
            return SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + fileId + "oldpdfform");
        }
        return content;
    }

    /**
     * Maps a server object type to the local type code. Any type not listed, text fields included,
     * maps to "2". getServerFormType is the inverse, so "2" maps back to the text type.
     */
    private static String getPdfFormType(int objectType) {
        switch (objectType) {
            case ServerObjType.SIGN_TYPE_FORM_RADIOBUTTON:
                return "1";
            case ServerObjType.SIGN_TYPE_FORM_COMBOBOX:
                return "4";
            case ServerObjType.SIGN_TYPE_FORM_LISTBOX:
                return "3";
            case ServerObjType.SIGN_TYPE_FORM_CHECKBOX:
                return "5";
            case ServerObjType.SIGN_TYPE_FORM_SIGNATURE:
                return "6";
            case ServerObjType.SIGN_TYPE_FORM_IMAGE:
                return "7";
            default:
                return "2";
        }
    }

    /**
     * Paths ending in .png, .jpg or .jpeg, in any case, are returned unchanged. For example,
     * "photo.JPG" stays as it is. Any other file is converted to a PNG named after the current
     * time in milliseconds under the application directory, and that new path is returned.
     */
    public static String getPngImagePath(String oldImagePath) {
        if (!oldImagePath.toLowerCase().endsWith(".png") && !oldImagePath.toLowerCase().endsWith(".jpg") &&
                !oldImagePath.toLowerCase().endsWith(".jpeg")) {
            String filePath = Constant.applicationDirPath + System.currentTimeMillis() + ".png";
            Bitmap bitmap = BitmapUtil.convertBitmapForPDF(oldImagePath, true, filePath);
            bitmap.recycle();
            return filePath;
        }
        return oldImagePath;
    }

    /**
     * 获取自己需要处理的宿主内表单的未填充内容
     *
     * @param odbHelper
     * @param fileId
     * @return
     */
    public static List<SignObject> getSelfHqFormUnInputObject(SDKODBHelper odbHelper, String fileId, Map<String, MultiSign2Json> multiSign2JsonHashMap) {
        // Finds the type-0 rows the current user still has to fill. Checkboxes, radios and list
        // boxes are never included.
        List<SignObject> temp = DataBaseUtil.getHqFormObjectByType(odbHelper, fileId, Constant.signUser.getUserId(), 0);
        List<SignObject> resultList = new ArrayList<>(16);
        for (SignObject signObject : temp) {
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            if (hqForm2Jsons.isEmpty()) continue;
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
                continue;
            }
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) continue;
            // With multi-sign data present, a row counts only if its parent id matches a
            // multi-sign object in the map.
            if (!multiSign2JsonHashMap.isEmpty()) {
                MultiSign2Json multiSign2Json = multiSign2JsonHashMap.get(hqForm2Jsons.get(0).getpId());
                if (multiSign2Json == null) continue;
                // When the parent has no grid signers, any unfilled row counts. But if the current
                // user has already filled one such row, an empty list is returned at once and the
                // rows gathered so far are dropped.
                if (multiSign2Json.getHqFormDetail().getGridSigners() == null || multiSign2Json.getHqFormDetail().getGridSigners().isEmpty()) {
                    if (Constant.signUser.getUserId().equals(signObject.getSignerId()) &&
                            !TextUtils.isEmpty(hqForm2Jsons.get(0).getHqFormDetail().getContent())) {
                        return new ArrayList<>(1);
                    }
                    resultList.add(signObject);
                    continue;
                }
                // When the parent has grid signers, a row counts only if it is assigned to the
                // current user and still empty.
                if (hqForm2Jsons.get(0).getHqFormDetail().getAssignUser() == null ||
                        !Constant.signUser.getUserId().equals(hqForm2Jsons.get(0).getHqFormDetail().getAssignUser().getUserId()) ||
                        !TextUtils.isEmpty(hqForm2Jsons.get(0).getHqFormDetail().getContent())) {
                    continue;
                }
                resultList.add(signObject);
                continue;
            }
            // Without multi-sign data, the same rule applies: the row must be assigned to the
            // current user and have no content.
            if (hqForm2Jsons.get(0).getHqFormDetail().getAssignUser() == null ||
                    !Constant.signUser.getUserId().equals(hqForm2Jsons.get(0).getHqFormDetail().getAssignUser().getUserId()) ||
                    !TextUtils.isEmpty(hqForm2Jsons.get(0).getHqFormDetail().getContent())) {
                continue;
            }
            resultList.add(signObject);
        }
        return resultList;
    }

    /**
     * Returns the raw JSON saved by cacheServerFormContent, keyed by user and file.
     */
    public static String getServerFormContent(String fileId) {
        return SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + fileId + "serverform");
    }

    /**
     * Maps a local type code back to the server type. "2" and any unknown code become the text
     * type.
     */
    private static int getServerFormType(String pdfFormType) {
        switch (pdfFormType) {
            case "1":
                return ServerObjType.SIGN_TYPE_FORM_RADIOBUTTON;
            case "3":
                return ServerObjType.SIGN_TYPE_FORM_LISTBOX;
            case "4":
                return ServerObjType.SIGN_TYPE_FORM_COMBOBOX;
            case "5":
                return ServerObjType.SIGN_TYPE_FORM_CHECKBOX;
            case "6":
                return ServerObjType.SIGN_TYPE_FORM_SIGNATURE;
            case "7":
                return ServerObjType.SIGN_TYPE_FORM_IMAGE;
        }
        return ServerObjType.SIGN_TYPE_FORM_TEXT;
    }

    /**
     * 获取用户改变的表单
     *
     * @param fileId
     * @param containServerSaveData 为true时只取当前用户签署的
     * @return
     */
    public static List<ServerFormObj> getServerUserChangeForm(String fileId, boolean containServerSaveData) {
        // Unlike getUserChangeForm, this ignores the change flag and selects fields by signer.
        // With containServerSaveData set, only fields signed by the current user are included;
        // without it, any field with a signer is. Fields with no signer are never included.
        List<ServerFormObj> toCreateObj = new ArrayList<>();
        Map<String, String> pdfForm = getAllFormObjects(fileId);
        Iterator<Map.Entry<String, String>> iterator = pdfForm.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> pageMap = iterator.next();
            String pageForm = pageMap.getValue();
            if (pageForm == null) continue;
            List<FormBaseObj> baseForms = JSONArray.parseArray(pageForm, FormBaseObj.class);
            for (FormBaseObj baseForm : baseForms) {
                if (containServerSaveData) {
                    if (baseForm.getSignerId() == null) continue;
                    if (baseForm.getSignerId().equals(Constant.signUser.getUserId())) {
                        createChangeList(toCreateObj, baseForm);
                    }
                } else {
                    if (baseForm.getSignerId() != null) {
                        createChangeList(toCreateObj, baseForm);
                    }
                }
            }
        }
        return toCreateObj;
    }

    /**
     * Picks the first non-empty of user name, phone and email, or null when all three are empty.
     */
    public static String getShowText(AssignUserBean aub) {
        if (!TextUtils.isEmpty(aub.getUserName())) {
            return aub.getUserName();
        }
        if (!TextUtils.isEmpty(aub.getPhone())) {
            return aub.getPhone();
        }
        if (!TextUtils.isEmpty(aub.getEmail())) {
            return aub.getEmail();
        }
        return null;
    }

    /**
     * 获取用户改变的表单
     *
     * @param fileId
     */
    public static List<ServerFormObj> getUserChangeForm(String fileId) {
        // Collects every field whose change flag is set, across all stored pages. Pages whose
        // value is null are skipped. Unselected radio options add nothing, because
        // createChangeList drops them.
        List<ServerFormObj> toCreateObj = new ArrayList<>();
        Map<String, String> pdfForm = getAllFormObjects(fileId);
        Iterator<Map.Entry<String, String>> iterator = pdfForm.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> pageMap = iterator.next();
            String pageForm = pageMap.getValue();
            if (pageForm == null) continue;
            List<FormBaseObj> baseForms = JSONArray.parseArray(pageForm, FormBaseObj.class);
            for (FormBaseObj baseForm : baseForms) {
                if (baseForm.getObj().isHaveChange()) {
                    createChangeList(toCreateObj, baseForm);
                }
            }
        }
        return toCreateObj;
    }

    /**
     * @param paperInContent 横向占的距数
     * @param wordSize       文字占的宽度
     * @param text           文本内容
     * @return 能放下的字符数，字母按汉字宽度的一半计算
     */
    public static int judgeTextLength(float paperInContent, float wordSize, String text) {
        // Sums widths, a full wordSize for each CJK ideograph and half for any other char, and
        // returns the index of the first char that makes the sum reach paperInContent. That is how
        // many chars fit. For example, width 30, wordSize 20 and "签名a": the sum is 20, then 40 ≥
        // 30, so the result is 1. A char that exactly fills the width is not counted.
        float sum = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FA5) {
                sum = sum + wordSize;
            } else {
                sum = sum + wordSize / 2f;
            }
            if (paperInContent <= sum) {
                return i;
            }
        }
        return text.length();
    }

    /**
     * 查找空位停靠策略
     */
    public static void parkingNewSignPosition(SDKODBHelper odbHelper, WSCallBack callBack) {
        // A failure result is passed on to the caller unchanged. On success the data is read as a
        // JSON object, and its "gridList" array is turned into ParkingGridBean items and returned
        // with code 0. Progress events are ignored.
        SDKOHelpUtil.parkingMultiSignPosition(odbHelper, new WSCallBack() {
            @Override
            public void result(boolean success, WSResult result) {
                if (!success) {
                    callBack.result(false, result);
                    return;
                }
                List<ParkingGridBean> parkingGridBeans = JSONArray.parseArray(JSONObject.parseObject(result.getData().toString()).getString("gridList"),
                        ParkingGridBean.class);
                callBack.result(true, new WSResult(0, "", parkingGridBeans));
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Always writes "pdfform". The fallback "oldpdfform" key is written only when updateOldVersion
     * is set. In this class that flag is true after server content is merged or change flags are
     * cleared, and false for user edits and input checks.
     */
    public static void savePdfFormContent(String fileId, String json, boolean updateOldVersion) {
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + fileId + "pdfform", json);
        if (updateOldVersion)
            SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + fileId + "oldpdfform", json);
    }

    /**
     * 表单同步更新
     *
     * @param fileId
     * @param pageIndex
     * @param fieldName
     * @param newContent
     */
    public static void saveUserChangeForm(String fileId, int pageIndex, String fieldName, String newContent, String objId, int btnType) {
        // Applies one edit to one page and writes it back to "pdfform" only. For non-radio fields,
        // only the first field with a matching type and name is changed.
        List<FormBaseObj> baseForms = getFormObjects(fileId, pageIndex);
        String formType = getPdfFormType(btnType);
        if (!formType.equals("1")) {
            for (FormBaseObj baseForm : baseForms) {
                if (baseForm.getType().equals(formType))
                    if (baseForm.getObj().getFieldName().equals(fieldName)) {
                        FormObjContent objContent = baseForm.getObj();
                        if (baseForm.getType().equals("5"))
                            objContent.setIsSelect(newContent);
                        else if (baseForm.getType().equals("6") || baseForm.getType().equals("7")) {
                            objContent.setImagePath(newContent);
                        } else if (baseForm.getType().equals("4"))
                            objContent.setSelOpts(JSONArray.parseArray(newContent, String.class));
                        else
                            objContent.setValue(newContent);
                        objContent.setUnInputCheck(false);
                        // Clearing a signature or image also drops its object id and change flag,
                        // so an empty image is not sent. Any other edit is flagged as changed even
                        // when the new value is empty.
                        if (baseForm.getType().equals("6") || baseForm.getType().equals("7")) {
                            if (!TextUtils.isEmpty(newContent)) {
                                objContent.setObjId(objId);
                                objContent.setHaveChange(true);
                            } else {
                                objContent.setObjId(null);
                                objContent.setHaveChange(false);
                            }
                        } else {
                            objContent.setObjId(objId);
                            objContent.setHaveChange(true);
                        }
                        baseForm.setObj(objContent);
                        break;
                    }
            }
        } else {
            // For a radio group, the first pass clears the unfilled flag on every option and takes
            // the object id from any option that has one; the last one found wins. The second pass
            // selects the option whose objNum equals newContent, gives it that id and flags it as
            // changed, and deselects the rest.
            String sentObjId = "";
            for (FormBaseObj baseForm : baseForms) {
                if (baseForm.getType().equals("1"))
                    if (baseForm.getObj().getFieldName().equals(fieldName)) {
                        baseForm.getObj().setUnInputCheck(false);
                        if (!TextUtils.isEmpty(baseForm.getObj().getObjId()))
                            sentObjId = baseForm.getObj().getObjId();
                    }
            }
            for (FormBaseObj baseForm : baseForms) {
                if (baseForm.getType().equals("1"))
                    if (baseForm.getObj().getFieldName().equals(fieldName)) {
                        if (baseForm.getObj().getObjNum().equals(newContent)) {
                            baseForm.getObj().setIsSelect("1");
                            baseForm.getObj().setObjId(sentObjId);
                            baseForm.getObj().setObjNum(newContent);
                            baseForm.getObj().setHaveChange(true);
                        } else {
                            baseForm.getObj().setIsSelect("0");
                        }
                    }
            }
        }
        // The full map is read again and only this page's entry is replaced, so other pages keep
        // their stored content.
        Map<String, String> pdfForm = getAllFormObjects(fileId);
        pdfForm.put(pageIndex + "", JSON.toJSONString(baseForms));
        savePdfFormContent(fileId, JSON.toJSONString(pdfForm), false);
    }

    /**
     * 搜索多签对象
     *
     * @param odbHelper
     * @return
     */
    public static HqForm2Json searchSubMultiSignObjectAssign(SDKODBHelper odbHelper) {
        // Returns the first signature row whose assigned user is the current user, as decided by
        // checkCorrectUser, or null when there is none.
        List<SignObject> signObjects = DataBaseUtil.getHqFormObjectByType(odbHelper, Constant.SDKO_FILE_ID,
                Constant.signUser.getUserId(), ServerObjType.SIGN_TYPE_HQ_FORM_SIGN);
        for (SignObject s : signObjects) {
            List<HqForm2Json> hqForm2Json = JSONArray.parseArray(s.getLocalContent(), HqForm2Json.class);
            HqForm2Json json = hqForm2Json.get(0);
            if (FormHelpUtil.checkCorrectUser(json.getHqFormDetail().getAssignUser())) {
                return json;
            }
        }
        return null;
    }

    /**
     * 获取当前用户已经签署的子多签对象
     *
     * @param odbHelper
     * @return 没有返回空
     */
    public static List<SignObject> searchSubMultiSignObjectSigned(SDKODBHelper odbHelper) {
        // Returns every signature row the current user signed that has content. An empty list
        // means none.
        List<SignObject> signObjects = DataBaseUtil.getHqFormObjectByType(odbHelper, Constant.SDKO_FILE_ID,
                Constant.signUser.getUserId(), ServerObjType.SIGN_TYPE_HQ_FORM_SIGN);
        List<SignObject> signedObjects = new ArrayList<>();
        for (SignObject s : signObjects) {
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(s.getLocalContent(), HqForm2Json.class);
            if (Constant.signUser.getUserId().equals(s.getSignerId()) && !TextUtils.isEmpty(hqForm2Jsons.get(0).getHqFormDetail().getContent())) {
                signedObjects.add(s);
            }
        }
        return signedObjects;
    }

    /**
     * 后台返回的内容转化成本地的
     *
     * @param fileId
     * @param localForms
     * @param serverFormObj
     * @param bitmapCache
     */
    public static void serverFormToLocal(String fileId, List<ServerFormObj> localForms, SignObjToServer serverFormObj, Map<String, String> bitmapCache, List<String> requestLocal, List<String> requestServer) {
        // Flattens a server object into its inner form entry, copying type, page, id and signer,
        // and appends it to localForms. The form object inside serverFormObj is changed in place.
        ServerFormObj serverFormObj1 = serverFormObj.getForm();
        serverFormObj1.setObjType(serverFormObj.getType());
        serverFormObj1.setPageIndex(serverFormObj.getPage());
        serverFormObj1.setObjId(serverFormObj.getId());
        serverFormObj1.setSignerId(serverFormObj.getsI());
        if (serverFormObj1.getObjType() == ServerObjType.SIGN_TYPE_FORM_IMAGE || serverFormObj1.getObjType() == ServerObjType.SIGN_TYPE_FORM_SIGNATURE) {
            String bitmapString = serverFormObj1.getFv();
            if (!TextUtils.isEmpty(bitmapString)) {
                // With a cache given, fv is a key and is swapped for the cached value before a
                // file name is derived from it. A key missing from the cache yields null.
                if (bitmapCache != null)
                    bitmapString = bitmapCache.get(bitmapString);
                String toSaveDir = Constant.userDirPath + fileId + "/";
                if (!new File(toSaveDir).exists()) {
                    new File(toSaveDir).mkdirs();
                }
                String urlFileName = FileUtil.getUrlFileNameNoEx(bitmapString);
                // The local path is userDirPath/fileId/ + objId + the source name without
                // extension + ".png". When that file is missing, the path and its source are
                // appended to requestLocal and requestServer at the same position, so the caller
                // can fetch each source into its path.
                serverFormObj1.setFv(toSaveDir + serverFormObj1.getObjId() + urlFileName + ".png");
                if (!new File(serverFormObj1.getFv()).exists()) {
                    requestLocal.add(serverFormObj1.getFv());
                    requestServer.add(bitmapString);
                }
            }
        }
        localForms.add(serverFormObj1);
    }

    /**
     * 按照行列格式对用户列表进行排序
     *
     * @param assignUserBeans 待排序的数组
     */
    public static void sortByCoord(List<AssignUserBean> assignUserBeans) {
        // Sorts in place by the numeric value of both parts of "x,y", so "2,1" < "2,3" < "10,1",
        // where a text sort would put "10,1" first. A missing or non-numeric coordinate throws
        // during the sort.
        assignUserBeans.sort(Comparator
                // 首先按照 coord 属性的 x 值进行升序排序
                .comparing((AssignUserBean obj) -> Integer.parseInt(obj.getCoord().split(",")[0].trim()))
                // 如果 x 值相同，则按照 y 值进行升序排序
                .thenComparing((AssignUserBean obj) -> Integer.parseInt(obj.getCoord().split(",")[1].trim()))
        );
    }

    /**
     * 需要输入内容的地方提示，跳转，清除之前的记录
     *
     * @param fileId    文档id
     * @param PageCount 文档页数
     * @return 空则全填了，否则跳转
     */
    public static FormBaseObj unInputFormObjectCheck(String fileId, int PageCount) {
        // Scans pages 0 to PageCount - 1 and flags every field that still lacks input. Checkboxes
        // and radios are never flagged. Signatures and images need an image path, comboboxes at
        // least one option, and other fields a value. The first flagged field in page order is
        // returned, or null when all are filled. Flags already set on filled fields are kept;
        // saveUserChangeForm clears a flag when the field is edited.
        Map<String, String> pdfForm = new HashMap<>();
        FormBaseObj needJumpObj = null;
        for (int i = 0; i < PageCount; i++) {
            List<FormBaseObj> pageFormBaseObject = getFormObjects(fileId, i);
            for (FormBaseObj formBaseObj : pageFormBaseObject) {
                if (formBaseObj.getType().equals("5") || formBaseObj.getType().equals("1")) {
                    continue;
                }
                if (formBaseObj.getType().equals("6") || formBaseObj.getType().equals("7")) {
                    if (TextUtils.isEmpty(formBaseObj.getObj().getImagePath())) {
                        if (needJumpObj == null)
                            needJumpObj = formBaseObj;
                        formBaseObj.getObj().setUnInputCheck(true);
                    }
                    continue;
                }
                if (formBaseObj.getType().equals("4")) {
                    if (formBaseObj.getObj().getSelOpts().isEmpty()) {
                        if (needJumpObj == null)
                            needJumpObj = formBaseObj;
                        formBaseObj.getObj().setUnInputCheck(true);
                    }
                    continue;
                }
                if (TextUtils.isEmpty(formBaseObj.getObj().getValue())) {
                    if (needJumpObj == null)
                        needJumpObj = formBaseObj;
                    formBaseObj.getObj().setUnInputCheck(true);
                }
            }
            pdfForm.put(i + "", JSON.toJSONString(pageFormBaseObject));
        }
        // The rebuilt map, with only these pages, is saved to "pdfform" alone.
        savePdfFormContent(fileId, JSON.toJSONString(pdfForm), false);
        return needJumpObj;
    }

    /**
     * 获取指定文档指定表单类型待提交信息
     *
     * @param odbHelper
     * @param fileId
     * @param formType
     * @return
     */
    public static List<SignObject> getHqFormUnInputObjectByType(SDKODBHelper odbHelper, final String fileId, int formType, final String userId) {
        // Same rules as the overload that takes a reply detail, but the form type is passed in and
        // the assigned user id is compared with userId. The rows are still queried under the
        // current user.
        List<SignObject> temp = DataBaseUtil.getHqFormObjectByType(odbHelper, fileId, Constant.signUser.getUserId(), formType);
        List<SignObject> resultList = new ArrayList<>(16);
        for (SignObject signObject : temp) {
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            if (hqForm2Jsons.isEmpty()) continue;
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX || signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_RADIOBUTTON) {
                continue;
            }
            if (signObject.getObjType() == ServerObjType.SIGN_TYPE_HQ_FORM_LISTBOX) {
                boolean alreadySelect = false;
                for (HqFormItem hqFormItem : hqForm2Jsons.get(0).getHqFormDetail().getItemList()) {
                    if (hqFormItem.isChecked())
                        alreadySelect = true;
                }
                if (alreadySelect) continue;
            } else {
                if (!TextUtils.isEmpty(hqForm2Jsons.get(0).getHqFormDetail().getContent())) {
                    continue;
                }
                AssignUserBean assignUserBean = hqForm2Jsons.get(0).getHqFormDetail().getAssignUser();

                if (!StringUtils.equals(assignUserBean == null ? null : assignUserBean.getUserId(),
                        userId))
                    continue;
            }
            resultList.add(signObject);
        }
        return resultList;
    }

}

package com.nj.wellsign.young.wellsignsdk.Util;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormBaseInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSealToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Seal2Server;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormDropDown;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Server;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns objects received from the server into local SignObject rows. Each row keeps its drawing
 * state as a JSON string in localContent, and every row is marked as already saved on the server.
 */
public class SDKOHelpUtil {
    /**
     * Builds the row for a form field. Besides returning it, this method appends to the caller's
     * collections. It adds picture paths and their data to paths and keys in matching positions.
     * It adds signInfo only when the field holds a value. It groups object ids and assigned users
     * by the first entry's pId.
     */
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
        // np is used when it is non-empty, otherwise p. Both hold "x,y,width,height", so
        // "100,200,40,20" gives a centre of (120, 210).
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
        // With a single part, sizes and centres stay 0. Indexes 2 and 3 are read here, so a parsed
        // rectangle needs four parts.
        if (p.length > 1) {
            areaWidth = Float.parseFloat(p[2]);
            areaHeight = Float.parseFloat(p[3]);
            x = p[0];
            y = p[1];
            centerX = Float.parseFloat(x) + areaWidth / 2;
            centerY = Float.parseFloat(p[1]) + areaHeight / 2;
        }
        // ps[1] is the divisor for every ratio computed in the single-entry branch, so ps needs at
        // least two parts there.
        String[] ps = objToServer.getPs().split(",");
        List<HqForm2Json> hqForm2JsonList = new ArrayList<>();
        float pageScaleX = 0f;
        float pageScaleY = 0f;
        SignInfo signInfo;
        // Types 25, 26 and 28 produce entries with their own rectangles. Type 27 falls through to
        // the single-entry branch together with type 22.
        if (objToServer.getType() >= 25 && objToServer.getType() != 27) {
            signInfo = getServerSignInfo(objToServer);
            if (objToServer.getType() == 25 || objToServer.getType() == 26) {
                // check boxes (25) and radio buttons (26): one entry per item
                List<HqFormItem> items1 = null;
                if (objToServer.getType() == 25) {
                    items1 = hqForm.getCheckBox();
                } else if (objToServer.getType() == 26) {
                    items1 = hqForm.getRadio();
                }
                // Each check box or radio item becomes a separate entry positioned by its own np
                // or p, not by the field's rectangle.
                for (HqFormItem hqFormItem : items1) {
                    HqForm2Json hqForm2Json = new HqForm2Json();
                    hqForm2Json.setBaseInfo(new HqFormBaseInfo(hqForm.getName(), hqFormItem.getName(), hqForm.getTips()));
                    HqFormDetail obj1 = getHqFormDetail(objToServer, hqForm);
                    obj1.setSelect(hqFormItem.isChecked());
                    obj1.setItemId(hqFormItem.getId());
                    obj1.setFormName(hqFormItem.getName());
                    hqForm2Json.setHqFormDetail(obj1);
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
            } else if (objToServer.getType() == 28) {
                ServerHqFormDropDown dropDown = hqForm.getDropDown();
                HqForm2Json hqForm2Json = new HqForm2Json();
                HqFormDetail hqFormDetail = getHqFormDetail(objToServer, hqForm);
                hqFormDetail.setItemList(dropDown.getItem());
                hqForm2Json.setHqFormDetail(hqFormDetail);
                hqForm2Json.setObjId(objToServer.getId());
                hqForm2Json.setSignUserId(objToServer.getsI());
                hqForm2Json.setChangeY(true);
                // The drop-down's own p replaces the field's rectangle and sizes from this point
                // on.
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
            // signInfo stays null for an empty field, so only fields holding a value are reported
            // to signInfos.
            signInfo = null;
            // text fields keep their text, image and seal fields the local path of their picture
            String content = "";
            if (objToServer.getType() == 22 || objToServer.getType() == 27) {
                if (!TextUtils.isEmpty(objToServer.gettR())) {
                    signInfo = getServerSignInfo(objToServer);
                    Text2Server text2Server = JSON.parseObject(objToServer.gettR(), Text2Server.class);
                    content = text2Server.getTextString();
                }
            } else if (objToServer.getType() == 20) {
                String dataKey = objToServer.getdV();
                if (!TextUtils.isEmpty(dataKey)) {
                    signInfo = getServerSignInfo(objToServer);
                    // Without fieldValuesMap, dV itself is the picture data. Otherwise dV is a key
                    // into that map. The picture is named after dV here, while types 21, 23 and 24
                    // use the object id.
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
                    filePath += dataKey + ".png";
                    content = filePath;
                    // paths and keys are appended in pairs, so index i of one belongs to index i
                    // of the other. This method only records the path; it writes no picture file.
                    paths.add(filePath);
                    keys.add(imgStr);
                }
                obj.setSignTemplateType(hqForm.getSignType());
            } else if (objToServer.getType() == 23) {
                if (!TextUtils.isEmpty(objToServer.getsR())) {
                    signInfo = getServerSignInfo(objToServer);
                    Seal2Server seal2Server = null;
                    if (fieldValuesMap == null) {
                        seal2Server = JSONObject.parseObject(objToServer.getsR(), Seal2Server.class);
                    } else {
                        // With fieldValuesMap present, sR is a key whose value is the seal JSON.
                        // Otherwise sR is the JSON itself.
                        seal2Server = JSONObject.parseObject(fieldValuesMap.get(objToServer.getsR()), Seal2Server.class);
                    }
                    obj.setTeamId(seal2Server.getTeamId());
                    obj.setSealName(seal2Server.getSealName());
                    obj.setTeamId(seal2Server.getSealId());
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
            } else if (objToServer.getType() == 21) {
                String imgStr = objToServer.getiR();
                if (!TextUtils.isEmpty(imgStr)) {
                    signInfo = getServerSignInfo(objToServer);
                    // With fieldValuesMap present, iR is a key whose value is the picture data.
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
            } else if (objToServer.getType() == 24) {
                // A riding seal field's content is its object id, even when cR is empty.
                _signObject.setContent(_signObject.getObjId());
                if (!TextUtils.isEmpty(objToServer.getcR())) {
                    signInfo = getServerSignInfo(objToServer);
                    // cR is either the riding seal JSON or, when fieldValuesMap is present, a key
                    // to it.
                    RidingSealToServer ride = JSONObject.parseObject(fieldValuesMap != null ? fieldValuesMap.get(objToServer.getcR()) : objToServer.getcR(), RidingSealToServer.class);
                    obj.setTeamId(ride.getTeamId());
                    obj.setSealName(ride.getSealName());
                    obj.setTeamId(ride.getSealId());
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
            // All three ratios are relative to ps[1]. For width 100, height 50, centre y 300 and
            // ps[1] 1000, centreYRatio is 0.3, heightRatio 0.05, hw 0.5 and widthRatio 0.1, which
            // equals width / ps[1]. With an unparsed rectangle both sizes are 0, so hw and
            // widthRatio are NaN.
            pageScaleX = centerY / Float.parseFloat(ps[1]);
            pageScaleY = areaHeight / Float.parseFloat(ps[1]);
            float hw = areaHeight / areaWidth;
            hqForm2Json.setCenterYRatio(pageScaleX);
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
        // The get(0) needs at least one entry, which the types handled above produce. Only the
        // first entry's pId and assigned user are used.
        if (!TextUtils.isEmpty(hqForm2JsonList.get(0).getpId())) {
            String id = hqForm2JsonList.get(0).getpId();
            List<String> objIds = posIds.get(id);
            if (objIds == null) {
                objIds = new ArrayList<>();
            }
            objIds.add(_signObject.getObjId());
            // The list for a pId grows across calls sharing the same maps. The key is always
            // stored, even when no user is assigned, so a pId can map to an empty list.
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
        // Stored as a JSON array even when there is a single entry.
        _signObject.setLocalContent(JSON.toJSONString(hqForm2JsonList));
        if (signInfo != null) {
            signInfos.add(signInfo);
        }
        return _signObject;
    }

    /**
     * Builds an image row (object type 1). fieldValuesMap must not be null: every value here is
     * looked up through it. Type 0 is a handwritten signature; other types carry a picture under
     * iR.
     */
    private static SignObject serverImageToLocal(SignObjToServer objToServer, Map<String, String> fieldValuesMap, String _id) {
        SignObject _signObject = new SignObject();
        _signObject.setServerSaved(1);
        _signObject.setAddTime(objToServer.getDate());
        _signObject.setObjType(1);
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
        if (objToServer.getType() == 0) {
            // dV is the key for the picture data and dR the key for the stroke JSON.
            base64Key = fieldValuesMap.get(objToServer.getdV());
            image2Json.setSignStrokeBezierList(JSONArray.parseArray(fieldValuesMap.get(objToServer.getdR()), SignStrokeToServer.class));
            String signdataFile = Constant.userDirPath + Constant.SDKO_FILE_ID;//手写签名
            File f = new File(signdataFile);
            if (!f.exists()) {
                f.mkdirs();
            }
            // One text file per object id. An existing file is deleted and recreated, so the raw
            // stroke JSON always replaces earlier content. On an I/O error the trace is printed
            // and signDataPath is still set.
            String signdataPathName = signdataFile + "/" + objToServer.getId() + ".txt";
            signDataPath = signdataPathName;
            try {
                File fz = new File(signdataPathName);
                if (!fz.exists()) {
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
            // "%2B" is turned back into "+", and CR LF pairs are removed. The pattern matches only
            // the pair, so a lone LF remains.
            base64Key = fieldValuesMap.get(objToServer.getiR()).replaceAll("%2B", "+").replaceAll("\\r\\n", "");
        }
        // Only p is read here; np is not consulted.
        String[] p = objToServer.getP().split(",");
        float areaWidth = Float.parseFloat(p[2]);
        float areaHeight = Float.parseFloat(p[3]);
        String x = p[0];
        String y = p[1];
        float centerX = Float.parseFloat(x) + areaWidth / 2;
        float centerY = Float.parseFloat(p[1]) + areaHeight / 2;
        image2Json.setChangeY(true);
        // Only handwritten signatures get image type 4; other images leave the type unset.
        if (objToServer.getType() == 0) {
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

    /**
     * Builds a multi-sign form row. np is preferred over p as for other form fields. The result is
     * one object serialized with Gson, not a JSON array.
     */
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
   /**
    * Builds a riding seal row (object type 5) whose element id and seal data come from cR.
    * fieldValuesMap must not be null.
    */
   private static SignObject serverRidingSealToLocal(SignObjToServer objToServer, Map<String, String> fieldValuesMap, String _id) {
        SignObject ridingSealObj = new SignObject();
        ridingSealObj.setServerSaved(1);
        ridingSealObj.setAddTime(objToServer.getDate());
        ridingSealObj.setObjType(5);
        ridingSealObj.setSignerId(objToServer.getsI());
        ridingSealObj.setSignerName(objToServer.getsN());
        ridingSealObj.setSignDesc(objToServer.getsD());
        ridingSealObj.setSequenceId(_id);
        ridingSealObj.setEleId(objToServer.getcR());
        ridingSealObj.setOperSignerId(Constant.signUser.getUserId());
        ridingSealObj.setPageNo(objToServer.getPage());
        ridingSealObj.setObjId(objToServer.getId());
        // The value under cR is JSON with the seal picture, its slices and their rectangles.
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
        // crossRects is read at the same index as crossImgs, so it needs at least as many entries.
        // Each rectangle is [x, y, width, height].
        List<Image2Json> crossData = new ArrayList<>(imgs.size());
        for (int i = 0; i < imgs.size(); i++) {
            String base64 = imgs.get(i).replaceAll("%2B", "+").replaceAll("\\r\\n", "");
            List<Float> rect = rects.get(i);
            Image2Json image2Json = new Image2Json();
            image2Json.setChangeY(true);
            image2Json.setDegree(0.0F);
            // Width and height are truncated to int before the centre is computed, so a width of
            // 45.7 counts as 45.
            image2Json.setBitmapWidth(rect.get(2).intValue());
            image2Json.setBitmapHeight(rect.get(3).intValue());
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
        sealObject.setObjType(1);
        sealObject.setSignerId(objToServer.getsI());
        sealObject.setSignerName(objToServer.getsN());
        sealObject.setSignDesc(objToServer.getsD());
        sealObject.setSequenceId(_id);
        sealObject.setEleId(objToServer.getsR());
        sealObject.setOperSignerId(Constant.signUser.getUserId());
        sealObject.setPageNo(objToServer.getPage());
        sealObject.setObjId(objToServer.getId());
        // fieldValuesMap must not be null; the value under sR is the seal JSON.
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
        // A seal without a teamId gets image type 1, one with a teamId gets image type 2.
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
}

package com.nj.wellsign.young.wellsignsdk.Util;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Server;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 填充附件签章对象信息和生成sdk需要更新对象信息
 */

public class SDKOHelpUtil {

    //生成填报签署对象待更新List
    public static List<UpdateSignObjServer> generateUpdateHqFormSignObjectList(Map<String, String> signIdUserIds, SignObject attachSignObj, Document sdkAttach) {
        List<UpdateSignObjServer> updateList = new ArrayList<>(16);
        // Always prints four decimals and at least one integer digit, so 150 becomes "150.0000".
        // Width and height are appended through float toString and are not formatted.
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        List<HqForm2Json> hqForm2Json = JSONArray.parseArray(attachSignObj.getLocalContent(), HqForm2Json.class);
        Page page = sdkAttach.loadPage(attachSignObj.getPageNo());
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        for (HqForm2Json hqForm2Json0 : hqForm2Json) {
            HqFormDetail hqFormDetail = hqForm2Json0.getHqFormDetail();
            UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
            updateSignObjServer.setId(attachSignObj.getObjId());
            updateSignObjServer.setPs(pageWidth + "," + pageHeight);
            float x = hqForm2Json0.getCenterX() - hqForm2Json0.getAreaWidth() / 2.0F;
            float y;
            // Riding seals (type 24) and the other form types read their flags in opposite senses.
            // For type 24, isChangeCord true means flip to a bottom-left origin. For the other
            // types, isChangeY true means the center is already flipped and is kept as is.
            if (hqFormDetail.getFormType() == 24) {
                if (hqForm2Json0.isChangeCord()) {
                    y = pageHeight - hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                } else {
                    y = hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                }
            } else {
                if (hqForm2Json0.isChangeY()) {
                    y = hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                } else {
                    // This flips the top-origin center to the box's lower edge measured from the
                    // page bottom. For example, pageHeight 842, centerY 100 and areaHeight 40 give
                    // 842 - 100 - 20 = 722.
                    y = pageHeight - hqForm2Json0.getCenterY() - hqForm2Json0.getAreaHeight() / 2.0F;
                }
            }
            // P is "x,y,width,height". For example, centerX 200 and areaWidth 100 give x = 150.
            updateSignObjServer.setP(decimalFormat.format(x) + "," + decimalFormat.format(y) + "," + hqForm2Json0.getAreaWidth() + "," + hqForm2Json0.getAreaHeight());
            updateSignObjServer.setPage(attachSignObj.getPageNo());
            ServerHqFormObj serverHqFormObj = new ServerHqFormObj();
            serverHqFormObj.setName(hqFormDetail.getFormName());  //名称
            serverHqFormObj.setTips(hqFormDetail.getPrompt());  //提示信息

            serverHqFormObj.setSignType(hqFormDetail.getSignTemplateType());  //签章类型
            serverHqFormObj.setSignText(hqFormDetail.buildSignText());  //签署文字
            serverHqFormObj.setMultiline(hqFormDetail.isMultiText());  //是否多行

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
            // For a riding seal, each page in the range is loaded, passed to dealRidingRect with
            // the shared ridingRect list, and then destroyed before the next page loads. This
            // keeps only one extra page open at a time.
            if (hqForm2Json0.getHqFormDetail().getFormType() == 24) {  //骑缝章
                int pageCount = hqForm2Json0.getHqFormDetail().getPageCount();
                List<List<Float>> ridingRect = new ArrayList<>();
                String crossPages = hqForm2Json0.getHqFormDetail().getCrossPages();
                if (crossPages != null) {
                    int start = TextTransformerUtils.getCrossPageStart(crossPages);
                    // The range from start to end excludes end. When crossPages is null, every
                    // page from 0 to pageCount - 1 is used instead.
                    int end = TextTransformerUtils.getCrossPageEnd(crossPages, pageCount);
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
                changeHqFormRidingData(signIdUserIds, hqForm2Json0, signObjToServer, ridingRect);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == 20) {  //签署框
                // sI and sN are set only when the attachment has a signer id. Otherwise they stay
                // unset.
                if (!TextUtils.isEmpty(attachSignObj.getSignerId())) {
                    signObjToServer.setsI(attachSignObj.getSignerId());
                    signObjToServer.setsN(attachSignObj.getSignerName());
                }
                changeHqFormSignData(signIdUserIds, hqForm2Json0, hqFormDetail, signObjToServer);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == 21) {  //图片框
                changeHqFormImage(signIdUserIds, hqForm2Json0, hqFormDetail, signObjToServer);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == 23) {  //印章
                changeHqFormSeal(signIdUserIds, hqForm2Json0, hqFormDetail, signObjToServer);
            } else if (hqForm2Json0.getHqFormDetail().getFormType() == 22 || hqForm2Json0.getHqFormDetail().getFormType() == 27) {  //文字
                changeHqFormTextData(page, hqForm2Json0, signObjToServer);
            }
            // The hqForm is attached for every form type, including types that match no branch
            // above.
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
            updateSignObjServer.setId(attachSignObj.getObjId());
            updateSignObjServer.setPs(pageWidth + "," + pageHeight);
            float x = image2Json.getCenterX() - image2Json.getBitmapWidth() / 2;
            // Image centers are always flipped to a bottom-left origin, unlike forms, which depend
            // on a flag.
            float y = pageHeight - image2Json.getCenterY() - image2Json.getBitmapHeight() / 2;
            updateSignObjServer.setP(decimalFormat.format(x) + "," + decimalFormat.format(y) + "," + image2Json.getBitmapWidth() + "," + image2Json.getBitmapHeight());
            updateSignObjServer.setPage(attachSignObj.getPageNo());
            // Rotate is the image's own rotation, and pRotate is its edit rotation.
            updateSignObjServer.setRotate(image2Json.getDegree());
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
        // Sub-object ids are appended to the caller's list and are not returned. A null list adds
        // nothing.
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
        // Constant.signUser must be set before this runs. Its id and name become the sender on the
        // container and on every cell.
        hqFormObjC.setUserId(Constant.signUser.getUserId());  //发送用户id
        hqFormObjC.setUserName(Constant.signUser.getUserName());  //发送方用户姓名

        hqFormObjC.setName(multiSign2Json.baseInfo.getFieldName());  //名称
        hqFormObjC.setTips(multiSign2Json.baseInfo.getPrompt());  //提示信息

        hqFormObjC.setRows(multiSign2Json.getHqFormDetail().getRow());  //多人签署行数
        hqFormObjC.setCols(multiSign2Json.getHqFormDetail().getColumn());  //多人签署列数
        hqFormObjC.setmSingeType(multiSign2Json.getHqFormDetail().getFillType());  //填充顺序

        // Cell size is the area split evenly across the grid. For example, an area of 300 by 100
        // with 3 columns and 2 rows gives 100 by 50. A zero row or column count gives an infinite
        // float here, and no exception is thrown.
        float cellWidth = multiSign2Json.getAreaWidth() / multiSign2Json.getHqFormDetail().getColumn();
        float cellHeight = multiSign2Json.getAreaHeight() / multiSign2Json.getHqFormDetail().getRow();
        int userIndex = 0;
        // getGridSigners must not be null, because its size is read for every cell.
        List<AssignUserBean> assignUserList = multiSign2Json.getHqFormDetail().getGridSigners();

        for (int y = 0; y < multiSign2Json.getHqFormDetail().getRow(); y++) {
            for (int x = 0; x < multiSign2Json.getHqFormDetail().getColumn(); x++) {

                SignObjToServer signObjToServer = new SignObjToServer();
                signObjToServer.setPage(attachSignObj.getPageNo());
                signObjToServer.setType(20);
                // Each cell gets a fresh id and links back to the container through pId. These ids
                // are not added to subObjectIdList.
                signObjToServer.setId(BaseUtil.genRandomNum(10));
                signObjToServer.setPs(pageWidth + "," + pageHeight);
                // The cell origin is offset from the area's corner by its indexes. For example,
                // row 1 and column 2 in that grid sit at (x0 + 200, y0 + 50).
                float x1 = x0 + cellWidth * x;
                float y1 = y0 + cellHeight * y;
                signObjToServer.setP(decimalFormat.format(x1) + "," + decimalFormat.format(y1) + "," + cellWidth + "," + cellHeight);

                ServerHqFormObj hqFormObjS = new ServerHqFormObj();
                hqFormObjS.setUserId(Constant.signUser.getUserId());  //发送用户id
                hqFormObjS.setUserName(Constant.signUser.getUserName());  //发送方用户姓名

                hqFormObjS.setName(multiSign2Json.baseInfo.getFieldName());  //名称
                hqFormObjS.setTips(multiSign2Json.baseInfo.getPrompt());  //提示信息

                hqFormObjS.setSignType(multiSign2Json.getHqFormDetail().getSignTemplateType());
                hqFormObjS.setpId(updateSignObjServer.getId());
                // Coord is the 1-based "row,column", so row 1 and column 2 become "2,3".
                hqFormObjS.setCoord((y + 1) + "," + (x + 1));

                if (assignUserList.size() > userIndex) {
                    if (hqFormObjC.getmSinger() == 0) {
                        AssignUserBean assignUserBean = assignUserList.get(userIndex);
                        hqFormObjC.setSignerId(assignUserBean.getUserId());
                        hqFormObjC.setSignerName(assignUserBean.getUserName());
                        hqFormObjC.setSignerPhone(assignUserBean.getPhone());
                        hqFormObjC.setSignerEmail(assignUserBean.getEmail());
                    }
                }
                // userIndex advances once per cell in row-major order, so signer i lines up with
                // cell i. Signers beyond the cell count are never read.
                userIndex++;
                signObjToServer.setHqForm(hqFormObjS);
                signUserList.add(signObjToServer);
            }
        }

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
        // A riding seal sends only its height scale. The result is a single-element list.
        RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(attachSignObj.getLocalContent(), RidingSeal2Json.class);
        UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
        updateSignObjServer.setId(attachSignObj.getObjId());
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
            // An existing per-text objId replaces the id taken from the SignObject constructor.
            if (!StringUtils.isEmpty(text2Json.getObjId()))
                signObjToServer.setId(text2Json.getObjId());
            signObjToServer.setRotate(text2Json.getDegree());
            signObjToServer.setPs(pageWidth + "," + pageHeight);
            // The first point is the text center and is used without flipping the y axis.
            // pointList must hold at least one point.
            PointF pointF = (PointF) text2Json.getPointList().get(0);
            float x = pointF.x - text2Json.getTextWidth() / 2;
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
        String gridJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "signGrids");
        String gridCacheJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "signGridsCache");
        if (!TextUtils.isEmpty(gridJson) || !TextUtils.isEmpty(gridCacheJson)) {
            // The cached value wins whenever it is non-empty. The key is userId + docId + suffix,
            // so user "u1" and doc "d9" give "u1d9signGridsCache". When both values are empty, an
            // empty list is returned.
            List<Area2Json> areaList = JSONArray.parseArray(!TextUtils.isEmpty(gridCacheJson) ? gridCacheJson : gridJson, Area2Json.class);
            for (Area2Json area2Json : areaList) {
                gridList.add(area2Json);
            }
        }
        return gridList;
    }

    //读取多人签署区域，缓存优先
    public static List<Area2Json> getAllMultiGrid(String docId) {
        List<Area2Json> gridList = new ArrayList<>();
        String gridJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "paraSignGrids");
        String gridCacheJson = SharedPreferencesUtil.getStringInfo(Constant.signUser.getUserId() + docId + "paraSignGridsCache");
        if (!TextUtils.isEmpty(gridJson) || !TextUtils.isEmpty(gridCacheJson)) {
            // Same rule as getAllGrid, but with the "paraSignGrids" keys.
            List<Area2Json> areaList = JSONArray.parseArray(!TextUtils.isEmpty(gridCacheJson) ? gridCacheJson : gridJson, Area2Json.class);
            for (Area2Json area2Json : areaList) {
                gridList.add(area2Json);
            }
        }
        return gridList;
    }

    public static List<SignInfo> getAllSignInfo(Document sdkAttach, String certName) {
        List<SignInfo> signInfos = new ArrayList<>(16);
        // Metadata-based signatures come first and CA signatures follow. certName is used as the
        // tag, and revInfo stays null.
        signInfos.addAll(getCommonSignInfoList(sdkAttach));
        signInfos.addAll(getCaSignInfo(sdkAttach, null, certName));
        return signInfos;
    }

    public static List<SignInfo> getCommonSignInfoList(Document sdkAttach) {
        List<SignInfo> signInfos = new ArrayList<>(16);
        Map<String, String> metaDataMap = sdkAttach.getMetadata();
        // This entry is a Base64 JSON array of further metadata keys. The value under each of
        // those keys is a Base64 JSON SignInfo.
        String keyJsonBase64 = metaDataMap.get("hqmetadatav1.0.0");
        if (!StringUtils.isEmpty(keyJsonBase64)) {
            String keyJson = new String(Base64.decode(keyJsonBase64.getBytes(), Base64.DEFAULT));
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> keys = null;
            try {
                keys = gson.fromJson(keyJson, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // JSON that cannot be parsed into a key list gives an empty list instead of an error.
            // Missing per-key entries are skipped.
            if (keys == null) keys = new ArrayList<>();
            if (keys.size() > 0) {
                for (String key : keys) {
                    String signinfoBase64 = metaDataMap.get(key);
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
        // A null tag is passed as an empty string.
        List<Map<String, String>> scopeInfoList = sdkAttach.getSignatureInfo(proTag == null ? "" : proTag);

        for (page = 0; page < totalPage; ++page) {
            List<Map<String, String>> pageInfoList = new ArrayList<>(16);
            for (int i = 0; i < scopeInfoList.size(); ++i) {
                Map<String, String> scope = scopeInfoList.get(i);
                // A missing "num" becomes -1 and never matches a page. Entries whose num is at or
                // beyond the page count are dropped. A non-numeric num throws
                // NumberFormatException.
                int num = scope.get("num") == null ? -1 : Integer.parseInt(scope.get("num"));
                if (page != num) continue;
                pageInfoList.add(scope);
            }
            // convertSignInfo runs once per page, and only for pages that have at least one entry.
            if (pageInfoList.size() > 0) {
                convertSignInfo(pageInfoList, signInfos, page, revInfo);
            }
        }
        return signInfos;
    }

    public static float getDocTextSize(Text2Json text2Json) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Sizes step by whole units from 0.1: 0.1, 1.1, 2.1, and so on.
        float textSize = 0.1f;
        textPaint.setTextSize(textSize);
        if (Constant.characterStylePath != null) {
            // The typeface file is reloaded on every call while a path is set.
            Typeface typeface = Typeface.createFromFile(Constant.characterStylePath);
            textPaint.setTypeface(typeface);
        }
        StaticLayout staticLayout = new StaticLayout(text2Json.getTextString(), textPaint, text2Json.getTextWidth(), Layout.Alignment.ALIGN_OPPOSITE, 1f, 0F, false);
        // The size grows until the layout is at least textHeight - 1 tall. It then shrinks until
        // the layout is no taller than textHeight.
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
        // The fitted size is written back onto text2Json as a side effect. The return value is the
        // left offset of the first line under opposite alignment.
        text2Json.setTextSize(textSize);
        return staticLayout.getLineLeft(0);
    }

    private static float[] getFinalPoint(float[] point, float bitmapScale, Page page, Matrix matrix, Image2Json img2Json) {
        page.getPdfHeight();
        // saveScale maps saved-image units to display units. For example, a bitmapHeight of 100
        // against a save height of 200 gives 0.5.
        float saveScale = img2Json.getBitmapHeight() / (img2Json.getSignImageHeight4Save());

        float signImgLeft = img2Json.getCenterX() - img2Json.getBitmapWidth() / 2;
        float signImgTop = img2Json.getCenterY() + img2Json.getBitmapHeight() / 2;

        PointF pointF = new PointF(signImgLeft, signImgTop);

        // The point is scaled and then measured from the image's top-left corner in bottom-up
        // coordinates. x is added and y is subtracted from the top. For example, point (40,60)
        // with bitmapScale 1 and saveScale 0.5 becomes (20,30). With left 50 and top 300, that
        // gives (70,270) before the matrix is applied.
        PointF pageRect = new PointF((point[0]) * bitmapScale * saveScale, (point[1]) * bitmapScale * saveScale);
        pageRect.x += pointF.x;
        pageRect.y = pointF.y - pageRect.y;
        float[] pointF2 = new float[]{pageRect.x, pageRect.y};
        matrix.mapPoints(pointF2);
        return pointF2;
    }

}

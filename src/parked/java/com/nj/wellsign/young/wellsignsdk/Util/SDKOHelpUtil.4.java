package com.nj.wellsign.young.wellsignsdk.Util;
import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.google.gson.Gson;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormItem;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.MultiSign2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSealToServer;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormDropDown;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignForGrid;
import com.nj.wellsign.young.wellsignsdk.bean.SignGridToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Server;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Helpers that build sign-object, grid, stroke and form lists for the server from local sign data and PDF pages.
public class SDKOHelpUtil {

    // Builds the multi-sign form object followed by one grid cell object per row and column.
    public static List<SignObjToServer> generateMultiSignObjectList(SignObject signObject, Map<String, String> cRMap, Document doc) {
        Gson gson = new Gson();
        List<SignObjToServer> signObjToServerList = new ArrayList<>(16);
        // Four decimals and at least one integer digit; for example, 12.5 becomes "12.5000". Width
        // and height are appended unformatted.
        NumberFormat numberFormat = new DecimalFormat("##0.0000");
        MultiSign2Json multiSign2Json = gson.fromJson(signObject.getLocalContent(), MultiSign2Json.class);
        Page page = doc.loadPage(signObject.getPageNo());
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        SignObjToServer signObjToServer = new SignObjToServer(signObject);
        String objId = multiSign2Json.getObjId();
        signObjToServer.setId(objId);
        // Page size is sent as "width,height" in PDF units so the server can place P against it.
        signObjToServer.setPs(pageWidth + "," + pageHeight);
        signObjToServer.setType(29);
        // The area centre is converted to its lower-left corner, with y flipped into bottom-up PDF
        // space. For example, page height 842, centre y 100 and area height 40 give y0 = 842 - 100
        // - 20 = 722.
        float x0 = multiSign2Json.getCenterX() - multiSign2Json.getAreaWidth() / 2.0F;
        float y0 = pageHeight - multiSign2Json.getCenterY() - multiSign2Json.getAreaHeight() / 2.0F;
        signObjToServer.setP(numberFormat.format(x0) + "," + numberFormat.format(y0) + "," + multiSign2Json.getAreaWidth() + "," + multiSign2Json.getAreaHeight());
        signObjToServer.getP();
        ServerHqFormObj serverHqFormObj = new ServerHqFormObj();
        // Constant.signUser must be set before this runs; the form and every cell take its user id
        // and name.
        serverHqFormObj.setUserId(Constant.signUser.getUserId());
        serverHqFormObj.setUserName(Constant.signUser.getUserName());
        serverHqFormObj.setName(multiSign2Json.baseInfo.getFieldName());
        serverHqFormObj.setTips(multiSign2Json.baseInfo.getPrompt());
        serverHqFormObj.setRows(multiSign2Json.getHqFormDetail().getRow());
        serverHqFormObj.setCols(multiSign2Json.getHqFormDetail().getColumn());
        serverHqFormObj.setmSingeType(multiSign2Json.getHqFormDetail().getFillType());
        signObjToServer.setHqForm(serverHqFormObj);
        signObjToServerList.add(signObjToServer);

        // Cell size is the area split evenly. For example, width 300 over 3 columns gives 100 per
        // cell. With zero rows or columns the loops below add no cells.
        float cellWidth = multiSign2Json.getAreaWidth() / multiSign2Json.getHqFormDetail().getColumn();
        float cellHeight = multiSign2Json.getAreaHeight() / multiSign2Json.getHqFormDetail().getRow();
        List<AssignUserBean> gridSigners = multiSign2Json.getHqFormDetail().getGridSigners();
        // cellIndex counts cells across rows, so it indexes gridSigners row by row.
        int cellIndex = 0;
        for (int row = 0; row < multiSign2Json.getHqFormDetail().getRow(); row++) {
            int col = 0;
            while (col < multiSign2Json.getHqFormDetail().getColumn()) {
                SignObjToServer cellObjToServer = new SignObjToServer();
                cellObjToServer.setPage(signObject.getPageNo());
                cellObjToServer.setType(20);
                cellObjToServer.setId(BaseUtil.genRandomNum(10));
                cellObjToServer.setPs(pageWidth + "," + pageHeight);
                // Cells are offset from the area's lower-left corner, so row 0 and column 0 start
                // exactly at (x0, y0).
                cellObjToServer.setP(numberFormat.format(x0 + col * cellWidth) + "," + numberFormat.format(y0 + row * cellHeight) + "," + cellWidth + "," + cellHeight);
                ServerHqFormObj cellHqFormObj = new ServerHqFormObj();
                cellHqFormObj.setUserId(Constant.signUser.getUserId());
                cellHqFormObj.setUserName(Constant.signUser.getUserName());
                cellHqFormObj.setName(multiSign2Json.baseInfo.getFieldName());
                cellHqFormObj.setTips(multiSign2Json.baseInfo.getPrompt());
                cellHqFormObj.setSignType(multiSign2Json.getHqFormDetail().getSignTemplateType());
                cellHqFormObj.setpId(objId);
                // The increment must stay before setCoord, because the column number written there
                // depends on it.
                col++;
                // coordinates are 1-based: row,column
                cellHqFormObj.setCoord(row + 1 + "," + col);
                // Signers are handed out in row-major cell order. Cells past the end of the signer
                // list get no signer. Assignment happens only while the form object's mSinger is
                // 0.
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
        // The page is released only after every cell has used its size.
        page.destroy();
        return signObjToServerList;
    }

    // Builds the riding seal object; the seal details go into the map under a random cR key.
    public static List<SignObjToServer> generateRidingSealSignObjectList(SignObject signObject, Map<String, String> cRMap, Document doc) {
        List<SignObjToServer> signObjToServerList = new ArrayList<>(16);
        RidingSeal2Json ridingSeal2Json = JSONObject.parseObject(signObject.getLocalContent(), RidingSeal2Json.class);
        float pageHeight = doc.loadPage(0).getPdfHeight();
        float pageWidth = doc.loadPage(0).getPdfWidth();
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
        // Type 7 is set only when a team id is present. Otherwise the type copied from the
        // SignObject is kept.
        if (!TextUtils.isEmpty(ridingSeal2Json.getTeamId())) {
            signObjToServer.setType(7);
        }
        // Newlines are stripped from the Base64 strings so each image is sent as one unbroken
        // string.
        ridingSealToServer.setImg(ridingSeal2Json.getImgBase64String().replaceAll("\n", ""));
        ridingSealToServer.setYscale(ridingSeal2Json.getHeightScale());
        List<String> crossImgs = new ArrayList<>(sliceImgList.size());
        List<List<Float>> crossRects = new ArrayList<>(sliceImgList.size());
        // Slice i is placed on page i, so there must be no more slices than pages in the document.
        int pageIndex = 0;
        for (Image2Json sliceImg : sliceImgList) {
            Page page = doc.loadPage(pageIndex);
            float slicePageHeight = page.getPdfHeight();
            List<Float> rect = new ArrayList<>(4);
            crossImgs.add(sliceImg.getImgBase64String().replaceAll("\n", ""));
            float x0 = sliceImg.getCenterX() - sliceImg.getBitmapWidth() / 2;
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
        // The random 10-digit cR links this object to its seal JSON in cRMap. It must be the same
        // value on both sides.
        String cR = BaseUtil.genRandomNum(10);
        signObjToServer.setcR(cR);
        // The object's own position is the first slice's rect. An empty slice list throws
        // IndexOutOfBoundsException here, after the cell of work above has already run.
        List<Float> firstRect = crossRects.get(0);
        signObjToServer.setP(firstRect.get(0) + "," + firstRect.get(1) + "," + firstRect.get(2) + "," + firstRect.get(3));
        cRMap.put(cR, JSONObject.toJSONString(ridingSealToServer));
        signObjToServerList.add(signObjToServer);
        return signObjToServerList;
    }

    public static void generateSignGridData(String currentPath, Document doc, Map<String, List<SignGridToServer>> signGridToServerMap, Map<String, List<SignGridToServer>> signMultiGridToServerMap, Map<String, String> cR_t7or9or27Map, List<SignObjToServer> signObjToServerList, boolean isAllSign) {
        List<SignGridToServer> signGridToServerList = new ArrayList<>(16);
        List<SignGridToServer> signMultiGridToServerList = new ArrayList<>(16);
        // isAllPage decides whether grid lists are built and stored at all. Without it, only
        // in-grid sign data can be produced.
        boolean isAllPage = getGridChange(currentPath);

        SignForGrid signForGrid = getSignForGrid(currentPath);

        List<Area2Json> allGrid = getAllGrid(currentPath);
        for (Area2Json grid : allGrid) {
            Page page = doc.loadPage(grid.getPageIndex());
            if (isAllPage) {
                SignGridToServer signGridToServer = new SignGridToServer(grid, grid.getPageIndex(), page.getPdfHeight());
                signGridToServerList.add(signGridToServer);
            }
            // Sign data is created in a grid only when everything is signed, a sign exists, and
            // the form mode is FILL or ADD.
            if (isAllSign && signForGrid != null) {
                if (Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.FILL || Constant.readerPermission.getHqFormMOD() == WSPublicConst.HqFormMOD.ADD) {
                    createSignInGridData(cR_t7or9or27Map, signObjToServerList, grid, page, signForGrid);
                }
            }

            // Each grid loads its own page, so it is released inside the loop.
            page.destroy();
        }
        // The map entry is replaced per path, and only when grid lists were built.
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
                    createMultiSignInGridData(cR_t7or9or27Map, signObjToServerList, multiGrid, page, signForGrid);
                }
            }
            page.destroy();
        }
        // Multi-grid results use their own map, but the same conditions apply as for plain grids.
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
        NumberFormat numberFormat = new DecimalFormat("#.00");
        DecimalFormat decimalFormat = new DecimalFormat("#.0000");
        List<List<Float>> pointsList = new ArrayList<>(16);
        // Pressures are read by the same index as points, so the pressure list must be at least as
        // long as the point list. Coordinates keep two decimals and pressure keeps four; for
        // example, 12.3456 becomes 12.35.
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
            // Groups with fewer than 10 points are dropped. Point 0 becomes the start, and each
            // later group of three points becomes one six-float list.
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

            // 13 points give four triples (1-3, 4-6, 7-9, 10-12). 10 points give only three
            // triples, so 4-6 is sent twice to keep five lists. Any other size of 11 or more sends
            // only the start and the first two triples.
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
        signObjToServer.setPs(page.getPdfWidth() + "," + pageHeight);


        // The bounding box covers the solidified points of every stroke, with y flipped. For
        // example, points (10, 800) and (60, 750) on an 842-high page give
        // "10.0000,42.0000,50.0000,50.0000".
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
        // If there are no points, or the box has zero width or height, an empty list is returned
        // and P is left unset. Ps has already been written at this point.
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

        // One server object is created per text entry, in list order.
        for (Text2Json json : jsonList) {
            SignObjToServer signObjToServer = new SignObjToServer(signObject);
            // When the text has no objId, the id copied from the SignObject is kept.
            if (!StringUtils.isEmpty(json.getObjId())) {
                signObjToServer.setId(json.getObjId());
            }
            signObjToServer.setRotate(json.getDegree());
            signObjToServer.setPs(pageWidth + "," + pageHeight);
            // The first point is the text centre. Its y is used without flipping, unlike the sign
            // and grid objects. An empty point list throws here.
            PointF pointF = json.getPointList().get(0);
            float x0 = pointF.x - json.getTextWidth() / 2;
            float y0 = pointF.y - json.getTextHeight() / 2;
            String p = numberFormat.format(x0) + "," + numberFormat.format(y0) + "," + json.getTextWidth() + "," + json.getTextHeight();
            signObjToServer.setP(p);
            signObjToServer.getP();

            Text2Server text2Server = new Text2Server(json);
            JSON.toJSONString(text2Server);
            signObjToServer.settR(JSON.toJSONString(text2Server));
            signObjToServer.gettR();
            signObjToServerList.add(signObjToServer);
        }
        return signObjToServerList;
    }


    public static List<UpdateSignObjServer> generateUpdateHqFormEnhanceObjectList(Map<String, String> cR_t14_Map, SignObject signObject, Document doc) {
        List<UpdateSignObjServer> updateSignObjServers = new ArrayList<>(16);
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        List<HqForm2Json> jsonList1 = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
        Page page = doc.loadPage(signObject.getPageNo());
        float pageHeight = page.getPdfHeight();
        float pageWidth = page.getPdfWidth();
        UpdateSignObjServer updateSignObjServer = new UpdateSignObjServer();
        updateSignObjServer.setId(signObject.getObjId());
        updateSignObjServer.setPs(pageWidth + "," + pageHeight);
        updateSignObjServer.setPage(signObject.getPageNo());
        // 25: check box group, 26: radio button group, 28: drop-down
        if (signObject.getObjType() == 25 || signObject.getObjType() == 26) {
            List<HqFormItem> hqFormItems = new ArrayList<>();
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

                HqFormItem hqFormItem = new HqFormItem();
                hqFormItem.setId(hqFormDetail.getItemId());
                hqFormItem.setName(hqFormDetail.getFormName());
                hqFormItem.setChecked(hqFormDetail.isSelect());
                String p = decimalFormat.format(x0) + "," + decimalFormat.format(y0) + "," + json.getAreaWidth() + "," + json.getAreaHeight();
                hqFormItem.setP(p);
                hqFormItems.add(hqFormItem);
            }
            ServerHqFormObj serverHqFormObj5_19 = new ServerHqFormObj();

            // Group name, tips and assigned user come from the first item, so the item list must
            // not be empty.
            serverHqFormObj5_19.setName(jsonList1.get(0).getHqFormDetail().getGroupName());
            serverHqFormObj5_19.setTips(jsonList1.get(0).getHqFormDetail().getPrompt());
            serverHqFormObj5_19.setUserId(jsonList1.get(0).getHqFormDetail().getAssignUser().getUserId());
            serverHqFormObj5_19.setUserName(jsonList1.get(0).getHqFormDetail().getAssignUser().getUserName());
            if (signObject.getObjType() == 25) {
                serverHqFormObj5_19.setCheckBox(hqFormItems);
            } else if (signObject.getObjType() == 26) {
                serverHqFormObj5_19.setRadio(hqFormItems);
            }

            String p2 = decimalFormat.format(xLeft) + "," + decimalFormat.format(yLeft) + "," + (xRight - xLeft) + "," + (yRight - yLeft);
            updateSignObjServer.setP(p2);
            SignObjToServer signObjToServerTemp = new SignObjToServer();
            signObjToServerTemp.setPage(signObject.getPageNo());
            signObjToServerTemp.setP(updateSignObjServer.getP());
            signObjToServerTemp.setPs(updateSignObjServer.getPs());
            signObjToServerTemp.setHqForm(serverHqFormObj5_19);

            updateSignObjServer.setObj(signObjToServerTemp);


            updateSignObjServers.add(updateSignObjServer);
        } else if (signObject.getObjType() == 28) {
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
        // Object types other than 25, 26 and 28 yield an empty list.
        return updateSignObjServers;
    }

}

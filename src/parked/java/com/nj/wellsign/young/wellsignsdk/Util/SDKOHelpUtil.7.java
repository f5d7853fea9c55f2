package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Path;
import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.android.AndroidImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.wellsign.young.quill.GraphicsImage;
import com.nj.wellsign.young.quill.GraphicsLine;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.GridInfo;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.SignGridToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SDKOHelpUtil {

    /**
     * Converts the "signGrids" and "paraSignGrids" of the server data into areas and stores them
     * for the current user and the given "sequenceId".
     */
    public static void handleSignGridData(JSONObject jsonObject) {
        String sequenceId=jsonObject.getString("sequenceId");
        // A missing "signGrids" is treated as an empty array, so no areas are stored.
        String signGrids=jsonObject.getString("signGrids") ==null? "[]":jsonObject.getString("signGrids");
        List<SignGridToServer> signGridList=JSONArray.parseArray(signGrids,SignGridToServer.class);


        List<Area2Json> signGridAreas=new ArrayList<>();
        for (SignGridToServer signGrid : signGridList) {
            Area2Json singAreaJson=new Area2Json();
            singAreaJson.setAreaType(1);
            singAreaJson.setPageIndex(signGrid.getPage());
            singAreaJson.setP(signGrid.getP());
            singAreaJson.setAutoTime(signGrid.isAutoTime());
            // p is "x,y,width,height" and the area center is the rect midpoint. For example,
            // "10,20,100,40" gives center (60, 40). Fewer than four parts or a non-number throws.
            String[] pArray = singAreaJson.getP().split(",");
            float pWidth = Float.parseFloat(pArray[2]);
            float pHeight = Float.parseFloat(pArray[3]);
            float centerX = Float.parseFloat(pArray[0]) + pWidth/2f;
            float centerY = Float.parseFloat(pArray[1]) + pHeight/2f;
            singAreaJson.setCenterX(centerX);
            singAreaJson.setCenterY(centerY);
            singAreaJson.setAreaWidth(pWidth);
            singAreaJson.setChangeY(true);
            singAreaJson.setAreaHeight(pHeight);
            singAreaJson.setObjId(signGrid.getId());
            signGridAreas.add(singAreaJson);
        }

        // Keys are prefixed with the user id and the sequenceId, so Constant.signUser must be set.
        // The matching cache key is cleared so that it cannot shadow the new areas.
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+sequenceId+"signGrids", JSON.toJSONString(signGridAreas));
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
            // cj is "row,column". Both values must parse as ints.
            String[] cjArray = paraSignGrid.getCj().split(",");
            paraAreaJson.setRow(Integer.parseInt(cjArray[0]));
            paraAreaJson.setColumn(Integer.parseInt(cjArray[1]));
            paraAreaJson.setObjId(paraSignGrid.getId());
            paraSignGridAreas.add(paraAreaJson);
        }
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+sequenceId+"paraSignGrids", JSON.toJSONString(paraSignGridAreas));
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+sequenceId+"paraSignGridsCache",null);

        // Runs only when both lists are empty. The empty lists have already been written under
        // both keys.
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
            // ChangeY is set only for objects with serverSaved equal to 1. Everything else keeps
            // the value parsed from the JSON.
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
            // Strokes that fail to parse are skipped rather than stopping the load.
            if(stroke == null) {
                continue;
            }
            // The flags are set before the page points are computed.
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
        // The sign file info for the current file and user must exist, or getSignature throws.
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
                // Only code 0 counts as success. A null parse or any other code reports code 3
                // with the server message, if there is one.
                if (returnObject != null && returnObject.getCode() == 0) {
                    callback.result(true,new WSResult(0, null, returnObject.getData()));
                }else{
                    callback.result(false,new WSResult(3,returnObject != null ? returnObject.getMsg() : null));
                }
            }
        });
    }

    public static void removeBezierImage(LinkedList<GraphicsImage> graphicsImages) {
        // Removes the images in place from the caller's list.
        graphicsImages.removeIf(graphicsImage -> graphicsImage.imageType == 6);
    }

    public static void renderMupdfImage(Document muDoc, int pageIdx, Image2Json image2Json, float pdfPageHeight) {

        Bitmap bitmap = null;

        // Base64 data, when present, takes precedence over the local file path.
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

        // The int sizes are halved with integer division, so an odd size loses half a unit. A
        // width of 101 spans 50 on each side of the center.
        RectF dst = new RectF(center_x - img_width / 2, center_y - img_height / 2, center_x + img_width / 2, center_y + img_height / 2);

        AndroidImage andimage = new AndroidImage(bitmap, null);

        if(image2Json.isChangeY()) { //如果是坐标系已经经过变换的，那么按自定义变换算
            muDoc.addImageRaw(new Rect(dst.left, dst.top, dst.right, dst.bottom), pageIdx, 1, -angle, andimage, 1);
        } else {
            // The Y axis is flipped against the page height. For example, page height 800, center
            // Y 100 and height 50 give top 675 and bottom 725.
            dst.top = pdfPageHeight - center_y - img_height / 2;                  //定义图像插入的矩形区域
            dst.bottom = pdfPageHeight - center_y + img_height / 2;
            muDoc.addImageRaw(new Rect(dst.left, dst.top, dst.right, dst.bottom), pageIdx, 1, angle, andimage, 1);
        }

        // The bitmap is recycled right after it is added, so andimage must not be used afterwards.
        bitmap.recycle();

    }

    private static void renderMupdfLineArt(Document muDoc, int pageIndex, LinkedList<GraphicsLine> static_lineArt) {

        Page page = muDoc.loadPage(pageIndex);

        Matrix ctm = new Matrix();

        // With no lines, nothing is added to the document.
        if(static_lineArt.size() > 0) {
            Path path = new Path();
            int pen_color = 0;
            // Only consecutive lines that share a color go into one path. A color change closes
            // and adds the current path, then starts a new one. Setting pen_color from the first
            // line keeps the first iteration from adding an empty path.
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

        // Both p and np must hold exactly four values. Otherwise the offsets stay 0 and the scales
        // stay 1, so the strokes are drawn unchanged.
        if(np_arrayStr.size() == 4 && p_arrayStr.size() == 4) {

            float pdfPageHeight =  muDoc.loadPage(pageIndex).getPdfHeight(); //PDF文档的实际页面高度

            float pX = Float.parseFloat(p_arrayStr.get(0));
            float pY = Float.parseFloat(p_arrayStr.get(1));
            pWidth = Float.parseFloat(p_arrayStr.get(2));
            pHeight = Float.parseFloat(p_arrayStr.get(3));

            float npX = Float.parseFloat(np_arrayStr.get(0));
            float npY = Float.parseFloat(np_arrayStr.get(1));
            npWidth = Float.parseFloat(np_arrayStr.get(2));
            npHeight = Float.parseFloat(np_arrayStr.get(3));

            // The offset makes pX land on npX after scaling by npWidth / pWidth. For example, pX
            // 100, pWidth 200, npX 50 and npWidth 100 give offsetX = 50 - 100 * 0.5 = 0, and 100 *
            // 0.5 + 0 = 50.
            offsetX = npX - pX * npWidth / pWidth;

            // Y is scaled about the page height rather than the origin, and then shifted by npY.
            // For example, with page height 800, pY 100, pHeight 200, npHeight 100 and npY 50,
            // offsetY_P = 800 + (100 - 800) * 0.5 = 450 and offsetY = 400.
            float offsetY_P = pdfPageHeight + (pY - pdfPageHeight) * npHeight / pHeight;
            offsetY = offsetY_P - npY;

        }


        LinkedList<GraphicsLine> mupdf_lineArt = new LinkedList<>();

        List<SignStrokeToServer> signStrokeToServerList = generateImageSignToSignStroke(image2Json, pdfPage);

        for(SignStrokeToServer signStrokeToServer : signStrokeToServerList) {
            //颜色
            String colorStr = signStrokeToServer.getC().replaceAll("0x","").replaceAll("#","");
            // After "0x" and "#" are removed, the color needs at least six hex digits. Only the
            // first six are read, and a shorter string throws on substring.
            String red16Str = colorStr.substring(0,2); //其中三个16进制字节表示R,G,B分量
            String green16Str = colorStr.substring(2,4); //其中三个16进制字节表示R,G,B分量
            String blue16Str = colorStr.substring(4,6); //其中三个16进制字节表示R,G,B分量
            int red = Integer.parseInt(red16Str,16); //变成10进制
            int green = Integer.parseInt(green16Str,16); //变成10进制
            int blue = Integer.parseInt(blue16Str,16); //变成10进制
            int penColor = Color.rgb(red,green,blue);

            // Each g must hold five lists: a start point of two values, then four lists of six
            // values each. X values scale by npWidth / pWidth and Y values by npHeight / pHeight.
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
                mupdf_lineArt.add(graphicsLine);
            }

        }

        renderMupdfLineArt(muDoc, pageIndex, mupdf_lineArt);
    }



    public static void renderMupdfStroke(Document muDoc, int pageIndex, LinkedList<Stroke> mupdf_strokes) {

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
                // After a batch reaches 100 strokes, an empty list is appended for the next stroke
                // of that color. That list can stay empty, so the drawing loop skips empty
                // batches.
                if(strokes.size() >= 100) {
                    color_strokes.add(new ArrayList<>());
                }
            }
            concate_strokes.put(pen_color, color_strokes);
        }

        Collection<List<List<Stroke>>> values = concate_strokes.values();
        Iterator<List<List<Stroke>>> it_concate_strokes = values.iterator();

        // Colors come out in HashMap order, so the draw order between different colors is
        // unspecified. Within one color, the original stroke order is kept. Every stroke is still
        // added as its own path.
        while(it_concate_strokes.hasNext()) {
            List<List<Stroke>> value = it_concate_strokes.next();
            for(List<Stroke> strokes : value) {
                if(strokes != null && strokes.size() > 0) {
                    for(Stroke stroke : strokes) {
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
        // The point list must not be empty. Only its first point is used, as the anchor for all of
        // the text.
        Point point_first = new Point(newPointF.get(0).x,newPointF.get(0).y);  //取出第一个点

        // With an empty text array, size stays 0.
        float size = 0;
        for(int i = 0;i<text_array.size();i++) {
            texts[i] = text_array.get(i);
            size = text2Json.getTextSize();
            // rectArray needs an entry for every text. Each entry gives a width and a height, not
            // a position.
            float width = text2Json.getRectArray().get(i).get(0);
            float height = text2Json.getRectArray().get(i).get(1);
            points[i] = new Point(width,height);
        }

        muDoc.addText(points, pageIndex, texts, text_array.size(), point_first, text2Json.getTextColor(), size, Constant.characterStylePath, 1, text2Json.getDegree(), 1);
    }

    public static void resetConstantParam(){
        Constant.defaultUsePen = false;
        Constant.canSaveStrokeNum=0;
        Constant.signInfoMap.clear();
        Constant.pdfPassword="";
        // The map is replaced rather than cleared, so code still holding the old map keeps its
        // entries.
        Constant.filePasswordMap=new HashMap<>();
        // fileStatusMap becomes null, so readers must check it before use.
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
        matrix.setRotate(newDegree, pivotX, pivotY);

        // 使用新的矩阵变换旋转矩形
        matrix.mapRect(rectF);

        return rectF;
    }

    public static void savePdfMetaData(Document dc,String key,String value){
        // Values are stored as Base64 with DEFAULT flags, which adds line breaks, so readers must
        // decode them before use.
        String base64Str = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        dc.editMetadata(key, base64Str);
    }

    public static void sendGridEditBroadcast(Context context,int pageIndex,int currentPageGridNum,boolean autoSign){
        GridInfo gridInfo=new GridInfo();
        gridInfo.setAutoTime(autoSign);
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
        for (Area2Json area2Json : getAllMultiGrid(Constant.SDKO_FILE_ID)) {
            // Each multi grid counts row * column cells. For example, a 2x3 grid on page 0 and a
            // 1x4 grid on page 1 give a total of 10, and 6 for page 0.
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
        Intent intent = new Intent("gridEditBroadcast");
        intent.putExtra("showGridInfo",false);
        context.sendBroadcast(intent);
    }

}

package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;
import com.google.gson.Gson;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;
import com.nj.wellsign.young.wellsignsdk.bean.ElectricSignData;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RectX;
import com.nj.wellsign.young.wellsignsdk.bean.ServerHqFormObj;
import com.nj.wellsign.young.wellsignsdk.bean.SignForGrid;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Static helpers that turn local and server signing objects into SignInfo records, cached grid
 * areas and image files for the CA signing step. Current-signer fields always come from
 * Constant.signUser, so it must be set before any of these are called.
 */
public class SDKOHelpUtil {

    /**
     * Builds one SignInfo per image and then one per text object on the page. Each is stamped with
     * the current signer and the current time.
     */
    public static List<SignInfo> getGraphicsSignInfo(float docHeight, int pageNum,
                                                     LinkedList<Image2Json> pdfPageImageList, LinkedList<Text2Json> pdfPageTextList){
        List<SignInfo> signInfos=new ArrayList<>();
        for(Image2Json image2Json:pdfPageImageList){
            SignInfo signInfo=new SignInfo();
            RectX rectX=new RectX();
            // Image type 0 becomes SignInfo type 1, types 1 and 2 become 4, and any other type
            // becomes 0. Text is always type 2, and strokes are type 3.
            if(image2Json.getImageType()==0){
                signInfo.setType(1);
            }else if(image2Json.getImageType()==1||image2Json.getImageType()==2){
                signInfo.setType(4);
            }else {
                signInfo.setType(0);
            }

            // Images are stored by centre, so the corner is the centre minus half the size.
            // Example: centreX 200, width 100 gives x 150.
            rectX.setX(image2Json.getCenterX()-image2Json.getBitmapWidth()/2);
            // When isChangeY is set, centreY is already in document orientation. Otherwise it is
            // flipped against docHeight, for example docHeight 800, centreY 300, height 40 gives y
            // 480.
            if (image2Json.isChangeY()) {
                rectX.setY(image2Json.getCenterY()-image2Json.getBitmapHeight()/2);
            }else {
                rectX.setY(docHeight-image2Json.getCenterY()-image2Json.getBitmapHeight()/2);
            }
            rectX.setWidth(image2Json.getBitmapWidth());
            rectX.setHeight(image2Json.getBitmapHeight());
            signInfo.setSignPosition(rectX);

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

            // The second point is taken as the right end of the text, so x is that point minus the
            // text width. The list needs at least two points or get(1) throws.
            PointF pointF=(PointF) text2Json.getPointList().get(1);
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


    /**
     * Returns this page's signature areas from the per-user, per-file grid list. The cache copy
     * wins over the original when both exist, and the result is an empty list when neither exists.
     */
    public static List<Area2Json> getGrid(int pageIndex){
        List<Area2Json> grids=new ArrayList<>();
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

    /**
     * Reads the gridChange flag stored per user and key.
     */
    public static boolean getGridChange(String key){
        boolean change= SharedPreferencesUtil.getBooleanInfo(Constant.signUser.getUserId()+key+"gridChange");
        return change;
    }

    /**
     * Same as getGrid, but it reads the paraSignGrids keys.
     */
    public static List<Area2Json> getMultiGrid(int pageIndex){
        List<Area2Json> grids=new ArrayList<>();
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
            SignInfo signInfo=getJustSubmitSignInfo(signObjToServer);
            signInfos.add(signInfo);

        }
        return signInfos;
    }

    /**
     * For a just-submitted object, the signer is the current user and the date is now, not the
     * server values. The position is a comma-separated "x,y,w,h" string, for example
     * "10,20,100,40", and it needs four numeric parts or parsing throws.
     */
    private static SignInfo getJustSubmitSignInfo(SignObjToServer signObjToServer) {
        SignInfo signInfo=new SignInfo();
        signInfo.setPageNum(signObjToServer.getPage());
        signInfo.setSignDate(Constant.sdf.format(new Date()));
        signInfo.setSignerID(Constant.signUser.getUserId());
        signInfo.setSignerName(Constant.signUser.getUserName());
        signInfo.setDesc(signObjToServer.getsD());
        signInfo.setType(signObjToServer.getType());
        signInfo.setRotate(signObjToServer.getRotate());
        String position=signObjToServer.getP();
        if(!TextUtils.isEmpty(position)){
            String[] pos=position.split(",");
            RectX rectX=new RectX(Float.parseFloat(pos[0]),Float.parseFloat(pos[1]),Float.parseFloat(pos[2]),Float.parseFloat(pos[3]));
            signInfo.setSignPosition(rectX);
        }

        return signInfo;
    }

    /**
     * Returns null when no cached entry exists for this user and key.
     */
    public static SignForGrid getSignForGrid(String key){
        String key1=Constant.signUser.getUserId()+key+"signForGridCache";
        String oriJson=SharedPreferencesUtil.getStringInfo(key1);
        if(TextUtils.isEmpty(oriJson)){
            return null;
        }else {
            return JSON.parseObject(oriJson,SignForGrid.class);
        }
    }

    /**
     * Keeps the server's signer, date and object id. Real-name signatures also get a fixed reason
     * text.
     */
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
        if(signInfo.isReal()){
            signInfo.setReason("实名签署");
        }
        String position;
        // The np position is preferred whenever it is non-empty, and p is the fallback.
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
        // Returns null for an empty list. Otherwise the result is the bounding box of all document
        // points, with Y flipped.
        if(strokeList.size()>0){
            Iterator<Stroke> it=strokeList.iterator();
            float left=Float.MAX_VALUE,top=Float.MAX_VALUE,right=0,bottom=0;
            while (it.hasNext()){
                for(PointF pointF:it.next().getDocPoints()){
                    if(pointF.x<left){
                        left=pointF.x;
                    }
                    // Y is flipped to top-down document space, for example docHeight 800 and point
                    // y 650 give 150.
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
        // Fills strokeContent as a side effect, keyed by each object's random wR id. Groups that
        // are empty or yield no server strokes are skipped, and the method returns null when there
        // is nothing to group.
        List<SignObjToServer> signObjToServers=new ArrayList<>();
        Map<String, List<Stroke>> mappedList=getMappedStokeList(signObject,page);
        if(mappedList==null||mappedList.isEmpty()) return null;
        for(String key:mappedList.keySet()){
            SignObjToServer signObjToServer=new SignObjToServer(signObject);
            String id= BaseUtil.genRandomNum(10);
            List<Stroke> strokeList=mappedList.get(key);
            if(strokeList==null||strokeList.isEmpty()) continue;
            List<SignStrokeToServer> toServerList=generateSignStrokeList(strokeList,page,signObjToServer);
            if(toServerList.isEmpty()) continue;
            signObjToServer.setwR(id);
            String json= JSON.toJSONString(toServerList);
            strokeContent.put(signObjToServer.getwR(),json);
            signObjToServers.add(signObjToServer);
        }
        return signObjToServers;
    }

    /**
     * Parses the local content as a list of stroke JSON strings. Null and zero-thickness strokes
     * are dropped, and points are solidified against the page before grouping by strokeId. Returns
     * null for an empty list. Collectors.groupingBy gives a HashMap, so key order is not defined.
     */
    public static Map<String, List<Stroke>> getMappedStokeList(SignObject signObject, Page page){
        List<String> list= JSONArray.parseArray(signObject.getLocalContent(),String.class);
        if(list.isEmpty()) return null;
        List<Stroke> docStrokes=new ArrayList<>();
        Gson gson=new Gson();
        for(String json:list){
            Stroke stroke=Stroke.fromJson(json,gson);
            if(stroke==null||stroke.doc_pen_thickness==0) continue;
            stroke.isFromJson=false;
            stroke.mupdfCaculatesolidifyPointsIfNeeded(page);
            docStrokes.add(stroke);
        }
        Map<String, List<Stroke>> mappedList=docStrokes.stream().collect(Collectors.groupingBy(Stroke::getStrokeId));
        return mappedList;
    }

    /**
     * For each text object, builds a rect centred on the first point and rotates it by the text's
     * degree. Uses the stored base64 bitmap when present, otherwise renders the text. Each image
     * is saved under trustPath with a random name.
     */
    public static List<ElectricSignData> getSignTextCaImage(SignObject signObject,Page page,String trustPath){
        List<ElectricSignData> image2JsonList=new ArrayList<>(16);
        List<Text2Json> text2JsonList=JSONArray.parseArray(signObject.getLocalContent(),Text2Json.class);
        for(Text2Json text2Json:text2JsonList){
            PointF rotateCenter=(PointF) text2Json.getPointList().get(0);
            float left=rotateCenter.x-text2Json.getTextWidth()/2;
            float top=rotateCenter.y-text2Json.getTextHeight()/2;
            RectF rectF=new RectF(left,top,left+text2Json.getTextWidth(),top+text2Json.getTextHeight());
            rotateRectF(rectF,rotateCenter.x,rotateCenter.y,text2Json.getDegree());
            Bitmap bitmap;
            if(!TextUtils.isEmpty(text2Json.getTextBitmapString())){
                bitmap=BaseUtil.base64ToBitmap(text2Json.getTextBitmapString());
            }else {
                bitmap=getTextBitmap(text2Json);
            }
            String savePath=trustPath+ BaseUtil.genRandomNum(10)+".png";
            BitmapUtil.saveImg(bitmap,savePath,null);
            com.artifex.mupdf.fitz.Rect rect=new com.artifex.mupdf.fitz.Rect(rectF.left,rectF.top,rectF.right,rectF.bottom);
            ElectricSignData electricSignData=new ElectricSignData(rect,savePath);
            image2JsonList.add(electricSignData);
        }
        return image2JsonList;
    }

    /**
     * Draws every stroke of the object onto one transparent, page-sized bitmap, crops it to the
     * strokes' bounding box in flipped Y, and saves it as a single png under trustPath.
     */
    public static List<ElectricSignData> getSignStrokeCaImage(SignObject signObject,Page page,String trustPath){
        List<ElectricSignData> electricSignDataList=new ArrayList<>(1);
        List<String> jsonList= JSONArray.parseArray(signObject.getLocalContent(),String.class);
        float docHeight=page.getPdfHeight();
        int width=Math.round(page.getPdfWidth());
        int height=Math.round(docHeight);
        Bitmap resultBitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        float left=Float.MAX_VALUE,top=Float.MAX_VALUE,right=0,bottom=0;
        Gson gson=new Gson();
        for(String json:jsonList){
            Stroke stroke=Stroke.fromJson(json,gson);
            if(stroke==null) continue;
            stroke.isFromJson=false;
            stroke.mupdfCaculatesolidifyPointsIfNeeded(page);

                // Each stroke gets a new canvas on the same shared bitmap, so all strokes build up
                // in one image.
                Canvas canvas=new Canvas(resultBitmap);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DST_OVER);
                stroke.drawDocBezierPath(canvas,docHeight);

            List<List<PointF>> pointFsList=stroke.getSolidifyPoints();
            for(List<PointF> pointFList:pointFsList){
                for(PointF pointF:pointFList){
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

        }

        String savePath=trustPath+ BaseUtil.genRandomNum(10)+".png";
        RectF rectF=new RectF(left,top,right,bottom);
        // The crop box is padded by 5 on every side so stroke edges are not clipped. Example: box
        // (100,200,300,260) becomes (95,195,305,265), and the returned rect uses the same padded
        // values.
        rectF.left-=5;
        rectF.top-=5;
        rectF.right+=5;
        rectF.bottom+=5;
        android.graphics.Rect rect=new android.graphics.Rect();
        rectF.round(rect);
        Bitmap fileBitmap=Bitmap.createBitmap(resultBitmap,rect.left,rect.top,Math.min(rect.width(),resultBitmap.getWidth()),
                Math.min(rect.height(),resultBitmap.getWidth()));
        BitmapUtil.saveImg(fileBitmap,savePath,null);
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
        // When imageType is 1, images of type 1 and 2 are left out.
        for(Image2Json json:image2Json){
            if(json.getImageType()==2&&imageType==1){
                continue;
            }
            if(json.getImageType()==1&&imageType==1){
                continue;
            }
            float left=json.getCenterX()-json.getBitmapWidth()/2;
            float centerX=json.getCenterX();
            float top,rotateY;
            // Objects without an objId have their centre Y flipped against docHeight, and the
            // rotation centre is flipped the same way. Objects with an objId are taken as already
            // in document orientation. Example: docHeight 800, centreY 300, height 40 gives top
            // 480 and rotateY 500.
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
            // A local file is decoded only when no base64 data is stored.
            if(TextUtils.isEmpty(json.getImgBase64String())){
                bitmap=BitmapFactory.decodeFile(json.getImgLocalPath());
            }else {
                bitmap=BaseUtil.base64ToBitmap(json.getImgBase64String());
            }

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

    /**
     * The centre is used without any Y flip. trustPath is written to directly as the file path.
     * The return value is the rotated bounds.
     */
    public static Rect getSignRidingSealCaImage(Image2Json image2Json, Page page, String trustPath){
        page.getPdfHeight();
        page.getPdfWidth();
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

            BitmapUtil.saveImg(bitmap1,trustPath,null);
            bitmap1.recycle();
            bitmap.recycle();
            Rect rect=new Rect(rectF.left,rectF.top,rectF.right,rectF.bottom);
            return rect;
    }

    /**
     * Renders the text into a bitmap one pixel larger than the text size in each direction, then
     * rotates it by the text's degree.
     */
    private static Bitmap getTextBitmap(Text2Json text2Json){
        TextPaint textPaint=new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(text2Json.getTextColor());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(text2Json.getTextSize());
        Layout.Alignment alignment=null;
        // Alignment 0, 1 and 2 map to normal, centre and opposite. Any other value leaves it null.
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

        Bitmap bitmap=Bitmap.createBitmap(text2Json.getTextWidth()+1,text2Json.getTextHeight()+1, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
        canvas.save();
        staticLayout.draw(canvas);
        Bitmap rotatedBitmap=BitmapUtil.rotateBitmap(text2Json.getDegree(),bitmap);
        return rotatedBitmap;
    }

    /**
     * An assigned user is attached only when at least one of signer id, phone or email is
     * non-null.
     */
    private static HqFormDetail getHqFormDetail(SignObjToServer signObjToServer, ServerHqFormObj serverHqFormObj) {
        HqFormDetail detail=new HqFormDetail();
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

        int type=4;
        // A non-null dateType overrides the server textType, compared case-insensitively.
        // "yyyy/mm/dd" gives 2, "yyyy-mm-dd" gives 3, and anything else gives 4. A null dateType
        // keeps the server value.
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
}

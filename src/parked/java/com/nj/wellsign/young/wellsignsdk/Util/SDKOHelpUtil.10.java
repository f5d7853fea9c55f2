package com.nj.wellsign.young.wellsignsdk.Util;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSeal2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RidingSealToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Seal2Server;
import com.nj.wellsign.young.wellsignsdk.bean.SignForGrid;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignStrokeToServer;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SDKOHelpUtil {

    /**
     * Fills in the grid placement for a signature on a multi-grid document, caches it per user and
     * sequence, and reports the page through wsCallBack. When no grid is passed in and none is
     * cached, page, row and line must come from the server, so the result arrives asynchronously.
     * Failures report code 3.
     */
    private static void updateMultiGridCache(SDKODBHelper sdkodbHelper, String localSealImgFilePath, String signDataPath, String sequence, SignForGrid signForGrid, WSCallBack wsCallBack) {
        boolean needRequest = false;
        if(signForGrid == null) {
            SignForGrid signForGridCache = getSignForGrid(sequence);
            if(signForGridCache == null) {
                signForGridCache = new SignForGrid(localSealImgFilePath, signDataPath);

                needRequest = true;
            } else {
                signForGridCache.setLocalImagePath(localSealImgFilePath);
                signForGridCache.setSignDataPath(signDataPath);
            }

            signForGrid = signForGridCache;
        }

        // Bitmap size is refreshed on every call, including for cached grids. The bitmap is
        // recycled right away because only its dimensions are kept.
        Bitmap bitmap = BitmapFactory.decodeFile(localSealImgFilePath);
        signForGrid.setBitmapHeight(bitmap.getHeight());
        signForGrid.setBitmapWidth(bitmap.getWidth());
        bitmap.recycle();

        /**
         * 需要向服务器请求page, row, line
         */
        if(needRequest) {
            SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(sdkodbHelper, sequence, Constant.signUser.getUserId());
            // The anonymous callback can capture only an effectively final local, and signForGrid
            // is reassigned above.
            SignForGrid finalSignForGrid = signForGrid;
            SDKORequestUtil.parkingSignGrid(signFileInfo.getSignature(), new HttpCallback.StringCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    wsCallBack.result(false, new WSResult(3, e.getMessage()));
                }

                @Override
                public void onResponse(Object o) {
                    // The untyped callback casts to String and delegates, so all parsing lives in
                    // the String overload.
                    onResponse((String) o);
                }

                public void onResponse(String response) {
                    signFileInfo.getSequenceId();
                    ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                    if(returnObject == null) {
                        wsCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                        return;
                    }

                    // A non-zero code is reported with the same failure as an unparsable body.
                    if(returnObject.getCode() != 0) {
                        wsCallBack.result(false, new WSResult(3, "更新签字格子出错"));
                        return;
                    }

                    Object data = returnObject.getData();
                    // Data is parsed from its text form, so page, line and row are read the same
                    // way whatever type ReturnObject holds it as.
                    JSONObject dObj = JSONObject.parseObject(data.toString());
                    finalSignForGrid.setPage(dObj.getInteger("page"));
                    finalSignForGrid.setLine(dObj.getInteger("line"));
                    finalSignForGrid.setRow(dObj.getInteger("row"));

                    // The same key is written on the cached path below. Keep both identical or the
                    // two paths will store separate entries.
                    SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + sequence + "signForGridCache",
                            JSON.toJSONString(finalSignForGrid));

                    wsCallBack.result(true, new WSResult(0, "成功", finalSignForGrid.getPage()));
                }

            });
            // The callback fires later from the HTTP response, so nothing after this point may
            // call wsCallBack.
            return;
        }
        else {
            SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + sequence + "signForGridCache",
                    JSON.toJSONString(signForGrid));

            wsCallBack.result(true, new WSResult(0, "成功", signForGrid.getPage()));
        }
    }

    /**
     * Converts a server seal record into a local SignObject with objType 1, marked as already
     * saved on the server. With a null resMap, sR holds the seal JSON itself; otherwise sR is a
     * key into resMap. Remote images are not fetched here. Their target path and URL are appended
     * to localUrls and url at the same index, and only when the file is not already on disk.
     */
    private static SignObject serverSealToLocal(SignObjToServer s, Map<String, String> resMap, String sequence, List<String> localUrls, List<String> url) {
        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(s.getDate());
        signObject.setObjType(1);
        signObject.setSignerId(s.getsI());
        signObject.setSignerName(s.getsN());
        signObject.setSignDesc(s.getsD());
        signObject.setSequenceId(sequence);
        signObject.setEleId(s.getsR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(s.getPage());
        signObject.setObjId(s.getId());

        Seal2Server seal2Server = null;
        if(resMap == null)
            seal2Server = JSONObject.parseObject(s.getsR(), Seal2Server.class);
        else
            seal2Server = JSONObject.parseObject(resMap.get(s.getsR()), Seal2Server.class);

        String img2Json = seal2Server.getImg();
        Image2Json image2Json = new Image2Json();
        image2Json.setChangeY(true);

        if(img2Json.toLowerCase().startsWith("http")) {
            String imgDir = Constant.userDirPath + sequence + "/";
            if(!new File(imgDir).exists())
                new File(imgDir).mkdirs();

            image2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
            image2Json.setImgUrl(img2Json);

            if (!new File(image2Json.getImgLocalPath()).exists()) {
                localUrls.add(image2Json.getImgLocalPath());
                url.add(img2Json);
            }

        } else {
            // Inline image data is treated as Base64: "%2B" is turned back into "+" and CRLF pairs
            // are removed.
            img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
            image2Json.setImgBase64String(img2Json);
        }

        String tempP;
        if (TextUtils.isEmpty(s.getNp())) {
            tempP = s.getP();
        } else {
            tempP = s.getNp();
        }

        // The position string is "x,y,w,h", and np takes precedence over p when present. Despite
        // the local names, the third value is the horizontal extent and the fourth the vertical
        // one. For example, "10,20,100,40" gives centerX 60, centerY 40, width 100 and height 40.
        String[] params = tempP.split(",");
        float height = Float.parseFloat(params[2]);
        float width = Float.parseFloat(params[3]);

        float centerX = Float.parseFloat(params[0]) + (height / 2);
        float centerY = Float.parseFloat(params[1]) + (width / 2);

        image2Json.setP(s.getP());
        image2Json.setNp(s.getNp());
        image2Json.setBitmapWidth((int) height);
        image2Json.setBitmapHeight((int) width);
        image2Json.setDegree(s.getRotate());
        image2Json.setCenterX(centerX);
        image2Json.setCenterY(centerY);
        image2Json.setSealId(seal2Server.getSealId());
        image2Json.setSealName(seal2Server.getSealName());
        image2Json.setTeamId(seal2Server.getTeamId());
        image2Json.setScope(s.getScope());

        // Image type 1 is a seal without a team, and 2 is one with a team.
        if (TextUtils.isEmpty(image2Json.getTeamId())) {
            image2Json.setImageType(1);
        } else {
            image2Json.setImageType(2);
        }

        // localContent always holds a one-element list, even for a single image.
        List<Image2Json> image2JsonList = new ArrayList<>(1);
        image2JsonList.add(image2Json);
        signObject.setLocalContent(JSON.toJSONString(image2JsonList));
        return signObject;
    }

    /**
     * Converts a server riding seal into a local SignObject with objType 5, keyed by cR in the
     * same way as sR for seals. The whole seal and each slice follow the same download-queue rule.
     */
    private static SignObject serverRidingSealToLocal(SignObjToServer s, Map<String, String> resMap, String sequence, List<String> localUrls, List<String> url) {
        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(s.getDate());
        signObject.setObjType(5);
        signObject.setSignerId(s.getsI());
        signObject.setSignerName(s.getsN());
        signObject.setSignDesc(s.getsD());
        signObject.setSequenceId(sequence);
        signObject.setEleId(s.getcR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(s.getPage());
        signObject.setObjId(s.getId());

        RidingSealToServer ridingSeal2Server = null;
        if(resMap == null)
            ridingSeal2Server = JSONObject.parseObject(s.getcR(), RidingSealToServer.class);
        else
            ridingSeal2Server = JSONObject.parseObject(resMap.get(s.getcR()), RidingSealToServer.class);

        RidingSeal2Json ridingSeal2Json = new RidingSeal2Json();
        ridingSeal2Json.setObjId(s.getId());
        // nyscale wins when positive, and yscale is the fallback.
        ridingSeal2Json.setHeightScale(ridingSeal2Server.getNyscale() > 0 ? ridingSeal2Server.getNyscale() : ridingSeal2Server.getYscale());

        String img2Json = ridingSeal2Server.getImg();
        if(img2Json.toLowerCase().startsWith("http")) {
            String imgDir = Constant.userDirPath + sequence + "/";
            if(!new File(imgDir).exists())
                new File(imgDir).mkdirs();

            ridingSeal2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
            ridingSeal2Json.setImgUrl(img2Json);

            if (!new File(ridingSeal2Json.getImgLocalPath()).exists()) {
                localUrls.add(ridingSeal2Json.getImgLocalPath());
                url.add(img2Json);
            }

        } else {
            img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
            ridingSeal2Json.setImgBase64String(img2Json);
        }

        ridingSeal2Json.setSealId(ridingSeal2Server.getSealId());
        ridingSeal2Json.setSealName(ridingSeal2Server.getSealName());
        ridingSeal2Json.setTeamId(ridingSeal2Server.getTeamId());
        ridingSeal2Json.setSealPhysicsHeight(ridingSeal2Server.getHeight());
        ridingSeal2Json.setSealPhysicsWidth(ridingSeal2Server.getWidth());

        List<String> crossImgs = ridingSeal2Server.getCrossImgs();
        List<List<Float>> crossRects = ridingSeal2Server.getCrossRects();
        // crossImgs and crossRects are parallel lists. Each rect is [x, y, width, height] for the
        // slice at the same index.
        List<Image2Json> partRidingSealImg = new ArrayList<>(crossImgs.size());
        for(int i = 0; i < crossImgs.size(); i ++) {
            img2Json = crossImgs.get(i);
            Image2Json image2Json = new Image2Json();
            if(img2Json.toLowerCase().startsWith("http")) {
                String imgDir = Constant.userDirPath + sequence + "/";
                if(!new File(imgDir).exists())
                    new File(imgDir).mkdirs();

                // The slice index is appended directly after the object id, so objId "ab" with
                // slice 2 gives "ab2.png".
                image2Json.setImgLocalPath(imgDir + signObject.getObjId() + i + ".png");
                image2Json.setImgUrl(img2Json);

                if (!new File(image2Json.getImgLocalPath()).exists()) {
                    localUrls.add(image2Json.getImgLocalPath());
                    url.add(img2Json);
                }

            } else {
                img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
                image2Json.setImgBase64String(img2Json);
            }

            List<Float> rects = crossRects.get(i);
            image2Json.setChangeY(true);
            image2Json.setDegree(0.0F);
            image2Json.setBitmapWidth(rects.get(2).intValue());
            image2Json.setBitmapHeight(rects.get(3).intValue());

            float centerX = rects.get(0) + (image2Json.getBitmapWidth() / 2);
            float centerY;
            // With a positive nyscale, the slice's y is moved from the yscale space into the
            // nyscale space before centering. For example, y 100 with yscale 2 and nyscale 1
            // becomes 50, plus half the height. The slice height itself is not rescaled.
            if(ridingSeal2Server.getNyscale() > 0) {
                centerY = (rects.get(1) / ridingSeal2Server.getYscale() * ridingSeal2Server.getNyscale())  + (image2Json.getBitmapHeight() / 2);
            } else {
                centerY = rects.get(1) + (image2Json.getBitmapHeight() / 2);
            }

            image2Json.setCenterX(centerX);
            image2Json.setCenterY(centerY);
            image2Json.setImageType(3);
            partRidingSealImg.add(image2Json);
        }
        ridingSeal2Json.setSliceImgList(partRidingSealImg);

        // The seal id is kept in content for riding seals.
        signObject.setContent(ridingSeal2Server.getSealId());
        signObject.setLocalContent(JSON.toJSONString(ridingSeal2Json));
        return signObject;
    }

    /**
     * Converts a server handwriting or picture record into a local SignObject with objType 1 and
     * eleId wR. Type 0 is handwriting (image type 4), with its image from dV and optional stroke
     * data from dR. Any other type is a picture from iR. Keys resolve through resMap exactly as in
     * the seal conversion.
     */
    private static SignObject serverImageToLocal(SignObjToServer s, Map<String, String> resMap, String sequence, List<String> localUrls, List<String> url) {
        SignObject signObject = new SignObject();
        signObject.setServerSaved(1);
        signObject.setAddTime(s.getDate());
        signObject.setObjType(1);
        signObject.setSignerId(s.getsI());
        signObject.setSignerName(s.getsN());
        signObject.setSignDesc(s.getsD());
        signObject.setSequenceId(sequence);
        signObject.setEleId(s.getwR());
        signObject.setOperSignerId(Constant.signUser.getUserId());
        signObject.setPageNo(s.getPage());
        signObject.setObjId(s.getId());
        if(!TextUtils.isEmpty(s.getGrid())) {
            signObject.setContent(s.getGrid());
        }
        // When both are set, mGrid overrides grid.
        if(!TextUtils.isEmpty(s.getmGrid())) {
            signObject.setContent(s.getmGrid());
        }

        Image2Json image2Json = new Image2Json();
        image2Json.setObjId(s.getId());
        image2Json.setScope(s.getScope());

        if(s.getType() == 0) {
            image2Json.setImageType(4);
            String img2Json;
            if(resMap == null)
                img2Json = s.getdV();
            else
                img2Json = resMap.get(s.getdV());

            if(img2Json.toLowerCase().startsWith("http")) {
                String imgDir = Constant.userDirPath + sequence + "/";
                if(!new File(imgDir).exists())
                    new File(imgDir).mkdirs();

                image2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
                image2Json.setImgUrl(img2Json);

                if (!new File(image2Json.getImgLocalPath()).exists()) {
                    localUrls.add(image2Json.getImgLocalPath());
                    url.add(img2Json);
                }

            } else {
                image2Json.setImgBase64String(img2Json);
            }

            if(!TextUtils.isEmpty(s.getdR())) {
                String signData = null;
                if(resMap == null)
                    signData = s.getdR();
                else
                    signData = resMap.get(s.getdR());

                String signDataPath;
                // Remote stroke data is only queued for download, to the same .txt path used for
                // inline data.
                if(signData.toLowerCase().startsWith("http")) {
                    String imgDir = Constant.userDirPath + sequence + "/";
                    if(!new File(imgDir).exists())
                        new File(imgDir).mkdirs();

                    signDataPath = imgDir + "/" + s.getId() + ".txt";

                    if (!new File(signDataPath).exists()) {
                        localUrls.add(signDataPath);
                        url.add(signData);
                    }
                } else {
                    // Inline stroke data is parsed into the Bezier list and also written verbatim
                    // to "<id>.txt", replacing any existing file.
                    image2Json.setSignStrokeBezierList(JSONArray.parseArray(signData, SignStrokeToServer.class));
                    String textFileDir = Constant.userDirPath + sequence;

                    File textFile = new File(textFileDir);
                    if(!textFile.exists())
                        textFile.mkdirs();

                    signDataPath = textFileDir + "/" + s.getId() + ".txt";
                    try {
                        textFile = new File(signDataPath);
                        if(!textFile.exists()) {
                            textFile.createNewFile();
                        } else {
                            textFile.delete();
                            textFile.createNewFile();
                        }

                        FileOutputStream fos = new FileOutputStream(textFile);
                        fos.write(signData.getBytes());
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                image2Json.setSignDataPath(signDataPath);
            }
        } else {
            String img2Json;
            if(resMap == null)
                img2Json = s.getiR();
            else
                img2Json = resMap.get(s.getiR());

            if(img2Json.toLowerCase().startsWith("http")) {
                String imgDir = Constant.userDirPath + sequence + "/";
                if(!new File(imgDir).exists())
                    new File(imgDir).mkdirs();

                image2Json.setImgLocalPath(imgDir + signObject.getObjId() + ".png");
                image2Json.setImgUrl(img2Json);

                if (!new File(image2Json.getImgLocalPath()).exists()) {
                    localUrls.add(image2Json.getImgLocalPath());
                    url.add(img2Json);
                }

            } else {
                img2Json = img2Json.replaceAll("%2B", "+").replaceAll("\\r\\n", "");
                image2Json.setImgBase64String(img2Json);
            }
        }

        // Geometry follows the same "x,y,w,h" reading and np precedence as for seals.
        String[] params;
        if (TextUtils.isEmpty(s.getNp())) {
            params = s.getP().split(",");
        } else {
            params = s.getNp().split(",");
        }
        image2Json.setP(s.getP());
        image2Json.setNp(s.getNp());
        float height = Float.parseFloat(params[2]);
        float width = Float.parseFloat(params[3]);

        float centerX = Float.parseFloat(params[0]) + (height / 2);
        float centerY = Float.parseFloat(params[1]) + (width / 2);

        image2Json.setChangeY(true);
        image2Json.setBitmapWidth((int) height);
        image2Json.setBitmapHeight((int) width);
        image2Json.setDegree(s.getRotate());
        // pRotate is stored separately as the edit rotation, alongside the display rotation.
        image2Json.setEditDegree(s.getpRotate());
        image2Json.setCenterX(centerX);
        image2Json.setCenterY(centerY);

        List<Image2Json> image2JsonList = new ArrayList<>(1);
        image2JsonList.add(image2Json);
        signObject.setLocalContent(JSON.toJSONString(image2JsonList));
        return signObject;
    }

}

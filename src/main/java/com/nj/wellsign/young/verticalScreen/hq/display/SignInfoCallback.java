/*
 * Handles the server's reply to a sign-info request, then opens the local file in a WSPDFView. The
 * reply becomes a ReturnObject, and the first entry of its signWebVOList supplies the file name,
 * signature, build number and sign version. These values, the local path, page count and signing
 * user fill a SignFileInfo, which is stored through the view's mDbHelper. The file is then opened,
 * and an OpenFileCallAdapter reports the final outcome. Transport and open failures use code 2;
 * null, rejected or empty replies use code 3.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import okhttp3.Call;

class SignInfoCallback extends HttpCallback.StringCallback<String> {


    /**
     * These values are fixed at construction; OpenFileCallAdapter reads callBack and sequenceId
     * from them.
     */
    final WSPDFView pdfView;
    final WSCallBack callBack;
    final String filePath;
    final String password;
    final String sequenceId;

    SignInfoCallback(WSPDFView pdfView, WSCallBack callBack, String filePath, String password, String sequenceId) {
        this.pdfView = pdfView;
        this.callBack = callBack;
        this.filePath = filePath;
        this.password = password;
        this.sequenceId = sequenceId;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (callBack != null) {
            // Network failures carry no sequence id, unlike the open results.
            callBack.result(false, new WSResult(2, e.getMessage()));
        }
    }

    @Override
    public void onResponse(String response) {
        long receiveTime = System.currentTimeMillis();
        ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
        // A null parse result is reported as a server error with code 3.
        if (returnObject == null) {
            if (callBack != null) {
                callBack.result(false, new WSResult(3, "服务器出错"));
            }
            return;
        }

        // Any non-zero code is a rejection, and the server's own message is passed on.
        if (returnObject.getCode() != 0) {
            callBack.result(false, new WSResult(3, returnObject.getMsg()));
            return;
        }


        // The data payload is turned back into text and parsed again so it can be read as a
        // JSONObject.
        JSONObject returnData = JSONObject.parseObject(returnObject.getData().toString());
        JSONArray signWebVOList = returnData.getJSONArray("signWebVOList");


        // Only the first entry is used; an empty list is reported as a server error.
        if (signWebVOList.size() > 0) {
            JSONObject jsonObject = signWebVOList.getJSONObject(0);

            boolean success = jsonObject.getBoolean("success");

            //取得的要加签的文件是否成功
            if (!success) {
                callBack.result(false, new WSResult(3, jsonObject.getString("msg")));
                return;
            }

            String fileName = jsonObject.getString("filename");
            String signature = jsonObject.getString("signature");
            int buildNo = jsonObject.getIntValue("buildNo");
            final int signVersion = jsonObject.getIntValue("signVersion");

            // If counting pages throws, the record is stored with a page total of 0.
            int pageTotal = 0;
            try {
                pageTotal = WellSign.getFilePageCount(filePath, password);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SignFileInfo info = new SignFileInfo();
            info.setLocalFilePath(filePath);
            info.setSignature(signature);
            info.setApplicationSignId(Constant.SDKO_APPLICATION_ID);
            info.setOrignFileName(fileName);
            info.setBuildNo(buildNo);
            info.setSequenceId(sequenceId);
            info.setSignature(signature);
            info.setSignerId(Constant.signUser.getUserId());
            info.setPageTotal(pageTotal);
            info.setSignVersion(signVersion);

            // The record is inserted before the open starts, so it is already stored if the open
            // later fails.
            DataBaseUtil.insertNewFileRecord(pdfView.mDbHelper, info);



            // If runOpenFile throws, callBack gets the open failure (code 2) with the exception's message.
            try {
                WSPDFView.runOpenFile(pdfView, info.getLocalFilePath(), password, WSPDFView.getLayout(pdfView), new OpenFileCallAdapter(this));
            } catch (Exception e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.result(false, new WSResult(2, e.getMessage(), sequenceId));
                }
            }

        } else {

            callBack.result(false, new WSResult(3, "服务器出错"));

        }
    }
}

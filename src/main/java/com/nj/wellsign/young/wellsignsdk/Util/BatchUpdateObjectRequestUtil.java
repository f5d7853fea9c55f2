/*
 * Refreshes stored signature data for a list of sign files and reports one combined result. Files
 * not marked as needing an update count as successes at once; for the others it requests the sign
 * object from the server, and on a code-0 reply stores the returned data locally through
 * SDKOHelpUtil. After a successful store the data goes into Constant.signInfoMap and the file is
 * marked true in Constant.fileStatusMap. Each outcome becomes a Message keyed by sequence id, sent
 * to a Handler that counts successes and failures and calls the callback once their sum equals the
 * list size. The counters and the callback are static and are reset at the start of each call.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.os.Handler;
import android.os.Message;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BatchUpdateObjectRequestUtil {
    private static int dataSize;
    private static int successSize;
    private static int failSize;
    /**
     * Sequence ids of files whose update failed in the current batch; passed to the callback as
     * result data.
     */
    private static List<Object> failList=new ArrayList<>(16);

    private static WSCallBack mCallBack;

    /**
     * 批量请求更新印章相关信息
     * @param mDbHelper  数据库操作对象
     * @param fileList  请求所需参数
     * @param scb  批量接口回调
     */
    public static void batchUpdateSignObject(SDKODBHelper mDbHelper, List<SignFileInfo> fileList, WSCallBack scb) {
        dataSize = fileList.size();
        mCallBack = scb;

        failSize = 0;
        successSize = 0;
        failList.clear();
        // With no files the handler would never receive a message, so the callback is called here
        // directly, on the calling thread.
        if(dataSize==0){
            if(scb!=null){
                scb.result(true,new WSResult(0,"成功"));
            }
            return;
        }

        for (SignFileInfo fileInfo:fileList){
            String fileId=fileInfo.getSequenceId();

            // Files that need no update still send a success message, so the final count can reach
            // dataSize.
            if(!fileInfo.isNeedUpdate()){
                Message message = new Message();
                message.what = Constant.TEMPLATE_SUCCESS;
                message.obj = fileInfo.getSequenceId();
                mHandler.sendMessage(message);
                continue;
            }

            HttpCallback.StringCallback callback = new HttpCallback.StringCallback() {

                @Override
                public void onFailure(Call call, Exception e) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = fileInfo.getSequenceId();
                    mHandler.sendMessage(message);
                }

                @Override
                public void onResponse(String response) {
                    String key=fileInfo.getSequenceId();
                    ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                    // A reply that cannot be parsed, or has a nonzero code, counts as a failure
                    // for this file.
                    if(returnObject!=null){
                        if(returnObject.getCode()==0){
                            // The reply's data is turned into a JSONObject through its string form
                            // before being stored for this file id.
                            JSONObject object=JSONObject.parseObject(returnObject.getData().toString());
                            long Start_Time = System.currentTimeMillis();
                            SDKOHelpUtil.storeServeToLocalData(mDbHelper, object, fileId, new WSCallBack() {
                                @Override
                                public void onProgress(int i) {

                                }

                                @Override
                                public void result(boolean b, WSResult result) {
                                    // On a successful store the result data is a list, saved under
                                    // the file id before the success message is sent, so the map
                                    // already holds it when this file is counted.
                                    if(b){
                                        if(Constant.signInfoMap!=null){
                                            List temp=(List) result.getData();
                                            Constant.signInfoMap.put(fileId,temp);
                                        }
                                        long End_Time = System.currentTimeMillis();
                                        if(Constant.fileStatusMap!=null){
                                            Constant.fileStatusMap.put(fileId,true);
                                        }
                                        Message message = new Message();
                                        message.what = Constant.TEMPLATE_SUCCESS;
                                        message.obj = fileId;
                                        mHandler.sendMessage(message);
                                    }else{
                                        Message message = new Message();
                                        message.what = Constant.TEMPLATE_ERROR;
                                        message.obj = fileId;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            });
                        }else{
                            Message message = new Message();
                            message.what = Constant.TEMPLATE_ERROR;
                            message.obj = fileInfo.getSequenceId();
                            mHandler.sendMessage(message);
                        }
                    }else{
                        Message message = new Message();
                        message.what = Constant.TEMPLATE_ERROR;
                        message.obj = fileInfo.getSequenceId();
                        mHandler.sendMessage(message);
                    }
                }

            };
            String sign_md5=fileInfo.getSignature();
            // The object type comes from shared preferences under the key user id + file id +
            // "objType"; for example user "u1" and file "f9" give "u1f9objType".
            SDKORequestUtil.getServerSignObject(sign_md5,0,0,SharedPreferencesUtil.getIntInfo(Constant.signUser.getUserId()+fileId+"objType"),callback);
        }
    }

    /**
     * Created without a looper argument, so it handles messages on the looper of the thread that
     * initialises this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==Constant.TEMPLATE_ERROR){
                failSize++;
                failList.add(msg.obj);
            }else if(msg.what==Constant.TEMPLATE_SUCCESS){
                successSize++;
            }

            // Counts only grow within a batch, so the callback fires once, when the last
            // outstanding file is counted.
            if(dataSize==(successSize+failSize)){
                if(mCallBack!=null){
                    if(failSize>0){
                        mCallBack.result(false,new WSResult(2,failSize+"个处理失败",failList));
                    }else{
                        mCallBack.result(true,new WSResult(0,"成功"));
                    }
                }
            }
        }
    };

}

/*
 * Uploads a batch of solid seal files, each with its file id, build number, signature and optional
 * extension fields, and reports one combined result. Each upload's outcome, whether a network
 * failure, an unparseable reply, a nonzero code or a success, is sent as a Message keyed by file
 * id to a Handler. The handler counts these and calls the callback once successes plus failures
 * equal the number of file ids. A failed batch reports Constant.TEMPLATE_ERROR as its code and the
 * failure count, serialised as JSON, as its message. The counters and the callback are static and
 * are reset on every call.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.os.Handler;
import android.os.Message;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//批量请求上传文件
public class BatchUploadRequestUtil {

    private static int dataSize;
    private static int successSize;
    private static int failSize;
    /**
     * File ids that failed in the current batch; the final result here reports only their count.
     */
    private static List<Object> failList=new ArrayList<>(16);

    private static WSCallBack mCallBack;

    /**
     * 批量请求上传固体印章
     * @param fileIds  文件编号集合
     * @param solidFilePathList  固体印章文件路径集合
     * @param newSignFileBuildNos 固体印章文件信息集合，提供校验码与签名
     * @param extend1List 文件扩展字段1集合，可以为null
     * @param extend2List 文件扩展字段2集合，可以为null
     * @param mCallBack  批量请求上传固体印章回调接口
     */
    public static void batchUploadSolidOssFile(List<String> fileIds, List<String> solidFilePathList, List<SignFileInfo> newSignFileBuildNos,
                                               List<String> extend1List, List<String> extend2List, WSCallBack mCallBack) {
        // solidFilePathList and newSignFileBuildNos are read at the same index as fileIds, so each
        // must be at least as long; the extension lists may be null, but if given they must be
        // that long too.
        dataSize = fileIds.size();
        // Assigned through the class name because the parameter of the same name shadows the
        // static field.
        BatchUploadRequestUtil.mCallBack = mCallBack;

        failSize = 0;
        successSize = 0;
        failList.clear();

        // An empty fileIds list sends no message, so the handler's completion check never runs and
        // the callback is not called.
        for (int i = 0; i < fileIds.size(); i++) {
            String fileId = fileIds.get(i);
            String filePath = solidFilePathList.get(i);
            String extend1 = null;
            if (extend1List != null) {
                extend1 = extend1List.get(i);
            }
            String extend2 = null;
            if (extend2List != null) {
                extend2 = extend2List.get(i);
            }
            // Build number and signature both come from the SignFileInfo at the same index as the
            // file id.
            SDKORequestUtil.uploadSolidOssFile(filePath, fileId, newSignFileBuildNos.get(i).getBuildNo(), extend1
                    , extend2, newSignFileBuildNos.get(i).getSignature(), new HttpCallback.StringCallback() {

                        @Override
                        public void onFailure(Call call, Exception e) {
                            Message message = new Message();
                            message.what = Constant.TEMPLATE_ERROR;
                            message.obj = fileId;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(String response) {
                            ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
                            if (returnObject != null) {
                                if (returnObject.getCode() == 0) {
                                    Message message = new Message();
                                    message.what = Constant.TEMPLATE_SUCCESS;
                                    message.obj = fileId;
                                    mHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = Constant.TEMPLATE_ERROR;
                                    message.obj = fileId;
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = Constant.TEMPLATE_ERROR;
                                message.obj = fileId;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Created without a looper argument, so it handles messages on the looper of the thread that
     * initialises this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.TEMPLATE_ERROR) {
                failSize++;
                failList.add(msg.obj);
            } else if (msg.what == Constant.TEMPLATE_SUCCESS) {
                successSize++;
            }

            if (dataSize == (successSize + failSize)) {
                if (mCallBack != null) {
                    if (failSize > 0) {
                        // The count is serialised as JSON text; for example 2 failures give the
                        // message "2".
                        String msg1 = JSON.toJSONString(failSize);
                        mCallBack.result(false, new WSResult(Constant.TEMPLATE_ERROR, msg1));
                    } else {
                        mCallBack.result(true,new WSResult(0,"成功"));
                    }
                }
            }
        }
    };

}

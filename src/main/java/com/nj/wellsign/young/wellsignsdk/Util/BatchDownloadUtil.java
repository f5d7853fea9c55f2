/*
 * Downloads a batch of URLs to local paths in parallel and reports one combined result through a
 * WSCallBack. Each download callback turns its outcome into a Message sent to a main-looper
 * Handler, so the shared counters and the failure list are only changed on the main thread. When
 * successes plus failures equal the batch size, the handler clears the busy flag and reports
 * either success or failure with the list of failed URLs. A call made while a batch is still
 * running is re-posted every 500 ms until the flag clears.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.http.HttpCallback;

import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//批量下载文件
public class BatchDownloadUtil {

    /**
     * True from the start of a batch until its final result is delivered, so an overlapping call
     * waits instead of resetting the counters of the running batch.
     */
    private static boolean block=false;

    private static int dataSize;
    private static int successSize;
    private static int failSize;
    /**
     * URLs whose download or checksum failed in the current batch; cleared at the start of each
     * batch and passed to the callback as result data.
     */
    private static List<Object> failList=new ArrayList<>(16);

    private static WSCallBack mCallBack;

    /**
     * 批量下载文件
     * @param downloadUrlList 下载列表
     * @param localPathList 本地文件路径集合
     * @param md5CodeList md5校验码，可以为null
     * @param scb  批量下载回调接口
     */
    public static void batchDownloadFile(List<String> downloadUrlList, List<String> localPathList,
                                         List<String> md5CodeList, WSCallBack scb) {
        if(block) {   //如果上一批下载尚未完成，则延时500毫秒后再次执行
            // Re-posts the whole call with the same arguments, so it keeps retrying every 500 ms
            // until the running batch has finished.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    batchDownloadFile(downloadUrlList,localPathList,md5CodeList,scb);
                }
            }, 500);
        }else {
            block = true;
            dataSize = downloadUrlList.size();
            mCallBack = scb;

            failSize = 0;
            successSize = 0;
            failList.clear();

            // An empty list would never reach the completion check in the handler, so success is
            // posted directly; posting keeps the callback and the flag reset on the main thread.
            if (dataSize == 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        block = false;
                        if (mCallBack != null) {
                            mCallBack.result(true, new WSResult(0, "成功"));
                        }
                    }
                });
                return;
            }

            for (int i = 0; i < downloadUrlList.size(); i++) {
                String downloadUrl = downloadUrlList.get(i);
                // localPathList is read at the same index, so it must be at least as long as
                // downloadUrlList.
                String localPath = localPathList.get(i);
                String md5Code = null;
                // A null or empty md5 list skips verification for every file; a non-empty one is
                // read at each index and must be as long as the URL list.
                if (md5CodeList != null) {
                    if (md5CodeList.size() > 0) {
                        md5Code = md5CodeList.get(i);
                    }
                }
                String finalMd5Code = md5Code;
                SDKORequestUtil.downloadFile(downloadUrl, new HttpCallback.FileCallback(localPath, null) {

                    @Override
                    public void onFailure(Call call, Exception e) {
                        String msg = e.getMessage();
                        Message message = new Message();
                        message.what = Constant.TEMPLATE_ERROR;
                        message.obj = downloadUrl;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(File response) {
                        // A missing file is an error; with an md5 given, a mismatch is an error
                        // and a match is a success; with no md5, an existing file is a success.
                        if (response != null && response.exists()) {
                            if (!TextUtils.isEmpty(finalMd5Code)) {
                                String md5 = FileUtil.md5HashCode(response.getAbsolutePath());
                                if (!md5.equals(finalMd5Code)) {
                                    //校验失败
                                    Message message = new Message();
                                    message.what = Constant.TEMPLATE_ERROR;
                                    message.obj = downloadUrl;
                                    mHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = Constant.TEMPLATE_SUCCESS;
                                    message.obj = downloadUrl;
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = Constant.TEMPLATE_SUCCESS;
                                message.obj = downloadUrl;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = Constant.TEMPLATE_ERROR;
                            message.obj = downloadUrl;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onProgress(float v) {
                        // Progress is forwarded only for a single-file batch, because the
                        // percentages of several parallel downloads are not combined here.
                        if(downloadUrlList.size()==1) {
                            scb.onProgress((int) v);
                        }
                    }
                });
            }
        }
    }

    /**
     * Bound to the main looper, so messages from every download are handled one at a time there.
     * Example: 3 URLs with one failure give counts of 1, 2 and 3; at 3 the callback gets
     * result(false, WSResult(2, "1个处理失败", [that URL])).
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==Constant.TEMPLATE_ERROR){
                failSize++;
                failList.add(msg.obj);
            }else if(msg.what==Constant.TEMPLATE_SUCCESS){
                successSize++;
            }

            if(dataSize==(successSize+failSize)) {
                block = false;
                if (mCallBack != null) {
                    if (failSize > 0) {
                        mCallBack.result(false,new WSResult(2,failSize + "个处理失败",failList));
                    } else {
                        mCallBack.result(true,new WSResult(0,"成功"));
                    }
                }
            }
        }
    };

}

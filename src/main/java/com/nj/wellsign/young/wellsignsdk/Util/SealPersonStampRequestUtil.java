/*
 * Downloads a list of files in parallel and reports one combined outcome to a WSCallBack.
 * batchDownloadFile resets the shared static counters and starts one SDKORequestUtil download per
 * URL; each download callback turns its outcome into a TEMPLATE_ERROR or TEMPLATE_SUCCESS message
 * for the static Handler. The Handler counts those messages and, once every URL is accounted for,
 * calls the callback with true, or with false and a JSON array of failed URLs. All state is
 * static, so a new call resets the counts and replaces the callback even while an earlier batch is
 * still finishing.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.os.Handler;
import android.os.Message;

import app.http.HttpCallback.FileCallback;

import com.alibaba.fastjson2.JSON;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SealPersonStampRequestUtil {
    private static int dataSize = 0;
    private static int successSize = 0;
    private static int failSize = 0;
    private static List<Object> failList = new ArrayList<>(16);
    private static WSCallBack mCallBack = null;
    private static Handler mHandler;

    static {

        // Built with the no-argument constructor, so it is bound to the Looper of the thread that
        // first loads this class, which must have one; all counter updates then run on that
        // thread, one message at a time.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == Constant.TEMPLATE_ERROR) {
                    failSize += 1;
                    failList.add(msg.obj);
                } else if (msg.what == Constant.TEMPLATE_SUCCESS) {
                    successSize += 1;
                }
                // Fires only when the count reaches dataSize: with three URLs where one fails, the
                // third message makes 2 + 1 = 3 and the callback gets false with a one-element
                // JSON array holding that URL. An empty URL list sends no messages, so the
                // callback is never called.
                if (dataSize == (successSize + failSize)) {
                    // 回调
                    if (mCallBack != null) {
                        if (failSize > 0) {
                            String builder = JSON.toJSONString(failList);
                            mCallBack.result(false, new WSResult(-1, builder));
                        } else {
                            mCallBack.result(true, new WSResult(0, "\u6210\u529f"));
                        }
                    }
                }
            }
        };
    }

    public static void batchDownloadFile(List<String> templateUrls, List<String> templateIids, List<String> filesMd5, WSCallBack callBack) {
        // Resets happen before any download starts so this batch counts from zero; templateIids
        // and any non-empty filesMd5 must have at least as many entries as templateUrls, since all
        // three are read by the same index.
        dataSize = templateUrls.size();
        mCallBack = callBack;
        failSize = 0;
        successSize = 0;
        failList.clear();
        for (int i = 0; i < templateUrls.size(); i++) {
            final String downloadUrl = templateUrls.get(i);
            String fileName = templateIids.get(i);
            String finalFileMd = null;
            if (filesMd5 != null && filesMd5.size() > 0) {
                finalFileMd = filesMd5.get(i);
            }
            final String finalFileMd1 = finalFileMd;
            SDKORequestUtil.downloadFile(downloadUrl, new FileCallback(fileName,null) {
                @Override
                public void onFailure(Call call, Exception error) {
                    String error1 = error.getMessage();

                    Message msg = new Message();
                    msg.what = Constant.TEMPLATE_ERROR;
                    msg.obj = downloadUrl;
                    mHandler.sendMessage(msg);
                }

                //下载中的进度
                @Override
                public void onProgress(float progress) {
                }

                //下载完成的回调
                @Override
                public void onResponse(File response) {
                    if (response == null || !response.exists()) {
                        Message msg = new Message();
                        msg.what = Constant.TEMPLATE_ERROR;
                        msg.obj = downloadUrl;
                        mHandler.sendMessage(msg);
                        return;
                    } else {
                        // A checksum is compared only when filesMd5 was given and non-empty;
                        // String.equals makes the comparison case-sensitive, and a mismatch counts
                        // the URL as failed.
                        if (finalFileMd1 != null && (!FileUtil.md5HashCode(response.getAbsolutePath()).equals(finalFileMd1))) {
                            Message msg = new Message();
                            msg.what = Constant.TEMPLATE_ERROR;
                            msg.obj = downloadUrl;
                            mHandler.sendMessage(msg);
                            return;
                        }
                    }
                    Message msg = new Message();
                    msg.what = Constant.TEMPLATE_SUCCESS;
                    msg.obj = downloadUrl;
                    // Success is posted with a 100 ms delay and failures without one; only the
                    // totals decide the outcome, so this ordering does not change the result.
                    mHandler.sendMessageDelayed(msg, 100);
                    return;
                }
            });
        }
    }

}

/*
 * Runs batches of asynchronous server requests for signing files (committing sign objects,
 * deleting them, and downloading files) and reports one combined result per batch. Each batch
 * entry point resets shared static counters and fires one request per item. Every request callback
 * posts a TEMPLATE_SUCCESS or TEMPLATE_ERROR message to a single Handler, which counts them and
 * calls the stored WSCallBack once successes plus failures reach the batch size. A commit answered
 * with code 71620 or 71635 is retried once per file: the file's grid or multi-sign data is first
 * parked on the server, local objects are rebuilt from the reply, and the save is resent. The
 * counters, callback and retry map are static, so starting a new batch resets the state of the
 * previous one.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.ParkingGridBean;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.SignForGrid;
import com.nj.wellsign.young.wellsignsdk.bean.SignGridToServer;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignObjectRequestUtil {

    /**
     * Number of items in the current batch that reported TEMPLATE_SUCCESS; reset to zero by each
     * batch entry point and incremented in the handler or through setSuccessSize.
     */
    private static int successSize;

    /**
     * Number of items in the current batch that reported TEMPLATE_ERROR; reset by each batch entry
     * point and incremented in the handler alongside failList.
     */
    private static int failSize;

    /**
     * Expected number of result messages for the current batch, taken from the size of the input
     * list; the handler compares successSize + failSize against it.
     */
    private static int dataSize;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * initializes this class, and all counting runs on that thread in message order.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An error message also records its obj in failList; that obj is a sequence id, a file
            // id or a URL, depending on which batch sent it.
            if (msg.what == Constant.TEMPLATE_ERROR) {
                failSize++;
                failList.add(msg.obj);
            } else if (msg.what == Constant.TEMPLATE_SUCCESS) {
                successSize++;
            }

            // Fires when the last expected message arrives. With dataSize 3, two successes and one
            // failure give 2 + 1 == 3, and the callback gets false with code 3. Three successes
            // give true with code 0. Messages with other what values are not counted but still
            // reach this check.
            if (dataSize == successSize + failSize) {
                if (mCallBack != null) {
                    if (failSize > 0) {
                        mCallBack.result(false, new WSResult(3, "失败"));
                    } else {
                        mCallBack.result(true, new WSResult(0, "成功"));
                    }
                }
            }
        }
    };

    /**
     * Callback of the batch currently in progress; each batch entry point replaces it.
     */
    private static WSCallBack mCallBack;

    /**
     * Objects carried by the error messages of the current batch; cleared at the start of each
     * batch and exposed through getFailList.
     */
    private static List<Object> failList = new ArrayList<>(16);

    /**
     * Retry flag per sequenceId for commits. It is false when the batch starts and set to true
     * once a parking retry begins, so the 71620 and 71635 branches run at most once per file.
     */
    private static Map<String, Boolean> gridStatusMap = new HashMap<>();

    /**
     *
     * @param dbHelper 数据库连接
     * @param fileInfoList 需要保存的列表
     * @param doConvert  是否转换
     * @param certId  证书id
     * @param callBack 回调
     */
    public static void batchCommitSignObject(SDKODBHelper dbHelper, List<SignFileInfo> fileInfoList,
                                      List<List<SignObjToServer>> objectList, List<Map<String, String>> mapList, Map<String, List<UpdateSignObjServer>> updateSignObjList,
                                             Map<String, List<SignGridToServer>> gridList, Map<String, List<SignGridToServer>> multiSignGridList, boolean doConvert, String certId,
                                             List<String> pdfPasswordList, List<String> pdfParseIdList, boolean deleteLocalCache, Map<String, List<String>> deleteMap, WSCallBack callBack) {

        // Shared state is reset before any request is sent, so the callbacks of this batch count
        // from zero. gridStatusMap is cleared only here; the other batches leave it alone.
        dataSize = fileInfoList.size();
        mCallBack = callBack;
        failSize = 0;
        successSize = 0;
        failList.clear();
        gridStatusMap.clear();
        // With no items the handler would never receive a message, so success is reported
        // directly.
        if (dataSize == 0 && callBack != null) {
            callBack.result(true, new WSResult(0, "成功"));
        }

        for (int i = 0; i < fileInfoList.size(); i++) {
            final SignFileInfo signFileInfo = fileInfoList.get(i);
            final String sequenceId = fileInfoList.get(i).getSequenceId();
            String password = null;
            // objectList, mapList and the optional password and parse id lists are read by index
            // i, so they must line up with fileInfoList. The grid, update and delete maps are
            // looked up by sequenceId instead.
            if (pdfPasswordList != null) {
                password = pdfPasswordList.get(i);
            }
            String parseObjectId = null;
            if (pdfParseIdList != null) {
                parseObjectId = pdfParseIdList.get(i);
            }

            // Marks the file as not yet retried before its request is sent.
            gridStatusMap.put(sequenceId, false);

            final List<SignObjToServer> objToServerList = objectList.get(i);
            List<UpdateSignObjServer> updateSignObjServerList;
            // A null update map means no updates for any file. When the map is given, it needs an
            // entry for every sequenceId, because the list is queried for emptiness below.
            if (updateSignObjList == null) {
                updateSignObjServerList = new ArrayList<>();
            } else {
                updateSignObjServerList = updateSignObjList.get(sequenceId);
            }
            // Either grid list may be null when the file has none; the skip test below checks for
            // null, not for an empty list.
            final List<SignGridToServer> signGridList = gridList.get(sequenceId);
            final List<SignGridToServer> signGridListWeChat = multiSignGridList.get(sequenceId);
            List<String> deleteObjList = new ArrayList<>(1);
            // Files without an entry in deleteMap get an empty delete list.
            if (deleteMap != null && deleteMap.get(sequenceId) != null) {
                deleteObjList = deleteMap.get(sequenceId);
            }

            // The form type sent with the save has two values: judge results 0 and 5 give 0, and
            // any other result gives 1. This check uses the password stored on the SignFileInfo,
            // not the one from pdfPasswordList.
            int judgeResult = WellSign.judgePdfFormType(sequenceId, signFileInfo.getLocalFilePath(), signFileInfo.getPassword());
            int formType;
            if (judgeResult == 0 || judgeResult == 5) {
                formType = 0;
            } else {
                formType = 1;
            }
            Map<String, String> eleMap =  mapList.get(i);

            if (objToServerList.isEmpty() &&
                    updateSignObjServerList.isEmpty() &&
                    signGridList == null && signGridListWeChat == null) {
                // 没有需要提交的内容，直接视为成功
                Message message = new Message();
                message.what = Constant.TEMPLATE_SUCCESS;
                message.obj = sequenceId;
                // The success is routed through the handler instead of being counted here, so
                // every item is tallied the same way on the handler's thread.
                mHandler.sendMessage(message);
            } else {
                final String finalPassword = password;
                final String finalParseObjectId = parseObjectId;
                final int finalFormType = formType;
                final Map<String, String> finalEleMap = eleMap;
                final List<String> finalDeleteObjList = deleteObjList;
                // The callback holds every argument of this save, so a parking retry can resend
                // the same request.
                HttpCallback.StringCallback stringCallback =
                        getCommitObjectCallBackString(dbHelper, doConvert, certId, deleteLocalCache, signFileInfo, objToServerList,
                                updateSignObjServerList, signGridList, signGridListWeChat, finalEleMap, finalPassword, finalParseObjectId, finalDeleteObjList, finalFormType);
                // Sends one save request per file using the file's current signature. Its callback
                // posts one result message, unless it starts a parking retry, in which case the
                // resent save's callback posts it.
                SDKORequestUtil.saveSignObjToServer(signFileInfo.getSignature(), objToServerList,
                        finalEleMap, updateSignObjServerList, signGridList, signGridListWeChat,
                        doConvert, certId, finalPassword, finalParseObjectId, finalFormType, finalDeleteObjList, stringCallback);
            }
        }
    }

    /**
     * Builds the callback of a save request. Transport failures, unparsable replies and nonzero
     * codes post TEMPLATE_ERROR for the file's sequenceId. Code 71620 or 71635 on the first
     * attempt starts a parking retry instead of posting. Code 0 stores the returned signature and
     * build number, updates the database, clears the local caches and posts TEMPLATE_SUCCESS.
     */
    private static HttpCallback.StringCallback getCommitObjectCallBackString(final SDKODBHelper dbHelper, final boolean doConvert, final String certId,
                                                                             final boolean deleteLocalCache, final SignFileInfo signFileInfo, final List<SignObjToServer> objToServerList,
                                                                             final List<UpdateSignObjServer> updateSignObjServerList, final List<SignGridToServer> signGridList,
                                                                             final List<SignGridToServer> signGridListWeChat, final Map<String, String> finalEleMap,
                                                                             final String finalPassword, final String finalParseObjectId, final List<String> finalDeleteObjList,
                                                                             final int finalFormType) {
        return new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                Message message = new Message();
                message.what = Constant.TEMPLATE_ERROR;
                message.obj = signFileInfo.getSequenceId();
                mHandler.sendMessage(message);
                return;
            }

            @Override
            public void onResponse(String response) {
                String sequenceId = signFileInfo.getSequenceId();
                ReturnObject returnObject = null;
                try {
                    // Parse exceptions are printed and otherwise swallowed, and then handled as a
                    // null result just below.
                    returnObject = JSON.parseObject(response, ReturnObject.class);
                } catch (Exception e) {
                     e.printStackTrace();
                }

                if (returnObject == null) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = signFileInfo.getSequenceId();
                    mHandler.sendMessage(message);
                    return;
                }

                // 每个文件只重试一次
                boolean isRetry = Boolean.TRUE.equals(gridStatusMap.get(signFileInfo.getSequenceId()));
                // On the first 71620, the file is marked as retried, its sign grid is parked and
                // the save is resent. No message is posted yet. A second 71620 for the same file
                // falls through to the nonzero-code error branch.
                if (returnObject.getCode() == 71620 && !isRetry) {
                    gridStatusMap.put(signFileInfo.getSequenceId(), true);
                    retryParkingSignGrid(dbHelper, deleteLocalCache, signFileInfo, objToServerList, finalEleMap,
                            updateSignObjServerList, signGridList, signGridListWeChat, doConvert, certId, finalPassword, finalParseObjectId,
                            finalDeleteObjList, finalFormType);
                    return;
                }

                // Code 71635 follows the same one-retry rule, but parks multi-sign data instead of
                // the sign grid.
                if (returnObject.getCode() == 71635 && !isRetry) {
                    gridStatusMap.put(signFileInfo.getSequenceId(), true);
                    retryParkingMultiSign(dbHelper, deleteLocalCache, signFileInfo, objToServerList, finalEleMap,
                            updateSignObjServerList, signGridList, signGridListWeChat, doConvert, certId, finalPassword, finalParseObjectId,
                            finalDeleteObjList, finalFormType);
                    return;
                }

                if (returnObject.getCode() != 0) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = signFileInfo.getSequenceId();
                    mHandler.sendMessage(message);
                    return;
                }
                // data is parsed as a JSON object holding signature and buildNo; getIntValue
                // yields 0 when buildNo is absent.
                JSONObject jsonObject = JSONObject.parseObject(returnObject.getData().toString());
                String returnSignatureCode = jsonObject.getString("signature");
                signFileInfo.setSignature(returnSignatureCode);
                int buildNo = jsonObject.getIntValue("buildNo");
                signFileInfo.setBuildNo(buildNo);

                // newSequenceId is stored only when the server returns a non-empty one. The
                // original sequenceId remains the key for the database and cache calls below.
                String newSequenceId = jsonObject.getString("newSequenceId");

                if (!TextUtils.isEmpty(newSequenceId)) {
                    signFileInfo.setNewSequenceId(newSequenceId);
                }
                // The file row is updated with the new signature and build number, and then the
                // file's local data for the current user is deleted; both calls use the original
                // sequenceId.
                DataBaseUtil.updateFileInfo(dbHelper, signFileInfo.getSequenceId(), signFileInfo);
                DataBaseUtil.deleteAllData(dbHelper, signFileInfo.getSequenceId(), Constant.signUser.getUserId());
                //清空缓存
                SDKOHelpUtil.clearGridChange(signFileInfo.getSequenceId());
                SDKOHelpUtil.clearAllSignForGrid(signFileInfo.getSequenceId());

                Message message = new Message();
                message.what = Constant.TEMPLATE_SUCCESS;
                message.obj = signFileInfo.getSequenceId();
                mHandler.sendMessage(message);
            }
        };
    }

    /**
     *
     * @param dbHelper  数据库连接
     * @param signFileInfoList  需要删除的文件列表
     * @param deleteList 需要删除的数据库对象列表
     * @param async 是否异步
     * @param callBack 回调
     */
    public static void batchDeleteSignObject(SDKODBHelper dbHelper, List<String> signFileInfoList,
                                             List<List<String>> deleteList, boolean async, WSCallBack callBack) {

        // Same reset as the commit batch, except for gridStatusMap, which deletes do not use.
        dataSize = signFileInfoList.size();
        mCallBack = callBack;
        failSize = 0;
        successSize = 0;
        failList.clear();
        if (dataSize == 0 && callBack != null) {
            callBack.result(true, new WSResult(0, "成功"));
        }

        for (int i = 0; i < signFileInfoList.size(); i++) {
            final String fileId = signFileInfoList.get(i);
            // deleteList is read by index i, so it must line up with signFileInfoList. Its
            // elements are cast to String when they are removed locally.
            final List tempObjIdList = deleteList.get(i);
            // The file's stored info is looked up for the current user to get the signature the
            // delete request needs. Results for this batch are reported by fileId, not by
            // sequenceId.
            final SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(dbHelper, fileId, Constant.signUser.getUserId());

            // The async flag is passed to the request layer unchanged.
            SDKORequestUtil.deleteSignObjToServer(signFileInfo.getSignature(), tempObjIdList, async, new HttpCallback.StringCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = fileId;
                    mHandler.sendMessage(message);
                    return;
                }

                @Override
                public void onResponse(String response) {
                    ReturnObject returnObject = null;
                    try {
                        returnObject = JSON.parseObject(response, ReturnObject.class);
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    if (returnObject == null) {
                        Message message = new Message();
                        message.what = Constant.TEMPLATE_ERROR;
                        message.obj = fileId;
                        mHandler.sendMessage(message);
                        return;
                    }

                    if (returnObject.getCode() != 0) {
                        Message message = new Message();
                        message.what = Constant.TEMPLATE_ERROR;
                        message.obj = fileId;
                        mHandler.sendMessage(message);
                        return;
                    }

                    // On success, the returned signature and build number replace the stored ones
                    // in the database before the local objects are removed.
                    JSONObject jsonObject = JSONObject.parseObject(returnObject.getData().toString());
                    String returnSignatureCode = jsonObject.getString("signature");
                    signFileInfo.setSignature(returnSignatureCode);
                    int buildNo = jsonObject.getIntValue("buildNo");
                    signFileInfo.setBuildNo(buildNo);
                    DataBaseUtil.updateFileInfo(dbHelper, signFileInfo.getSequenceId(), signFileInfo);
                    // Each id in this file's delete list is removed from the local database in
                    // turn.
                    for (Object tempObjId : tempObjIdList) {
                        DataBaseUtil.deleteSignObjectByObjId(dbHelper, (String) tempObjId);
                    }
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_SUCCESS;
                    message.obj = fileId;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Downloads each URL to the localPath entry at the same index and optionally checks the file's
     * MD5. Results for this batch are reported by URL.
     */
    public static void batchDownloadFile(List<String> urlList, List<String> localPath,
                                         List<String> fileMd5List, WSCallBack callBack) {

        dataSize = urlList.size();
        mCallBack = callBack;
        failSize = 0;
        successSize = 0;
        failList.clear();
        if (dataSize == 0 && callBack != null) {
            callBack.result(true, new WSResult(0, "成功"));
        }

        for (int i = 0; i < urlList.size(); i++) {
            final String downloadUrl = urlList.get(i);
            final String savePath = localPath.get(i);
            String finalFileMd = null;
            // MD5 checking is on only when fileMd5List is non-empty, and then it needs an entry
            // for every URL.
            if (fileMd5List != null && fileMd5List.size() > 0) {
                finalFileMd = fileMd5List.get(i);
            }
            final String finalFileMd1 = finalFileMd;
            // The FileCallback writes to savePath, and progress updates are ignored.
            SDKORequestUtil.downloadFile(downloadUrl, new HttpCallback.FileCallback(savePath, null) {

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onFailure(Call call, Exception e) {
                    e.getMessage();
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = downloadUrl;
                    mHandler.sendMessage(message);
                    return;
                }

                @Override
                public void onResponse(File response) {
                    // A null or missing file counts as a failure even when the request itself
                    // completed.
                    if (response == null || !response.exists()) {
                        Message message = new Message();
                        message.what = Constant.TEMPLATE_ERROR;
                        message.obj = downloadUrl;
                        mHandler.sendMessage(message);
                        return;
                    }

                    // The hash of the saved file must equal the expected string exactly, so letter
                    // case matters.
                    if (finalFileMd1 != null) {
                        String md5 = FileUtil.md5HashCode(response.getAbsolutePath());
                        if (!md5.equals(finalFileMd1)) {
                            Message message = new Message();
                            message.what = Constant.TEMPLATE_ERROR;
                            message.obj = downloadUrl;
                            mHandler.sendMessage(message);
                            return;
                        }
                    }
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_SUCCESS;
                    message.obj = downloadUrl;
                    // Success is posted with a 100 ms delay, while failures are posted at once.
                    mHandler.sendMessageDelayed(message, 100);
                }
            });
        }
    }

    /**
     * These package-level accessors expose the shared batch state to other classes in this
     * package.
     */
    static int getDataSize() {
        return dataSize;
    }

    static List getFailList() {
        return failList;
    }

    static int getFailSize() {
        return failSize;
    }

    static Map getGridStatusMap() {
        return gridStatusMap;
    }

    static WSCallBack getCallBack() {
        return mCallBack;
    }

    static Handler getHandler() {
        return mHandler;
    }

    static int getSuccessSize() {
        return successSize;
    }

    /**
     * Overwriting a counter shifts when the handler's completion check, successSize + failSize ==
     * dataSize, becomes true.
     */
    static void setFailSize(int size) {
        failSize = size;
    }

    static void setSuccessSize(int size) {
        successSize = size;
    }

    /**
     * Raw-typed package-level entry to the private commit callback builder, taking the same
     * arguments in the same order.
     */
    static HttpCallback.StringCallback createCommitCallBack(final SDKODBHelper dbHelper, final boolean doConvert, final String certId,
                                                                             final boolean deleteLocalCache, final SignFileInfo signFileInfo, final List objToServerList,
                                                                             final List updateSignObjServerList, final List signGridList,
                                                                             final List signGridListWeChat, final Map finalEleMap,
                                                                             final String finalPassword, final String finalParseObjectId, final List finalDeleteObjList,
                                                                             final int finalFormType){
        return getCommitObjectCallBackString(dbHelper, doConvert, certId, deleteLocalCache,signFileInfo,objToServerList,
                updateSignObjServerList, signGridList, signGridListWeChat,
                finalEleMap, finalPassword, finalParseObjectId, finalDeleteObjList, finalFormType);
    }

    /**
     * Raw-typed package-level wrapper. Its argument order differs from createCommitCallBack:
     * eleMap comes right after objToServerList, and doConvert and certId follow the grid lists.
     */
    static void retryParkingMultiSign(final SDKODBHelper dbHelper, final boolean deleteLocalCache, final SignFileInfo signFileInfo, final List objToServerList,
                                            final Map finalEleMap, final List updateSignObjServerList, final List signGridList,
                                            final List signGridListWeChat, final boolean doConvert, final String certId,
                                            final String finalPassword, final String finalParseObjectId, final List finalDeleteObjList, final int finalFormType) {
        parkingMultiSign(dbHelper, deleteLocalCache, signFileInfo, objToServerList, finalEleMap,
                updateSignObjServerList, signGridList, signGridListWeChat,
                doConvert, certId, finalPassword, finalParseObjectId, finalDeleteObjList, finalFormType);
    }

    static void retryParkingSignGrid(final SDKODBHelper dbHelper, final boolean deleteLocalCache, final SignFileInfo signFileInfo, final List objToServerList,
                                            final Map finalEleMap, final List updateSignObjServerList, final List signGridList,
                                            final List signGridListWeChat, final boolean doConvert, final String certId,
                                            final String finalPassword, final String finalParseObjectId, final List finalDeleteObjList, final int finalFormType) {
        parkingSignGrid(dbHelper, deleteLocalCache, signFileInfo, objToServerList, finalEleMap,
                updateSignObjServerList, signGridList, signGridListWeChat,
                doConvert, certId, finalPassword, finalParseObjectId, finalDeleteObjList, finalFormType);
    }

    /**
     * Wrappers the parking callbacks use to rebuild local data from the server's reply.
     */
    static void reCreateSignForGridFromReturn(ReturnObject returnObject, SignFileInfo signFileInfo, Map eleMap, List objToServerList){
        reCreateSignForGridData(returnObject, signFileInfo, eleMap, objToServerList);
    }

    static void reCreateWeChatSignData(SDKODBHelper dbHelper, SignFileInfo signFileInfo, List objToServerList, List parkingGridBeanList){
        reCreateWeChatMultiSignData(dbHelper, signFileInfo, objToServerList, parkingGridBeanList);
    }

    /**
     * Parks the file's multi-sign data on the server, rewrites objToServerList from the returned
     * grid list and resends the save with a new commit callback. gridStatusMap is already true for
     * the file, so a further 71635 from that save is reported as an error.
     */
    private static void parkingMultiSign(final SDKODBHelper dbHelper, final boolean deleteLocalCache, final SignFileInfo signFileInfo, final List<SignObjToServer> objToServerList,
                                                     final Map<String, String> eleMap, final List<UpdateSignObjServer> updateSignObjServerList, final List<SignGridToServer> signGridList,
                                                     final List<SignGridToServer> signGridListWeChat, final boolean doConvert, final String certId,
                                                     final String finalPassword, final String finalParseObjectId, final List<String> finalDeleteObjList, final int finalFormType) {

        SDKORequestUtil.parkingMultiSign(signFileInfo.getSignature(), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                Message message = new Message();
                message.what = Constant.TEMPLATE_ERROR;
                message.obj = signFileInfo.getSequenceId();
                mHandler.sendMessage(message);
                return;
            }

            @Override
            public void onResponse(String response) {
                String sequenceId = signFileInfo.getSequenceId();
                ReturnObject returnObject = null;
                try {
                    returnObject = JSON.parseObject(response, ReturnObject.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (returnObject == null) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = signFileInfo.getSequenceId();
                    mHandler.sendMessage(message);
                    return;
                }

                if (returnObject.getCode() != 0) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = signFileInfo.getSequenceId();
                    mHandler.sendMessage(message);
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(returnObject.getData().toString());
                // gridList is read as a string and then parsed into ParkingGridBean objects.
                List<ParkingGridBean> tempList = JSONArray.parseArray(jsonObject.getString("gridList"), ParkingGridBean.class);
                //按返回的顺序回填对象ID、位置和页码
                reCreateWeChatSignData(dbHelper, signFileInfo, objToServerList, tempList);
                // The lists passed on are the ones just updated in place, so the resent save
                // carries the new ids, positions and pages.
                HttpCallback.StringCallback stringCallback =
                        createCommitCallBack(dbHelper, doConvert, certId,
                                deleteLocalCache, signFileInfo, objToServerList, updateSignObjServerList, signGridList,
                                signGridListWeChat, eleMap, finalPassword, finalParseObjectId, finalDeleteObjList, finalFormType);
                SDKORequestUtil.saveSignObjToServer(signFileInfo.getSignature(), objToServerList, eleMap, updateSignObjServerList,
                        signGridList, signGridListWeChat, doConvert, certId, finalPassword, finalParseObjectId,
                        finalFormType, finalDeleteObjList, stringCallback);
            }
        });
    }

    /**
     * Parks the file's sign grid, rebuilds eleMap and objToServerList from the returned page, line
     * and row, and then resends the save. A second 71620 from that save is reported as an error.
     */
    private static void parkingSignGrid(final SDKODBHelper dbHelper, final boolean deleteLocalCache, final SignFileInfo signFileInfo, final List<SignObjToServer> objToServerList,
                                                     final Map<String, String> eleMap, final List<UpdateSignObjServer> updateSignObjServerList, final List<SignGridToServer> signGridList,
                                                     final List<SignGridToServer> signGridListWeChat, final boolean doConvert, final String certId,
                                                     final String finalPassword, final String finalParseObjectId, final List<String> finalDeleteObjList, final int finalFormType) {
        SDKORequestUtil.parkingSignGrid(signFileInfo.getSignature(), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                Message message = new Message();
                message.what = Constant.TEMPLATE_ERROR;
                message.obj = signFileInfo.getSequenceId();
                mHandler.sendMessage(message);
                return;
            }

            @Override
            public void onResponse(String response) {
                String sequenceId = signFileInfo.getSequenceId();
                ReturnObject returnObject = null;
                try {
                    returnObject = JSON.parseObject(response, ReturnObject.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (returnObject == null) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = signFileInfo.getSequenceId();
                    mHandler.sendMessage(message);
                    return;
                }

                if (returnObject.getCode() != 0) {
                    Message message = new Message();
                    message.what = Constant.TEMPLATE_ERROR;
                    message.obj = signFileInfo.getSequenceId();
                    mHandler.sendMessage(message);
                    return;
                }
                // Clears and refills eleMap and objToServerList in place; the same instances are
                // sent in the save below.
                reCreateSignForGridFromReturn(returnObject, signFileInfo, eleMap, objToServerList);
                HttpCallback.StringCallback stringCallback =
                        createCommitCallBack(dbHelper, doConvert, certId,
                                deleteLocalCache, signFileInfo, objToServerList, updateSignObjServerList, signGridList,
                                signGridListWeChat, eleMap, finalPassword, finalParseObjectId, finalDeleteObjList, finalFormType);
                SDKORequestUtil.saveSignObjToServer(signFileInfo.getSignature(), objToServerList, eleMap,
                        updateSignObjServerList, signGridList, signGridListWeChat, doConvert, certId,
                        finalPassword, finalParseObjectId, finalFormType, finalDeleteObjList, stringCallback);
            }
        });
    }

    /**
     * Reads page, line and row from the reply and stores them on the file's cached SignForGrid and
     * in SharedPreferences. It then regenerates the grid elements from the opened PDF into the
     * caller's map and list.
     */
    private static void reCreateSignForGridData(ReturnObject returnObject, SignFileInfo signFileInfo, Map<String, String> eleMap, List<SignObjToServer> objToServerList) {
        JSONObject jsonObject = JSONObject.parseObject(returnObject.getData().toString());
        // getInteger returns a boxed value that is unboxed here, so all three keys must be present
        // in data.
        int pageSize = jsonObject.getInteger("page");
        int lineSize = jsonObject.getInteger("line");
        int rowSize = jsonObject.getInteger("row");
        SignForGrid signForGrid = SDKOHelpUtil.getSignForGrid(signFileInfo.getSequenceId());
        signForGrid.setPage(pageSize);
        signForGrid.setLine(lineSize);
        signForGrid.setRow(rowSize);
        // The preference key is the userId followed by the sequenceId and "signForGridCache"; the
        // value is the SignForGrid serialized as JSON.
        SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + signFileInfo.getSequenceId() + "signForGridCache", JSON.toJSONString(signForGrid));
        List<SignObjToServer> tempList = new ArrayList<>(16);
        // Both containers are emptied before regeneration, so their previous contents are
        // replaced, not merged.
        eleMap.clear();
        objToServerList.clear();
        // The document is unlocked with the file's own password, falling back to the global
        // Constant.pdfPassword.
        Document document = Document.openDocument(signFileInfo.getLocalFilePath());
        if (document.needsPassword()) {
            boolean auth = signFileInfo.getPassword() != null && document.authenticatePassword(signFileInfo.getPassword());
            if (!auth && Constant.pdfPassword != null) {
                auth = document.authenticatePassword(Constant.pdfPassword);
            }
        }
        // Grid data is written into eleMap and tempList, and tempList is then copied into
        // objToServerList.
        SDKOHelpUtil.generateSignGridData(signFileInfo.getSequenceId(), document, null, null,
                eleMap, tempList, true);
        objToServerList.addAll(tempList);
        // Releases the native document after the grid has been generated.
        document.destroy();
    }

    /**
     * Pairs the i-th parked grid with the i-th object to send, so objToServerList must have at
     * least as many entries as tempList.
     */
    private static void reCreateWeChatMultiSignData(SDKODBHelper dbHelper, SignFileInfo signFileInfo, List<SignObjToServer> objToServerList, List<ParkingGridBean> tempList) {
        // Coordinates get four decimal places; for example, 80 becomes 80.0000 and 0.5 becomes
        // 0.5000.
        NumberFormat decimalFormat = new DecimalFormat("##0.0000");
        for (int i = 0; i < tempList.size(); i++) {
            ParkingGridBean parkingGridBean = tempList.get(i);
            String id = parkingGridBean.getObjId();
            SignObjToServer signObjView = objToServerList.get(i);
            // The stored sign object for this file and the returned id supplies the position and
            // page, so it must exist locally.
            SignObject signObject = DataBaseUtil.searchSignObject(dbHelper, signFileInfo.getSequenceId(), id);
            signObjView.setId(id);
            // localContent is a JSON array, and only its first element is used.
            List<HqForm2Json> hqForm2Jsons = JSONArray.parseArray(signObject.getLocalContent(), HqForm2Json.class);
            HqForm2Json hqForm2Json = hqForm2Jsons.get(0);
            // Converts the center to the top-left corner. For example, centerX 100 with areaWidth
            // 40 gives startX 100 - 20 = 80, and centerY 200 with areaHeight 50 gives startY 175.
            float startX = hqForm2Json.getCenterX() - hqForm2Json.getAreaWidth() / 2.0F;
            float startY = hqForm2Json.getCenterY() - hqForm2Json.getAreaHeight() / 2.0F;
            // p is x,y,width,height. Only x and y go through the formatter, so in the example
            // above p starts with "80.0000,175.0000," and the width and height follow as plain
            // string conversions.
            String p = decimalFormat.format(startX) + "," + decimalFormat.format(startY) + "," + hqForm2Json.getAreaWidth() + "," + hqForm2Json.getAreaHeight();
            signObjView.setP(p);
            signObjView.setPage(signObject.getPageNo());
        }
    }
}

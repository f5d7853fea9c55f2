/*
 * Handles the server's sign-list reply: it parses the envelope, checks its code, then builds one
 * SignFileInfo per signWebVOList entry from the stored record or a new one. Files missing locally,
 * or whose local md5 differs from the server's, are queued for one batch download whose callback
 * continues the flow. When nothing needs downloading, the list goes straight to update and open. A
 * network failure, a bad envelope or any unsuccessful entry stops the load with a failure result.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import app.http.HttpCallback;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FileUtil;
import com.nj.wellsign.young.wellsignsdk.Util.FileUtils;
import com.nj.wellsign.young.wellsignsdk.Util.SignObjectRequestUtil;
import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;
import com.nj.wellsign.young.wellsignsdk.bean.ReturnObject;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

class SignListResponseCallBack extends HttpCallback.StringCallback {
	SignListResponseCallBack(WSPDFView wspdfView, WSCallBack wsCallBack) {
		super();
		pdfView = wspdfView;
		callBack = wsCallBack;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		if (callBack != null)
			callBack.result(false, new WSResult(2, e.getMessage()));
	}

	@Override
	public void onResponse(String response) {
		System.currentTimeMillis();
		ReturnObject returnObject = JSON.parseObject(response, ReturnObject.class);
		if (returnObject == null) {
			if (callBack != null)
				callBack.result(false, new WSResult(3, "服务器出错"));
			return;
		}
		if (returnObject.getCode() != 0) {
			callBack.result(false, new WSResult(3, returnObject.getMsg()));
			return;
		}
		callBack.onProgress(20);
		// The data field is serialised and parsed again to reach the array.
		JSONArray jsonArray = JSONObject.parseObject(returnObject.getData().toString()).getJSONArray("signWebVOList");
		// An empty list is reported as a server error with code 3.
		if (jsonArray.size() > 0) {
			ArrayList urls = new ArrayList(jsonArray.size());
			ArrayList localPaths = new ArrayList(jsonArray.size());
			ArrayList md5s = new ArrayList(jsonArray.size());
			List<SignFileInfo> signFiles = new ArrayList(jsonArray.size());
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// The first unsuccessful entry aborts the whole batch with its own message.
				if (!jsonObject.getBoolean("success")) {
					if (callBack != null)
						callBack.result(false, new WSResult(3, jsonObject.getString("msg")));
					return;
				}
				String sequenceId = jsonObject.getString("sequenceId");
				String fileMd5 = jsonObject.getString("fileMd5");
				String pdfUrl = jsonObject.getString("pdfUrl");
				String fileName = jsonObject.getString("filename");
				String signature = jsonObject.getString("signature");
				int buildNo = jsonObject.getIntValue("buildNo");
				SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(pdfView.mDbHelper, sequenceId, Constant.signUser.getUserId());
				// A new record has no sequence id or path, so it falls into the set-up branch
				// below.
				if (signFileInfo == null) {
					signFileInfo = new SignFileInfo();
					signFileInfo.setNewFile(true);
				}
				// A record counts as local only with a sequence id, a path and an existing file.
				// The three lists grow together, so index i of each describes one download.
				if (!StringUtils.isEmpty(signFileInfo.getSequenceId()) && !StringUtils.isEmpty(signFileInfo.getLocalFilePath())
						&& FileUtils.isFileExist(signFileInfo.getLocalFilePath())) {
					// local copy is outdated when its md5 differs from the server's
					if (!fileMd5.equals(FileUtil.md5HashCode(signFileInfo.getLocalFilePath()))) {
						signFileInfo.setSignature(signature);
						urls.add(pdfUrl);
						localPaths.add(signFileInfo.getLocalFilePath());
						md5s.add(fileMd5);
					} else {
						// The md5 matches, so there is no download; the record just takes the
						// server's signature and build number.
						signFileInfo.setSignature(signature);
						signFileInfo.setBuildNo(buildNo);
					}
				} else {
					signFileInfo.setApplicationSignId(Constant.SDKO_APPLICATION_ID);
					signFileInfo.setOrignFileName(fileName);
					signFileInfo.setBuildNo(0);
					signFileInfo.setSequenceId(sequenceId);
					signFileInfo.setSignature(signature);
					signFileInfo.setSignerId(Constant.signUser.getUserId());
					// Each file lives at userDirPath plus sequenceId/sequenceId.pdf, so id A1
					// gives A1/A1.pdf under the user directory.
					String dirPath = Constant.userDirPath + sequenceId + "/";
					String pdfPath = dirPath + sequenceId + ".pdf";
					if (!FileUtils.isFileExist(dirPath))
						FileUtils.createNewDir(dirPath);
					signFileInfo.setLocalFilePath(pdfPath);
					urls.add(pdfUrl);
					localPaths.add(pdfPath);
					md5s.add(fileMd5);
				}
				signFiles.add(signFileInfo);
			}
			if (urls.size() > 0) {
				SignObjectRequestUtil.batchDownloadFile(urls, localPaths, md5s, new BatchDownloadCallBack(this, signFiles));
			} else {
				WSPDFView.callUpdateSignObjectAndOpen(pdfView, signFiles, 0, callBack);
			}
		} else {
			callBack.result(false, new WSResult(3, "服务器出错"));
		}
	}

	final WSPDFView pdfView;
	final WSCallBack callBack;
}

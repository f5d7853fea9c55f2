/*
 * Continues a sign-list load after the batch download. A failed download reports code 2 to the
 * list's caller; otherwise progress moves to 70 and the sign files go to
 * WSPDFView.callUpdateSignObjectAndOpen from index 0.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

import java.util.List;

class BatchDownloadCallBack implements WSCallBack {
	BatchDownloadCallBack(SignListResponseCallBack signListResponseCallBack, List list) {
		owner = signListResponseCallBack;
		signFiles = list;
	}

	@Override
	public void result(boolean succeeded, WSResult wsResult) {
		wsResult.toString();
		if (!succeeded) {
			owner.callBack.result(false, new WSResult(2, "文件下载失败"));
			return;
		}
		owner.callBack.onProgress(70);
		WSPDFView.callUpdateSignObjectAndOpen(owner.pdfView, signFiles, 0, owner.callBack);
	}

	@Override
	public void onProgress(int i) {
	}

	final SignListResponseCallBack owner;
	final List signFiles;
}

/*
 * Switches the view to another sign file once a preceding step reports back. It looks up the file
 * record for the current user and reports code 6 if there is none. It then clears the pages and
 * handwriting, loads the path, password and page total, marks a form switch as running and reopens
 * the file on the UI thread.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import android.app.Activity;

import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageContainer;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

class SignFileLoadCallBack implements WSCallBack {
	SignFileLoadCallBack(WSPDFView wspdfView, String id, WSCallBack wsCallBack, int index) {
		pdfView = wspdfView;
		fileId = id;
		callBack = wsCallBack;
		pageIndex = index;
	}

	@Override
	public void result(boolean succeeded, WSResult wsResult) {
		SignFileInfo signFileInfo = DataBaseUtil.findSignFileInfo(pdfView.mDbHelper, fileId, Constant.signUser.getUserId());
		if (signFileInfo == null) {
			callBack.result(false, new WSResult(6, "错误参数"));
			return;
		}
		Constant.SDKO_FILE_ID = fileId;
		DV_PageContainer pageContainer = WSPDFView.getPageContainer(pdfView);
		pageContainer.needLoadSignObjData = true;
		pageContainer.removeAllPages();
		WSPDFView.getHandWriteView2(pdfView).clearOldPage();
		WSPDFView.setFilePath(pdfView, signFileInfo.getLocalFilePath());
		// The password is reset first so the previous file's password is not carried over.
		Constant.pdfPassword = "";
		if (!Constant.filePasswordMap.isEmpty())
			Constant.pdfPassword = Constant.filePasswordMap.get(fileId);
		WSPDFView.setTotalPageNum(pdfView, signFileInfo.getPageTotal());
		// PasswordPromptResult clears this flag again when the reopen ends.
		Constant.readFormStatus = true;
		((Activity)WSPDFView.getContext2(pdfView)).runOnUiThread(new OpenSignFileRunnable(this, signFileInfo));
	}

	@Override
	public void onProgress(int i) {
	}

	final String fileId;
	final WSCallBack callBack;
	final int pageIndex;
	final WSPDFView pdfView;
}

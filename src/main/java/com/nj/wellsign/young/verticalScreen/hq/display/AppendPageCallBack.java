/*
 * Checks whether a page change may go ahead, then asks the helper to append or remove a page. The
 * reload is handed to a ReloadCallBack that carries the page count from before the change. A
 * negative index with handwriting stored on the last page stops the chain and reports failure code
 * 3 to the caller's callback.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;

class AppendPageCallBack implements WSCallBack {
	AppendPageCallBack(WSPDFView wspdfView, int index, WSCallBack wsCallBack, boolean toEnd) {
		pdfView = wspdfView;
		pageIndex = index;
		callBack = wsCallBack;
		appendToEnd = toEnd;
	}

	@Override
	public void result(boolean succeeded, WSResult wsResult) {
		// This count is read before the helper changes the file, and ReloadCallBack keeps it for
		// the final jump.
		int currentFilePageCount = pdfView.getCurrentFilePageCount();
		// a negative index removes the last page, which must not hold handwriting
		if (pageIndex < 0 && !DataBaseUtil.getTempSignObjectByFileIdAndSignerAndPageNo(pdfView.mDbHelper, Constant.SDKO_FILE_ID, Constant.signUser.getUserId(), WSPDFView.getTotalPageNum(pdfView) - 1).isEmpty()) {
			callBack.result(false, new WSResult(3, "删除失败，文件最后一页存在笔迹数据，请删除相关数据后再删除最后一页"));
			return;
		}
		SDKOHelpUtil.appendPage(pdfView.mDbHelper, pageIndex, Constant.SDKO_FILE_ID, new ReloadCallBack(this, currentFilePageCount));
	}

	@Override
	public void onProgress(int i) {
	}

	final WSPDFView pdfView;
	final int pageIndex;
	final WSCallBack callBack;
	final boolean appendToEnd;
}

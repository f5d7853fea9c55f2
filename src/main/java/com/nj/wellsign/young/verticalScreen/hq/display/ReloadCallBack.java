/*
 * Receives the helper's result after a page was appended or removed. A failure is passed straight
 * to the caller. On success it keeps the returned file address, recounts pages from the local file
 * and reloads the view, with an AppendPageFinishCallBack hooked in to finish.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

class ReloadCallBack implements WSCallBack {
	ReloadCallBack(AppendPageCallBack appendPageCallBack, int count) {
		owner = appendPageCallBack;
		pageCount = count;
	}

	@Override
	public void result(boolean succeeded, WSResult wsResult) {
		if (!succeeded) {
			owner.callBack.result(false, wsResult);
			return;
		} 
		pdfUrl = wsResult.getData();
		try {
			WSPDFView pdfView = owner.pdfView;
			// If counting fails, the old total stays and the flow goes on.
			WSPDFView.setTotalPageNum(pdfView, WellSign.getFilePageCount(WSPDFView.getFilePath(pdfView), Constant.pdfPassword));
		} catch (Exception exception) {
			exception.printStackTrace();
		} 
		boolean hasGrid = false;
		// Index total - 2 is the second-to-last page, so with 6 pages after appending, page 4 is
		// checked.
		if (SDKOHelpUtil.getMultiGrid(WSPDFView.getTotalPageNum(owner.pdfView) - 2).size() > 0)
			hasGrid = true;
		WSPDFView.getHandWriteView2(owner.pdfView).hqNormalCallBack = new AppendPageFinishCallBack(this, hasGrid);
		owner.pdfView.reloadView();
	}

	@Override
	public void onProgress(int progress) {
	}

	final AppendPageCallBack owner;
	final int pageCount;
	/** The appended file's address on the server, handed on when the reload finished. */
	Object pdfUrl;
}

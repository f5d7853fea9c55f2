/*
 * Runs once the view has reloaded after a page change. It adds and reports a grid when needed,
 * jumps to a page, detaches itself from the handwriting view and reports success with the file
 * address to the original caller.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.WSResult;
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign;

class AppendPageFinishCallBack implements WellSign.HQNormalCallBack {
	AppendPageFinishCallBack(ReloadCallBack reloadCallBack, boolean hasGrid) {
		owner = reloadCallBack;
		this.hasGrid = hasGrid;
	}

	@Override
	public void onFinished(boolean finished) {
		// The flag was set when the second-to-last page of the reloaded file held a multi-sign
		// grid; the new grid goes on the last page.
		if (hasGrid) {
			WSPDFView pdfView = owner.owner.pdfView;
			Area2Json area2Json = SDKOHelpUtil.addMultiSignArea(WSPDFView.getHandWriteView2(pdfView), WSPDFView.getTotalPageNum(pdfView) - 1);
			owner.owner.pdfView.gridChangeAndSaveCallback.trigger(Constant.SDKO_FILE_ID, area2Json.getPageIndex(), area2Json.getRow(), area2Json.getColumn(), true);
		}
		ReloadCallBack reloadCallBack = owner;
		AppendPageCallBack appendPageCallBack = reloadCallBack.owner;
		// Inserting at a given index jumps to the old last index, pageCount - 1, so 5 pages before
		// gives page 4. Appending to the end or passing a negative index jumps to the last page of
		// the reloaded file.
		if (!appendPageCallBack.appendToEnd && appendPageCallBack.pageIndex >= 0) {
			appendPageCallBack.pdfView.jumpToPage(reloadCallBack.pageCount - 1);
		} else {
			WSPDFView pdfView = appendPageCallBack.pdfView;
			pdfView.jumpToPage(WSPDFView.getTotalPageNum(pdfView) - 1);
		}
		HandWriterView handWriterView = WSPDFView.getHandWriteView2(owner.owner.pdfView);
		// Clearing the hook stops this finish step from firing again on a later reload of the same
		// view.
		if (handWriterView != null)
			handWriterView.hqNormalCallBack = null;
		owner.owner.callBack.result(true, new WSResult(0, "成功", owner.pdfUrl));
	}

	final ReloadCallBack owner;
	final boolean hasGrid;
}

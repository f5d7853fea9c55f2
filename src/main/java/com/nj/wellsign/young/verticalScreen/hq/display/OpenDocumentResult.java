/*
 * Handles the result of opening a document from OpenDocumentTask. A password error (65530) shows
 * an input dialog whose confirm retries the open and whose cancel closes the file. Any other
 * failure still sets up the document and sign info before reporting the error code. Success
 * records the password for the current file, sets up the document and layer, and reports code 0.
 * The open-file callback is optional in both outcomes.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import android.graphics.Color;

import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.AppTaskResult;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.entrance.OpenFileCallBack;
import com.nj.wellsign.young.wellsignsdk.view.IOSInputDialog;

class OpenDocumentResult extends AppTaskResult {
	OpenDocumentResult(OpenDocumentTask openDocumentTask) {
		super();
		task = openDocumentTask;
	}

	public void onOpenResult(boolean succeeded, DM_Document document, Integer errorCode, Integer extra) {
		if (!succeeded) {
			// the document is password protected: ask for the password
			if (65530 == errorCode.intValue()) {
				String message;
				// The message turns red and reads as invalid once the attempt count is above zero;
				// OpenPasswordConfirmListener raises that count on each confirm.
				IOSInputDialog dialog = new IOSInputDialog(WSPDFView.getContext2(task.pdfView));
				int messageColor = task.pdfView.getResources().getColor(R.color.black);
				if (WSPDFView.getInputPasswordTimes(task.pdfView) > 0) {
					messageColor = Color.parseColor("#ff3b30");
					message = "密码无效";
				} else {
					message = "请在下面输入密码";
				}
				dialog.show("此文档受密码保护", task.pdfView.getResources().getColor(R.color.black), message, messageColor, "取消", task.pdfView.getResources().getColor(R.color.blue_ios), "确定", task.pdfView.getResources().getColor(R.color.blue_ios), new OpenPasswordConfirmListener(this), new OpenDialogCancelListener(this, errorCode));
				return;
			}
			WSPDFView.runInitMupdfDocument(task.pdfView);
			WSPDFView.getHandWriteView2(task.pdfView).setMuPdfDocument(WSPDFView.getPdfDocument(task.pdfView));
			task.pdfView.getSignInfo();
			OpenFileCallBack openFileCallBack = WSPDFView.getOpenFileCallBack(task.pdfView);
			if (openFileCallBack != null)
				openFileCallBack.result(false, errorCode);
		} else {
			// The password is recorded only on success, so the map holds the one that opened this
			// file id, and SignFileLoadCallBack reads it back when switching to the file.
			Constant.filePasswordMap.put(Constant.SDKO_FILE_ID, Constant.pdfPassword);
			WSPDFView.runInitMupdfDocument(task.pdfView);
			// the layer set-up of a remote open (a touch found no page of the layer otherwise)
			WSPDFView.setUpLayer(task.pdfView, WSPDFView.getHandWriteView2(task.pdfView));
			task.pdfView.getSignInfo();
			OpenFileCallBack openFileCallBack = WSPDFView.getOpenFileCallBack(task.pdfView);
			if (openFileCallBack != null)
				openFileCallBack.result(true, Integer.valueOf(0));
		}
	}

	@Override
	public void onResult(boolean succeeded, Object document, Object errorCode, Object extra) {
		onOpenResult(succeeded, (DM_Document) document, (Integer) errorCode, (Integer) extra);
	}

	final OpenDocumentTask task;
}

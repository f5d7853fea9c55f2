/*
 * Confirm button of the open-password dialog: it counts the attempt, stores the typed password
 * globally and reopens the task's file. A wrong password then comes back through
 * OpenDocumentResult with the red message.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.listener.InputDialogConfirmClickListener;

class OpenPasswordConfirmListener implements InputDialogConfirmClickListener {
	OpenPasswordConfirmListener(OpenDocumentResult openDocumentResult) {
		owner = openDocumentResult;
	}

	@Override
	public void confirmClick(String password) {
		OpenDocumentTask openDocumentTask = owner.task;
		WSPDFView pdfView = openDocumentTask.pdfView;
		WSPDFView.setInputPasswordTimes(pdfView, WSPDFView.getInputPasswordTimes(pdfView) + 1);
		Constant.pdfPassword = password;
		pdfView.openFile(openDocumentTask.filePath);
	}

	final OpenDocumentResult owner;
}

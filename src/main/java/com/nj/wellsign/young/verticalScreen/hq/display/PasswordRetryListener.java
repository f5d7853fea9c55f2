/*
 * Confirm button of the reopen-password dialog: it counts the attempt, sets the typed password as
 * the current one and reopens the same sign file at the same page, so PasswordPromptResult judges
 * the new password.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.listener.InputDialogConfirmClickListener;

class PasswordRetryListener implements InputDialogConfirmClickListener {
	PasswordRetryListener(PasswordPromptResult passwordPromptResult) {
		owner = passwordPromptResult;
	}

	@Override
	public void confirmClick(String password) {
		PasswordPromptResult passwordPromptResult = owner;
		WSPDFView pdfView = passwordPromptResult.pdfView;
		WSPDFView.setInputPasswordTimes(pdfView, WSPDFView.getInputPasswordTimes(pdfView) + 1);
		Constant.pdfPassword = password;
		WSPDFView.callReOpenFile(pdfView, passwordPromptResult.pageIndex, passwordPromptResult.info, passwordPromptResult.callBack);
	}

	final PasswordPromptResult owner;
}

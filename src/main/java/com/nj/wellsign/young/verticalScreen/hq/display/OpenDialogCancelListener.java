/*
 * Cancel button of the open-password dialog: it closes the file in the view and, if an open-file
 * callback is set, passes it the original password error code as a failed open.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

class OpenDialogCancelListener implements android.view.View.OnClickListener {
	OpenDialogCancelListener(OpenDocumentResult openDocumentResult, Integer integer) {
		owner = openDocumentResult;
		errorCode = integer;
	}

	@Override
	public void onClick(View view) {
		TrackInstrument.trackViewOnClick(view);
		owner.task.pdfView.closeFile(false, null);
		if (WSPDFView.getOpenFileCallBack(owner.task.pdfView) != null) {
			WSPDFView.getOpenFileCallBack(owner.task.pdfView).result(false, errorCode);
		}
	}

	final OpenDocumentResult owner;
	final Integer errorCode;
}

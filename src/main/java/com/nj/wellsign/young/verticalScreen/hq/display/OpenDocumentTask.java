/*
 * Opens a document on whatever thread runs it and passes the result to OpenDocumentResult. The
 * file path is kept so that a password retry can reopen the same file.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;

class OpenDocumentTask implements Runnable {
	OpenDocumentTask(WSPDFView wspdfView, DM_FileDescriptor fileDescriptor, String path) {
		pdfView = wspdfView;
		descriptor = fileDescriptor;
		filePath = path;
	}

	@Override
	public void run() {
		WSPDFView.getRead(pdfView).openDocument(descriptor, new OpenDocumentResult(this));
	}

	final WSPDFView pdfView;
	final DM_FileDescriptor descriptor;
	final String filePath;
}

/*
 * Posted to the UI thread by SignFileLoadCallBack, it reopens the view on the looked-up sign file,
 * using the page index and callback the load was started with.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;

class OpenSignFileRunnable implements Runnable {
	OpenSignFileRunnable(SignFileLoadCallBack signFileLoadCallBack, SignFileInfo signFileInfo) {
		owner = signFileLoadCallBack;
		info = signFileInfo;
	}

	@Override
	public void run() {
		SignFileLoadCallBack signFileLoadCallBack = owner;
		WSPDFView.callReOpenFile(signFileLoadCallBack.pdfView, signFileLoadCallBack.pageIndex, info, signFileLoadCallBack.callBack);
	}

	final SignFileLoadCallBack owner;
	final SignFileInfo info;
}

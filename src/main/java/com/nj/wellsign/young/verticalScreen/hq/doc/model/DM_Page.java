/*
 * Page handle for a document, with a manual reference count and a damaged flag that starts true;
 * onLoaded and unload are empty hooks.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.model;

import com.nj.wellsign.young.verticalScreen.hq.doc.manager.DM_DocMgr;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;

public class DM_Page {
	protected int mRotate;
	
    private App mApp;
	private DM_DocMgr mDocMananger;
	private DM_Document mDmDocument;
	private int mPageIndex;
	private int mRefCount;

	protected boolean mIsDamaged;

	public DM_Page(DM_Document pdfDocument, int pageIndex) {
        mApp   = App.instance();
        mDocMananger = (DM_DocMgr) mApp.getRead(null, pdfDocument.mFileId).getDocMgr();
		mDmDocument = pdfDocument;
		mRefCount = 0;
		this.mPageIndex = pageIndex;
		mIsDamaged = true;
	}

	public DM_Document getDocument() {
		return mDmDocument;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public int getRefCount() {
		return mRefCount;
	}

	public int getRotate() {
		return mRotate;
	}

	public boolean isDamaged() {
		return mIsDamaged;
	}

	/**
	 * Counts as expired whenever the count is zero or below, so a new page is expired until retain
	 * is called; release has no lower bound and can push the count negative.
	 */
	public boolean isExpiried() {
		return mRefCount <= 0;
	}

	public void release() {
		mRefCount--;
	}

	public void retain() {
		mRefCount++;
	}
	
	public void onLoaded()
	{
		
	}
	
	public void unload()
	{
		
	}
}

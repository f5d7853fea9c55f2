/*
 * Abstract base for an open document, holding its security, permission, page and modification
 * state and the descriptor that identifies its file. The constructor binds the app singleton and
 * the document manager of the reader for the given file id. Subclasses supply the opening state,
 * the pages and the rendering. Changes to the modified flag are reported through the app's event
 * manager.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.model;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.manager.DM_DocMgr;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;

import java.util.ArrayList;

public abstract class DM_Document {
	
    /**
     * Plain holder for file metadata; getDocumentInfo returns whatever a subclass stored, or null.
     */
    public static class DocumentInfo
    {
        public  String  mFilePath; // 路径
        public  String  mAuthor; // 作者
        public  int         mFileSize; // 文件大小
        public  String  mSubject; // 标题
        public  String  mCreateTime; // 创建时间
        public  String  mModTime; // 修改时间
    };
    
	protected int    mSignPermissions;
	protected int        mSecurityType;
    protected String mSecurityName;
    protected boolean    mModified;
    protected int        mSecurityPermissions;
    protected int        mOrigPermissions;
    protected int        mPageCount;
	protected boolean    mIsOwner;
	/**
	 * Set from the constructor argument, whereas getFileId reads the descriptor, so the two can
	 * differ.
	 */
	public    String     mFileId;
    protected SparseArray<DM_Page> mPageInfos;
    protected DocumentInfo mDocInfo;
    protected int mHaveForm;
    protected int mHaveXfaForm;


	protected App mApp;
	protected DM_DocMgr mDocMgr;
	
    protected DM_FileDescriptor         mFileDescriptor;
    
    protected ArrayList<byte[]>      mIdArray;
    
	public DM_Document(String fileId) 
	{
	    mFileId = fileId;
        mApp   = App.instance();  
        mDocMgr = (DM_DocMgr) mApp.getRead(null, mFileId).getDocMgr();        
        mIdArray = new ArrayList<byte[]>();
	}

	public abstract boolean canModifyFile();
	
	public abstract boolean canSaveAsFile();

    public DocumentInfo getDocumentInfo() {
        return mDocInfo;
    }

    public DM_FileDescriptor getFileDescriptor() {
        return mFileDescriptor;
    }

    /**
     * Needs setFileDescriptor to have run first, since mFileDescriptor is otherwise null.
     */
    public String getFileId() {
        return mFileDescriptor.mFileId;
    }
    
    public ArrayList<byte[]> getIdArray()
    {
        return mIdArray;
    }
	
	public abstract DM_Page getPage(int pageIndex);
	
	public int getPageCount() {
		return mPageCount;
	}
	
	public abstract String getPassword();

	public abstract boolean haveModifyTasks();	
	
	public abstract boolean isClosed();
	
	public boolean isModified() {
		return mModified;
	}
	
	
	public abstract boolean isOpened();
	
	/**
	 *Render the page's image.  (async)
	 * @param pageIndex
	 * @param renderCapacity
	 * @param callback , param1=bmp
	 */
	public abstract void renderPage(int pageIndex, int startX, int startY, int width, int height, 
			int rotate, int renderCapacity, IAppTaskResult<Bitmap, Void, Void> callback);
	
	public void setFileDescriptor(DM_FileDescriptor fileDescriptor)
	{
	    mFileDescriptor = fileDescriptor;
	}
	
	/**
	 * Returns the previous flag. The event fires only on a change: false then true fires, true
	 * then true does not. When a descriptor is set, its mDocIsModified is set to true on every
	 * call.
	 */
	public boolean setModified(boolean modified) {
	    boolean oldModified = mModified;
		mModified = modified;
		if(mFileDescriptor!=null) mFileDescriptor.mDocIsModified = true;
		
		if(modified != oldModified)
		{
            App.instance().getEventManager().onDocumentModified(this);
		}
		return oldModified;
	}
}

/*
 * Base event record carrying an operation type, a page index and a tag; its query methods answer
 * false or null here, so an event reports them only when a subtype overrides them.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.model;

import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;

public class DM_Event {
    public static final int OP_CREATE = 101;
    public static final int OP_DELETE = 102;
    public static final int OP_MODIFY = 103;
    public static final int OP_INSERT = 104;
    
	public int     mType;
	public String  mNM;
	public boolean mUseOldValue;
	/**
	 * Starts at -1 until a page is assigned.
	 */
	public int     mPageIndex = -1;
    public int     mTag;

    public DM_Event() {
    }

    public DM_Event(int type) {
        mType = type;
    }

    public boolean isModifyDocument()
    {
       return false; 
    }
    
    public boolean isModifySecurity()
    {    
        return false; 
    }
    
    public boolean isRestoreForOOM()
    {
        return false;
    }
	
    public DM_FileDescriptor reloadFileDescriptor()
    {
        return null;
    }

    public static interface ICallback {
        void result(DM_Event event, boolean success, DM_Page page);
    }
}

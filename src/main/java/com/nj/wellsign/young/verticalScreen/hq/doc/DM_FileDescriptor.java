/*
 * Holds what is needed to open and later save one document: its id and path, open password and
 * type, and the user's permissions. It also records whether the document was modified, how and
 * where to save it, the page layout and a file-access object. The copy constructor derives a new
 * descriptor from an existing one.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc;

import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppFileAccess;

public class DM_FileDescriptor {
    /**
     * mDocSaveOp takes one of these operations and starts as OP_SAVE.
     */
    public static int OP_SAVE = 1;
    public static int OP_SAVEAS = 2;
    public static int OP_DISCARD = 3;
    public int mLayout = IDV_DocViewer.PAGELAYOUT_CONTINUOUS_PAGE;
    public String mFileId;
    public String mFilePath;
    public boolean mFileCanModify;

    public String mDocOpenPassword;
    public boolean mDocIsModified;
    // 此doc的open type
    public int mDocOpenType;
    public String mDocOpenPath;
    // 当前文件登录用户的权限
    public int mDocOpenPermissions;
    public String mDocSecurityName;
    // Document修改的保存方式
    public int mDocSaveType;
    // Document修改后保存的方式
    public int mDocSaveOp = OP_SAVE;
    // 保存路径
    public String mDocSavePath;
    public IAppFileAccess mFileAccess;

    public DM_FileDescriptor() {
    }

    /**
     * Copies every field except mLayout, which keeps the continuous-page default. mFileAccess is
     * copied as a reference, so both descriptors share one object. A null source leaves all
     * defaults in place.
     */
    public DM_FileDescriptor(DM_FileDescriptor fd) {
        if (fd != null) {
            this.mFileId = fd.mFileId;
            this.mFilePath = fd.mFilePath;
            this.mFileCanModify = fd.mFileCanModify;

            this.mDocOpenPassword = fd.mDocOpenPassword;
            this.mDocIsModified = fd.mDocIsModified;

            this.mFileAccess = fd.mFileAccess;
            // 此doc的open type
            this.mDocOpenType = fd.mDocOpenType;
            this.mDocOpenPath = fd.mDocOpenPath;
            // 当前文件登录用户的权限
            this.mDocOpenPermissions = fd.mDocOpenPermissions;
            this.mDocSecurityName = fd.mDocSecurityName;
            // Document修改的保存方式
            this.mDocSaveType = fd.mDocSaveType;
            // Document修改后保存的方式
            this.mDocSaveOp = fd.mDocSaveOp;
            // 保存路径
            this.mDocSavePath = fd.mDocSavePath;
        }
    }

    public boolean equals() {
        return false;
    }
}

/*
 * Folder id and name with an optional child count; the count has no getter and is read only by
 * toString.
 */
package com.nj.wellsign.model.file;

public class FolderInfo {
    private String folderId;
    private String folderName;
    /**
     * Stays 0 when the two-argument constructor is used, since only the three-argument one assigns
     * it.
     */
    private int childCount;

    public FolderInfo(String folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public FolderInfo(String folderId, String folderName, int childCount) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.childCount = childCount;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Prints all three fields, so it is the only place childCount shows outside the class.
     */
    @Override
    public String toString() {
        return "FolderInfo{" +
                "folderId='" + folderId + '\'' +
                ", folderName='" + folderName + '\'' +
                ", childCount=" + childCount +
                '}';
    }
}

/*
 * Data holder for a team seal: its ids, name, owning file, Base64 image and, for a riding seal,
 * the page it sits on. Getters and setters pass values straight through with no checks; strings
 * start null, ridingSeal false and pageNo 0.
 */
package com.nj.wellsign.young.wellsignsdk.pub;

public class TeamSeal {
    private String sealId;
    private String sealName;
    private String teamId;//队伍的ID
    private String objectId;
    private String fileId;//印章所属文件的ID
    /**
     * Image kept as Base64 text; nothing in this class decodes or checks it.
     */
    private String imgBase64String;
    private boolean ridingSeal;//是否骑缝章
    /**
     * Set independently of ridingSeal, so a seal with ridingSeal false can still carry a page
     * number.
     */
    private int pageNo;//骑缝章所在页码

    public String getFileId() {
        return fileId;
    }

    public String getImgBase64String() {
        return imgBase64String;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getSealId() {
        return sealId;
    }

    public String getSealName() {
        return sealName;
    }

    public String getTeamId() {
        return teamId;
    }

    public boolean isRidingSeal() {
        return ridingSeal;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImgBase64String(String imgBase64String) {
        this.imgBase64String = imgBase64String;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRidingSeal(boolean ridingSeal) {
        this.ridingSeal = ridingSeal;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}

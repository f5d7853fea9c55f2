/*
 * Carries one ordinary seal for upload to the server: ID, name, control width and height, image
 * and owning team. It is a plain bean of getters and setters with no checks, so a width or height
 * of 0 and null strings pass through unchanged.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

/**
 * 上传到服务器的印章信息
 */
public class Seal2Server {
    // 印章ID
    private String sealId;
    // 印章名称
    private String sealName;
    // 印章控件的宽度
    private int width;
    // 印章控件的高度
    private int height;
    // 印章的图片
    private String img;
    // 印章归属的团队ID
    private String teamId ;

    /**
     * width and height are whole ints, so any fractional size must be rounded before it is set.
     */
    public int getHeight() {
        return height;
    }

    public String getImg() {
        return img;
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

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg(String img) {
        this.img = img;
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

    public void setWidth(int width) {
        this.width = width;
    }
}

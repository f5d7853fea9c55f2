/*
 * Holds display settings for a reader toolbar with five buttons: sign, comment, text, date and
 * picture. Each button has a visibility flag that defaults to true and a label that defaults to a
 * Chinese caption. The buttons share a background color, a text color and a background opacity.
 * Flag, label and opacity setters store values as given. The two color setters prefix a missing
 * '#', so stored colors begin with it.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

public class ReaderButtonsOptions {
    private boolean signBtnVisible=true;//是否展示
    private String signBtnText="签批";
    private boolean commentBtnVisible=true;//是否展示
    private String commentBtnText="批注";
    private boolean textBtnVisible=true;//是否展示
    private String textBtnText="文字";
    private  boolean dateBtnVisible=true;//是否展示
    private  String dateBtnText="日期";
    private  boolean picBtnVisible=true;//是否展示
    private  String picBtnText="图片";
    /**
     * Colors are hex strings starting with '#'; the defaults are a dark background and white text.
     */
    private String bkColor="#1C1C1C";
    private String textColor="#FFFFFF";
    /**
     * Defaults to -1, and setBkOpacity stores any int without clamping.
     */
    private int bkOpacity=-1;

    public boolean isSignBtnVisible() {
        return signBtnVisible;
    }
    public void setSignBtnVisible(boolean signBtnVisible) {
        this.signBtnVisible = signBtnVisible;
    }
    public String getSignBtnText() {
        return signBtnText;
    }
    public void setSignBtnText(String signBtnText) {
        this.signBtnText = signBtnText;
    }
    public boolean isCommentBtnVisible() {
        return commentBtnVisible;
    }
    public void setCommentBtnVisible(boolean commentBtnVisible) {
        this.commentBtnVisible = commentBtnVisible;
    }
    public String getCommentBtnText() {
        return commentBtnText;
    }
    public void setCommentBtnText(String commentBtnText) {
        this.commentBtnText = commentBtnText;
    }
    public boolean isTextBtnVisible() {
        return textBtnVisible;
    }
    public void setTextBtnVisible(boolean textBtnVisible) {
        this.textBtnVisible = textBtnVisible;
    }
    public String getTextBtnText() {
        return textBtnText;
    }
    public void setTextBtnText(String textBtnText) {
        this.textBtnText = textBtnText;
    }
    public boolean isDateBtnVisible() {
        return dateBtnVisible;
    }
    public void setDateBtnVisible(boolean dateBtnVisible) {
        this.dateBtnVisible = dateBtnVisible;
    }
    public String getDateBtnText() {
        return dateBtnText;
    }
    public void setDateBtnText(String dateBtnText) {
        this.dateBtnText = dateBtnText;
    }
    public boolean isPicBtnVisible() {
        return picBtnVisible;
    }
    public void setPicBtnVisible(boolean picBtnVisible) {
        this.picBtnVisible = picBtnVisible;
    }
    public String getPicBtnText() {
        return picBtnText;
    }
    public void setPicBtnText(String picBtnText) {
        this.picBtnText = picBtnText;
    }

	public String getBkColor() {
		return bkColor;
	}

	public void setBkColor(String bkColor) {
		// Example: "FF0000" is stored as "#FF0000", while "#FF0000" is kept as is; the hex digits
		// themselves are not validated, and a null argument throws from startsWith.
		if(bkColor.startsWith("#")==false) {
            this.bkColor = "#"+bkColor;
        }else {
            this.bkColor = bkColor;
        }
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		// Same normalization as setBkColor: "000000" becomes "#000000", and an input already
		// starting with '#' is stored unchanged.
		if(textColor.startsWith("#")==false) {
            this.textColor = "#"+textColor;
        }else {
            this.textColor = textColor;
        }
	}

	public int getBkOpacity() {
		return bkOpacity;
	}

	public void setBkOpacity(int bkOpacity) {
		this.bkOpacity = bkOpacity;
	}


}

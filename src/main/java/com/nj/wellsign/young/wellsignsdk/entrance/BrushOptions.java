/*
 * Holds caller-chosen brush settings for two pen modes, signing and commenting. Each mode has an
 * integer gear and a default color from the nested BrushColor enum. Setters store values
 * unchanged, with no range checks.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

public class BrushOptions {
    public enum BrushColor{
        BlACK,
        GRAY,
        RED,
        BLUE,
        PURPLE,
        YELLOW,
        GREEN
    }
    /**
     * Signing starts at gear 3 and commenting at gear 1 unless a setter changes them.
     */
    private int signBrushGear=3;//笔刷档位
    /**
     * Stays null until setSignBrushDefaultColor is called, so readers of the getter must handle
     * null.
     */
    private BrushColor signBrushDefaultColor;//默认颜色
    private int commentBrushGear=1;//笔刷档位
    /**
     * Likewise null until setCommentBrushDefaultColor is called.
     */
    private BrushColor commentBrushDefaultColor;//默认颜色

    public int getSignBrushGear() {
        return signBrushGear;
    }

    public void setSignBrushGear(int signBrushGear) {
        this.signBrushGear = signBrushGear;
    }

    public BrushColor getSignBrushDefaultColor() {
        return signBrushDefaultColor;
    }

    public void setSignBrushDefaultColor(BrushColor signBrushDefaultColor) {
        this.signBrushDefaultColor = signBrushDefaultColor;
    }

    public int getCommentBrushGear() {
        return commentBrushGear;
    }

    public void setCommentBrushGear(int commentBrushGear) {
        this.commentBrushGear = commentBrushGear;
    }

    public BrushColor getCommentBrushDefaultColor() {
        return commentBrushDefaultColor;
    }

    public void setCommentBrushDefaultColor(BrushColor commentBrushDefaultColor) {
        this.commentBrushDefaultColor = commentBrushDefaultColor;
    }
}

/*
 * Carries the extra settings of one form area: whether it is required, whether to show a reminder,
 * whether text wraps, a control kind code and an alignment string. The getters and setters check
 * nothing.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class EditFormToServerOthers {
    private boolean required;//是否必填区域
    private boolean showMsg;//是否显示提醒信息
    private boolean multiline;//是否折行
    private int signType;//小于0的tab加的控件，填充控件：0,快捷输入1,上传图片2
    /**
     * The alignment is kept as free text here, and no value is checked.
     */
    private String alignment;

    public String getAlignment() {
        return alignment;
    }

    public int getSignType() {
        return signType;
    }

    public boolean isMultiline() {
        return multiline;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isShowMsg() {
        return showMsg;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }
}

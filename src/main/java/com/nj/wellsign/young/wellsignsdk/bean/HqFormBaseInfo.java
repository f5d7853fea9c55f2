/*
 * Holds a form field's group name, field name and prompt, and can be copied with clone. All fields
 * are Strings.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class HqFormBaseInfo implements Cloneable{
    /**
     * 表单域组名称
     */
    private String groupName;
    /**
     * 表单域名称
     */
    private String fieldName;
    /**
     * 表单域提示信息
     */
    private String prompt;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public HqFormBaseInfo(){}
    public String getFieldName() {
        return fieldName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public HqFormBaseInfo(String groupName, String fieldName, String prompt) {
        this.groupName = groupName;
        this.fieldName = fieldName;
        this.prompt = prompt;
    }
    /**
     * This constructor leaves groupName null.
     */
    public HqFormBaseInfo(String fieldName, String prompt) {
        this.fieldName = fieldName;
        this.prompt = prompt;
    }

    /**
     * Object.clone copies the three String references, which suffices because Strings are
     * immutable. Since the class implements Cloneable, super.clone does not throw here, so the
     * catch branch and its null return are not taken.
     */
    @Override
    public HqFormBaseInfo clone(){
        try {
            return (HqFormBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Records one quick-input choice made for a form field: the page index, the field name, the chosen
 * value, the object id and an object type code. It is plain data with getters and setters.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class FormQuickInputSelectInfo {
    private int pageIndex;
    private String filedName;
    private String value;
    private String objectId;
    private int objectType;


    public String getFiledName() {
        return filedName;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getValue() {
        return value;
    }

    public void setFiledName(String filedName) {
        this.filedName = filedName;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The object type is an int code here, unlike the string codes in the parsed form bean.
     */
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

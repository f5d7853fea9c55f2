/*
 * Top-level result of parsing one form object: a type string, a signer id, and either a single
 * FormObjContent or a list of them. Nothing here decides which of obj and multiObjList is filled,
 * so a reader should null-check both and use the type to choose.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

/**
 * 表单对象解析类--顶层
 */
public class FormBaseObj {

    private String type;

    private String signerId;

    private FormObjContent obj;

    /**
     * This list is used when the object has several contents; the setter stores the caller's list
     * reference, so later changes to it show through.
     */
    private List<FormObjContent> multiObjList;

    public List<FormObjContent> getMultiObjList() {
        return multiObjList;
    }

    public FormObjContent getObj() {
        return obj;
    }

    public String getSignerId() {
        return signerId;
    }

    public String getType() {
        return type;
    }

    public void setMultiObjList(List<FormObjContent> multiObjList) {
        this.multiObjList = multiObjList;
    }

    public void setObj(FormObjContent obj) {
        this.obj = obj;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package com.nj.wellsign.young.wellsignsdk.bean;

/** One option of a form's check box, radio or drop-down group; p is its "x,y,width,height" area, np that area on the new page. */
public class HqFormItem {
    private String id;
    private String name;
    private boolean checked;
    private String p;
    private String np;

    public HqFormItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getNp() {
        return np;
    }

    public void setNp(String np) {
        this.np = np;
    }
}

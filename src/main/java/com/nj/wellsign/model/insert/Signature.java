/*
 * Signature entry whose two constructors fill different fields and leave the rest null.
 */
package com.nj.wellsign.model.insert;

public class Signature {
    public String name;
    public String picUrl;
    public String andUrl;
    public String txtUrl;

    /**
     * Fills only name and andUrl; picUrl and txtUrl stay null.
     */
    public Signature(String name, String andUrl) {
        this.name = name;
        this.andUrl = andUrl;
    }

    public Signature(String picUrl, String txtUrl, String name) {
        this.picUrl = picUrl;
        this.txtUrl = txtUrl;
        this.name = name;
    }
}

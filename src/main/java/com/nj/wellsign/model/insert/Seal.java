/*
 * Seal picture location paired with its display name, set by the constructor.
 */
package com.nj.wellsign.model.insert;

public class Seal {
    public String picUrl;
    public String name;

    public Seal(String picUrl, String name) {
        this.picUrl = picUrl;
        this.name = name;
    }
}

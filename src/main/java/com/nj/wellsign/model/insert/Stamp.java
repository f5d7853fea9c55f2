/*
 * Stamp with an id, a picture location, a name and an integer count, all assigned by its single
 * constructor.
 */
package com.nj.wellsign.model.insert;

public class Stamp {
    public int count;
    public String name;
    public String picUrl;
    public String uid;

    public Stamp(String uid, String picUrl, String name, int count) {
        this.uid = uid;
        this.picUrl = picUrl;
        this.name = name;
        this.count = count;
    }
}

/*
 * Holds two strings, objId and pid, with plain accessors. The fields are package-private, so
 * classes in this package can also read and write them directly.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class ParkingGridBean {

    String objId;
    String pid;

    public String getObjId() {
        return objId;
    }

    public String getPid() {
        return pid;
    }


    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}

/*
 * Holds a key id and key secret pair. The SerializedName annotations bind Gson to JSON keys
 * spelled exactly like the fields, and each field has a plain getter and setter.
 */
package com.nj.wellsign.model.aliyun;

import com.google.gson.annotations.SerializedName;

public class MnsInfo {
    @SerializedName("mnsKeyId")
    private String mnsKeyId;
    @SerializedName("mnsKeySecret")
    private String mnsKeySecret;

    public String getMnsKeyId() {
        return mnsKeyId;
    }

    public void setMnsKeyId(String mnsKeyId) {
        this.mnsKeyId = mnsKeyId;
    }

    public String getMnsKeySecret() {
        return mnsKeySecret;
    }

    public void setMnsKeySecret(String mnsKeySecret) {
        this.mnsKeySecret = mnsKeySecret;
    }

}

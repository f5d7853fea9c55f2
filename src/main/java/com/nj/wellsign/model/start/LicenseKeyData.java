/*
 * Gson model for the license_key object shown in the class comment. Annotations map its snake_case
 * keys to camelCase fields, while id matches by name.
 */
package com.nj.wellsign.model.start;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * "license_key": {
 * "license_id": "license_id",
 * "unlock_code": "unlock_code",
 * "valid_time": "valid_time"
 * }
 **/

public class LicenseKeyData {

    private String id;
    @SerializedName(value = "license_id")
    private String licenseId;
    @SerializedName(value = "unlock_code")
    private String unlockCode;
    /**
     * The valid_time value arrives as a string and is returned unparsed by getVaildTime.
     */
    @SerializedName(value = "valid_time")
    private String vaildTime;


    public String getId() {
        return id;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public String getVaildTime() {
        return vaildTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }

    public void setVaildTime(String vaildTime) {
        this.vaildTime = vaildTime;
    }
}

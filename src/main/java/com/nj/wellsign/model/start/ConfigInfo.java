/*
 * Root of the start-up configuration. Each SerializedName binds a top-level JSON key to its typed
 * model, so one Gson parse fills the device type, license, start files, start image, app version,
 * about page and message parts. A key missing from the JSON leaves its field null.
 */
package com.nj.wellsign.model.start;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigInfo {
    @SerializedName(value = "device_type")
    public String deviceType;

    @SerializedName(value = "license_key")
    public LicenseKeyData licenseKeyData;

    @SerializedName(value = "start_files")
    public List<StartFilesData> startFilesDatas;

    @SerializedName(value = "start_image")
    public StartImageData startImageData;

    @SerializedName(value = "app_version")
    public AppVersionData appVersionData;

    @SerializedName(value = "about_page")
    public AboutPageData aboutPageData;

    @SerializedName(value = "message")
    public MessageData messageData;
}

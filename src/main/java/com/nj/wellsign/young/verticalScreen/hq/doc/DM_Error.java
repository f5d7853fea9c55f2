/*
 * Integer error codes for document operations. The ERR_ values cover general failures and the
 * EXTERR_ values cover extended errors.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc;

public class DM_Error {
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_ERROR = 1;
    public static final int ERR_MEMORY = 2;
    public static final int ERR_FORMAT = 4;
    public static final int ERR_PASSWORD = 5;
    public static final int ERR_STATUS = 9;
    public static final int ERR_PARAM = 10;
    public static final int ERR_NETWORK = 11;
    public static final int ERR_STORAGE = 12;

    public static final int ERR_CERT = 99;
    public static final int ERR_HANDLER = 100;
    public static final int ERR_FOXITDRM = 101;
    public static final int ERR_FOXITRMS = 102;
    public static final int ERR_MICROSOFTRMS = 103;
    public static final int ERR_FXCLOUD_SCHEMA = 200;
    public static final int ERR_RMSENCRYPT = 120;

    /**
     * A single set bit, 0x00010000, well above every ERR_ value here, the largest of which is 501.
     */
    public static final int EXTERR_MEMORY = 0x00010000;
    /*account*/
    public static final int EXTERR_DRM_ACCOUNT = android.R.color.darker_gray;
    public static final int EXTERR_DRM_AUTHACCOUNT = android.R.dimen.app_icon_size;
    public static final int EXTERR_DRM_AUTHPASS = android.R.string.cancel;
    public static final int EXTERR_DRM_OUTDATE = android.R.array.emailAddressTypes;

    public static final int EXTERR_DRM_BEGINSESSION = android.R.style.Animation;
    public static final int EXTERR_DRM_ENVELOP = android.R.drawable.alert_dark_frame;
    public static final int EXTERR_DRM_NETWORK = android.R.id.background;

    public static final int ERR_INVALIDATE_SN = 501;

}

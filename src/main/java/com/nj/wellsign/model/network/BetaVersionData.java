/*
 * Gson model of a beta version response: the usual msg and succeed envelope plus a DataBean with
 * description text, device type, a download location, an integer push_count_down and a version
 * string. Every field is private with a plain getter and setter and no defaults or transformation,
 * so a missing JSON key reads back as null or 0.
 */
package com.nj.wellsign.model.network;

public class BetaVersionData {

    private DataBean data;
    private String msg;
    private int succeed;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns 0 when the key is missing, because Gson leaves the primitive at its default.
     */
    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public static class DataBean {

        /**
         * The snake-case field names match the JSON keys directly, since no SerializedName
         * annotations are used.
         */
        private String beta_desc;
        private String desc_detail;
        private String device_type;
        private String down_url;
        private int push_count_down;
        private String version;

        public String getBeta_desc() {
            return beta_desc;
        }

        public void setBeta_desc(String beta_desc) {
            this.beta_desc = beta_desc;
        }

        public String getDesc_detail() {
            return desc_detail;
        }

        public void setDesc_detail(String desc_detail) {
            this.desc_detail = desc_detail;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getDown_url() {
            return down_url;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }

        public int getPush_count_down() {
            return push_count_down;
        }

        public void setPush_count_down(int push_count_down) {
            this.push_count_down = push_count_down;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}

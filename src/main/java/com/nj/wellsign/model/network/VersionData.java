/*
 * Response model for version information. An envelope with private fields and getters and setters
 * wraps a DataBean holding start and end dates, an install URL and a note. All of these stay raw
 * strings, with no parsing and no null defaults.
 */
package com.nj.wellsign.model.network;

public class VersionData {

    private DataBean data;
    private String msg;
    private int succeed;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the raw code; the caller decides which value counts as success.
     */
    public int getSucceed() {
        return succeed;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    /**
     * The dates are kept as the strings received, so any comparison has to parse them first.
     */
    public static class DataBean {

        private String endDate;
        private String installUrl;
        private String note;
        private String startDate;

        public String getEndDate() {
            return endDate;
        }

        public String getInstallUrl() {
            return installUrl;
        }

        public String getNote() {
            return note;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setInstallUrl(String installUrl) {
            this.installUrl = installUrl;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }
}

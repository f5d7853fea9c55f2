/*
 * Holds signature placement data as plain mutable beans: one SignBean carries a sum and a list of
 * TextBean entries, and each TextBean describes one placed item by its identifiers, image and
 * snapshot strings, four corner points, rotation, flags and page number. No method computes or
 * checks anything; every getter returns the field as last set, so any agreement between fields
 * (for example between sum and the list length) is up to the code that fills them.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

/**
 * Top-level wrapper whose only content is the sign section; until setSign is called getSign
 * returns null.
 */
public class NotSolidDataBean {


    /**
     * Null by default, so readers must check it before reaching sum or text.
     */
    private SignBean sign;

    public SignBean getSign() {
        return sign;
    }

    public void setSign(SignBean sign) {
        this.sign = sign;
    }

    /**
     * Groups a count with the list of placed items; the two are stored separately and neither
     * setter updates the other.
     */
    public static class SignBean {
        /**
         * Defaults to 0 and is not derived from text, so it can differ from text.size() if the
         * caller sets them inconsistently.
         */
        private int sum;
        /**
         * Null until setText is called; setText keeps the list it is given.
         */
        private List<TextBean> text;
        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        public List<TextBean> getText() {
            return text;
        }

        public void setText(List<TextBean> text) {
            this.text = text;
        }
        /**
         * One placed item on a page, located by four corner coordinates plus a rotation angle
         * rather than by a single rectangle.
         */
        public static class TextBean {

            private String uuid;
            private String id;
            private String imageName;
            private String signSnap;
            /**
             * Kept as a String, not a structured type, so any encoding of the line data is decided
             * by whoever writes and reads it.
             */
            private String lineArray;
            private String AbsolutePath;
            /**
             * Also a String, so a size stored here is not parsed or checked by this class.
             */
            private String bornRectSize;
            private float verticalScale;
            /**
             * The corner fields come as top-left, top-right, bottom-left and bottom-right x/y
             * pairs; all default to 0 and nothing here enforces that they form a rectangle.
             */
            private float tlX;
            private float tlY;
            private float trX;
            private float trY;
            private float blX;
            private float blY;
            private float brX;
            private float brY;
            /**
             * Stored as given; no unit conversion or normalisation to a range happens in this
             * class.
             */
            private float degree;
            private boolean constrainAspect;
            /**
             * Its getter and setter are named isIsAddsign and setIsAddsign, matching the field
             * name with an extra prefix.
             */
            private boolean isAddsign;
            private String textTimeStampUUid;
            /**
             * Defaults to 0 when never set, so a caller cannot tell an unset page from an explicit
             * 0.
             */
            private int pageNum;
            /**
             * Plain int with default 0; the meaning of each value is not defined here.
             */
            private int timeStampType;

            public int getTimeStampType() {
                return timeStampType;
            }

            public void setTimeStampType(int timeStampType) {
                this.timeStampType = timeStampType;
            }

            public int getPageNum() {
                return pageNum;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImageName() {
                return imageName;
            }

            public void setImageName(String imageName) {
                this.imageName = imageName;
            }

            public String getSignSnap() {
                return signSnap;
            }

            public void setSignSnap(String signSnap) {
                this.signSnap = signSnap;
            }

            public String getLineArray() {
                return lineArray;
            }

            public void setLineArray(String lineArray) {
                this.lineArray = lineArray;
            }

            public String getAbsolutePath() {
                return AbsolutePath;
            }

            public void setAbsolutePath(String absolutePath) {
                // The field name starts with a capital letter, so the parameter name differs in
                // case and no this. prefix is needed.
                AbsolutePath = absolutePath;
            }

            public String getBornRectSize() {
                return bornRectSize;
            }

            public void setBornRectSize(String bornRectSize) {
                this.bornRectSize = bornRectSize;
            }

            public float getVerticalScale() {
                return verticalScale;
            }

            public void setVerticalScale(float verticalScale) {
                this.verticalScale = verticalScale;
            }

            public float getTlX() {
                return tlX;
            }

            public void setTlX(float tlX) {
                this.tlX = tlX;
            }

            public float getTlY() {
                return tlY;
            }

            public void setTlY(float tlY) {
                this.tlY = tlY;
            }

            public float getTrX() {
                return trX;
            }

            public void setTrX(float trX) {
                this.trX = trX;
            }

            public float getTrY() {
                return trY;
            }

            public void setTrY(float trY) {
                this.trY = trY;
            }

            public float getBlX() {
                return blX;
            }

            public void setBlX(float blX) {
                this.blX = blX;
            }

            public float getBlY() {
                return blY;
            }

            public void setBlY(float blY) {
                this.blY = blY;
            }

            public float getBrX() {
                return brX;
            }

            public void setBrX(float brX) {
                this.brX = brX;
            }

            public float getBrY() {
                return brY;
            }

            public void setBrY(float brY) {
                this.brY = brY;
            }

            public float getDegree() {
                return degree;
            }

            public void setDegree(float degree) {
                this.degree = degree;
            }

            public boolean isConstrainAspect() {
                return constrainAspect;
            }

            public void setConstrainAspect(boolean constrainAspect) {
                this.constrainAspect = constrainAspect;
            }

            public boolean isIsAddsign() {
                return isAddsign;
            }

            public void setIsAddsign(boolean isAddsign) {
                this.isAddsign = isAddsign;
            }

            public String getTextTimeStampUUid() {
                return textTimeStampUUid;
            }

            public void setTextTimeStampUUid(String textTimeStampUUid) {
                this.textTimeStampUUid = textTimeStampUUid;
            }
        }
    }
}

/*
 * Mutable holder pairing a SignObjToServer with an id, a page number, two rotation values and some
 * short-named fields; it only stores and returns values.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class UpdateSignObjServer {

        private String id;
        private String p;
        private String ps;
        /**
         * Boxed Float, unlike the other numbers, so it is null until set and must be checked
         * before unboxing.
         */
        private Float ys;
        /**
         * pRotate, rotate and page stay 0 when their setters are never called.
         */
        private float pRotate;
        private float rotate;
        private int page;
        private SignObjToServer obj;

        public String getId() {
            return id;
        }

        public String getP() {
            return p;
        }

        public String getPs() {
            return ps;
        }

        public Float getYs() {
            return ys;
        }

        public float getpRotate() {
            return pRotate;
        }

        public float getRotate() {
            return rotate;
        }

        public int getPage() {
            return page;
        }

        public SignObjToServer getObj() {
            return obj;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public void setYs(Float ys) {
            this.ys = ys;
        }

        public void setpRotate(float pRotate) {
            this.pRotate = pRotate;
        }

        public void setRotate(float rotate) {
            this.rotate = rotate;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setObj(SignObjToServer obj) {
            this.obj = obj;
        }

}

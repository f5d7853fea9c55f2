/*
 * Holds two groups of figures, each pairing a value with its matching allow value, through plain
 * getters and setters that perform no checks between them.
 */
package com.nj.wellsign.model;

public class SendData {

    private Capacity capacity;
    private Send send;

    public Capacity getCapacity() {
        return capacity;
    }

    public Send getSend() {
        return send;
    }

    public void setCapacity(Capacity capacity) {
        this.capacity = capacity;
    }

    public void setSend(Send send) {
        this.send = send;
    }

    /**
     * Uses long fields, so values beyond the int range fit; both fields are 0 until set.
     */
    public static class  Capacity{

        private long capacity;
        private long capacity_allow;

        public long getCapacity() {
            return capacity;
        }

        public long getCapacity_allow() {
            return capacity_allow;
        }

        public void setCapacity(long capacity) {
            this.capacity = capacity;
        }

        public void setCapacity_allow(long capacity_allow) {
            this.capacity_allow = capacity_allow;
        }
    }

    /**
     * Uses int fields, unlike Capacity; both fields are 0 until set.
     */
    public static class Send{

        private int send_num;
        private int send_num_allow;

        public int getSend_num() {
            return send_num;
        }

        public int getSend_num_allow() {
            return send_num_allow;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public void setSend_num_allow(int send_num_allow) {
            this.send_num_allow = send_num_allow;
        }
    }

}

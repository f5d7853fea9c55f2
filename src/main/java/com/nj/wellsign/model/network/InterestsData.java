/*
 * Groups two quota pairs under data. send_num pairs with send_num_allow as ints, and capacity
 * pairs with capacity_allow as longs.
 */
package com.nj.wellsign.model.network;

public class InterestsData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public Send send;
        public Capacity capacity;

        public static class Send {

            public int send_num;
            public int send_num_allow;
        }

        public static class Capacity {

            public long capacity;
            public long capacity_allow;
        }
    }
}

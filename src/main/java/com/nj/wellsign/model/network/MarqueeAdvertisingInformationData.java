/*
 * Holds a list of Advertisement entries under data.adList. Each entry has an image URL and a
 * redirect URL, a paramJsonString kept as raw text, an int index, start and end times as Strings,
 * and an activityId.
 */
package com.nj.wellsign.model.network;

import java.util.List;

public class MarqueeAdvertisingInformationData {

    public int succeed;
    public String msg;
    public Info data;


    public static class Info {
        public List<Advertisement> adList;

        public static class Advertisement {
            public int id;
            public String imageUrl;
            public String redirectUrl;
            public String paramJsonString;
            public int index;
            public String remark;
            public String startDateTime;
            public String endDateTime;
            public int activityId;
        }
    }

}

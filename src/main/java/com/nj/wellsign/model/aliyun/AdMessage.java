/*
 * Holds one advertisement record as public string fields and orders records by their add_time
 * text. It is Serializable with a fixed serialVersionUID. Through compareTo, sorted collections
 * put records in ascending order of parsed add time.
 */
package com.nj.wellsign.model.aliyun;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AdMessage implements Serializable,Comparable<AdMessage> {
    private static final long serialVersionUID = 6728641092365882137L;

    public String advertisgin_id;
    public String advertising_type;
    public String show_type;
    public String add_time;
    public String title;
    public String content;
    public String url;
    public String image_url;
    public String button_info;
    public String show_times;
    public String start_date;
    public String start_time;
    public String end_date;
    public String end_time;
    public String version;
    public String action;
    public int colsedCount;

    @Override
    public int compareTo(AdMessage o) {
        long result1 = 0;
        long result2 = 0;
        // A new formatter is built on every call. add_time must match the year-month-day
        // hour:minute:second pattern exactly.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If this parse throws, the next line never runs, so both values stay 0 and the two
            // records compare as equal.
            result1 = simpleDateFormat.parse(add_time).getTime();
            result2 = simpleDateFormat.parse(o.add_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The longs are compared directly rather than subtracted, so a large time gap cannot
        // overflow an int. For example, 5000 against 3000 gives 1.
        return result1 > result2 ? 1 : (result1 < result2 ? -1 : 0);
    }

}

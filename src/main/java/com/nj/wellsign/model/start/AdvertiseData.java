/*
 * An ad entry plus a preference-backed cache of ads keyed by id. saveToDisk merges this ad into
 * the JSON map stored under "ad" on a background thread. getAdFromCache reads that map, drops
 * entries that are unpublished, outside their date window or unparsable, and writes the pruned map
 * back. It then picks one remaining ad at random, weighted by each ad's weight. Both methods lock
 * on AdvertiseData.class, so a read-prune-write never interleaves with a save.
 */
package com.nj.wellsign.model.start;

import com.google.gson.Gson;
import com.nj.wellsign.core.utils.ov.PreferencesUtil;
import com.nj.wellsign.core.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AdvertiseData {

    public String id;
    public String imageUrl;
    public String imageName;
    private String startDateTime;
    private String endDateTime;
    public String waitSeconds;
    /**
     * A numeric string, parsed with Integer.parseInt only when an ad is being chosen.
     */
    private String weight;
    public String escapeUrl;
    public String desc;
    public String deviceType;
    private boolean published;

    /** 从硬盘直接读取，并且选择出符合条件的广告。 */
    public static synchronized AdvertiseData getAdFromCache() {
        Gson gson = new Gson();
        String cache = PreferencesUtil.getString("ad");
        Map<String, AdvertiseData> adMap;
        // An empty cache gives an empty map, so the loop below does nothing and the method returns
        // null.
        if (StringUtils.isEmpty(cache)) {
            adMap = new HashMap<>();
        }
        else {
            AdvertiseContentMapData content = gson.fromJson(cache, AdvertiseContentMapData.class);
            adMap = content.dataMap;
        }

        List<AdvertiseData> validAds = new ArrayList<>();
        List<String> toBeRemovedId = new ArrayList<>();
        // adMap 的有效性：published 为 true，并且在当前开始结束时间段内。
        for (AdvertiseData ad : adMap.values()) {
            // A date-only format, so each parsed date is midnight at the start of that day in the
            // device's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                Date currentDate = new Date();
                Date startDate = sdf.parse(ad.startDateTime);
                Date endDate = sdf.parse(ad.endDateTime);
                Calendar c = Calendar.getInstance();
                c.setTime(endDate);
                // Adding one day makes the end day inclusive: an ad ending on day D stays valid
                // until midnight at the start of day D+1.
                c.add(Calendar.DATE, 1);
                Date endDatePlus1 = c.getTime();
                // The start test uses after(startDate), so the ad counts from just after midnight
                // of its start day.
                if (currentDate.after(startDate) && endDatePlus1.after(currentDate) && ad.published)
                    validAds.add(ad);
                // 过期的要删除
                else
                    toBeRemovedId.add(ad.id);
            }
            catch (ParseException e) {
                e.printStackTrace();
                // An ad whose dates cannot be parsed is also dropped, so a malformed entry does
                // not stay in the cache.
                toBeRemovedId.add(ad.id);
            }
        }
        // Removal waits until the loop ends because removing from adMap while iterating its values
        // view would throw ConcurrentModificationException.
        for (String id : toBeRemovedId) {
            adMap.remove(id);
        }
        // The map is written back only when something was removed, which avoids a preference write
        // on every call.
        if (toBeRemovedId.size() > 0) {
            AdvertiseContentMapData content = new AdvertiseContentMapData();
            content.dataMap = adMap;
            String newCache = gson.toJson(content);
            PreferencesUtil.putString("ad", newCache);
        }
        if (validAds.size() == 0)
            return null;
        // 按权重随机选择一条广告
        int totalWeight = 0;
        for (AdvertiseData ad : validAds) {
            totalWeight += Integer.parseInt(ad.weight);
        }
        if (totalWeight <= 0)
            return null;
        AdvertiseData result = null;
        int shownNumber = 0;
        // Example: weights 3, 1 and 6 give a total of 10. For rand from 0 to 2 the first ad is
        // picked, for 3 the second, and for 4 to 9 the third.
        int rand = new Random().nextInt(totalWeight);
        for (AdvertiseData ad : validAds) {
            int range = Integer.parseInt(ad.weight) + shownNumber;
            // The ranges [shownNumber, range) sit end to end from 0 up to totalWeight. When every
            // weight is non-negative, some ad is always matched, and an ad with weight 0 is never
            // picked.
            if (shownNumber <= rand && rand < range) {
                result = ad;
                break;
            }
            shownNumber += Integer.parseInt(ad.weight);
        }
        return result;
    }

    /** 保存到硬盘，在新开的线程中 */
    public void saveToDisk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AdvertiseData.class) {
                Gson gson = new Gson();
                String cache = PreferencesUtil.getString("ad");
                Map<String, AdvertiseData> adMap;
                if (StringUtils.isEmpty(cache)) {
                    adMap = new HashMap<>();
                }
                else {
                    AdvertiseContentMapData content = gson.fromJson(cache, AdvertiseContentMapData.class);
                    adMap = content.dataMap;
                }
                // Putting by id replaces any earlier entry with the same id, so saving an ad again
                // updates it rather than duplicating it.
                adMap.put(id, AdvertiseData.this);
                AdvertiseContentMapData content = new AdvertiseContentMapData();
                content.dataMap = adMap;
                String newCache = gson.toJson(content);
                PreferencesUtil.putString("ad", newCache);
                }
            }
        }).start();

    }
}

/*
 * Wrapper that serialises the whole ad map as one JSON object under dataMap. AdvertiseData stores
 * it in preferences under the "ad" key.
 */
package com.nj.wellsign.model.start;

import java.util.Map;

public class AdvertiseContentMapData {
    // <"id", AdvertiseData>
    public Map<String, AdvertiseData> dataMap;

}

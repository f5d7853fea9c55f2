/*
 * Model of a file-sync instruction whose comma-separated local id string is split into a list on
 * demand.
 */
package com.nj.wellsign.model.start;

import com.nj.wellsign.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncWebFileData {

    public String action;
    private String localSearchId;
    public String file_path;
    public String file_name;
    public String version;

    /**
     * Example: "a,b" gives [a, b], and null or empty gives an empty list, never null. String.split
     * keeps inner empty parts but drops trailing ones, so "a,,b" gives [a, "", b] and "a," gives
     * [a].
     */
    public List<String> getLocalSearchIds()
    {
        List<String> ids = new ArrayList<>();
        if(!StringUtils.isEmpty(localSearchId)) {
            String[] idsAll = localSearchId.split(",");
            for(String s:idsAll)
                ids.add(s);
        }
        return ids;

    }

}

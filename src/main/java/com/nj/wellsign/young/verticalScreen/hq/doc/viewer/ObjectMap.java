package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import java.util.Collection;
import java.util.HashMap;

/**
 * Untyped wrapper over a HashMap. putAll copies every entry of another ObjectMap, and later keys
 * replace earlier ones.
 */
class ObjectMap {
    private HashMap map;

    public ObjectMap(int capacity) {
        map = new HashMap(capacity);
    }

    public void clear() {
        map.clear();
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object put(Object key, Object value) {
        return map.put(key, value);
    }

    public void putAll(ObjectMap in) {
        map.putAll(in.map);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public int size() {
        return map.size();
    }

    public Collection values() {
        return map.values();
    }
}

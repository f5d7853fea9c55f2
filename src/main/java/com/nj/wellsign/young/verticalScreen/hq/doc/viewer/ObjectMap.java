package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import java.util.Collection;
import java.util.HashMap;

/**
 * Wrapper over a HashMap (also used raw). putAll copies every entry of another ObjectMap, and later keys
 * replace earlier ones.
 */
class ObjectMap<K, V> {
    private HashMap<K, V> map;

    public ObjectMap(int capacity) {
        map = new HashMap<>(capacity);
    }

    public void clear() {
        map.clear();
    }

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }

    public void putAll(ObjectMap<K, V> in) {
        map.putAll(in.map);
    }

    public V remove(Object key) {
        return map.remove(key);
    }

    public int size() {
        return map.size();
    }

    public Collection<V> values() {
        return map.values();
    }
}

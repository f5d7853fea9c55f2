/*
 * One process-wide instance wraps a single backing store, created with the argument 20, that maps
 * string keys to CacheEntry values.
 */
package app.util;

import androidx.collection.b0_2;

import data.CacheEntry;

public class ValueCache {
    private static final ValueCache INSTANCE = new ValueCache();
    private final b0_2 cache;

    ValueCache() {
        cache = new b0_2(20);
    }

    public static ValueCache getInstance() {
        return INSTANCE;
    }

    public CacheEntry get(String key) {
        // Null keys read as absent and are never stored, because put ignores them as well.
        if (key == null) {
            return null;
        }
        return (CacheEntry) cache.d(key);
    }

    public void put(String key, CacheEntry value) {
        if (key == null) {
            return;
        }
        cache.f(key, value);
    }
}

/*
 * Holds MainViewModel's fully qualified class name as a string key for KeyModule; the typed field
 * keeps the class referenced.
 */
package com.nj.wellsign.features.main;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName =
            "com.nj.wellsign.features.main.MainViewModel";

    static MainViewModel keepFieldType;
}

/*
 * Holds DirectoryViewModel's fully qualified class name as a string key for KeyModule; the typed
 * field keeps that class referenced.
 */
package com.nj.wellsign.features.main.directory;

public final class DirectoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName =
            "com.nj.wellsign.features.main.directory.DirectoryViewModel";

    static DirectoryViewModel keepFieldType;
}

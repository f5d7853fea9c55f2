/*
 * Holds TeamInfoViewModel's fully qualified class name as a string in a public static field.
 */
package com.nj.wellsign.features.main.directory.team;

public final class TeamInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.TeamInfoViewModel";
    static TeamInfoViewModel keepFieldType;
}

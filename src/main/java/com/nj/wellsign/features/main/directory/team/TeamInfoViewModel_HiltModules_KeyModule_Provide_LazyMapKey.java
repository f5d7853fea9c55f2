package com.nj.wellsign.features.main.directory.team;

public final class TeamInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    /**
     * The key is this class-name string. keepFieldType keeps the class referenced.
     */
    public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.TeamInfoViewModel";
    static TeamInfoViewModel keepFieldType;
}

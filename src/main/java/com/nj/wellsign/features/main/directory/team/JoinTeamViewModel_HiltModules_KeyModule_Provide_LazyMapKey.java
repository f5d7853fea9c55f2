package com.nj.wellsign.features.main.directory.team;

public final class JoinTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    /**
     * The key is this string class name. keepFieldType holds a reference to JoinTeamViewModel.
     */
    public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.JoinTeamViewModel";
    static JoinTeamViewModel keepFieldType;
}

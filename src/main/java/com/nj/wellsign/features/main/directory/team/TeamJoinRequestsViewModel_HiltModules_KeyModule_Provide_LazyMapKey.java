package com.nj.wellsign.features.main.directory.team;

public final class TeamJoinRequestsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    /**
     * Keyed by class name. keepFieldType holds a reference to TeamJoinRequestsViewModel.
     */
    public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.TeamJoinRequestsViewModel";
    static TeamJoinRequestsViewModel keepFieldType;
}

package com.nj.wellsign.features.main.directory.team;

public final class RemoveTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    /**
     * The key is a class-name string. keepFieldType holds a reference to
     * RemoveTeamMemberViewModel.
     */
    public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.RemoveTeamMemberViewModel";
    static RemoveTeamMemberViewModel keepFieldType;
}

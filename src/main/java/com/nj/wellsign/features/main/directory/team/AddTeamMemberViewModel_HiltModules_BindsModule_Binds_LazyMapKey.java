/*
 * Holds AddTeamMemberViewModel's fully qualified class name as a string key, beside a field typed
 * to that class.
 */
package com.nj.wellsign.features.main.directory.team;

public final class AddTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.AddTeamMemberViewModel";

  static AddTeamMemberViewModel keepFieldType;
}

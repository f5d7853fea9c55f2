/*
 * Holds HandoverTeamMemberViewModel's fully qualified class name as a string key, next to a field
 * of that class type.
 */
package com.nj.wellsign.features.main.directory.team;

public final class HandoverTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.HandoverTeamMemberViewModel";

  static HandoverTeamMemberViewModel keepFieldType;
}

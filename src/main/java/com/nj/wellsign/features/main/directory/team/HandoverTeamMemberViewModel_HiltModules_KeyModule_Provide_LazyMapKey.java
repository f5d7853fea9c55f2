/*
 * Keeps HandoverTeamMemberViewModel's class-name string for the key-module binding, with a field
 * declared as that ViewModel.
 */
package com.nj.wellsign.features.main.directory.team;

public final class HandoverTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.HandoverTeamMemberViewModel";

  static HandoverTeamMemberViewModel keepFieldType;
}

/*
 * Carries AddTeamMemberViewModel's class-name string for the key-module binding, with a field
 * declared as that ViewModel type.
 */
package com.nj.wellsign.features.main.directory.team;

public final class AddTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.AddTeamMemberViewModel";

  static AddTeamMemberViewModel keepFieldType;
}

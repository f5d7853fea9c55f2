/*
 * Holds TeamRealNameAuthViewModel's fully qualified class name as a string, plus an unused field
 * of that type.
 */
package com.nj.wellsign.features.kyc;

public final class TeamRealNameAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.kyc.TeamRealNameAuthViewModel";

  @SuppressWarnings("unused")
  static TeamRealNameAuthViewModel keepFieldType;
}

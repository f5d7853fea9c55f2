/*
 * Holds the fully qualified name of UserInfoViewModel as a string key, plus an unassigned field
 * typed to that class.
 */
package com.nj.wellsign.features.settings;

public final class UserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.UserInfoViewModel";

  static UserInfoViewModel keepFieldType;
}

/*
 * Holds the fully qualified name of this package's UserInfoViewModel as a string key, plus an
 * unassigned field typed to it.
 */
package com.nj.wellsign.features.settings.ov;

public final class UserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.ov.UserInfoViewModel";

  static UserInfoViewModel keepFieldType;
}

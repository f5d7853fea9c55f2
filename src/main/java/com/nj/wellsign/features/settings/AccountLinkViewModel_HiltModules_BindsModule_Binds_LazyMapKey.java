/*
 * Records the AccountLinkViewModel class name as a string key, plus a static field typed to that
 * class.
 */
package com.nj.wellsign.features.settings;

public final class AccountLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.AccountLinkViewModel";

  static AccountLinkViewModel keepFieldType;
}

/*
 * Keeps the AccountLinkViewModel name as a string key, with a static field typed to that class.
 */
package com.nj.wellsign.features.settings;

public final class AccountLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.AccountLinkViewModel";

  static AccountLinkViewModel keepFieldType;
}

/*
 * Holds the SettingsViewModel name as a string key, with a static field typed to that class.
 */
package com.nj.wellsign.features.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}

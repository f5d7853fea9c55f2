/*
 * Stores the SettingsViewModel class name as a string key, paired with a static field of that
 * type.
 */
package com.nj.wellsign.features.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}

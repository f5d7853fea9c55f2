/*
 * Holds the fully qualified name of SignPasswordSettingsModel as a string key, plus an unassigned
 * static field whose declared type refers to that class.
 */
package com.nj.wellsign.features.settings;

public final class SignPasswordSettingsModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.SignPasswordSettingsModel";

  static SignPasswordSettingsModel keepFieldType;
}

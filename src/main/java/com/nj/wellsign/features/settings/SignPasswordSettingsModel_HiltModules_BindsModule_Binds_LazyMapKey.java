/*
 * Keeps the SignPasswordSettingsModel name as a string key, alongside a static field of that class
 * type.
 */
package com.nj.wellsign.features.settings;

public final class SignPasswordSettingsModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.SignPasswordSettingsModel";

  static SignPasswordSettingsModel keepFieldType;
}

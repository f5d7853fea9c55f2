/*
 * Holds the fully qualified name of SystemMessageViewModel as a string key, plus an unassigned
 * static field typed to that class.
 */
package com.nj.wellsign.features.settings;

public final class SystemMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.settings.SystemMessageViewModel";

  static SystemMessageViewModel keepFieldType;
}

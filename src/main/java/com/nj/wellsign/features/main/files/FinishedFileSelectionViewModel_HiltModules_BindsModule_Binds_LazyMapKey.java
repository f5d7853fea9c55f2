/*
 * Keeps the FinishedFileSelectionViewModel class name as a string key, plus a static field of that
 * type.
 */
package com.nj.wellsign.features.main.files;

public final class FinishedFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.files.FinishedFileSelectionViewModel";

  static FinishedFileSelectionViewModel keepFieldType;
}

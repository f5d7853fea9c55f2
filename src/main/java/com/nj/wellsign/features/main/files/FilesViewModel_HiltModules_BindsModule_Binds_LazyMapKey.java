/*
 * Keeps the FilesViewModel class name as a string key, plus a static field of that type.
 */
package com.nj.wellsign.features.main.files;

public final class FilesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.files.FilesViewModel";

  static FilesViewModel keepFieldType;
}

/*
 * Keeps the FilesSearchViewModel class name as a string key, plus a static field of that type.
 */
package com.nj.wellsign.features.main.files;

public final class FilesSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.files.FilesSearchViewModel";

  static FilesSearchViewModel keepFieldType;
}

/*
 * Holds FoldersViewModel's fully qualified class name as a string key, plus a static field of that
 * type.
 */
package com.nj.wellsign.features.main.files.folder;

public final class FoldersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.files.folder.FoldersViewModel";

  static FoldersViewModel keepFieldType;
}

/*
 * Holds FolderShareContactSelectionViewModel's fully qualified class name as a string key,
 * alongside a static field typed to that class.
 */
package com.nj.wellsign.features.main.files.folder.ov;

public final class FolderShareContactSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionViewModel";

  static FolderShareContactSelectionViewModel keepFieldType;
}

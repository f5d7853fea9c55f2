/*
 * Holds SaveToAlbumViewModel's fully qualified class name as a string, next to a static field of
 * type SaveToAlbumViewModel.
 */
package com.nj.wellsign.features.export.ov;

public final class SaveToAlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SaveToAlbumViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.export.ov.SaveToAlbumViewModel";
}

/*
 * Keeps the DraftFileSelectionViewModel class name as a string key, with a static field typed as
 * that view model.
 */
package com.nj.wellsign.features.main.files;

public final class DraftFileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.files.DraftFileSelectionViewModel";

  static DraftFileSelectionViewModel keepFieldType;
}

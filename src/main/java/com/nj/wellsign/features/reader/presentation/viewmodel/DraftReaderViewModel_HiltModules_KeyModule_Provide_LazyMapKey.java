package com.nj.wellsign.features.reader.presentation.viewmodel;

public final class DraftReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Class name used as the view model's map key.
  public static String lazyClassKeyName = "com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel";

  /**
   * Never assigned. Only its declared type refers to the view model class.
   */
  static DraftReaderViewModel keepFieldType;
}

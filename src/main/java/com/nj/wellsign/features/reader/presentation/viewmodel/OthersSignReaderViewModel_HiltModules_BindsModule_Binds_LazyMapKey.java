package com.nj.wellsign.features.reader.presentation.viewmodel;

public final class OthersSignReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Class name used as the view model's map key.
  public static String lazyClassKeyName = "com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel";

  /**
   * Never assigned. Only its declared type refers to the view model class.
   */
  static OthersSignReaderViewModel keepFieldType;
}

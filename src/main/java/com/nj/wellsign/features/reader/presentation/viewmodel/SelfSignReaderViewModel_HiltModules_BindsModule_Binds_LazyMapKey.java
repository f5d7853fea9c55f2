/*
 * Keeps the SelfSignReaderViewModel class name as a string key, alongside a static field whose
 * declared type refers to that class.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

public final class SelfSignReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel";

  static SelfSignReaderViewModel keepFieldType;
}

/*
 * Pairs the fully qualified OthersSignReaderViewModel name, kept as a plain string key, with a
 * static field whose declared type refers to that class.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

public final class OthersSignReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel";

  static OthersSignReaderViewModel keepFieldType;
}

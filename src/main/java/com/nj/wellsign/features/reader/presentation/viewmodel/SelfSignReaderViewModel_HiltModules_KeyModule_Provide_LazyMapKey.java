/*
 * Stores the SelfSignReaderViewModel name as a string key, with a static field typed to that class
 * so the key and the class stay linked.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

public final class SelfSignReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel";

  static SelfSignReaderViewModel keepFieldType;
}

/*
 * Records the same fully qualified DraftReaderViewModel name as the binds key, for the key
 * module's provide method.
 */
package com.nj.wellsign.features.reader;

public final class DraftReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.reader.DraftReaderViewModel";

  static DraftReaderViewModel keepFieldType;
}

/*
 * Exposes DraftReaderViewModel's fully qualified name as a public static string, for the binds
 * method.
 */
package com.nj.wellsign.features.reader;

public final class DraftReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.reader.DraftReaderViewModel";

  static DraftReaderViewModel keepFieldType;
}

/*
 * Holds ExportViewModel's fully qualified class name as a string, next to a static field of type
 * ExportViewModel.
 */
package com.nj.wellsign.features.export;

public final class ExportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.export.ExportViewModel";
}

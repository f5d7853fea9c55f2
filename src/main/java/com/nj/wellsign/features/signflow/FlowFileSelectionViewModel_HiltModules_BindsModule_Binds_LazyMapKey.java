/*
 * Records FlowFileSelectionViewModel's full class name as a string; keepFieldType carries that
 * type and is never assigned here.
 */
package com.nj.wellsign.features.signflow;

public final class FlowFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.FlowFileSelectionViewModel";

  static FlowFileSelectionViewModel keepFieldType;
}

/*
 * Stores the fully qualified FlowTemplateSelectionViewModel name as a string; keepFieldType is
 * declared with that type and left null here.
 */
package com.nj.wellsign.features.signflow;

public final class FlowTemplateSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.FlowTemplateSelectionViewModel";

  static FlowTemplateSelectionViewModel keepFieldType;
}

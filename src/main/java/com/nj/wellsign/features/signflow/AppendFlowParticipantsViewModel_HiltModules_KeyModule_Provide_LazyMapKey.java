/*
 * Keeps the fully qualified AppendFlowParticipantsViewModel name as a string; keepFieldType has
 * that type and stays null in this class.
 */
package com.nj.wellsign.features.signflow;

public final class AppendFlowParticipantsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.AppendFlowParticipantsViewModel";

  static AppendFlowParticipantsViewModel keepFieldType;
}

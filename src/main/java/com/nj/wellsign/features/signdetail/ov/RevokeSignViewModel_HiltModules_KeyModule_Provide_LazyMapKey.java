/*
 * Stores the fully qualified RevokeSignViewModel name as a string; keepFieldType is declared with
 * that type but never set here.
 */
package com.nj.wellsign.features.signdetail.ov;

public final class RevokeSignViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.signdetail.ov.RevokeSignViewModel";

  static RevokeSignViewModel keepFieldType;
}

/*
 * Holds RevokeSignViewModel's full class name as a string; keepFieldType is never assigned here
 * and stays null.
 */
package com.nj.wellsign.features.signdetail.ov;

public final class RevokeSignViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.signdetail.ov.RevokeSignViewModel";

  static RevokeSignViewModel keepFieldType;
}

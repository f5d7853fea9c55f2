/*
 * Keeps the SignDetailViewModel class name as a string key for the key module; keepFieldType only
 * refers to the type.
 */
package com.nj.wellsign.features.signdetail;

public final class SignDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.signdetail.SignDetailViewModel";

  static SignDetailViewModel keepFieldType;
}

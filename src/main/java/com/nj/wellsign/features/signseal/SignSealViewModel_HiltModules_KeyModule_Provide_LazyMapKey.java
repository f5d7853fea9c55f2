/*
 * Holds the SignSealViewModel type in a field and its fully qualified class name as a string key.
 */
package com.nj.wellsign.features.signseal;

public final class SignSealViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SignSealViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.signseal.SignSealViewModel";
}

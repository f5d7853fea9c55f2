/*
 * Holds BiometricAuthViewModel's fully qualified class name as a string, next to a static field of
 * that type.
 */
package com.nj.wellsign.features.kyc;

public final class BiometricAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BiometricAuthViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.kyc.BiometricAuthViewModel";
}

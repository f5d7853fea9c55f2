/*
 * Holds RealNameCertificateViewModel's fully qualified class name as a string, plus an unused
 * field of that type.
 */
package com.nj.wellsign.features.kyc;

public final class RealNameCertificateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.kyc.RealNameCertificateViewModel";

  @SuppressWarnings("unused")
  static RealNameCertificateViewModel keepFieldType;
}

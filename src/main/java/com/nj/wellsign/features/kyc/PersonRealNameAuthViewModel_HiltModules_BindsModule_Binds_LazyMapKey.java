/*
 * Holds PersonRealNameAuthViewModel's fully qualified class name as a string, plus an unused field
 * of that type.
 */
package com.nj.wellsign.features.kyc;

public final class PersonRealNameAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.kyc.PersonRealNameAuthViewModel";

  @SuppressWarnings("unused")
  static PersonRealNameAuthViewModel keepFieldType;
}

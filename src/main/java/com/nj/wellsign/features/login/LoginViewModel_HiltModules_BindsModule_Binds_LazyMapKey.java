/*
 * Holds LoginViewModel's fully qualified class name as a string, plus an unused field of that
 * type.
 */
package com.nj.wellsign.features.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.login.LoginViewModel";

  @SuppressWarnings("unused")
  static LoginViewModel keepFieldType;
}

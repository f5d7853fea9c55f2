/*
 * Holds the same string key as the binds-module key class, naming SplashViewModel, with a field
 * typed to it.
 */
package com.nj.wellsign.features.splash.presentation.viewmodel;

public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel";

  static SplashViewModel keepFieldType;
}

package com.nj.wellsign.core.component.realnamesign;

/**
 * Holds the class name of RealNameSignAuthViewModel as the key of its Hilt view model binding.
 */
public final class RealNameSignAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static {
    // Must equal the fully qualified name of RealNameSignAuthViewModel, so update it if the class
    // is renamed or moved.
    lazyClassKeyName = "com.nj.wellsign.core.component.realnamesign.RealNameSignAuthViewModel";
  }

  public static String lazyClassKeyName;

  static RealNameSignAuthViewModel keepFieldType;
}

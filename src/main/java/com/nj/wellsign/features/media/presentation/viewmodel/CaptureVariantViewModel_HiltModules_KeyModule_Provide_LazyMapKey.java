/*
 * Records the same fully qualified CaptureVariantViewModel name as the binds key, here for the key
 * module's provide method.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

public final class CaptureVariantViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel";

  static CaptureVariantViewModel keepFieldType;
}

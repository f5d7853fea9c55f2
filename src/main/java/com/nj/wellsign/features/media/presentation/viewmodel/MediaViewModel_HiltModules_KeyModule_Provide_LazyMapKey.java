/*
 * Records the same fully qualified MediaViewModel name as the binds key, for the key module's
 * provide method.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

public final class MediaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel";

  static MediaViewModel keepFieldType;
}

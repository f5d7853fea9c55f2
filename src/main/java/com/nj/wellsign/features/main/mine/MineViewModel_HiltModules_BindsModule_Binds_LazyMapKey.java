/*
 * Holds the fully qualified class name of MineViewModel as a string, and a static MineViewModel
 * field that is never assigned here.
 */
package com.nj.wellsign.features.main.mine;

public final class MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.mine.MineViewModel";

  static MineViewModel keepFieldType;
}

/*
 * Stores DepartmentViewModel's class-name string for the key-module binding, with a field typed to
 * that ViewModel.
 */
package com.nj.wellsign.features.main.directory.team;

public final class DepartmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.DepartmentViewModel";

  static DepartmentViewModel keepFieldType;
}

/*
 * Holds DepartmentViewModel's fully qualified class name as a string key, with a field of that
 * type.
 */
package com.nj.wellsign.features.main.directory.team;

public final class DepartmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.team.DepartmentViewModel";

  static DepartmentViewModel keepFieldType;
}

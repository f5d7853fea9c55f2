/*
 * Holds AddContactViewModel's fully qualified class name as a string key; the typed field keeps
 * that class referenced.
 */
package com.nj.wellsign.features.main.directory.contact;

public final class AddContactViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.nj.wellsign.features.main.directory.contact.AddContactViewModel";

  static AddContactViewModel keepFieldType;
}

/*
 * Holds ContactInfoViewModel's fully qualified class name as a string key; the typed field keeps
 * that class referenced.
 */
package com.nj.wellsign.features.main.directory.contact;

public final class ContactInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.nj.wellsign.features.main.directory.contact.ContactInfoViewModel";

  static ContactInfoViewModel keepFieldType;
}

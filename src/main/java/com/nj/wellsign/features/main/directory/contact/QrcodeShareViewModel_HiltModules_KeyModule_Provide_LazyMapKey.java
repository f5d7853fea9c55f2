/*
 * Stores QrcodeShareViewModel's fully qualified class name as a string, together with a static
 * field of that type.
 */
package com.nj.wellsign.features.main.directory.contact;

public final class QrcodeShareViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.main.directory.contact.QrcodeShareViewModel";

  static QrcodeShareViewModel keepFieldType;
}

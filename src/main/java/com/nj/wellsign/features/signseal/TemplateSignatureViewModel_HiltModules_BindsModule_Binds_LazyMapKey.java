/*
 * Holds the TemplateSignatureViewModel type in a field and its fully qualified class name as a
 * string key.
 */
package com.nj.wellsign.features.signseal;

public final class TemplateSignatureViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TemplateSignatureViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.signseal.TemplateSignatureViewModel";
}

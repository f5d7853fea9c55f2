/*
 * Holds the TemplateStampViewModel type in a field and its fully qualified class name as a string
 * key.
 */
package com.nj.wellsign.features.signseal;

public final class TemplateStampViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TemplateStampViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.signseal.TemplateStampViewModel";
}

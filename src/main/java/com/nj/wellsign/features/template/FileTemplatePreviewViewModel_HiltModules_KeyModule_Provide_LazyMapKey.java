/*
 * Holds the same string key as the binds-module key class, naming FileTemplatePreviewViewModel,
 * with a typed field.
 */
package com.nj.wellsign.features.template;

public final class FileTemplatePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nj.wellsign.features.template.FileTemplatePreviewViewModel";

  static FileTemplatePreviewViewModel keepFieldType;
}

/*
 * Holds SignerSelectionViewModel's fully qualified class name as a string key, with keepFieldType
 * referring to that type.
 */
package com.nj.wellsign.features.signflow.signer.selection;

public final class SignerSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SignerSelectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.signer.selection.SignerSelectionViewModel";
}

/*
 * Keeps SignerSelectionViewModel's fully qualified class name as a string key, while keepFieldType
 * holds a reference to that type.
 */
package com.nj.wellsign.features.signflow.signer.selection;

public final class SignerSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SignerSelectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.signer.selection.SignerSelectionViewModel";
}

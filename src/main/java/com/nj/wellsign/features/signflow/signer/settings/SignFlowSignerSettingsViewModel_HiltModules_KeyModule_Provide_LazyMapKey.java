/*
 * Keeps SignFlowSignerSettingsViewModel's fully qualified class name as a string key, with
 * keepFieldType referring to that same type.
 */
package com.nj.wellsign.features.signflow.signer.settings;

public final class SignFlowSignerSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SignFlowSignerSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsViewModel";
}

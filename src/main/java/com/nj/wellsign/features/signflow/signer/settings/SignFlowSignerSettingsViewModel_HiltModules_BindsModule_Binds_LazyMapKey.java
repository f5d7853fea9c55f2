/*
 * Stores SignFlowSignerSettingsViewModel's fully qualified class name as a string key, and
 * keepFieldType keeps a reference to that type.
 */
package com.nj.wellsign.features.signflow.signer.settings;

public final class SignFlowSignerSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SignFlowSignerSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsViewModel";
}

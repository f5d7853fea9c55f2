/*
 * Stores the view model's class name as a string key, with a static field typed to
 * SignFlowSettingsViewModel.
 */
package com.nj.wellsign.features.signflow;

public final class SignFlowSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    static SignFlowSettingsViewModel keepFieldType;

    public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.SignFlowSettingsViewModel";
}

/*
 * Keeps the view model's fully qualified class name as a string key, alongside a static field of
 * the view model's type.
 */
package com.nj.wellsign.features.signflow;

public final class SignFlowShareViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static SignFlowShareViewModel keepFieldType;

    public static String lazyClassKeyName = "com.nj.wellsign.features.signflow.SignFlowShareViewModel";
}

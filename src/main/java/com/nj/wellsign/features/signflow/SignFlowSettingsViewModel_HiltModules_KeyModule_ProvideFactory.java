/*
 * A Factory<Boolean> that delegates to SignFlowSettingsViewModel_HiltModules.KeyModule.provide.
 * create hands back one shared instance, and get boxes the result, which is always true.
 */
package com.nj.wellsign.features.signflow;

import dagger.internal.Factory;

public final class SignFlowSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {

    public static SignFlowSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return SignFlowSettingsViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

    /**
     * INSTANCE is created when this holder class is first initialised on the first create() call,
     * and JVM class initialisation makes that thread-safe.
     */
    private static abstract class InstanceHolder {
        static final SignFlowSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignFlowSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

/*
 * Dagger factory for the Boolean from DraftReaderViewModel_HiltModules.KeyModule.provide(), which
 * is always true; it keeps no state, so create() hands every caller the same instance.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Factory;


public final class DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return DraftReaderViewModel_HiltModules.KeyModule.provide();
    }

    // Holds the shared instance, created on first use.
    private abstract static class InstanceHolder {
        /**
         * Initialized once by the JVM, the first time create() reads this field.
         */
        static final DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

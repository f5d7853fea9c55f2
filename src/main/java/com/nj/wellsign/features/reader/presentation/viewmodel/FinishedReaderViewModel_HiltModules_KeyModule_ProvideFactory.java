/*
 * Dagger factory for the Boolean from FinishedReaderViewModel_HiltModules.KeyModule.provide(),
 * which is always true; since it has no fields, a single shared instance is returned from
 * create().
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import dagger.internal.Factory;


public final class FinishedReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static FinishedReaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return FinishedReaderViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return FinishedReaderViewModel_HiltModules.KeyModule.provide();
    }

    // Holds the shared instance, created on first use.
    private abstract static class InstanceHolder {
        /**
         * The JVM initializes this once, the first time create() reaches the holder class.
         */
        static final FinishedReaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinishedReaderViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

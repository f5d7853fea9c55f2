/*
 * Holds two nested module classes for SignFlowShareViewModel. BindsModule declares an abstract
 * binds method that exposes it as a ViewModel, and KeyModule.provide always returns true; both
 * have private constructors.
 */
package com.nj.wellsign.features.signflow;

import androidx.lifecycle.ViewModel;

public final class SignFlowShareViewModel_HiltModules {
    private SignFlowShareViewModel_HiltModules() {
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(SignFlowShareViewModel binding);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}

/*
 * Groups the binding holders for TeamNameEditViewModel, and the private constructor stops the
 * outer class from being instantiated.
 */
package com.nj.wellsign.features.main.directory.team;

import androidx.lifecycle.ViewModel;

public final class TeamNameEditViewModel_HiltModules {
    private TeamNameEditViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Declares TeamNameEditViewModel as bindable to the ViewModel type.
         */
        public abstract ViewModel binds(TeamNameEditViewModel teamNameEditViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Returns true on every call, and the matching KeyModule provide factory boxes this value.
         */
        public static boolean provide() {
            return true;
        }
    }
}

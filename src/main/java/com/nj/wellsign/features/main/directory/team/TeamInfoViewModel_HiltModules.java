/*
 * Holds the binding holders for TeamInfoViewModel, and the private constructor prevents instances
 * of the outer class.
 */
package com.nj.wellsign.features.main.directory.team;

import androidx.lifecycle.ViewModel;

public final class TeamInfoViewModel_HiltModules {
    private TeamInfoViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Declares TeamInfoViewModel as bindable to the ViewModel type.
         */
        public abstract ViewModel binds(TeamInfoViewModel teamInfoViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Returns true on every call, and the KeyModule provide factory boxes it.
         */
        public static boolean provide() {
            return true;
        }
    }
}

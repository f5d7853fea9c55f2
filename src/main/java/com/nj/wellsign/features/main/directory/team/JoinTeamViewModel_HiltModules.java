/*
 * Groups the two binding holders for JoinTeamViewModel, and the private constructor stops the
 * outer class from being instantiated.
 */
package com.nj.wellsign.features.main.directory.team;

import androidx.lifecycle.ViewModel;

public final class JoinTeamViewModel_HiltModules {
    private JoinTeamViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Declares JoinTeamViewModel as bindable to the ViewModel type.
         */
        public abstract ViewModel binds(JoinTeamViewModel joinTeamViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Returns true on every call, and the KeyModule provide factory boxes this value.
         */
        public static boolean provide() {
            return true;
        }
    }
}

/*
 * Collects the binding holders for RemoveTeamMemberViewModel, and the private constructor keeps
 * the outer class itself from ever being instantiated.
 */
package com.nj.wellsign.features.main.directory.team;

import androidx.lifecycle.ViewModel;

public final class RemoveTeamMemberViewModel_HiltModules {
    private RemoveTeamMemberViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Declares RemoveTeamMemberViewModel as bindable to the ViewModel type.
         */
        public abstract ViewModel binds(RemoveTeamMemberViewModel removeTeamMemberViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Returns the constant true, which the matching KeyModule provide factory wraps as a
         * Boolean.
         */
        public static boolean provide() {
            return true;
        }
    }
}

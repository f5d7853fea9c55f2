/*
 * Exposes KeyModule.provide() for TeamInfoViewModel as a Dagger Provider of Boolean through one
 * shared instance.
 */
package com.nj.wellsign.features.main.directory.team;

import dagger.internal.Provider;

public final class TeamInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
    @Override
    public Boolean get() {
        // Because provide() returns true, Boolean.valueOf yields the cached Boolean.TRUE object.
        return Boolean.valueOf(provide());
    }

    public static TeamInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return TeamInfoViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * INSTANCE is created only when create() first loads this holder, and class initialization
     * ensures that happens once across threads.
     */
    private abstract static class InstanceHolder {
        static final TeamInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamInfoViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

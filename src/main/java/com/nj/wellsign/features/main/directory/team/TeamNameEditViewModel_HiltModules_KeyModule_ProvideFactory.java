/*
 * Exposes TeamNameEditViewModel's KeyModule.provide() result as a Dagger Provider of Boolean
 * through one shared instance.
 */
package com.nj.wellsign.features.main.directory.team;

import dagger.internal.Provider;

public final class TeamNameEditViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
    @Override
    public Boolean get() {
        // Because provide() returns true, Boolean.valueOf hands back the cached Boolean.TRUE
        // object.
        return Boolean.valueOf(provide());
    }

    public static TeamNameEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return TeamNameEditViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * INSTANCE is built only when create() first touches this holder, and class initialization
     * makes that happen once even across threads.
     */
    private abstract static class InstanceHolder {
        static final TeamNameEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamNameEditViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

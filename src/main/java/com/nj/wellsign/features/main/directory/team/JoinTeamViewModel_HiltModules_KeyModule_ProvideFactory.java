/*
 * Exposes KeyModule.provide() as a Dagger Provider of Boolean through one shared instance.
 */
package com.nj.wellsign.features.main.directory.team;

import dagger.internal.Provider;

public final class JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
    @Override
    public Boolean get() {
        // Because provide() returns true, Boolean.valueOf hands back the cached Boolean.TRUE
        // instead of a new object.
        return Boolean.valueOf(provide());
    }

    public static JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return JoinTeamViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * INSTANCE is built only when create() first touches this holder class, and JVM class
     * initialization makes that happen once even across threads.
     */
    private abstract static class InstanceHolder {
        static final JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JoinTeamViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

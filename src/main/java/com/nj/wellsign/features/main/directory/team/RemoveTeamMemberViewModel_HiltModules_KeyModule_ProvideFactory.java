/*
 * Exposes RemoveTeamMemberViewModel's KeyModule.provide() result as a Dagger Provider of Boolean,
 * using one shared factory instance.
 */
package com.nj.wellsign.features.main.directory.team;

import dagger.internal.Provider;

public final class RemoveTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
    @Override
    public Boolean get() {
        // Because provide() always returns true, Boolean.valueOf returns the cached Boolean.TRUE
        // rather than allocating.
        return Boolean.valueOf(provide());
    }

    public static RemoveTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return RemoveTeamMemberViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * The holder idiom creates INSTANCE only on the first create() call, and JVM class
     * initialization guarantees it is built exactly once across threads.
     */
    private abstract static class InstanceHolder {
        static final RemoveTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RemoveTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

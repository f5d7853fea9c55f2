/*
 * Factory that always returns true from ContactInfoViewModel_HiltModules.KeyModule. create()
 * returns one shared instance kept in a nested holder class, which the JVM initializes the first
 * time it is accessed. get() boxes the result of the static provide().
 */
package com.nj.wellsign.features.main.directory.contact;

import dagger.internal.Factory;

public final class ContactInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static ContactInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return ContactInfoViewModel_HiltModules.KeyModule.provide();
    }

    private static abstract class InstanceHolder {
        static final ContactInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactInfoViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

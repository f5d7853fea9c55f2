/*
 * Supplies the key module's constant true through a Factory typed as Boolean. The factory has no
 * state, so create() always returns one shared instance. That instance is held in a nested class
 * whose static field the JVM initialises on first access.
 */
package com.nj.wellsign.features.reader;

import dagger.internal.Factory;


public final class DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to fit dagger.internal.Provider.get().
    return provide();
  }

  public static DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule.provide(), so both always return true.
    return DraftReaderViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DraftReaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes KeyModule's boolean as a Dagger Factory. Both get() and the static provide() delegate to
 * MineViewModel_HiltModules.KeyModule.provide(), and create() always returns one shared factory.
 */
package com.nj.wellsign.features.main.mine;

import dagger.internal.Factory;

public final class MineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialised on first access, so the shared factory is built once, lazily,
    // and JVM class initialisation keeps concurrent callers from creating two.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final MineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

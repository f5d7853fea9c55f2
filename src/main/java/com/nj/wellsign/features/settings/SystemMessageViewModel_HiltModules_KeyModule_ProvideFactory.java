/*
 * Dagger factory whose get() boxes the result of
 * SystemMessageViewModel_HiltModules.KeyModule.provide(), which is always true; create() returns
 * one shared instance.
 */
package com.nj.wellsign.features.settings;

import dagger.internal.Factory;

public final class SystemMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SystemMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SystemMessageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class defers building the shared instance until create() first reads INSTANCE.
   */
  private abstract static class InstanceHolder {
    static final SystemMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SystemMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

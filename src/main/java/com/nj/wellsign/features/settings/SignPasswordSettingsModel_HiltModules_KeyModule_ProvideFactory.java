/*
 * Dagger factory for the Boolean returned by
 * SignPasswordSettingsModel_HiltModules.KeyModule.provide(). get() boxes that result, and create()
 * hands out one shared factory instance.
 */
package com.nj.wellsign.features.settings;

import dagger.internal.Factory;

public final class SignPasswordSettingsModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignPasswordSettingsModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignPasswordSettingsModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class defers building the shared instance until create() first reads INSTANCE, using
   * the JVM's lazy class initialization.
   */
  private abstract static class InstanceHolder {
    static final SignPasswordSettingsModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignPasswordSettingsModel_HiltModules_KeyModule_ProvideFactory();
  }
}

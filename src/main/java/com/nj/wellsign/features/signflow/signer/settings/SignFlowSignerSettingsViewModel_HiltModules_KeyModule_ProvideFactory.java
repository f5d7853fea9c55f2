/*
 * Dagger factory for KeyModule's constant. get boxes the true that provide forwards, and create
 * hands back one shared instance on every call.
 */
package com.nj.wellsign.features.signflow.signer.settings;

import dagger.internal.Factory;

public final class SignFlowSignerSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignFlowSignerSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignFlowSignerSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs on the first create call, building the single instance lazily and
   * without explicit locking.
   */
  private abstract static class InstanceHolder {
    static final SignFlowSignerSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignFlowSignerSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

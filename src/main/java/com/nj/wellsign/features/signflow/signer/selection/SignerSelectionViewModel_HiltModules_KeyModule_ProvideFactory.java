/*
 * Dagger factory for KeyModule's value. get boxes the true that provide returns, and create always
 * returns one shared instance.
 */
package com.nj.wellsign.features.signflow.signer.selection;

import dagger.internal.Factory;

public final class SignerSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignerSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignerSelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create call, so class loading builds the single
   * instance lazily and thread-safely.
   */
  private abstract static class InstanceHolder {
    static final SignerSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignerSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

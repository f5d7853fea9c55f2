/*
 * Supplies KeyModule's value of true as a Dagger Factory. create always returns one shared
 * instance, and get boxes the result of provide.
 */
package com.nj.wellsign.features.signseal;

import dagger.internal.Factory;

public final class SignSealViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignSealViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignSealViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first call to create, and class initialization makes
   * INSTANCE a single object.
   */
  private abstract static class InstanceHolder {
    static final SignSealViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignSealViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

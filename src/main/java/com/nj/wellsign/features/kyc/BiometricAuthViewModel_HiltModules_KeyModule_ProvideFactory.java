/*
 * Exposes KeyModule.provide as a Boolean factory: create returns a single shared instance, and get
 * and provide both return true by delegating to BiometricAuthViewModel_HiltModules.KeyModule.
 */
package com.nj.wellsign.features.kyc;


public final class BiometricAuthViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BiometricAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BiometricAuthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder is first initialized, which happens on the first create
   * call.
   */
  private abstract static class InstanceHolder {
    static final BiometricAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BiometricAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

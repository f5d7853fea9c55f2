/*
 * Exposes KeyModule's constant flag through the Factory interface, using one shared factory
 * instance.
 */
package com.nj.wellsign.features.splash.presentation.viewmodel;

import dagger.internal.Factory;

public final class SplashViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SplashViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule, so the result is always true.
    return SplashViewModel_HiltModules.KeyModule.provide();
  }

  // Holds the shared factory instance, created on first access.
  private abstract static class InstanceHolder {
    /**
     * Class initialization runs once, so repeated create() calls return this same object.
     */
    static final SplashViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

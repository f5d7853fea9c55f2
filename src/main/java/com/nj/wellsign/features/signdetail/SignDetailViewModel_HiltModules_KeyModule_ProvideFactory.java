/*
 * Factory that always supplies true by delegating to KeyModule.provide. create returns one shared
 * instance, built the first time the nested holder class is used.
 */
package com.nj.wellsign.features.signdetail;

import dagger.internal.Factory;

public final class SignDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create call, so the JVM builds INSTANCE lazily
   * and only once.
   */
  private abstract static class InstanceHolder {
    static final SignDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

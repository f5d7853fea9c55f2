/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. get() boxes the constant, and create
 * returns one shared, stateless instance.
 */
package com.nj.wellsign.core.component.realnamesign;

import dagger.internal.Factory;

public final class RealNameSignAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RealNameSignAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return RealNameSignAuthViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RealNameSignAuthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this nested class only when INSTANCE is first read, so the instance is
   * created lazily and without explicit locking.
   */
  private static abstract class InstanceHolder {
    static final RealNameSignAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RealNameSignAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the constant true from RevokeSignViewModel_HiltModules.KeyModule as a boxed Boolean
 * through get(). create() always returns one shared instance, built when InstanceHolder is first
 * initialized, which the JVM's class initialization guarantees happens once.
 */
package com.nj.wellsign.features.signdetail.ov;

import dagger.internal.Factory;

public final class RevokeSignViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RevokeSignViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RevokeSignViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final RevokeSignViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RevokeSignViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps FlowFileSelectionViewModel_HiltModules.KeyModule's constant true in a Factory of Boolean,
 * boxed by get(). Every create() call returns the same instance, which InstanceHolder builds once
 * during its class initialization.
 */
package com.nj.wellsign.features.signflow;

import dagger.internal.Factory;

public final class FlowFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FlowFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FlowFileSelectionViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final FlowFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FlowFileSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Turns the constant true from FlowTemplateSelectionViewModel_HiltModules.KeyModule into a boxed
 * Boolean through get(). create() always returns one shared object, created once when
 * InstanceHolder is initialized, so every caller gets the same instance.
 */
package com.nj.wellsign.features.signflow;

import dagger.internal.Factory;

public final class FlowTemplateSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FlowTemplateSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FlowTemplateSelectionViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final FlowTemplateSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FlowTemplateSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

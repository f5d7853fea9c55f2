/*
 * Supplies KeyModule's value of true as a Dagger Factory. create always returns one shared
 * instance, and get boxes the boolean that provide returns.
 */
package com.nj.wellsign.features.signseal;

import dagger.internal.Factory;

public final class TemplateStampViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TemplateStampViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TemplateStampViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on the first create call, and class initialization ensures only one INSTANCE ever
   * exists.
   */
  private abstract static class InstanceHolder {
    static final TemplateStampViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TemplateStampViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

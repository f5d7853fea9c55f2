/*
 * Supplies KeyModule's value of true as a Dagger Factory. create always returns one shared
 * instance, and get boxes the boolean from provide.
 */
package com.nj.wellsign.features.signseal;

import dagger.internal.Factory;

public final class TemplateSignatureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TemplateSignatureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TemplateSignatureViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on the first create call, and JVM class initialization ensures INSTANCE is built
   * exactly once.
   */
  private abstract static class InstanceHolder {
    static final TemplateSignatureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TemplateSignatureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

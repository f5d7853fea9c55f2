/*
 * Exposes TemplateManagerViewModel's KeyModule flag through the Factory interface, with one shared
 * factory instance.
 */
package com.nj.wellsign.features.template;

import dagger.internal.Factory;

public final class TemplateManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TemplateManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule, so the result is always true.
    return TemplateManagerViewModel_HiltModules.KeyModule.provide();
  }

  // Holds the shared factory instance, created on first access.
  private abstract static class InstanceHolder {
    /**
     * Class initialization runs once, so repeated create() calls return this same object.
     */
    static final TemplateManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TemplateManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes KeyModule.provide as a Boolean factory: create returns a single shared instance, and get
 * and provide both return true by delegating to KeyModule.
 */
package com.nj.wellsign.features.export;


public final class ExportViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when InstanceHolder is first initialized, which happens on the first create
   * call, not when the outer class loads.
   */
  private abstract static class InstanceHolder {
    static final ExportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

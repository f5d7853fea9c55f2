/*
 * Exposes ApplyInvoiceViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean, so
 * get() always yields true, and create() hands out one shared instance.
 */
package com.nj.wellsign.features.consume;


public final class ApplyInvoiceViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ApplyInvoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return ApplyInvoiceViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ApplyInvoiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built the first time create() touches this holder, and JVM class initialization
   * does that only once.
   */
  private abstract static class InstanceHolder {
    static final ApplyInvoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ApplyInvoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

package com.nj.wellsign.features.consume;


/**
 * Wraps OrderListViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean, so
 * get() always returns true. create() reuses one shared instance.
 */
public final class OrderListViewModel_HiltModules_KeyModule_ProvideFactory implements dagger.internal.Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrderListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return OrderListViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrderListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and with it INSTANCE, once, on the first create() call.
   */
  private abstract static class InstanceHolder {
    static final OrderListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

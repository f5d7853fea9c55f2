package com.nj.wellsign.core.di;

import jk.h0_2;

import xf.e_2;
import xf.f_2;

/**
 * Stateless, so create() always returns the single InstanceHolder instance.
 */
public final class CoreModule_ProvideIoDispatcherFactory implements f_2 {
  @Override
  public h0_2 get() {
    return provideIoDispatcher();
  }

  public static CoreModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Nothing is cached here, so every get() calls CoreModule.provideIoDispatcher again.
   */
  public static h0_2 provideIoDispatcher() {
    return (h0_2) e_2.c(CoreModule.INSTANCE.provideIoDispatcher());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideIoDispatcherFactory INSTANCE = new CoreModule_ProvideIoDispatcherFactory();
  }
}

package com.nj.wellsign.core.di;

import jk.h0_2;

import xf.e_2;
import xf.f_2;

/**
 * Stateless, so create() always returns the single InstanceHolder instance.
 */
public final class CoreModule_ProvideDefaultDispatcherFactory implements f_2 {
  @Override
  public h0_2 get() {
    return provideDefaultDispatcher();
  }

  public static CoreModule_ProvideDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Nothing is cached here, so every get() asks CoreModule.provideDefaultDispatcher again.
   */
  public static h0_2 provideDefaultDispatcher() {
    return (h0_2) e_2.c(CoreModule.INSTANCE.provideDefaultDispatcher());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideDefaultDispatcherFactory INSTANCE = new CoreModule_ProvideDefaultDispatcherFactory();
  }
}

package com.nj.wellsign.core.di;

import jk.h0_2;

import xf.e_2;
import xf.f_2;

/**
 * Stateless, so create() always returns the single InstanceHolder instance.
 */
public final class CoreModule_ProvideMainDispatcherFactory implements f_2 {
  @Override
  public h0_2 get() {
    return provideMainDispatcher();
  }

  public static CoreModule_ProvideMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Nothing is cached here, so every get() calls CoreModule.provideMainDispatcher again.
   */
  public static h0_2 provideMainDispatcher() {
    return (h0_2) e_2.c(CoreModule.INSTANCE.provideMainDispatcher());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideMainDispatcherFactory INSTANCE = new CoreModule_ProvideMainDispatcherFactory();
  }
}

package com.nj.wellsign.core.di;

import jk.l0_2;

import xf.e_2;
import xf.f_2;

/**
 * Stateless, so create() always returns the single InstanceHolder instance.
 */
public final class CoreModule_ProvideApplicationScopeFactory implements f_2 {
  @Override
  public l0_2 get() {
    return provideApplicationScope();
  }

  public static CoreModule_ProvideApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Nothing is cached here, so every get() calls CoreModule.provideApplicationScope again.
   */
  public static l0_2 provideApplicationScope() {
    return (l0_2) e_2.c(CoreModule.INSTANCE.provideApplicationScope());
  }

  private static abstract class InstanceHolder {
    static final CoreModule_ProvideApplicationScopeFactory INSTANCE = new CoreModule_ProvideApplicationScopeFactory();
  }
}

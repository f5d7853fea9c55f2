/*
 * Wraps AccountLinkViewModel_HiltModules.KeyModule.provide in a Factory of Boolean. create always
 * returns the same instance.
 */
package com.nj.wellsign.features.settings;

import dagger.internal.Factory;

public final class AccountLinkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountLinkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountLinkViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily, the first time create loads this holder, and is never replaced.
   */
  private abstract static class InstanceHolder {
    static final AccountLinkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountLinkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

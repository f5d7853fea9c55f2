/*
 * Pairs an abstract binds method, which takes BiometricAuthViewModel and types it as ViewModel,
 * with KeyModule, whose provide always returns true.
 */
package com.nj.wellsign.features.kyc;

import androidx.lifecycle.ViewModel;

public final class BiometricAuthViewModel_HiltModules {
  private BiometricAuthViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(BiometricAuthViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

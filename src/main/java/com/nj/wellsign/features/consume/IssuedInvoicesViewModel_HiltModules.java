/*
 * Groups IssuedInvoicesViewModel's Dagger pieces: BindsModule exposes it as a ViewModel, and
 * KeyModule.provide() yields true on every call. Private constructors block instantiation.
 */
package com.nj.wellsign.features.consume;

import androidx.lifecycle.ViewModel;

public final class IssuedInvoicesViewModel_HiltModules {
  private IssuedInvoicesViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(IssuedInvoicesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Holds two Dagger pieces for ApplyInvoiceViewModel: BindsModule declares it as a ViewModel, and
 * KeyModule.provide() always returns true. Private constructors block instantiation.
 */
package com.nj.wellsign.features.consume;

import androidx.lifecycle.ViewModel;

public final class ApplyInvoiceViewModel_HiltModules {
  private ApplyInvoiceViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ApplyInvoiceViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

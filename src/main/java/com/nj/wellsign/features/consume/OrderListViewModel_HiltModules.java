/*
 * OrderListViewModel's Dagger pieces: BindsModule declares it as a ViewModel, and
 * KeyModule.provide() always returns true. Neither class can be instantiated.
 */
package com.nj.wellsign.features.consume;

import androidx.lifecycle.ViewModel;

public final class OrderListViewModel_HiltModules {
  private OrderListViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(OrderListViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

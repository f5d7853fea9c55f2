/*
 * Collects the Dagger pieces for ConsumeCenterViewModel: BindsModule's abstract binds exposes it
 * as a ViewModel, and KeyModule.provide() returns true on every call.
 */
package com.nj.wellsign.features.consume;

import androidx.lifecycle.ViewModel;

public final class ConsumeCenterViewModel_HiltModules {
  private ConsumeCenterViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ConsumeCenterViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Holds ConsumeDetailViewModel's Dagger pieces: BindsModule exposes the class as a ViewModel, and
 * KeyModule.provide() returns true unconditionally. Neither class can be instantiated.
 */
package com.nj.wellsign.features.consume;

import androidx.lifecycle.ViewModel;

public final class ConsumeDetailViewModel_HiltModules {
  private ConsumeDetailViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ConsumeDetailViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

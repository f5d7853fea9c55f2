/*
 * Groups two holder classes for SplashViewModel: one returns a flag that is always true, the other
 * declares its binding as a ViewModel.
 */
package com.nj.wellsign.features.splash.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Modules that register the ViewModel with Hilt.
 */
public final class SplashViewModel_HiltModules {
  /**
   * The private constructor blocks instances of the outer class.
   */
  private SplashViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SplashViewModel vm);
  }
}

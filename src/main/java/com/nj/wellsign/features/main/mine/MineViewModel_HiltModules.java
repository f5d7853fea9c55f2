/*
 * Groups two nested module types for MineViewModel, whose private constructors stop them being
 * instantiated. BindsModule maps the view model to ViewModel, and KeyModule supplies a flag.
 */
package com.nj.wellsign.features.main.mine;

import androidx.lifecycle.ViewModel;

public final class MineViewModel_HiltModules {
  private MineViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MineViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      // Returns a constant, so the value carries no per-call information.
      return true;
    }
  }
}

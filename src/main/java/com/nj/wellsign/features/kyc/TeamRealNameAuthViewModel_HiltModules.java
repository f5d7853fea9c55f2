/*
 * Groups two registration holders for TeamRealNameAuthViewModel: BindsModule binds it as a
 * ViewModel, and KeyModule.provide returns true.
 */
package com.nj.wellsign.features.kyc;

import androidx.lifecycle.ViewModel;

public final class TeamRealNameAuthViewModel_HiltModules {
  private TeamRealNameAuthViewModel_HiltModules() {}

  public static abstract class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(TeamRealNameAuthViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}

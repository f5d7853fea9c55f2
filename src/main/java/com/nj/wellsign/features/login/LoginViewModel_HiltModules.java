/*
 * Groups two registration holders for LoginViewModel: BindsModule binds it as a ViewModel, and
 * KeyModule.provide returns true.
 */
package com.nj.wellsign.features.login;

import androidx.lifecycle.ViewModel;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {}

  public static abstract class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(LoginViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}

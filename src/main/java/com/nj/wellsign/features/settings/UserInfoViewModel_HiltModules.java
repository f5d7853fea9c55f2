/*
 * Groups the Hilt modules for UserInfoViewModel: BindsModule maps it to ViewModel, and KeyModule's
 * provide() always returns true.
 */
package com.nj.wellsign.features.settings;

import androidx.lifecycle.ViewModel;

public final class UserInfoViewModel_HiltModules {
  private UserInfoViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(UserInfoViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

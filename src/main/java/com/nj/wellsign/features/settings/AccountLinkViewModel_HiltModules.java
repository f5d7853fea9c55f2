/*
 * Holds the two modules for AccountLinkViewModel: KeyModule returns a constant true, and
 * BindsModule maps AccountLinkViewModel to ViewModel.
 */
package com.nj.wellsign.features.settings;

import androidx.lifecycle.ViewModel;

public final class AccountLinkViewModel_HiltModules {

  private AccountLinkViewModel_HiltModules() {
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

    public abstract ViewModel binds(AccountLinkViewModel vm);
  }
}

/*
 * Provides two modules for SettingsViewModel: KeyModule always yields true, and BindsModule maps
 * SettingsViewModel onto ViewModel.
 */
package com.nj.wellsign.features.settings;

import androidx.lifecycle.ViewModel;

public final class SettingsViewModel_HiltModules {

  private SettingsViewModel_HiltModules() {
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

    public abstract ViewModel binds(SettingsViewModel vm);
  }
}

/*
 * Declares two modules for SignPasswordSettingsModel: KeyModule, whose provide returns true, and
 * BindsModule, which binds the model as a ViewModel.
 */
package com.nj.wellsign.features.settings;

import androidx.lifecycle.ViewModel;

public final class SignPasswordSettingsModel_HiltModules {

  private SignPasswordSettingsModel_HiltModules() {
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

    public abstract ViewModel binds(SignPasswordSettingsModel vm);
  }
}

/*
 * Groups the two Hilt modules for SignFlowSignerSettingsViewModel: BindsModule binds it as a
 * ViewModel, and KeyModule's provide always returns true.
 */
package com.nj.wellsign.features.signflow.signer.settings;

import androidx.lifecycle.ViewModel;

public final class SignFlowSignerSettingsViewModel_HiltModules {
  private SignFlowSignerSettingsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SignFlowSignerSettingsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

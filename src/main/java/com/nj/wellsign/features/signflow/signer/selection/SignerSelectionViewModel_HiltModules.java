/*
 * Holds the two Hilt modules for SignerSelectionViewModel: BindsModule binds it as a ViewModel,
 * and KeyModule's provide returns the constant true.
 */
package com.nj.wellsign.features.signflow.signer.selection;

import androidx.lifecycle.ViewModel;

public final class SignerSelectionViewModel_HiltModules {
  private SignerSelectionViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SignerSelectionViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Groups two holders for SelfSignReaderViewModel: KeyModule, whose provide always returns true,
 * and BindsModule, which declares SelfSignReaderViewModel as a ViewModel binding.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

public final class SelfSignReaderViewModel_HiltModules {

  private SelfSignReaderViewModel_HiltModules() {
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

    public abstract ViewModel binds(SelfSignReaderViewModel vm);
  }
}

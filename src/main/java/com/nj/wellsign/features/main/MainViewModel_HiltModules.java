/*
 * Holds the two Hilt modules for MainViewModel: KeyModule supplies a constant true for its key,
 * and BindsModule declares MainViewModel as a ViewModel binding.
 */
package com.nj.wellsign.features.main;

import androidx.lifecycle.ViewModel;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(MainViewModel viewModel);
  }
}

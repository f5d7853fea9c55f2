/*
 * Holds the two Hilt modules for DirectoryViewModel: KeyModule supplies a constant true for its
 * key, and BindsModule declares DirectoryViewModel as a ViewModel binding.
 */
package com.nj.wellsign.features.main.directory;

import androidx.lifecycle.ViewModel;

public final class DirectoryViewModel_HiltModules {
  private DirectoryViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(DirectoryViewModel viewModel);
  }
}

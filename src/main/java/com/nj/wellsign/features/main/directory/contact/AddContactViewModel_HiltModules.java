/*
 * Holds the two Hilt modules for AddContactViewModel: KeyModule supplies a constant true for its
 * key, and BindsModule declares AddContactViewModel as a ViewModel binding.
 */
package com.nj.wellsign.features.main.directory.contact;

import androidx.lifecycle.ViewModel;

public final class AddContactViewModel_HiltModules {
  private AddContactViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(AddContactViewModel viewModel);
  }
}

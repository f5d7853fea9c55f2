/*
 * Holds two binding holders for FilesSearchViewModel: BindsModule exposes it as a ViewModel, and
 * KeyModule supplies the constant the matching key factory returns.
 */
package com.nj.wellsign.features.main.files;

import androidx.lifecycle.ViewModel;

public final class FilesSearchViewModel_HiltModules {
  private FilesSearchViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(FilesSearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

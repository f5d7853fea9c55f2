/*
 * Holds two binding holders for FilesViewModel: BindsModule exposes it as a ViewModel, and
 * KeyModule supplies the constant its key factory returns.
 */
package com.nj.wellsign.features.main.files;

import androidx.lifecycle.ViewModel;

public final class FilesViewModel_HiltModules {
  private FilesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(FilesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Groups the Hilt modules for FoldersViewModel. KeyModule.provide always returns true, and
 * BindsModule declares FoldersViewModel bound as a ViewModel. Private constructors block
 * instantiation.
 */
package com.nj.wellsign.features.main.files.folder;

import androidx.lifecycle.ViewModel;

public final class FoldersViewModel_HiltModules {
  private FoldersViewModel_HiltModules() {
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

    public abstract ViewModel binds(FoldersViewModel vm);
  }
}

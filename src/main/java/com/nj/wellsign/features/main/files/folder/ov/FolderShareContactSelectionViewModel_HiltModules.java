/*
 * Groups the Hilt modules for FolderShareContactSelectionViewModel. KeyModule.provide always
 * returns true, and BindsModule declares the view model bound as a ViewModel. Neither class can be
 * instantiated.
 */
package com.nj.wellsign.features.main.files.folder.ov;

import androidx.lifecycle.ViewModel;

public final class FolderShareContactSelectionViewModel_HiltModules {
  private FolderShareContactSelectionViewModel_HiltModules() {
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

    public abstract ViewModel binds(FolderShareContactSelectionViewModel vm);
  }
}

/*
 * Pairs an abstract binds method, which takes SaveToAlbumViewModel and types it as ViewModel, with
 * KeyModule, whose provide always returns true.
 */
package com.nj.wellsign.features.export.ov;

import androidx.lifecycle.ViewModel;

public final class SaveToAlbumViewModel_HiltModules {
  private SaveToAlbumViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SaveToAlbumViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

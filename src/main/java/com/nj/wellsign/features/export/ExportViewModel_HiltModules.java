/*
 * Pairs an abstract binds method, which takes ExportViewModel and types it as ViewModel, with
 * KeyModule, whose provide always returns true.
 */
package com.nj.wellsign.features.export;

import androidx.lifecycle.ViewModel;

public final class ExportViewModel_HiltModules {
  private ExportViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ExportViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

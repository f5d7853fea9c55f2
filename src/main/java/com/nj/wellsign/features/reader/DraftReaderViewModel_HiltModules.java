/*
 * Pairs an abstract ViewModel binding for DraftReaderViewModel with a key module whose provide()
 * always returns true. Neither nested class can be instantiated from outside.
 */
package com.nj.wellsign.features.reader;

import androidx.lifecycle.ViewModel;

public final class DraftReaderViewModel_HiltModules {
  private DraftReaderViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(DraftReaderViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

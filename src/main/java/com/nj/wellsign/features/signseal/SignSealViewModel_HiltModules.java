/*
 * Binds SignSealViewModel as a ViewModel, and holds a key module whose provide always returns
 * true.
 */
package com.nj.wellsign.features.signseal;

import androidx.lifecycle.ViewModel;

public final class SignSealViewModel_HiltModules {
  /**
   * Private constructor, so the class is never instantiated and only its nested types are used.
   */
  private SignSealViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SignSealViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

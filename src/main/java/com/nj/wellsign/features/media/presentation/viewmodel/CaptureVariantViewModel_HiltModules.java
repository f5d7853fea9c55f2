/*
 * Groups an abstract ViewModel binding for CaptureVariantViewModel with a key module whose
 * provide() always returns true. Both nested classes have private constructors, so they cannot be
 * instantiated from outside.
 */
package com.nj.wellsign.features.media.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

public final class CaptureVariantViewModel_HiltModules {
  private CaptureVariantViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CaptureVariantViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

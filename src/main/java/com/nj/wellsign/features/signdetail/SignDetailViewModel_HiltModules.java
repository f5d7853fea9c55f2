/*
 * Groups the binding module and the key module for SignDetailViewModel; private constructors stop
 * all three classes from being created elsewhere.
 */
package com.nj.wellsign.features.signdetail;

import androidx.lifecycle.ViewModel;

public final class SignDetailViewModel_HiltModules {
  private SignDetailViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SignDetailViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true; KeyModule_ProvideFactory supplies this value.
     */
    public static boolean provide() {
      return true;
    }
  }
}

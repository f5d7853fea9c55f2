/*
 * Pairs a KeyModule that always supplies true with a BindsModule that declares RevokeSignViewModel
 * as a ViewModel binding; private constructors block instantiation.
 */
package com.nj.wellsign.features.signdetail.ov;

import androidx.lifecycle.ViewModel;

public final class RevokeSignViewModel_HiltModules {
  private RevokeSignViewModel_HiltModules() {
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

    public abstract ViewModel binds(RevokeSignViewModel vm);
  }
}

/*
 * Groups two holders for RealNameSignAuthViewModel: BindsModule exposes it as a ViewModel through
 * an abstract binds method, and KeyModule supplies a constant true through provide.
 */
package com.nj.wellsign.core.component.realnamesign;

import androidx.lifecycle.ViewModel;

public final class RealNameSignAuthViewModel_HiltModules {
  private RealNameSignAuthViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(RealNameSignAuthViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

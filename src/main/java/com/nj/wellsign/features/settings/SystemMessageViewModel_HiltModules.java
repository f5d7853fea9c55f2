/*
 * Groups the Hilt modules for SystemMessageViewModel: BindsModule maps it to ViewModel, and
 * KeyModule's provide() always returns true.
 */
package com.nj.wellsign.features.settings;

import androidx.lifecycle.ViewModel;

public final class SystemMessageViewModel_HiltModules {
  /**
   * Private constructor keeps this holder class from being instantiated.
   */
  private SystemMessageViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SystemMessageViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Holds a KeyModule that always yields true and a BindsModule binding FlowFileSelectionViewModel
 * as a ViewModel; each class has a private constructor, so none can be instantiated.
 */
package com.nj.wellsign.features.signflow;

import androidx.lifecycle.ViewModel;

public final class FlowFileSelectionViewModel_HiltModules {
  private FlowFileSelectionViewModel_HiltModules() {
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

    public abstract ViewModel binds(FlowFileSelectionViewModel vm);
  }
}

/*
 * Combines a KeyModule whose provide() returns true on every call with a BindsModule that binds
 * FlowTemplateSelectionViewModel as a ViewModel; private constructors stop instantiation.
 */
package com.nj.wellsign.features.signflow;

import androidx.lifecycle.ViewModel;

public final class FlowTemplateSelectionViewModel_HiltModules {
  private FlowTemplateSelectionViewModel_HiltModules() {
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

    public abstract ViewModel binds(FlowTemplateSelectionViewModel vm);
  }
}

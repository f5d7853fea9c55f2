/*
 * Groups a KeyModule whose provide() always returns true and a BindsModule declaring
 * AppendFlowParticipantsViewModel as a ViewModel binding; private constructors prevent instances.
 */
package com.nj.wellsign.features.signflow;

import androidx.lifecycle.ViewModel;

public final class AppendFlowParticipantsViewModel_HiltModules {
  private AppendFlowParticipantsViewModel_HiltModules() {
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

    public abstract ViewModel binds(AppendFlowParticipantsViewModel vm);
  }
}

/*
 * Couples an abstract binding of HandoverTeamMemberViewModel as a ViewModel with a key module
 * whose provide() returns the constant true.
 */
package com.nj.wellsign.features.main.directory.team;

import androidx.lifecycle.ViewModel;

public final class HandoverTeamMemberViewModel_HiltModules {
  private HandoverTeamMemberViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(HandoverTeamMemberViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

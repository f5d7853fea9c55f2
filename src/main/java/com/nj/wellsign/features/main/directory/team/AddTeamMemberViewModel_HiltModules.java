/*
 * Pairs an abstract binding of AddTeamMemberViewModel as a ViewModel with a key module whose
 * provide() returns the constant true.
 */
package com.nj.wellsign.features.main.directory.team;

import androidx.lifecycle.ViewModel;

public final class AddTeamMemberViewModel_HiltModules {
  private AddTeamMemberViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AddTeamMemberViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

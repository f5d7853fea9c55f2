/*
 * Groups an abstract binding of DepartmentViewModel as ViewModel with a key module whose provide()
 * answers with the constant true.
 */
package com.nj.wellsign.features.main.directory.team;

import androidx.lifecycle.ViewModel;

public final class DepartmentViewModel_HiltModules {
  private DepartmentViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(DepartmentViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

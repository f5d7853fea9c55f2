/*
 * Wraps the constant true from DepartmentViewModel_HiltModules.KeyModule in a Dagger
 * Provider<Boolean>; get() just boxes provide().
 */
package com.nj.wellsign.features.main.directory.team;

import dagger.internal.Provider;

public final class DepartmentViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Being stateless, the factory is shared as one instance built when InstanceHolder is first
   * loaded.
   */
  public static DepartmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DepartmentViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final DepartmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DepartmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

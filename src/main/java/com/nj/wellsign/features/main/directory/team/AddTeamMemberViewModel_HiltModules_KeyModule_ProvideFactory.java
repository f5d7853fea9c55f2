/*
 * Exposes the constant true from AddTeamMemberViewModel_HiltModules.KeyModule as a Dagger
 * Provider<Boolean>, with get() boxing it.
 */
package com.nj.wellsign.features.main.directory.team;

import dagger.internal.Provider;

public final class AddTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory holds no state, so one instance is shared, created when InstanceHolder is first
   * loaded.
   */
  public static AddTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddTeamMemberViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final AddTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

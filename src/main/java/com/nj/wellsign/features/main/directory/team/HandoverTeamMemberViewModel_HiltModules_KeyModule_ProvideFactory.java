/*
 * Presents the constant true from HandoverTeamMemberViewModel_HiltModules.KeyModule as a Dagger
 * Provider<Boolean>, boxing the result of provide() in get().
 */
package com.nj.wellsign.features.main.directory.team;

import dagger.internal.Provider;

public final class HandoverTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * No state is held, so a single instance is shared, made when InstanceHolder is first loaded by
   * the JVM.
   */
  public static HandoverTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HandoverTeamMemberViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final HandoverTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HandoverTeamMemberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes the constant true from AppendFlowParticipantsViewModel_HiltModules.KeyModule as a
 * Factory of Boolean, boxing it in get(). create() hands back the single instance held by
 * InstanceHolder, whose static field is built once, when that class is first initialized.
 */
package com.nj.wellsign.features.signflow;

import dagger.internal.Factory;

public final class AppendFlowParticipantsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppendFlowParticipantsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppendFlowParticipantsViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    static final AppendFlowParticipantsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppendFlowParticipantsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

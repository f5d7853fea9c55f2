/*
 * Dagger factory for SignFlowSignerSettingsViewModel, which needs no dependencies. create always
 * returns one shared factory, while each get builds a fresh ViewModel.
 */
package com.nj.wellsign.features.signflow.signer.settings;

import dagger.internal.Factory;

public final class SignFlowSignerSettingsViewModel_Factory implements Factory<SignFlowSignerSettingsViewModel> {
  @Override
  public SignFlowSignerSettingsViewModel get() {
    return newInstance();
  }

  public static SignFlowSignerSettingsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SignFlowSignerSettingsViewModel newInstance() {
    return new SignFlowSignerSettingsViewModel();
  }

  /**
   * Initialized on the first create call, which gives a singleton built lazily by class loading.
   */
  private abstract static class InstanceHolder {
    static final SignFlowSignerSettingsViewModel_Factory INSTANCE = new SignFlowSignerSettingsViewModel_Factory();
  }
}

/*
 * Creates BiometricAuthViewModel, which takes no dependencies. create returns one shared factory,
 * and each get call builds a new view model through newInstance.
 */
package com.nj.wellsign.features.kyc;


public final class BiometricAuthViewModel_Factory implements dagger.internal.Factory<BiometricAuthViewModel> {
  @Override
  public BiometricAuthViewModel get() {
    return newInstance();
  }

  public static BiometricAuthViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BiometricAuthViewModel newInstance() {
    return new BiometricAuthViewModel();
  }

  /**
   * The shared factory is created when this holder is first initialized, which happens on the
   * first create call.
   */
  private abstract static class InstanceHolder {
    static final BiometricAuthViewModel_Factory INSTANCE = new BiometricAuthViewModel_Factory();
  }
}

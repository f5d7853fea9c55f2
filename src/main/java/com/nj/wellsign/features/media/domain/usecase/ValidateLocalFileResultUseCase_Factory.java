/*
 * Supplies ValidateLocalFileResultUseCase to Dagger. No dependencies are passed in, so create()
 * returns the single factory stored in InstanceHolder, and every get() call constructs a new use
 * case through newInstance.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class ValidateLocalFileResultUseCase_Factory implements Factory<ValidateLocalFileResultUseCase> {
  @Override
  public ValidateLocalFileResultUseCase get() {
    return newInstance();
  }

  public static ValidateLocalFileResultUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateLocalFileResultUseCase newInstance() {
    return new ValidateLocalFileResultUseCase();
  }

  private abstract static class InstanceHolder {
    static final ValidateLocalFileResultUseCase_Factory INSTANCE = new ValidateLocalFileResultUseCase_Factory();
  }
}

/*
 * Supplies EnhanceImageUseCase to Dagger. With no dependencies to pass, create() hands back a
 * single shared factory from InstanceHolder, and every get() constructs a new use case.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class EnhanceImageUseCase_Factory implements Factory<EnhanceImageUseCase> {
  @Override
  public EnhanceImageUseCase get() {
    return newInstance();
  }

  public static EnhanceImageUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnhanceImageUseCase newInstance() {
    return new EnhanceImageUseCase();
  }

  private abstract static class InstanceHolder {
    static final EnhanceImageUseCase_Factory INSTANCE = new EnhanceImageUseCase_Factory();
  }
}

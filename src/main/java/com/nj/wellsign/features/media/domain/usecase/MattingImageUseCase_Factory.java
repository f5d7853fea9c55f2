/*
 * Supplies MattingImageUseCase to Dagger. Because nothing is injected into it, create() returns
 * one shared factory from InstanceHolder, while every get() makes a new use case.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class MattingImageUseCase_Factory implements Factory<MattingImageUseCase> {
  @Override
  public MattingImageUseCase get() {
    return newInstance();
  }

  public static MattingImageUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MattingImageUseCase newInstance() {
    return new MattingImageUseCase();
  }

  private abstract static class InstanceHolder {
    static final MattingImageUseCase_Factory INSTANCE = new MattingImageUseCase_Factory();
  }
}

/*
 * Supplies GenerateImageFileUseCase to Dagger. The use case has a no-argument constructor, so
 * create() returns one factory kept in InstanceHolder, and each call to get() builds a fresh
 * instance.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class GenerateImageFileUseCase_Factory implements Factory<GenerateImageFileUseCase> {
  @Override
  public GenerateImageFileUseCase get() {
    return newInstance();
  }

  public static GenerateImageFileUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GenerateImageFileUseCase newInstance() {
    return new GenerateImageFileUseCase();
  }

  private abstract static class InstanceHolder {
    static final GenerateImageFileUseCase_Factory INSTANCE = new GenerateImageFileUseCase_Factory();
  }
}

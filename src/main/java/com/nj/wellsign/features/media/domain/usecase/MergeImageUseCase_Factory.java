/*
 * Supplies MergeImageUseCase to Dagger. It has no dependencies, so a single factory in
 * InstanceHolder is returned by create(), and each get() builds a new use case.
 */
package com.nj.wellsign.features.media.domain.usecase;

import dagger.internal.Factory;

public final class MergeImageUseCase_Factory implements Factory<MergeImageUseCase> {
  @Override
  public MergeImageUseCase get() {
    return newInstance();
  }

  public static MergeImageUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MergeImageUseCase newInstance() {
    return new MergeImageUseCase();
  }

  private abstract static class InstanceHolder {
    static final MergeImageUseCase_Factory INSTANCE = new MergeImageUseCase_Factory();
  }
}

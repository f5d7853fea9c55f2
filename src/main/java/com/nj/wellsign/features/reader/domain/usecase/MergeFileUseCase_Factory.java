/*
 * Provides MergeFileUseCase to Dagger: one factory object is shared through create(), and each
 * get() builds a new use case with no dependencies.
 */
package com.nj.wellsign.features.reader.domain.usecase;

import dagger.internal.Factory;


public final class MergeFileUseCase_Factory implements Factory<MergeFileUseCase> {
  @Override
  public MergeFileUseCase get() {
    return newInstance();
  }

  public static MergeFileUseCase_Factory create() {
    return MergeFileUseCaseHolder.INSTANCE;
  }

  public static MergeFileUseCase newInstance() {
    return new MergeFileUseCase();
  }

  /**
   * JVM class initialization builds INSTANCE lazily and once.
   */
  private abstract static class MergeFileUseCaseHolder {
    static final MergeFileUseCase_Factory INSTANCE = new MergeFileUseCase_Factory();
  }
}

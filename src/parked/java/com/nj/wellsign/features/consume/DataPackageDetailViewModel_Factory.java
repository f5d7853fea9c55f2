package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a fresh DataPackageDetailViewModel; nothing is cached between calls.
 */
public final class DataPackageDetailViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  public DataPackageDetailViewModel_Factory(f_2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DataPackageDetailViewModel get() {
    // This cast is unchecked, so a non-ConsumeRepository value throws ClassCastException here.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static DataPackageDetailViewModel_Factory create(f_2 repoProvider) {
    return new DataPackageDetailViewModel_Factory(repoProvider);
  }

  public static DataPackageDetailViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    return new DataPackageDetailViewModel_Factory(g_2.a(repoProvider));
  }

  public static DataPackageDetailViewModel newInstance(ConsumeRepository repo) {
    return new DataPackageDetailViewModel(repo);
  }
}

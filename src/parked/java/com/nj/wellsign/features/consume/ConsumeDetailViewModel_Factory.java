package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a fresh ConsumeDetailViewModel; nothing is cached between calls.
 */
public final class ConsumeDetailViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  public ConsumeDetailViewModel_Factory(f_2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ConsumeDetailViewModel get() {
    // This cast is unchecked, so a non-ConsumeRepository value throws ClassCastException here.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static ConsumeDetailViewModel_Factory create(f_2 repoProvider) {
    return new ConsumeDetailViewModel_Factory(repoProvider);
  }

  public static ConsumeDetailViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    return new ConsumeDetailViewModel_Factory(g_2.a(repoProvider));
  }

  public static ConsumeDetailViewModel newInstance(ConsumeRepository repo) {
    return new ConsumeDetailViewModel(repo);
  }
}

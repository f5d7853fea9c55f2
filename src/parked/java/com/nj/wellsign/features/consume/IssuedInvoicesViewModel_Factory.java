package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a fresh IssuedInvoicesViewModel; nothing is cached between calls.
 */
public final class IssuedInvoicesViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  public IssuedInvoicesViewModel_Factory(f_2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public IssuedInvoicesViewModel get() {
    // This cast is unchecked, so a non-ConsumeRepository value throws ClassCastException here.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static IssuedInvoicesViewModel_Factory create(f_2 repoProvider) {
    return new IssuedInvoicesViewModel_Factory(repoProvider);
  }

  public static IssuedInvoicesViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    return new IssuedInvoicesViewModel_Factory(g_2.a(repoProvider));
  }

  public static IssuedInvoicesViewModel newInstance(ConsumeRepository repo) {
    return new IssuedInvoicesViewModel(repo);
  }
}

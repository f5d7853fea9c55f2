package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a fresh ApplyInvoiceViewModel; nothing is cached between calls.
 */
public final class ApplyInvoiceViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  public ApplyInvoiceViewModel_Factory(f_2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ApplyInvoiceViewModel get() {
    // This cast is unchecked, so a non-ConsumeRepository value throws ClassCastException here.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static ApplyInvoiceViewModel_Factory create(f_2 repoProvider) {
    return new ApplyInvoiceViewModel_Factory(repoProvider);
  }

  public static ApplyInvoiceViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    return new ApplyInvoiceViewModel_Factory(g_2.a(repoProvider));
  }

  public static ApplyInvoiceViewModel newInstance(ConsumeRepository repo) {
    return new ApplyInvoiceViewModel(repo);
  }
}

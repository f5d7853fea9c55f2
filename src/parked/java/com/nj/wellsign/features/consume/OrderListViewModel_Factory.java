package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;

import xf.f_2;
import xf.g_2;

/**
 * Each get() builds a fresh OrderListViewModel; nothing is cached between calls.
 */
public final class OrderListViewModel_Factory implements f_2 {
  private final f_2 repoProvider;

  public OrderListViewModel_Factory(f_2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OrderListViewModel get() {
    // This cast is unchecked, so a non-ConsumeRepository value throws ClassCastException here.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static OrderListViewModel_Factory create(f_2 repoProvider) {
    return new OrderListViewModel_Factory(repoProvider);
  }

  public static OrderListViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    return new OrderListViewModel_Factory(g_2.a(repoProvider));
  }

  public static OrderListViewModel newInstance(ConsumeRepository repo) {
    return new OrderListViewModel(repo);
  }
}

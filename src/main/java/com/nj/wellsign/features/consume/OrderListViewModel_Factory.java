/*
 * Supplies OrderListViewModel to Dagger. get() pulls a ConsumeRepository from repoProvider and
 * constructs the view model via newInstance.
 */
package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;


public final class OrderListViewModel_Factory implements dagger.internal.Factory<OrderListViewModel> {
  /**
   * Raw provider type, so get() casts its value to ConsumeRepository.
   */
  private final dagger.internal.Provider repoProvider;

  public OrderListViewModel_Factory(dagger.internal.Provider repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OrderListViewModel get() {
    // The provider is called per request, so each get() produces a separate OrderListViewModel.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static OrderListViewModel_Factory create(dagger.internal.Provider repoProvider) {
    return new OrderListViewModel_Factory(repoProvider);
  }

  public static OrderListViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    // Adapts the javax.inject.Provider into Dagger's provider type, so it ends in the same
    // constructor as the other overload.
    return new OrderListViewModel_Factory(dagger.internal.Providers.asDaggerProvider(repoProvider));
  }

  public static OrderListViewModel newInstance(ConsumeRepository repo) {
    return new OrderListViewModel(repo);
  }
}

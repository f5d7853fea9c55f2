/*
 * Creates ConsumeDetailViewModel for Dagger. get() fetches a ConsumeRepository from repoProvider
 * and forwards it to newInstance, which calls the constructor.
 */
package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;


public final class ConsumeDetailViewModel_Factory implements dagger.internal.Factory<ConsumeDetailViewModel> {
  /**
   * Stored without a type argument, which is why get() casts to ConsumeRepository.
   */
  private final dagger.internal.Provider repoProvider;

  public ConsumeDetailViewModel_Factory(dagger.internal.Provider repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ConsumeDetailViewModel get() {
    // The provider is consulted on every call, and each call yields a fresh view model.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static ConsumeDetailViewModel_Factory create(dagger.internal.Provider repoProvider) {
    return new ConsumeDetailViewModel_Factory(repoProvider);
  }

  public static ConsumeDetailViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    // Turns the javax.inject.Provider into Dagger's own provider type, so both overloads build the
    // factory the same way.
    return new ConsumeDetailViewModel_Factory(dagger.internal.Providers.asDaggerProvider(repoProvider));
  }

  public static ConsumeDetailViewModel newInstance(ConsumeRepository repo) {
    return new ConsumeDetailViewModel(repo);
  }
}

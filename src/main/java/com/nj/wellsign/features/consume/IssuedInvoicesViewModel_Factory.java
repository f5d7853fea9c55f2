/*
 * Builds IssuedInvoicesViewModel for Dagger by taking a ConsumeRepository from repoProvider on
 * each get() and passing it through newInstance to the constructor.
 */
package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;


public final class IssuedInvoicesViewModel_Factory implements dagger.internal.Factory<IssuedInvoicesViewModel> {
  /**
   * Untyped provider, so get() must cast its value to ConsumeRepository.
   */
  private final dagger.internal.Provider repoProvider;

  public IssuedInvoicesViewModel_Factory(dagger.internal.Provider repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public IssuedInvoicesViewModel get() {
    // Every call queries the provider anew and returns a newly constructed view model.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static IssuedInvoicesViewModel_Factory create(dagger.internal.Provider repoProvider) {
    return new IssuedInvoicesViewModel_Factory(repoProvider);
  }

  public static IssuedInvoicesViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    // Converts the javax.inject.Provider into Dagger's provider type, so both overloads use the
    // single constructor.
    return new IssuedInvoicesViewModel_Factory(dagger.internal.Providers.asDaggerProvider(repoProvider));
  }

  public static IssuedInvoicesViewModel newInstance(ConsumeRepository repo) {
    return new IssuedInvoicesViewModel(repo);
  }
}

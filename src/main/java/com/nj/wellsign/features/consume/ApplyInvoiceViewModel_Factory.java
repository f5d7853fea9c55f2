/*
 * Builds ApplyInvoiceViewModel instances for Dagger by taking a ConsumeRepository from the stored
 * provider and passing it to the constructor through newInstance.
 */
package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;


public final class ApplyInvoiceViewModel_Factory implements dagger.internal.Factory<ApplyInvoiceViewModel> {
  /**
   * Untyped, so get() casts whatever it returns to ConsumeRepository.
   */
  private final dagger.internal.Provider repoProvider;

  public ApplyInvoiceViewModel_Factory(dagger.internal.Provider repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ApplyInvoiceViewModel get() {
    // The provider is asked again on every call, so each get() returns a new view model.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static ApplyInvoiceViewModel_Factory create(dagger.internal.Provider repoProvider) {
    return new ApplyInvoiceViewModel_Factory(repoProvider);
  }

  public static ApplyInvoiceViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    // Wraps the javax.inject.Provider into Dagger's provider type so both create overloads reach
    // the same constructor.
    return new ApplyInvoiceViewModel_Factory(dagger.internal.Providers.asDaggerProvider(repoProvider));
  }

  public static ApplyInvoiceViewModel newInstance(ConsumeRepository repo) {
    return new ApplyInvoiceViewModel(repo);
  }
}

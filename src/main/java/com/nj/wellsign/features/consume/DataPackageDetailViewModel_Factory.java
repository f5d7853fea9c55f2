/*
 * Produces DataPackageDetailViewModel for Dagger. On each get() a ConsumeRepository is drawn from
 * repoProvider and handed to newInstance, the single place that calls the constructor.
 */
package com.nj.wellsign.features.consume;

import com.nj.wellsign.common.repository.ConsumeRepository;


public final class DataPackageDetailViewModel_Factory implements dagger.internal.Factory<DataPackageDetailViewModel> {
  /**
   * Raw Dagger provider; get() casts its output to ConsumeRepository.
   */
  private final dagger.internal.Provider repoProvider;

  public DataPackageDetailViewModel_Factory(dagger.internal.Provider repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DataPackageDetailViewModel get() {
    // Because the provider is called every time, two get() calls return two separate view models.
    return newInstance((ConsumeRepository) repoProvider.get());
  }

  public static DataPackageDetailViewModel_Factory create(dagger.internal.Provider repoProvider) {
    return new DataPackageDetailViewModel_Factory(repoProvider);
  }

  public static DataPackageDetailViewModel_Factory create(
      javax.inject.Provider<ConsumeRepository> repoProvider) {
    // Converts the javax.inject.Provider to Dagger's provider type, so the factory always stores
    // the same kind of provider.
    return new DataPackageDetailViewModel_Factory(dagger.internal.Providers.asDaggerProvider(repoProvider));
  }

  public static DataPackageDetailViewModel newInstance(ConsumeRepository repo) {
    return new DataPackageDetailViewModel(repo);
  }
}

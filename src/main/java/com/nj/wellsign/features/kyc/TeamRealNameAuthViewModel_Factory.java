/*
 * Builds TeamRealNameAuthViewModel instances from a single KycRepository provider. Each get call
 * pulls a repository from kycRepositoryProvider and hands it to newInstance, which calls the
 * constructor. The create overloads only decide whether the provider is wrapped before storing,
 * and newInstance can be called directly with a repository.
 */
package com.nj.wellsign.features.kyc;

import com.nj.wellsign.common.repository.KycRepository;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TeamRealNameAuthViewModel_Factory implements dagger.internal.Factory<TeamRealNameAuthViewModel> {
  private final dagger.internal.Provider kycRepositoryProvider;

  public TeamRealNameAuthViewModel_Factory(dagger.internal.Provider kycRepositoryProvider) {
    this.kycRepositoryProvider = kycRepositoryProvider;
  }

  @Override
  public TeamRealNameAuthViewModel get() {
    // kycRepositoryProvider is raw, so the KycRepository cast is checked only at run time; a
    // provider of another type throws ClassCastException here.
    return newInstance((KycRepository) kycRepositoryProvider.get());
  }

  // Passes the javax.inject.Provider through Providers.asDaggerProvider before storing it. The dagger.internal.Provider overload below
  // stores its argument unchanged.
  public static TeamRealNameAuthViewModel_Factory create(
      Provider<KycRepository> kycRepositoryProvider) {
    return new TeamRealNameAuthViewModel_Factory(dagger.internal.Providers.asDaggerProvider(kycRepositoryProvider));
  }

  public static TeamRealNameAuthViewModel_Factory create(
      dagger.internal.Provider kycRepositoryProvider) {
    return new TeamRealNameAuthViewModel_Factory(kycRepositoryProvider);
  }

  public static TeamRealNameAuthViewModel newInstance(KycRepository kycRepository) {
    return new TeamRealNameAuthViewModel(kycRepository);
  }
}

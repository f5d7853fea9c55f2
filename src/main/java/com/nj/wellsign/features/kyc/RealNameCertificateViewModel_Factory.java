/*
 * Builds RealNameCertificateViewModel instances from a single KycRepository provider. On each get
 * call it fetches a repository from the stored provider and passes it to newInstance, which calls
 * the constructor. The two create overloads differ only in whether the provider is wrapped, and
 * newInstance can be used directly when a repository is already at hand.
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
public final class RealNameCertificateViewModel_Factory implements dagger.internal.Factory<RealNameCertificateViewModel> {
  private final dagger.internal.Provider repositoryProvider;

  public RealNameCertificateViewModel_Factory(dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RealNameCertificateViewModel get() {
    // The provider field is raw, so this cast is checked only at run time and a provider of
    // another type throws ClassCastException here.
    return newInstance((KycRepository) repositoryProvider.get());
  }

  // Passes the javax.inject.Provider through Providers.asDaggerProvider before storing it. The dagger.internal.Provider overload below
  // stores its argument unchanged.
  public static RealNameCertificateViewModel_Factory create(
      Provider<KycRepository> repositoryProvider) {
    return new RealNameCertificateViewModel_Factory(dagger.internal.Providers.asDaggerProvider(repositoryProvider));
  }

  public static RealNameCertificateViewModel_Factory create(
      dagger.internal.Provider repositoryProvider) {
    return new RealNameCertificateViewModel_Factory(repositoryProvider);
  }

  public static RealNameCertificateViewModel newInstance(KycRepository repository) {
    return new RealNameCertificateViewModel(repository);
  }
}

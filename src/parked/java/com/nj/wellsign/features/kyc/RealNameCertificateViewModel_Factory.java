package com.nj.wellsign.features.kyc;

import com.nj.wellsign.common.repository.KycRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RealNameCertificateViewModel_Factory implements f_2 {
  private final f_2 repositoryProvider;

  public RealNameCertificateViewModel_Factory(f_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RealNameCertificateViewModel get() {
    // The cast to KycRepository throws ClassCastException if repositoryProvider yields any other
    // type.
    return newInstance((KycRepository) repositoryProvider.get());
  }

  // Passes the javax.inject.Provider through g_2.a before storing it. The f_2 overload below
  // stores its argument unchanged.
  public static RealNameCertificateViewModel_Factory create(
      Provider<KycRepository> repositoryProvider) {
    return new RealNameCertificateViewModel_Factory(g_2.a(repositoryProvider));
  }

  public static RealNameCertificateViewModel_Factory create(
      f_2 repositoryProvider) {
    return new RealNameCertificateViewModel_Factory(repositoryProvider);
  }

  public static RealNameCertificateViewModel newInstance(KycRepository repository) {
    return new RealNameCertificateViewModel(repository);
  }
}

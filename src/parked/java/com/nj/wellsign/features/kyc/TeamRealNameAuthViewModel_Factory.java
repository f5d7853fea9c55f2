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
public final class TeamRealNameAuthViewModel_Factory implements f_2 {
  private final f_2 kycRepositoryProvider;

  public TeamRealNameAuthViewModel_Factory(f_2 kycRepositoryProvider) {
    this.kycRepositoryProvider = kycRepositoryProvider;
  }

  @Override
  public TeamRealNameAuthViewModel get() {
    // The cast to KycRepository throws ClassCastException if kycRepositoryProvider yields any
    // other type.
    return newInstance((KycRepository) kycRepositoryProvider.get());
  }

  // Passes the javax.inject.Provider through g_2.a before storing it. The f_2 overload below
  // stores its argument unchanged.
  public static TeamRealNameAuthViewModel_Factory create(
      Provider<KycRepository> kycRepositoryProvider) {
    return new TeamRealNameAuthViewModel_Factory(g_2.a(kycRepositoryProvider));
  }

  public static TeamRealNameAuthViewModel_Factory create(
      f_2 kycRepositoryProvider) {
    return new TeamRealNameAuthViewModel_Factory(kycRepositoryProvider);
  }

  public static TeamRealNameAuthViewModel newInstance(KycRepository kycRepository) {
    return new TeamRealNameAuthViewModel(kycRepository);
  }
}

package com.nj.wellsign.features.kyc;

import com.nj.wellsign.common.repository.KycRepository;

import javax.inject.Provider;

import xf.f_2;
import xf.g_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonRealNameAuthViewModel_Factory implements f_2 {
  private final f_2 repositoryProvider;

  public PersonRealNameAuthViewModel_Factory(f_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PersonRealNameAuthViewModel get() {
    // The repository is read from repositoryProvider on every call and cast, so a provider that
    // yields a different type fails here with ClassCastException.
    return newInstance((KycRepository) repositoryProvider.get());
  }

  // This overload passes the javax.inject.Provider through g_2.a before storing it. The f_2
  // overload below stores its argument unchanged.
  public static PersonRealNameAuthViewModel_Factory create(Provider<KycRepository> repositoryProvider) {
    return new PersonRealNameAuthViewModel_Factory(g_2.a(repositoryProvider));
  }

  public static PersonRealNameAuthViewModel_Factory create(f_2 repositoryProvider) {
    return new PersonRealNameAuthViewModel_Factory(repositoryProvider);
  }

  public static PersonRealNameAuthViewModel newInstance(KycRepository repository) {
    return new PersonRealNameAuthViewModel(repository);
  }
}

/*
 * Builds PersonRealNameAuthViewModel instances from a single KycRepository provider. Each get call
 * asks the stored provider for a repository and passes it to newInstance, which calls the view
 * model constructor. Both create overloads only choose how the provider is stored, and newInstance
 * can also be called directly with a repository.
 */
package com.nj.wellsign.features.kyc;

import com.nj.wellsign.common.repository.KycRepository;

import javax.inject.Provider;


@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonRealNameAuthViewModel_Factory implements dagger.internal.Factory<PersonRealNameAuthViewModel> {
  private final dagger.internal.Provider repositoryProvider;

  public PersonRealNameAuthViewModel_Factory(dagger.internal.Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PersonRealNameAuthViewModel get() {
    // The field is a raw provider, so the cast to KycRepository is checked only at run time; a
    // provider of another type fails here with ClassCastException.
    return newInstance((KycRepository) repositoryProvider.get());
  }

  // This overload passes the javax.inject.Provider through Providers.asDaggerProvider before storing it. The dagger.internal.Provider
  // overload below stores its argument unchanged.
  public static PersonRealNameAuthViewModel_Factory create(Provider<KycRepository> repositoryProvider) {
    return new PersonRealNameAuthViewModel_Factory(dagger.internal.Providers.asDaggerProvider(repositoryProvider));
  }

  public static PersonRealNameAuthViewModel_Factory create(dagger.internal.Provider repositoryProvider) {
    return new PersonRealNameAuthViewModel_Factory(repositoryProvider);
  }

  public static PersonRealNameAuthViewModel newInstance(KycRepository repository) {
    return new PersonRealNameAuthViewModel(repository);
  }
}
